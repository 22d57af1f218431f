package com.melvilor.groupslideshow.Web;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.DB.Config;
import com.bellara.Util.Global;
import com.bellara.Util.ThreadUtil;

// send our connect code, wifi address and port to the server for the slide show we are hosting
public class ThreadUtil_NetworkHostUpdate extends ThreadUtil {
private ThreadUtil_NetworkHostUpdate() {
   super("ThreadUtil_NetworkHostUpdate");
   Start();
   }

public static void Run() {
   new ThreadUtil_NetworkHostUpdate();
   }

@Override
public void DoInBackground() {
   // This is sent even when the host connect code is empty, unlike the change-denied request.
   Cmd_GSSNetworkHostUpdate oCmd_GSSNetworkHostUpdate = new Cmd_GSSNetworkHostUpdate(
         Global.sDeviceID, Config.ServerName_Get(),
         Config.SlideShowHostConnectCodeRaw_Get(),
         Application_GroupSlideShow.WifiAddressDelimited(),
         Config.Port_Get());
   // The result is ignored, so a failed update is not retried here.
   oCmd_GSSNetworkHostUpdate.RunIP(Application_GroupSlideShow.PerformXferSocket());
   }
}
