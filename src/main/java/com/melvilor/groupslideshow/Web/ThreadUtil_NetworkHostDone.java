/*
 * Tells the server, on a background thread, that this device has stopped hosting. Run starts the
 * work immediately, and the command result is not checked.
 */
package com.melvilor.groupslideshow.Web;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.bellara.Util.Global;
import com.bellara.Util.ThreadUtil;

// tell the server that we are done hosting our slide show
public class ThreadUtil_NetworkHostDone extends ThreadUtil {
private ThreadUtil_NetworkHostDone() {
   super("ThreadUtil_NetworkHostDone");
   Start();
   }

public static void Run() {
   new ThreadUtil_NetworkHostDone();
   }

@Override
public void DoInBackground() {
   // Only the device ID is sent; there is no connect code check.
   Cmd_GSSNetworkHostDone oCmd_GSSNetworkHostDone = new Cmd_GSSNetworkHostDone(Global.sDeviceID);
   oCmd_GSSNetworkHostDone.RunIP(Application_GroupSlideShow.PerformXferSocket());
   }
}
