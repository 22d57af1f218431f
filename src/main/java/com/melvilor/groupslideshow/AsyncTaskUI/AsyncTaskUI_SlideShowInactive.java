/*
 * Tells an AsyncTaskUI_SlideShowInactive_Actions receiver that a slideshow became inactive,
 * passing on unchanged the bWeb flag given at construction.
 */
package com.melvilor.groupslideshow.AsyncTaskUI;

import com.bellara.Util.AsyncTaskUI;

public class AsyncTaskUI_SlideShowInactive extends AsyncTaskUI {

	private final boolean bWeb;
	private final AsyncTaskUI_SlideShowInactive_Actions oAsyncTaskUI_SlideShowInactive_Actions;

	public AsyncTaskUI_SlideShowInactive(AsyncTaskUI_SlideShowInactive_Actions oAsyncTaskUI_SlideShowInactive_Actions, boolean bWeb) {
		super("AsyncTaskUI_SlideShowInactive");
		this.oAsyncTaskUI_SlideShowInactive_Actions = oAsyncTaskUI_SlideShowInactive_Actions;
		this.bWeb = bWeb;

		Ready();
	}

	@Override
	public void RunInUIThread() {
		oAsyncTaskUI_SlideShowInactive_Actions.AsyncTaskUI_SlideShowInactive_WebBecameInactive(bWeb);
	}

	/**
	 * A single callback receives the flag, so the receiver, not this task, decides what the web
	 * and non-web cases mean.
	 */
	public interface AsyncTaskUI_SlideShowInactive_Actions {

		public void AsyncTaskUI_SlideShowInactive_WebBecameInactive(boolean bWeb);
	}
}
