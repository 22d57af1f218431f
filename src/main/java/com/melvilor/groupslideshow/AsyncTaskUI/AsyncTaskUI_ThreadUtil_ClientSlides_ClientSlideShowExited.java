/*
 * Tells a ThreadUtil_ClientSlides_Actions receiver that the client slideshow exited, handing it
 * the message string stored at construction.
 */
package com.melvilor.groupslideshow.AsyncTaskUI;

import com.melvilor.groupslideshow.GSSTabs.SlideShowClient.ThreadUtil_ClientSlides;
import com.bellara.Util.AsyncTaskUI;

public class AsyncTaskUI_ThreadUtil_ClientSlides_ClientSlideShowExited extends AsyncTaskUI {

	private final ThreadUtil_ClientSlides.ThreadUtil_ClientSlides_Actions oActions;
	/**
	 * Passed unchanged to ThreadUtil_ClientSlides_SlideShowExited; this class neither reads nor
	 * checks it.
	 */
	private final String sMsg;

	public AsyncTaskUI_ThreadUtil_ClientSlides_ClientSlideShowExited(ThreadUtil_ClientSlides.ThreadUtil_ClientSlides_Actions oActions,
			String sMsg) {
		super("AsyncTaskUI_ThreadUtil_ClientSlides_ClientSlideShowExited");
		this.oActions = oActions;
		this.sMsg = sMsg;

		Ready();
	}

	@Override
	public void RunInUIThread() {
		oActions.ThreadUtil_ClientSlides_SlideShowExited(sMsg);
	}
}
