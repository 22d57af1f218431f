/*
 * Passes the slide-show-created callback to the listener given at construction when RunInUIThread
 * runs.
 */
package com.melvilor.groupslideshow.Web;

import com.bellara.Util.AsyncTaskUI;

class AsyncTaskUI_WebRequest_CreateSlideShow extends AsyncTaskUI
{
	private final WebRequest_CreateSlideShow.WebRequest_CreateSlideShow_Actions oListener;

	public AsyncTaskUI_WebRequest_CreateSlideShow(
			WebRequest_CreateSlideShow.WebRequest_CreateSlideShow_Actions oListener)
	{
		super("AsyncTaskUI_WebRequest_CreateSlideShow");
		this.oListener = oListener;
		Ready();
	}

	@Override
	public void RunInUIThread()
	{
		oListener.WebRequest_CreateSlideShow_OnCreated();
	}
}
