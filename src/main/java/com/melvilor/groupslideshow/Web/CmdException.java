/*
 * Checked exception carrying a server error-code string, thrown by Cmd_Base.CmdResult when a
 * reply's code is not NO_ERROR.
 */
package com.melvilor.groupslideshow.Web;

public class CmdException extends Throwable
{
	private static final long	serialVersionUID	= 1L;
	private String				sErrorCode;

	public CmdException(String sErrorCode)
	{
		setsErrorCode(sErrorCode);
	}

	public String getsErrorCode()
	{
		return sErrorCode;
	}

	public void setsErrorCode(String sErrorCode)
	{
		this.sErrorCode = sErrorCode;
	}
}
