/*
 * Forwards a web-server-unavailable notice to a SlideShowServer_Actions receiver from
 * RunInUIThread, together with whether the trial expired.
 */
package com.melvilor.groupslideshow.AsyncTaskUI;

import com.melvilor.groupslideshow.SlideShowServer.SlideShowServer_Actions;
import com.bellara.Util.AsyncTaskUI;

public class AsyncTaskUI_SetWebServerUnavail extends AsyncTaskUI {

	private final SlideShowServer_Actions oActivity;
	/**
	 * Passed unchanged as the only argument of SlideShowServer_Actions_WebServerUnavail.
	 */
	private final boolean bTrialExpired;

	public AsyncTaskUI_SetWebServerUnavail(SlideShowServer_Actions oActivity, String sSource, boolean bTrialExpired) {
		super("AsyncTaskUI_SetWebServerUnavail");
		this.oActivity = oActivity;
		this.bTrialExpired = bTrialExpired;

		Ready();
	}

	@Override
	public void RunInUIThread() {
		oActivity.SlideShowServer_Actions_WebServerUnavail(bTrialExpired);
	}
}
