/*
 * Asks an AsyncTaskUI_StartSlideShowSearch_Actions receiver to start a slideshow search, by
 * calling its one method from RunInUIThread.
 */
package com.melvilor.groupslideshow.AsyncTaskUI;

import com.bellara.Util.AsyncTaskUI;

public class AsyncTaskUI_StartSlideShowSearch extends AsyncTaskUI {

	private final AsyncTaskUI_StartSlideShowSearch_Actions oAsyncTaskUI_StartSlideShowSearch_Actions;

	public AsyncTaskUI_StartSlideShowSearch(AsyncTaskUI_StartSlideShowSearch_Actions oAsyncTaskUI_StartSlideShowSearch_Actions) {
		super("AsyncTaskUI_SlideShowInactive");
		this.oAsyncTaskUI_StartSlideShowSearch_Actions = oAsyncTaskUI_StartSlideShowSearch_Actions;

		Ready();
	}

	@Override
	public void RunInUIThread() {
		oAsyncTaskUI_StartSlideShowSearch_Actions.AsyncTaskUI_StartSlideShowSearch_StartSearch();
	}

	/**
	 * The callback takes no arguments; the task carries nothing but the receiver to call.
	 */
	public interface AsyncTaskUI_StartSlideShowSearch_Actions {

		public void AsyncTaskUI_StartSlideShowSearch_StartSearch();
	}
}
