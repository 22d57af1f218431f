/*
 * Runs a background loop that advances the slide show on its own, starting an
 * AsyncTaskUI_ThreadUtil_AutoSlideShow with the shared SlideShowServer_Actions after each pause.
 * Calls from other threads set atomic flags and release oReady, the semaphore the loop waits on,
 * so a release cuts the current pause short. A left swipe resumes the loop and restarts the pause
 * without advancing. A right swipe suspends the loop once the current wait ends, and SetDone stops
 * it.
 */
package com.melvilor.groupslideshow.SlideShowServer;

import com.melvilor.groupslideshow.DB.Config;
import com.bellara.Util.ThreadUtil;
import com.bellara.Util.Util_Semaphore;

import java.util.concurrent.atomic.AtomicBoolean;

public class ThreadUtil_AutoSlideShow extends ThreadUtil {
  private final AtomicBoolean bDone       =new AtomicBoolean(false);
  private final AtomicBoolean bSuspend    =new AtomicBoolean(false);
  /**
   * Starts true so the first pass skips the advance, which means the first automatic slide comes
   * only after one full pause.
   */
  private final AtomicBoolean bSwipeLeft  =new AtomicBoolean(true);
  
  private final Util_Semaphore oReady         =new Util_Semaphore(0);
  private final SlideShowServer_Actions oSlideShowServer_Actions;
       
  //************************************************************************************************
  public ThreadUtil_AutoSlideShow(SlideShowServer_Actions oSlideShowServer_Actions) {
    super("ThreadUtil_AutoSlideShow");
    this.oSlideShowServer_Actions=oSlideShowServer_Actions;
    Start();
  }
  //************************************************************************************************
  //OTHER ROUTINES
  //************************************************************************************************
  public void SetDone() {
    bDone.set(true);
    bSuspend.set(false);
    oReady.Release();
  }
  //************************************************************************************************
  public void OnSwipeRight() {
    bSuspend.set(true);
    
  }
  //************************************************************************************************
  public void OnSwipeLeft() {
    bSuspend.set(false);
    bSwipeLeft.set(true);
    oReady.Release();
  }
  //************************************************************************************************
  //BACKGROUND ROUTINE
  //************************************************************************************************
  @Override
  public void DoInBackground() {
    // Read once when the thread starts, so a later config change is not seen; a setting of 5
    // seconds gives 5000 ms.
    int iMsDelay=Config.BroadcastAutoSeconds_Get() * 1000;
    
    while (true) {
      // While suspended the loop waits on oReady with no time limit, so only OnSwipeLeft or
      // SetDone wakes it.
      if (bSuspend.get()) {
        oReady.Get();
        if (bDone.get()) return;
        continue;
      }
      if (!bSwipeLeft.getAndSet(false) && !bDone.get()) {
        new AsyncTaskUI_ThreadUtil_AutoSlideShow(oSlideShowServer_Actions);
      }
      oReady.Get(iMsDelay);
      if (bDone.get()) return;
    }
  }
  //************************************************************************************************
}
