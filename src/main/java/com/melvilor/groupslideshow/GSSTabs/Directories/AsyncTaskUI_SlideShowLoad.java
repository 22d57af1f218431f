/*
 * Carries one loaded slide show, or null, to the ThreadUtil_LoadSlideShows listener, which is
 * called from RunInUIThread.
 */
package com.melvilor.groupslideshow.GSSTabs.Directories;

import com.melvilor.groupslideshow.DB.SlideShow;
import com.bellara.Util.AsyncTaskUI;

class AsyncTaskUI_SlideShowLoad extends AsyncTaskUI{

	private final ThreadUtil_LoadSlideShows.ThreadUtil_LoadSlideShows_Actions oListener; 
	private final SlideShow oSlideShow;
	
	public AsyncTaskUI_SlideShowLoad( ThreadUtil_LoadSlideShows.ThreadUtil_LoadSlideShows_Actions oListener, SlideShow oSlideShow )
	{
		super( "AsyncTaskUI_SlideShowLoad" );
		this.oListener = oListener;
		this.oSlideShow = oSlideShow;
		Ready();
	}
	
	@Override
	public void RunInUIThread() {
		// A null slide show marks the end of loading: the listener is told that all folders are
		// loaded, and no entry is added.
		if ( oSlideShow != null )
			oListener.ThreadUtil_LoadSlideShows_AddSlideShow( oSlideShow );
		else
			oListener.ThreadUtil_LoadSlideShows_AllFoldersLoaded();
	}
}
