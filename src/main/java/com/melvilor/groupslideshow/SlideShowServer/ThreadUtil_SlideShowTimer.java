/*
 * Watches for an idle slide show on a background thread and starts
 * AsyncTaskUI_ServerSlideShowExited once no slide has been shown for longer than
 * Config.SlideShowTimeout. OnSlide stamps lLast with the current time, and the loop wakes every
 * Config.SlideShowTimeoutCheckEvery to compare that stamp with the clock. SetDone releases oReady
 * so a waiting check returns at once and the loop ends without firing.
 */
package com.melvilor.groupslideshow.SlideShowServer;

import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_ServerSlideShowExited;
import com.melvilor.groupslideshow.DB.Config;
import com.bellara.Util.ThreadUtil;
import com.bellara.Util.Util;
import com.bellara.Util.Util_Semaphore;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class ThreadUtil_SlideShowTimer extends ThreadUtil {
  private final AtomicBoolean bDone     =new AtomicBoolean(false);
  /**
   * Set at construction, so a show in which OnSlide is never called still times out, counted from
   * the moment the timer was made.
   */
  private final AtomicLong lLast        =new AtomicLong(Util.CurrentDateTime());
  
  private final Util_Semaphore oReady         =new Util_Semaphore(0);
  private final AsyncTaskUI_ServerSlideShowExited.AsyncTaskUI_ServerSlideShowExited_Actions oAsyncTaskUI_ServerSlideShowExited_Actions;
       
  //************************************************************************************************
  public ThreadUtil_SlideShowTimer(AsyncTaskUI_ServerSlideShowExited.AsyncTaskUI_ServerSlideShowExited_Actions oAsyncTaskUI_ServerSlideShowExited_Actions) {
    super("ThreadUtil_SlideShowTimer");
    this.oAsyncTaskUI_ServerSlideShowExited_Actions=oAsyncTaskUI_ServerSlideShowExited_Actions;
    Start();
  }
  //************************************************************************************************
  //OTHER ROUTINES
  //************************************************************************************************
  public void SetDone() {
    bDone.set(true);
    oReady.Release();
  }
  //************************************************************************************************
  public void OnSlide() {
    lLast.set(Util.CurrentDateTime());
  }
  //************************************************************************************************
  //BACKGROUND ROUTINE
  //************************************************************************************************
  @Override
  public void DoInBackground() {
    while (true) {
      oReady.Get(Config.SlideShowTimeoutCheckEvery);
      // Checked before the age test so that a stop request never leads to the exited task.
      if (bDone.get()) return;
      long lDiff=Util.CurrentDateTime() - lLast.get();
      // With a timeout of 300 and 301 units since the last slide, the task starts; the return that
      // follows makes it fire at most once.
      if (lDiff > Config.SlideShowTimeout) {
        new AsyncTaskUI_ServerSlideShowExited(oAsyncTaskUI_ServerSlideShowExited_Actions);
        return;
      }
    }
  }
//************************************************************************************************
}
