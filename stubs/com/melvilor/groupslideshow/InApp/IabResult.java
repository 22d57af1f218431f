// Stand-in for the in-app billing helper's IabResult: a billing response code (0 is success) and
// its message.
package com.melvilor.groupslideshow.InApp;

public class IabResult {
	private final int iResponse;
	private final String sMessage;

	public IabResult(int iResponse, String sMessage) {
		this.iResponse = iResponse;
		this.sMessage = sMessage;
	}

	public boolean isSuccess() {
		return iResponse == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public int getResponse() {
		return iResponse;
	}

	public String getMessage() {
		return sMessage;
	}
}
