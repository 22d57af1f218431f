/*
 * Repeatedly fetches the list of guests connected to the hosted slide show and hands each list to
 * the UI on a background thread. It first waits on the broadcast-complete signal, then loops. Each
 * successful reply is either posted as a user list, which leads straight to the next request, or
 * ends the loop when the show is inactive or missing. A failed request, an old-wait reply or
 * SetDone from another thread also ends it. One load timestamp taken at start tags every request,
 * and it is logged throughout.
 */
package com.melvilor.groupslideshow.Web;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_SetWebServerUnavail;
import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_SlideShowInactive;
import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_WebUserList;
import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.SlideShowServer.SlideShowServer_Actions;
import com.melvilor.groupslideshow.Xfer.TxMgrWeb;
import com.bellara.Util.Global;
import com.bellara.Util.ThreadUtil;
import com.bellara.Util.Util;
import com.bellara.Util.Util_Log;

import java.util.concurrent.atomic.AtomicBoolean;

// ask the server for the list of users connected to our slide show and show them
public class ThreadUtil_ShowUsers extends ThreadUtil {
/**
 * Set from outside through SetDone; the loop checks it only after each reply arrives, so stopping
 * takes effect once the current request returns.
 */
private final AtomicBoolean bDone = new AtomicBoolean(false);
private AsyncTaskUI_SlideShowInactive.AsyncTaskUI_SlideShowInactive_Actions oAsyncTaskUI_SlideShowInactive_Actions;
private final SlideShowServer_Actions oSlideShowServer_Actions;
private final TxMgrWeb oTxMgrWeb;

private ThreadUtil_ShowUsers(SlideShowServer_Actions _oSlideShowServer_Actions, AsyncTaskUI_SlideShowInactive.AsyncTaskUI_SlideShowInactive_Actions _oAsyncTaskUI_SlideShowInactive_Actions, TxMgrWeb _oTxMgrWeb) {
   super("ThreadUtil_ShowUsers");
   oSlideShowServer_Actions = _oSlideShowServer_Actions;
   oAsyncTaskUI_SlideShowInactive_Actions = _oAsyncTaskUI_SlideShowInactive_Actions;
   oTxMgrWeb = _oTxMgrWeb;
   Start();
   }

public static ThreadUtil_ShowUsers Run(SlideShowServer_Actions _oSlideShowServer_Actions, AsyncTaskUI_SlideShowInactive.AsyncTaskUI_SlideShowInactive_Actions _oAsyncTaskUI_SlideShowInactive_Actions, TxMgrWeb _oTxMgrWeb) {
   return new ThreadUtil_ShowUsers(_oSlideShowServer_Actions, _oAsyncTaskUI_SlideShowInactive_Actions, _oTxMgrWeb);
   }

public void SetDone() {
   bDone.set(true);
   }

@Override
public void DoInBackground() {
   boolean bFirstTime = true;
   // Taken once, so every request from this thread carries the same value.
   long lCurrentLoad = Util.CurrentDateTime();

   // If the broadcast is not signalled complete within the wait, the thread exits without sending
   // any request.
   if (oTxMgrWeb.oBroadcastComplete.Get(60000)) {
      while (true) {

         Util_Log.Log("Start Show Users: " + lCurrentLoad);
         // The first request passes false for !bFirstTime, and every later one passes true.
         Cmd_GSSSlideShowUsers oSu = new Cmd_GSSSlideShowUsers(Global.sDeviceID, Config.SlideShowHostConnectCodeRaw_Get(),
                                                               !bFirstTime, "", lCurrentLoad);
         if (oSu.RunIP(Application_GroupSlideShow.PerformXferSocket())) {
            Cmd_GSSSlideShowUsers.Cmd_GSSSlideShowUsers_Response oResp = oSu.oResponse;
            // An old-wait reply ends this thread at once without posting anything to the UI.
            if (oResp.bOldWait) {
               Util_Log.Log("Show Users...Old Wait Found, Ignoring...");
               return;
               }
            if (bDone.get()) {
               return;
               }

            bFirstTime = false;
            Util_Log.Log("Show Users Found: " + lCurrentLoad);
            if (oResp.bSlideShowInactive || oResp.bSlideShowNonExistant)  {
               Util_Log.Log("Show Users: SlideShowInactive: " + lCurrentLoad + ", " + oResp.bSlideShowInactive + ", " +
                               oResp.bSlideShowNonExistant);
               // Posts the inactive state to the UI and stops polling, because a show that is
               // inactive or does not exist has no users to list.
               new AsyncTaskUI_SlideShowInactive(oAsyncTaskUI_SlideShowInactive_Actions, true);
               return;
               }
            else
               new AsyncTaskUI_WebUserList(oSlideShowServer_Actions, oResp, true);
            }
         else {
            // A failed request marks the web server unavailable in the UI and ends polling;
            // nothing here retries.
            new AsyncTaskUI_SetWebServerUnavail(oSlideShowServer_Actions, "ThreadUtil_ShowUsers", false);
            return;
            }
         }
      }
   }
}
