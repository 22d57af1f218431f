package com.melvilor.sharelib.Web;

/**
 * A Throwable that carries the error code text a server reply gave in place of NO_ERROR; CmdResult
 * throws it.
 */
public class CmdException extends Throwable {

	private static final long serialVersionUID = 1L;

	public CmdException( String sErrorCode_ ) {
		setsErrorCode( sErrorCode_ );
	}
	
	private String sErrorCode;

	public String getsErrorCode() {
		return sErrorCode;
	}

	public void setsErrorCode(String sErrorCode) {
		this.sErrorCode = sErrorCode;
	}
}
