/*
 * Sends a thumbnail-build progress count (how many are built out of the total to build) to the
 * ThreadUtil_LoadDirs listener when RunInUIThread runs. Both counts are ints stored at
 * construction, so the listener gets the values as they were when the task was made, even if the
 * builder has moved on.
 */
package com.melvilor.groupslideshow.GSSTabs.Directories;

import com.bellara.Util.AsyncTaskUI;

class AsyncTaskUI_ThreadUtil_LoadDirs_UpdateThumbnailBuildProgress extends AsyncTaskUI  {

	private final ThreadUtil_LoadDirs.ThreadUtil_LoadDirs_Actions oListener; 
	int                     iNumThumbsBuilt; 
	int                     iNumThumbsToBuild;
	
	public AsyncTaskUI_ThreadUtil_LoadDirs_UpdateThumbnailBuildProgress( ThreadUtil_LoadDirs.ThreadUtil_LoadDirs_Actions oListener,
																		 int iNumThumbsBuilt, 
																		 int iNumThumbsToBuild )
	{
		super( "AsyncTaskUI_ThreadUtil_LoadDirs_UpdateThumbnailBuildProgress" );
		this.oListener = oListener;
		this.iNumThumbsBuilt = iNumThumbsBuilt;
		this.iNumThumbsToBuild = iNumThumbsToBuild;
		Ready();
	}
	
	@Override
	public void RunInUIThread() {
		oListener.ThreadUtil_LoadDirs_UpdateThumbnailBuildProgress( iNumThumbsBuilt, iNumThumbsToBuild );
	}

}
