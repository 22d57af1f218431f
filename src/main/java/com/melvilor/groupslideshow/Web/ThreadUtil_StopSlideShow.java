package com.melvilor.groupslideshow.Web;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.DB.Config;
import com.bellara.Util.Global;
import com.bellara.Util.ThreadUtil;
import com.bellara.Util.Util_Log;

import java.util.concurrent.atomic.AtomicBoolean;

// remove the registration for a slide show
public class ThreadUtil_StopSlideShow extends ThreadUtil {
/**
 * Public so callers can poll it. It is set on every path, including a failed request.
 */
public AtomicBoolean bDone = new AtomicBoolean(false);

private ThreadUtil_StopSlideShow() {
   super("ThreadUtil_StopSlideShow");
   Start();
   }

public static ThreadUtil_StopSlideShow Run() {
   return new ThreadUtil_StopSlideShow();
   }

@Override
public void DoInBackground() {
   String sConnectCode = Config.SlideShowHostConnectCodeRaw_Get();
   // in case user immediately quits and there was no broadcast
   if (sConnectCode.equals(""))
      bDone.set(true);
   // dont do anything if we dont start the Internet Slide Show
   else if (!Config.InternetSlideShowOn_Get())
      bDone.set(true);
   else {
      Cmd_GSSStopSlideShow oReg = new Cmd_GSSStopSlideShow(Global.sDeviceID, Config.ServerName_Get(), sConnectCode);
      // With no retries, one failed attempt still ends here and marks the work done.
      if (oReg.RunIPNoRetries(Application_GroupSlideShow.PerformXferSocket()))
         Util_Log.Log("Cmd_GSSStopSlideShow_Response: " + oReg.oResponse.bStopped);
      bDone.set(true);
      }
   }
}
