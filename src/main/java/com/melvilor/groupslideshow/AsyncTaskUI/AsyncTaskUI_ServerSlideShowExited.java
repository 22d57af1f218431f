/*
 * Tells an AsyncTaskUI_ServerSlideShowExited_Actions receiver that the server slideshow exited, by
 * calling its single method from RunInUIThread.
 */
package com.melvilor.groupslideshow.AsyncTaskUI;

import com.bellara.Util.AsyncTaskUI;

public class AsyncTaskUI_ServerSlideShowExited extends AsyncTaskUI {

	private final AsyncTaskUI_ServerSlideShowExited_Actions oAsyncTaskUI_ServerSlideShowExited_Actions;

	public AsyncTaskUI_ServerSlideShowExited(AsyncTaskUI_ServerSlideShowExited_Actions oAsyncTaskUI_ServerSlideShowExited_Actions) {
		super("AsyncTaskUI_ServerSlideShowExited");
		this.oAsyncTaskUI_ServerSlideShowExited_Actions = oAsyncTaskUI_ServerSlideShowExited_Actions;

		Ready();
	}

	@Override
	public void RunInUIThread() {
		oAsyncTaskUI_ServerSlideShowExited_Actions.AsyncTaskUI_ServerSlideShowExited();
	}

	/**
	 * The receiver implements this to react to the exit; the task carries no data besides the
	 * receiver.
	 */
	public interface AsyncTaskUI_ServerSlideShowExited_Actions {

		public void AsyncTaskUI_ServerSlideShowExited();
	}
}
