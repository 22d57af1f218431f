/*
 * Builds slide shows one step at a time on a single worker thread fed by a shared priority queue.
 * Each queued entry releases one semaphore permit, and DoInBackground takes one permit before
 * BuildCurrentSlideShow polls the best entry. A new entry is first reset and re-queued. It is then
 * advanced by repeated Next calls until it finishes, leaves its before-thumbnails stage, or is
 * outranked; in the last two cases it goes back into the queue.
 */
package com.melvilor.groupslideshow.GSSTabs.Directories;

import android.app.Activity;

import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_LoadSlideShowStatus_Interface;
import com.melvilor.groupslideshow.DB.SlideShow;
import com.bellara.Util.ThreadUtil;
import com.bellara.Util.Util_Semaphore;

import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class ThreadUtil_BuildSlideShow extends ThreadUtil {
	
	/**
	 * bReset stays false until the worker has called Reset, and bForeground may be cleared when
	 * the entry yields.
	 */
	class BuildOne {
		SlideShow oSlideShow;
		AsyncTaskUI_LoadSlideShowStatus_Interface oStatus;
		Activity oActivity;
		boolean bForeground;
		int iStartID;
		boolean bReset;
		boolean bForceTrigger;
		
		BuildOne (SlideShow oSlideShow, AsyncTaskUI_LoadSlideShowStatus_Interface oStatus, Activity oActivity, boolean bForeground,
				boolean bInc, boolean bForceTrigger) {
			iStartID = oBaseIncStart.incrementAndGet();
			this.oSlideShow = oSlideShow;
			this.oStatus = oStatus;
			this.oActivity = oActivity;
			this.bForeground = bForeground;
			bReset = false;
			this.bForceTrigger = bForceTrigger;
			
			if (bInc) {
				iStartID = oBaseIncStart.incrementAndGet();
			} else {
				iStartID = oBaseDecStart.decrementAndGet();
			}
		}
		
		/**
		 * Bands are 1000000 apart and the start ID picks the order inside a band, e.g. an unreset
		 * entry with iStartID 1000004 gives 8000004. The order holds only while the counters stay
		 * within 1000000 of START_ID_BASE. An unreset entry never touches oSlideShow, so the null entry
		 * queued by ClearFG can be compared too.
		 */
		private int PriorityReal () {
			if (bReset == false) return PRIORITY_NOT_RESET+iStartID;
			
			if (oSlideShow.BeforeLoadingThumbs()) return PRIORITY_BEFORE_THUMBS+iStartID;
			if (oSlideShow.ThumbsLoaded()) return PRIORITY_THUMBS_LOADED+iStartID;
			if (bForeground) return PRIORITY_FOREGROUND+iStartID;
			if (oSlideShow.LoadingThumbs()) return PRIORITY_LOADING_THUMBS+iStartID;
			return PRIORITY_BACKGROUND+iStartID;
		}
		
		/**
		 * Negated because PriorityQueue polls the smallest value first; for example, -7000003 is
		 * polled before -4000009.
		 */
		public int Priority () {
			return -PriorityReal();
		}
	}
	
	/**
	 * Priorities are read at each comparison, so they follow the slide show's current state.
	 */
	public class PQBuildOne implements Comparator<BuildOne> {

		@Override
		public int compare(BuildOne lhs, BuildOne rhs) {
			int iLhs = lhs.Priority ();
			int iRhs = rhs.Priority ();
			
			return (iLhs < iRhs ? -1 : (iLhs > iRhs ? 1 : 0));
		}
		
	}
	
	/**
	 * From highest to lowest, the bands are unreset, before thumbnails, thumbnails loaded,
	 * foreground, background and loading thumbnails.
	 */
	private static final int PRIORITY_NOT_RESET = 7000000;
	private static final int PRIORITY_BEFORE_THUMBS = 6000000;
	private static final int PRIORITY_THUMBS_LOADED = 5000000;
	private static final int PRIORITY_FOREGROUND = 4000000;
	private static final int PRIORITY_BACKGROUND = 3000000;
	private static final int PRIORITY_LOADING_THUMBS = 2000000;
	private static final int START_ID_BASE = 1000000;
	private final ReentrantLock oSlideShowListLock = new ReentrantLock ();
	private final Util_Semaphore oWorkSem = new Util_Semaphore(0);
	private final AtomicBoolean bAbort = new AtomicBoolean (false);
	private final AtomicInteger oBaseIncStart = new AtomicInteger (START_ID_BASE);
	private final AtomicInteger oBaseDecStart = new AtomicInteger (START_ID_BASE);
	private final PriorityQueue<BuildOne> oBuildPQ = new PriorityQueue<BuildOne> (10, new PQBuildOne ());
	
	/**
	 * The worker thread starts as soon as the object is constructed.
	 */
	public ThreadUtil_BuildSlideShow () {
		super("ThreadUtil_LoadSlideShow");
		Start ();
	}
	
	/**
	 * ClearFG queues an entry, which releases a permit so that a worker blocked in DoInBackground
	 * wakes, sees bAbort and returns.
	 */
	public void SetAbort () {
		bAbort.set(true);
		ClearFG ();
	}
	
	/**
	 * One permit per entry keeps the permits matching the queued entries. BuildCurrentSlideShow
	 * calls this while already holding the lock, which ReentrantLock allows.
	 */
	private void StartBuild (BuildOne oBuildOne) {
		oSlideShowListLock.lock();
		try {
			oBuildPQ.add(oBuildOne);
		} finally {
			oSlideShowListLock.unlock();			
		}
		oWorkSem.Release();
	}
	
	
	/**
	 * The null entry has the highest band and the newest ID, so a running build yields to it, and
	 * the worker then polls and drops it.
	 */
	public void ClearFG () {
		StartBuild (null, null, null, true, true, false);
	}
	
	private void StartBuild (SlideShow oCurrentSlideShow, AsyncTaskUI_LoadSlideShowStatus_Interface oLoadSlideShowStatus, 
			Activity oActivity, boolean bForeground, boolean bInc, boolean bForceTrigger) {
		StartBuild (new BuildOne (oCurrentSlideShow, oLoadSlideShowStatus, oActivity, bForeground, bInc, bForceTrigger));
	}
	
	public void StartBuildForeground (SlideShow oCurrentSlideShow, AsyncTaskUI_LoadSlideShowStatus_Interface oLoadSlideShowStatus, 
			Activity oActivity) {
		// Foreground IDs count up from START_ID_BASE, so the newest foreground request comes first;
		// background IDs count down, so earlier background requests keep their place.
		StartBuild (oCurrentSlideShow, oLoadSlideShowStatus, oActivity, true, true, false);
	}
	
	public void StartBuildBackground (SlideShow oCurrentSlideShow, AsyncTaskUI_LoadSlideShowStatus_Interface oLoadSlideShowStatus, 
			Activity oActivity, boolean bForceTrigger) {
		StartBuild (oCurrentSlideShow, oLoadSlideShowStatus, oActivity, false, false, bForceTrigger);
	}
	
	private void BuildCurrentSlideShow () {
		BuildOne oBuildOne;
		oSlideShowListLock.lock();
		try {
			if (oBuildPQ.size() == 0) return;
			
			oBuildOne = oBuildPQ.poll();
			if (oBuildOne.oSlideShow == null) return;
			
			// Reset runs as its own step, and the re-queued entry is then ranked by its thumbnail
			// state.
			if (oBuildOne.bReset == false) {
				oBuildOne.oSlideShow.Reset(oBuildOne.oStatus);
				oBuildOne.bReset = true;
				StartBuild (oBuildOne);
				return;
			}
				
		} finally {
			oSlideShowListLock.unlock();
		}
		
		boolean bBeforeLoadingThumbs = oBuildOne.oSlideShow.BeforeLoadingThumbs();
		
		while (bAbort.get() == false) {
			
			// Leaving the before-thumbnails stage drops the entry to a lower band, so it is
			// re-queued to be ranked again.
			if (bBeforeLoadingThumbs && (oBuildOne.oSlideShow.BeforeLoadingThumbs() == false)) {
				StartBuild (oBuildOne);
				return;
			}
			
			boolean bShowStatus;
			
			// Status goes only to forced, foreground or not-yet-thumbnailing builds; the rest get
			// null.
			if ((oBuildOne.bForceTrigger) || (oBuildOne.bForeground) || 
					(oBuildOne.oSlideShow.BeforeLoadingThumbs() == true)) {
				bShowStatus = true;
			} else {
				bShowStatus = false;
			}
			
			boolean bDone = oBuildOne.oSlideShow.Next(bShowStatus ? oBuildOne.oStatus : null, oBuildOne.oActivity);
			
			if (bDone) {
				return;
			}
			
			oSlideShowListLock.lock();
			try {
				// The finally block runs on continue too, so the lock is released before the next
				// Next call.
				if (oBuildPQ.size() == 0) continue;
				
				BuildOne oWaitingBuild = oBuildPQ.peek();
				if (oWaitingBuild.Priority() >= oBuildOne.Priority()) continue;

				// Yielding to an entry that is already reset drops this entry's foreground flag;
				// yielding to a new request or a ClearFG entry keeps it.
				if (oWaitingBuild.bReset) {
					oBuildOne.bForeground = false;
				}
				
				StartBuild (oBuildOne);
				return;
			} finally {
				oSlideShowListLock.unlock();
			}
		}
	}
		
	@Override
	public void DoInBackground() {
		while (true) {
			oWorkSem.Get();
			if (bAbort.get()) return;
			
			BuildCurrentSlideShow();
		}
	}

}
