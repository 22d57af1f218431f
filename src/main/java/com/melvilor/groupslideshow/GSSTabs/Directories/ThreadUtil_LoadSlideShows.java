/*
 * Loads every saved slide show on a worker thread and posts each one to the listener. Remote slide
 * shows are deleted rather than loaded. Each local one is filled in by LoadOneSlideShow and
 * posted, and a final null post marks the end. SetAbort stops the walk after the current slide
 * show, and the null post is then skipped.
 */
package com.melvilor.groupslideshow.GSSTabs.Directories;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.melvilor.groupslideshow.DB.BitmapData;
import com.melvilor.groupslideshow.DB.PictureDir;
import com.melvilor.groupslideshow.DB.Row_SlideShow_Dir;
import com.melvilor.groupslideshow.DB.SlideShow;
import com.melvilor.groupslideshow.DB.SlideShows;
import com.melvilor.groupslideshow.Enum.Enum_BuildBitmapType;
import com.melvilor.groupslideshow.Enum.Enum_NewPictureLoc;
import com.bellara.Util.ThreadUtil;
import com.bellara.Util.Util;

import java.util.concurrent.atomic.AtomicBoolean;

public class ThreadUtil_LoadSlideShows extends ThreadUtil {

	public interface ThreadUtil_LoadSlideShows_Actions {
		void ThreadUtil_LoadSlideShows_AllFoldersLoaded ();
		void ThreadUtil_LoadSlideShows_AddSlideShow (SlideShow oSlideShow);
	}
	
	private ThreadUtil_LoadSlideShows_Actions oListener;
	private final AtomicBoolean bAbort = new AtomicBoolean (false);
	
	public static ThreadUtil_LoadSlideShows Run (ThreadUtil_LoadSlideShows_Actions oListener) {
		ThreadUtil_LoadSlideShows oThreadUtilLocateDirs = new ThreadUtil_LoadSlideShows ();
		oThreadUtilLocateDirs.oListener = oListener;
		oThreadUtilLocateDirs.Start();
		
		return oThreadUtilLocateDirs;
	}
	
	private ThreadUtil_LoadSlideShows () {
		super("ThreadUtil_LoadSlideShows");		
	}
	
	public void SetAbort () {
		bAbort.set (true);
	}
	
	/**
	 * Fills in a saved slide show: waits for each local folder's database load, loads remote
	 * folders directly, sets each folder icon from its first thumbnail, then appends all other
	 * known folders. Static and synchronized, so an aborted run and its replacement never load the
	 * same slide show at the same time.
	 */
	private static synchronized void LoadOneSlideShow (SlideShow oSlideShow) {
		SparseIntArray oUsed = new SparseIntArray ();
		
		for (int iDi = 0; iDi < oSlideShow.oaRowSlideShowDirByOrder.size(); ++iDi) {
			Row_SlideShow_Dir oRowSlideShowDir = oSlideShow.oaRowSlideShowDirByOrder.valueAt(iDi);
			if ((oRowSlideShowDir != null) && (oRowSlideShowDir.oPictureDir != null)) {
				if (oRowSlideShowDir.oPictureDir.oRowPictureDir.bRemoteSlideShow == false) {
					// Polls every 100 ms, with no timeout, until bDBLoaded is set; the folder
					// loader sets it up front for hidden folders.
					while (oRowSlideShowDir.oPictureDir.bDBLoaded.get() == false) {
						Util.Sleep (100);
					}
				} else {
					oRowSlideShowDir.oPictureDir.LoadDB();
				}
				
				// SparseIntArray.get returns 0 for a missing key, so the 1 stored here is what
				// marks a folder as already in the slide show.
				oUsed.append(oRowSlideShowDir.oPictureDir.oRowPictureDir._id, 1);
				
				BitmapData oBitmapData = oRowSlideShowDir.GetBitmapByIndex (0, Enum_BuildBitmapType.THUMB_NORMAL);
				// A folder with no first thumbnail keeps its current icon.
				if (oBitmapData != null) {
					oRowSlideShowDir.oDirIcon = oBitmapData.GetBitmap();
				}
			}
		}
		
		// Remote slide shows get only their own folders.
		if (oSlideShow.oRowSlideShow.bRemoteSlideShow == false) {
			SparseArray<PictureDir> oAllPictureDirs = PictureDir.AllPictureDirs();
			
			for (int iPi = 0; iPi < oAllPictureDirs.size(); ++iPi) {
				PictureDir oPictureDir = oAllPictureDirs.valueAt(iPi);
				
				if (oUsed.get(oPictureDir.oRowPictureDir._id) == 0) {
					oSlideShow.AddDir(oPictureDir.oRowPictureDir, false, false, Enum_NewPictureLoc.END);
				}
			}
		}
	
		// Slides are loaded only after every folder, both old and appended, is in place.
		oSlideShow.LoadSlideShowSlides();
	}

	@Override
	public void DoInBackground() {
		SlideShows oSlideShows = SlideShows.LoadSlideShows();

		for (SlideShow oSlideShow : oSlideShows.oaSlideShows) {
			if (oSlideShow.oRowSlideShow.bRemoteSlideShow) {
				SlideShow.DeleteRemoteSlideShow(oSlideShow.ID());
			} else {
				LoadOneSlideShow (oSlideShow);
				new AsyncTaskUI_SlideShowLoad (oListener, oSlideShow);
			}
			
			// Checked after the post, so the slide show in hand is always finished and posted, or
			// deleted, before the walk stops.
			if (bAbort.get()) return;
		}
		
		new AsyncTaskUI_SlideShowLoad (oListener, null);
	}

}
