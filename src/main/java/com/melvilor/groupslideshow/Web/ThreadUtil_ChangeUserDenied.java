/*
 * Asks the server, on a background thread, to mark a guest device as denied or allowed in the
 * slide show this device hosts. The static Run creates the object, and the constructor starts the
 * thread at once.
 */
package com.melvilor.groupslideshow.Web;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.DB.Config;
import com.bellara.Util.Global;
import com.bellara.Util.ThreadUtil;

// ask the server to change whether a guest device is denied from our slide show
public class ThreadUtil_ChangeUserDenied extends ThreadUtil {
private final int iGuestGSSDeviceID;
private final boolean bDenied;

public static void Run(int _iGuestGSSDeviceID, boolean _bDenied) {
   new ThreadUtil_ChangeUserDenied(_iGuestGSSDeviceID, _bDenied);
   }

private ThreadUtil_ChangeUserDenied(int _iGuestGSSDeviceID, boolean _bDenied) {
   super("ThreadUtil_ChangeUserDenied");
   iGuestGSSDeviceID = _iGuestGSSDeviceID;
   bDenied = _bDenied;
   Start();
   }

@Override
public void DoInBackground() {
   // Without a stored host connect code there is no hosted show to change, so no request is sent;
   // the command's result is not checked.
   String sConnectCode = Config.SlideShowHostConnectCodeRaw_Get();
   if (!sConnectCode.equals("")) {
      Cmd_GSSChangeUserDenied oCmd_GSSChangeUserDenied = new Cmd_GSSChangeUserDenied(
            Global.sDeviceID, sConnectCode, iGuestGSSDeviceID, bDenied);
      oCmd_GSSChangeUserDenied.RunIP(Application_GroupSlideShow.PerformXferSocket());
      }
   }
}
