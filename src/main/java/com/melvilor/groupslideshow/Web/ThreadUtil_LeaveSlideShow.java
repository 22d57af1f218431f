/*
 * On a background thread, tells the server this device is leaving the slide show whose connect
 * code was last stored for guest use. Run starts the work, and the request is sent only when that
 * code is present.
 */
package com.melvilor.groupslideshow.Web;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.DB.Config;
import com.bellara.Util.Global;
import com.bellara.Util.ThreadUtil;
import com.bellara.Util.Util_Log;

// leave the slide show last joined as a guest
public class ThreadUtil_LeaveSlideShow extends ThreadUtil {
public static void Run() {
   new ThreadUtil_LeaveSlideShow();
   }

private ThreadUtil_LeaveSlideShow() {
   super("ThreadUtil_LeaveSlideShow");
   Start();
   }

@Override
public void DoInBackground() {
   String sConnectCode = Config.SlideShowGuestLastConnectCode_Get();
   if (!sConnectCode.equals("")) {
      Cmd_GSSLeaveSlideShow oReg = new Cmd_GSSLeaveSlideShow(Global.sDeviceID, Config.ServerName_Get(), sConnectCode);
      // The removal flag is logged only when the request succeeds; a failed request leaves no
      // trace here.
      if (oReg.RunIP(Application_GroupSlideShow.PerformXferSocket())) {
         Util_Log.Log("Cmd_GSSJoinSlideShow_Response: " + oReg.oResponse.bRemoved);
         }
      }
   }
}
