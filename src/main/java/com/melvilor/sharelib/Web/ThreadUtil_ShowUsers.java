/*
 * Runs a background loop that repeatedly polls the server for a slide show's users and hands each
 * reply to ClientJoinedMgr. The loop continues until the show is reported inactive or missing,
 * then reports the code inactive. It stops without reporting on a stale-wait reply or once SetDone
 * has been called, and it reports the server unavailable when a request fails. Run constructs an
 * instance, and the constructor starts the thread after the fields are set.
 */
package com.melvilor.sharelib.Web;

import com.melvilor.sharelib.Server.ClientJoinedMgr;
import com.melvilor.sharelib.Server.ShareLibServerActions;
import com.melvilor.sharelib.ShareLib;
import com.bellara.Util.Global;
import com.bellara.Util.ThreadUtil;
import com.bellara.Util.Util;
import com.bellara.Util.Util_Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class ThreadUtil_ShowUsers extends ThreadUtil {

	/**
	 * SetDone sets this flag, and the loop checks it only after each reply arrives, so a stop
	 * request takes effect once the current request returns.
	 */
	private final AtomicBoolean bDone = new AtomicBoolean(false);

	private final ShareLibServerActions oShareLibServerActions;
	private final String sConnectCode;
	private final ClientJoinedMgr oClientJoinedMgr;
	private final TxMgrWeb oTxMgrWeb;

	private ThreadUtil_ShowUsers(ShareLibServerActions ParmsShareLibServerActions, String ParmsConnectCode, ClientJoinedMgr ParmsClientJoinedMgr, TxMgrWeb ParmsTxMgrWeb) {
		super("ThreadUtil_ShowUsers");
		oShareLibServerActions = ParmsShareLibServerActions;
		sConnectCode = ParmsConnectCode;
		oClientJoinedMgr = ParmsClientJoinedMgr;
		oTxMgrWeb = ParmsTxMgrWeb;
		Start();
	}

	static public ThreadUtil_ShowUsers Run(ShareLibServerActions ParmsShareLibServerActions, String ParmsConnectCode, ClientJoinedMgr ParmsClientJoinedMgr, TxMgrWeb ParmsTxMgrWeb) {
		return new ThreadUtil_ShowUsers(ParmsShareLibServerActions, ParmsConnectCode, ParmsClientJoinedMgr, ParmsTxMgrWeb);
	}

	public void SetDone() {
		bDone.set(true);
	}

	@Override
	public void DoInBackground() {
		boolean bFirstTime = true;
		// One timestamp is taken for the whole session and sent with every poll.
		long lCurrentLoad = Util.CurrentDateTime();
		Cmd_GSSSlideShowUsers.Cmd_GSSSlideShowUsers_Response oResp;
		do {
			Util_Log.Log("Start Show Users: " + lCurrentLoad);
			// The first poll sends bOnChanged false and later polls send true; the user string is
			// always empty here.
			Cmd_GSSSlideShowUsers oSu = new Cmd_GSSSlideShowUsers(Global.sDeviceID, sConnectCode, !bFirstTime, "", lCurrentLoad);
			if (!oSu.RunIP(ShareLib.PerformXferSocket())) {
				oShareLibServerActions.ShareLibServerActions_Web_ServerUnavail();
				return;
			}
			oResp = oSu.oResponse;
			// This check runs before the done and inactive checks, so a stale-wait reply ends the
			// thread without reporting inactivity.
			if (oResp.bOldWait) {
				Util_Log.Log("Show Users...Old Wait Found, Ignoring...");
				return;
			}
			// Checking after the reply means a stopped thread neither updates the client list nor
			// reports inactivity.
			if (bDone.get()) {
				return;
			}
			bFirstTime = false;
			Util_Log.Log("Show Users Found: " + lCurrentLoad);
			// When the show is inactive or missing, the users in this last reply are not added to
			// the client list.
			if (oResp.bSlideShowInactive || oResp.bSlideShowNonExistant) {
				break;
			}
			oClientJoinedMgr.AddInternetClientsToList(oResp);
		} while (true);
		Util_Log.Log("Show Users: SlideShowInactive: " + lCurrentLoad + ", " + oResp.bSlideShowInactive + ", " + oResp.bSlideShowNonExistant);
		oShareLibServerActions.ShareLibServerActions_Web_CodeInactive();
		return;
	}

}
