/*
 * Hands one directory's SlideShow and its bFinalCount flag to the ThreadUtil_LoadDirs listener
 * when RunInUIThread runs; the constructor stores both values and calls Ready() only after they
 * are set.
 */
package com.melvilor.groupslideshow.GSSTabs.Directories;

import com.melvilor.groupslideshow.DB.SlideShow;
import com.bellara.Util.AsyncTaskUI;

class AsyncTaskUI_ThreadUtil_LoadDirs_AddDirectory extends AsyncTaskUI {

	private final ThreadUtil_LoadDirs.ThreadUtil_LoadDirs_Actions oListener; 
	/**
	 * Passed through unchanged as the second argument of ThreadUtil_LoadDirs_AddDirectory.
	 */
	private final boolean bFinalCount;
	private final SlideShow oSlideShow;
	
	public AsyncTaskUI_ThreadUtil_LoadDirs_AddDirectory( ThreadUtil_LoadDirs.ThreadUtil_LoadDirs_Actions oListener, SlideShow oSlideShow, boolean bFinalCount )
	{
		super( "AsyncTaskUI_DirLoad" );
		this.oListener = oListener;
		this.oSlideShow = oSlideShow;
		this.bFinalCount = bFinalCount;
		Ready();
	}
	
	@Override
	public void RunInUIThread() {
		oListener.ThreadUtil_LoadDirs_AddDirectory( oSlideShow, bFinalCount );
	}

}
