package com.melvilor.groupslideshow.Multicast;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_UpdateStatus;
import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.Enum.Enum_PacketType;
import com.melvilor.groupslideshow.Enum.Enum_UserSource;
import com.melvilor.groupslideshow.SlideShowServer.SlideShowServer_Actions;
import com.melvilor.groupslideshow.Xfer.XferObj;
import com.bellara.Util.Util_Semaphore;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

//------------------------------------------------------------------------------
// CurrentSlide
//------------------------------------------------------------------------------
public class CurrentSlide {
	//--------------------------------------------------------------------------
	// If SendPackets thread is sending slides, then this is where the current
	// slide is kept. To be thread-safe, all interaction with this class
	// should always be from a function of this class. This insures that
	// thread-safeness is maintained.
	//	
	// If there is no transmission going on, then this slide 
	// will indicate that.
	//--------------------------------------------------------------------------
	private static class CurrentSlideOne {
		/**
		 * Set by SetSuspended and cleared by SetCurrentSlide; WaitForSlideAvail reads it to choose
		 * between an unbounded wait and a timed one.
		 */
		public AtomicBoolean bSuspended = new AtomicBoolean(false);
		/**
		 * The first holder value has no activity and a DONE transfer object, so NoSlide reports
		 * true until SetCurrentSlide is first called.
		 */
		public CurrentSlide oCurrentSlide = new CurrentSlide(null, XferObj.XferDone(), new Util_Semaphore(0));
		/**
		 * Guards the swap and the read of oCurrentSlide, so a reader always gets a whole instance,
		 * either the old one or the new one.
		 */
		public ReentrantLock oCurrentSlideLock = new ReentrantLock();
	}
	
	/**
	 * One shared holder; Slide returns it whatever bTx is.
	 */
	private static CurrentSlideOne oTxSlide = new CurrentSlideOne();
	
	//--------------------------------------------------------------------------
	// The holder of the currently transmitted slide
	//--------------------------------------------------------------------------
	private static CurrentSlideOne Slide(boolean bTx) {
		// bTx is ignored, so transmit and receive callers share the same holder, flag and lock.
		return oTxSlide;
	}
		
	//--------------------------------------------------------------------------
	// Each current slide contains a reference to
	// SlideShowServer_Actions so that we can give the user progress. 
	//--------------------------------------------------------------------------
	private final SlideShowServer_Actions oActivity;
	
	//--------------------------------------------------------------------------
	// The current transmit/receive slide
	//--------------------------------------------------------------------------
	public final XferObj oXferObj;
	
	//--------------------------------------------------------------------------
	// The semaphore is released when this slide is replaced by a new one,
	// waking anyone waiting in WaitForSlideAvail.
	//--------------------------------------------------------------------------
	private final Util_Semaphore oWaitSem;
	/**
	 * Each SetCurrentSlide builds a new instance, so this count starts at zero for every slide,
	 * including a slide re-set by SetSameSlide.
	 */
	private int iDownloadCnt; // running tally of completed downloads
	
	//--------------------------------------------------------------------------
	// Constructor (private)
	//--------------------------------------------------------------------------
	private CurrentSlide(SlideShowServer_Actions oActivity, XferObj oXferObj, Util_Semaphore oWaitSem) {
		this.oActivity = oActivity;
		this.oXferObj = oXferObj;
		this.oWaitSem = oWaitSem;
		this.iDownloadCnt = 0;
	}
	
	//--------------------------------------------------------------------------
	// Is there current slide to trasmit/receive?
	//--------------------------------------------------------------------------
	public boolean NoSlide(boolean bTx) {
		// Reads the shared holder, not this instance, so the result does not depend on which
		// CurrentSlide it is called on.
		return Slide(bTx).oCurrentSlide.oXferObj.ePacketType == Enum_PacketType.DONE; 
	}
	
	//--------------------------------------------------------------------------
	// This is the progress update call back.
	// Counts a completed download and updates the UI status with
	// the percentage of active multicast users that are done.
	//--------------------------------------------------------------------------
	public void DownloadComplete() {
		// Counted even when there is no activity to report to.
		iDownloadCnt++;
		if (oActivity != null) {
			// Example: 3 downloads with 4 active multicast users gives 3 * 100 / 4 = 75 percent;
			// with 0 active users the result is 100 and there is no division.
			int iNumActive = Application_GroupSlideShow.oConnectionMgr.NumActive(Enum_UserSource.MULTICAST);
			
			// iNumActive could be zero if there are no downloads right now
			int i = (iNumActive == 0 ? 100 : iDownloadCnt * 100 / iNumActive);
			// The task is created only for its side effect; the reference is never used.
			@SuppressWarnings("unused")
			AsyncTaskUI_UpdateStatus oAsyncTaskUI_UpdateStatus = 
				new AsyncTaskUI_UpdateStatus(oActivity,  oXferObj.iSlideIndex, 0, i, Enum_UserSource.MULTICAST);
		}
	}

	//--------------------------------------------------------------------------
	// Pause transmission of slides by setting 'suspended' flag.
	//--------------------------------------------------------------------------
	public static void SetSuspended(boolean bTx) { Slide(bTx).bSuspended.set(true); }

	//--------------------------------------------------------------------------
	// Set the current slide to the same slide, and continue
	//--------------------------------------------------------------------------
	public static void SetSameSlide(boolean bTx) {
		// Reuses the current activity and transfer object, but the replacement clears the
		// suspended flag, resets the download count and wakes any waiters.
		CurrentSlide oHold = GetCurrentSlide(bTx);
		SetCurrentSlide(bTx, oHold.oActivity, oHold.oXferObj);		
	}
	
	//--------------------------------------------------------------------------
	// Set the Current Slide. This replaces all previous values
	// Create a new semaphoe completed semaphore as well.
	//--------------------------------------------------------------------------
	public static void SetCurrentSlide(boolean bTx, final SlideShowServer_Actions oActivity, final XferObj oXferObj) {
		// The flag is cleared before the lock is taken, so a waiter can see it unsuspended before
		// the new slide is in place.
		Slide(bTx).bSuspended.set(false);
		Slide(bTx).oCurrentSlideLock.lock();
		try { 
			CurrentSlide oHold = Slide(bTx).oCurrentSlide;
			// The new semaphore starts with zero permits, so later waiters block until this slide
			// is replaced in turn.
			Slide(bTx).oCurrentSlide = new CurrentSlide(oActivity, oXferObj, new Util_Semaphore(0));
			// 1000 permits on the old semaphore wake every thread still waiting on it. This
			// happens after the swap, so a woken thread that calls GetCurrentSlide gets the new
			// slide.
			oHold.oWaitSem.Release(1000); // release hold, just in case.
		} finally {
			Slide(bTx).oCurrentSlideLock.unlock();
		}
	}
	
	//--------------------------------------------------------------------------
	// Await Completion of sending a single slide to all clients.
	//--------------------------------------------------------------------------
	public boolean WaitForSlideAvail(boolean bTx) {
		boolean bContinue;
		// Waits on this instance's semaphore, which SetCurrentSlide releases when this slide is
		// replaced.
		if (Slide(bTx).bSuspended.get()) {
			// while suspended, wait indefinitely
			bContinue = oWaitSem.Get();
		} else {
			// Bounded by Config.MCKeepAliveTimeoutMs; the result of Get is returned as it is.
			bContinue = oWaitSem.Get(Config.MCKeepAliveTimeoutMs);
		}	
		return bContinue;
	}
	
	//--------------------------------------------------------------------------
	// Get the Current slide.
	//--------------------------------------------------------------------------
	public static CurrentSlide GetCurrentSlide(boolean bTx) {
		// Under the lock the read cannot see a half-done swap, but the returned instance can be
		// replaced as soon as the lock is released.
		Slide(bTx).oCurrentSlideLock.lock();
		try {
			return Slide(bTx).oCurrentSlide;
		} finally {
			Slide(bTx).oCurrentSlideLock.unlock();
		}
	}
}
