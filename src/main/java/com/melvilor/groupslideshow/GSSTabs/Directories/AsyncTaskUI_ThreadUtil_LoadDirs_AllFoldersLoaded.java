/*
 * Tells the ThreadUtil_LoadDirs listener that all folders are loaded by calling
 * ThreadUtil_LoadDirs_AllFoldersLoaded when RunInUIThread runs; the only data it holds is the
 * listener.
 */
package com.melvilor.groupslideshow.GSSTabs.Directories;

import com.bellara.Util.AsyncTaskUI;

class AsyncTaskUI_ThreadUtil_LoadDirs_AllFoldersLoaded extends AsyncTaskUI{
	
	private final ThreadUtil_LoadDirs.ThreadUtil_LoadDirs_Actions oListener; 
	
	public AsyncTaskUI_ThreadUtil_LoadDirs_AllFoldersLoaded( ThreadUtil_LoadDirs.ThreadUtil_LoadDirs_Actions oListener )
	{
		super( "AsyncTaskUI_DirLoadComplete" );
		this.oListener = oListener;
		Ready();
	}
	
	@Override
	public void RunInUIThread() {
		oListener.ThreadUtil_LoadDirs_AllFoldersLoaded();
	}

}
