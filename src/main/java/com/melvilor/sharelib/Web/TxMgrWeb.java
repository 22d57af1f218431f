/*
 * Manages transmission for web slide shows. SendStart registers the broadcast with the server and
 * may repeat against an address the reply supplies. SendObj uploads an image slide when at least
 * one internet-joined client is listed. Each upload first asks whether the server needs the image
 * and sends the bitmap only if it does, reporting progress through the status callback this class
 * implements. With an empty connect code, both SendStart and the image upload return false.
 */
package com.melvilor.sharelib.Web;

import com.melvilor.sharelib.Common.PerformXfer;
import com.melvilor.sharelib.Common.PerformXfer_Socket;
import com.melvilor.sharelib.Common.XferObj;
import com.melvilor.sharelib.Common.XferObjImage;
import com.melvilor.sharelib.Enum.Enum_PacketType;
import com.melvilor.sharelib.Enum.Enum_PaidFor;
import com.melvilor.sharelib.Server.ClientJoinedMgr;
import com.melvilor.sharelib.Server.ShareLibServerActions;
import com.melvilor.sharelib.Server.TxMgrBase;
import com.melvilor.sharelib.ShareLib;
import com.bellara.Util.Global;
import com.bellara.Util.Util_HttpStatus_Actions;
import com.bellara.Util.Util_Log;
import com.bellara.Util.Util_Semaphore;

public class TxMgrWeb extends TxMgrBase implements
        Util_HttpStatus_Actions {

    /**
     * Starts with zero permits and gains one on each successful SendStart, so a waiter blocks
     * until a broadcast has started.
     */
    public Util_Semaphore oBroadcastComplete = new Util_Semaphore(0);

    /**
     * Holds the slide being uploaded, so the status callback attributes progress to it.
     */
    private int iSlideNum;
	private final ShareLibServerActions oShareLibServerActions;
	private final String sConnectCode;
	private final ClientJoinedMgr oClientJoinedMgr;

    public TxMgrWeb(ShareLibServerActions ParmsShareLibServerActions, String ParmsConnectCode, ClientJoinedMgr ParmsClientJoinedMgr) {
		super("TxMgrWeb", ParmsShareLibServerActions, true);
		oShareLibServerActions = ParmsShareLibServerActions;
		sConnectCode = ParmsConnectCode;
		oClientJoinedMgr = ParmsClientJoinedMgr;
		Start();
    }

	@Override
	public boolean SendStart() {
		if (!sConnectCode.equals("")) {
			Cmd_GSSStartBroadcast oCmd_GSSStartBroadcast;
			boolean bRetry;
			// The loop repeats while PerformXferSocket_SetAddress returns true for the reply's
			// address and port. Each pass rebuilds the command from the current address and port.
			do {
				Util_Log.LogError("SB: " + sConnectCode);
				oCmd_GSSStartBroadcast = new Cmd_GSSStartBroadcast(Global.sDeviceID, ShareLib.sServerName, sConnectCode, ShareLib.CurrentIPAddress(),
						ShareLib.CurrentIPPort());
				// A failed run or any error the response reports is treated as the server being
				// unavailable; because a completed key counts as an error, it also stops here.
				if ((!oCmd_GSSStartBroadcast.RunIP(ShareLib.PerformXferSocket())) || (oCmd_GSSStartBroadcast.oResponse.ErrorOccurred())) {
					Util_Log.LogError("SB ERROR: " + Global.sDeviceID + ", " + ShareLib.sServerName + ", " + sConnectCode + ", " + ShareLib.CurrentIPAddress() + ", "
							+ oCmd_GSSStartBroadcast.oResponse.ErrorOccurred() + ", " + oCmd_GSSStartBroadcast.oResponse.ErrorMsg());
					oShareLibServerActions.ShareLibServerActions_Web_ServerUnavail();
					return false;
				} else {
					Util_Log.LogError("SB OK: " + sConnectCode + ", " + oCmd_GSSStartBroadcast.oResponse.ErrorOccurred() + ", " + oCmd_GSSStartBroadcast.oResponse.ErrorMsg());
				}
				// No Internet slide show days left (trial expired)
				if (oCmd_GSSStartBroadcast.oResponse.iDaysInternetLeft < 0) {
					oShareLibServerActions.ShareLibServerActions_Web_ServerUnavail();
					return false;
				}
				// When the server's paid-for value differs from the local one, the server's value
				// is passed to the actions handler; ShareLib.ePaidFor is not changed here.
				if (ShareLib.ePaidFor.Value() != oCmd_GSSStartBroadcast.oResponse.iDBPaidFor) {
					oShareLibServerActions.ShareLibServerActions_Web_AppPaid(Enum_PaidFor.FromInt(oCmd_GSSStartBroadcast.oResponse.iDBPaidFor));
				}
				bRetry = ShareLib.PerformXferSocket_SetAddress(oCmd_GSSStartBroadcast.oResponse.sServerIP, oCmd_GSSStartBroadcast.oResponse.iPort);
			} while (bRetry);

			// Only the final reply's reset flag is checked, after any address changes.
			if (oCmd_GSSStartBroadcast.oResponse.bReset) {
				ResetTransmit();
			}
			oBroadcastComplete.Release();
			return true;
		}
		return false;
	}

    private boolean SendObj(XferObjImage oXferObj, boolean bChangeOnly, boolean bPreload) {
		boolean bOK = false;
		try {
			if (!sConnectCode.equals("")) {
				// Set before either request so Util_HttpStatus_Actions_Status reports progress for
				// this slide.
				iSlideNum = oXferObj.iID;
				boolean bNeedImage;
				Util_Log oLog = new Util_Log();
				PerformXfer_Socket oSocket = ShareLib.PerformXferSocket();
				// The first request carries only the dimensions, with no bitmap or callback, to
				// ask whether the server lacks this slide.
				Cmd_GSSUploadImage oUploadCmd = new Cmd_GSSUploadImage(Global.sDeviceID, sConnectCode, iSlideNum, oXferObj.iRotateDegrees, oXferObj.oBitmap.getWidth(),
						oXferObj.oBitmap.getHeight(), bPreload, null, null);
				// A failed run returns false at once, while a reply with error text yields false
				// through bOK.
				if (!oUploadCmd.RunIP(oSocket)) {
					return false;
				}
				bOK = oUploadCmd.oResponse.sError.equals("");
				if (bOK) {
					bNeedImage = oUploadCmd.oResponse.bNeedImage;
					Util_Log.Log(oLog.ElapsedString("Check if need to send Image: " + iSlideNum + ", bPreload: " + bPreload + ", bNeedImage: " + bNeedImage));
					// For a non-preload, status 100 means the server already has the image and 10
					// means an upload is about to start; preloads report nothing.
					if (!bPreload) {
						if (!bNeedImage) {
							Util_HttpStatus_Actions_Status(100);
						} else {
							Util_HttpStatus_Actions_Status(10);
						}
					}
					Util_Log oLog1 = new Util_Log();
					if (bNeedImage) {
						// The second request carries the bitmap, and only non-preloads pass this
						// object as the progress callback.
						oUploadCmd = new Cmd_GSSUploadImage(Global.sDeviceID, sConnectCode, iSlideNum, oXferObj.iRotateDegrees, oXferObj.oBitmap.getWidth(), oXferObj.oBitmap.getHeight(), bPreload,
								oXferObj.oBitmap, bPreload ? null : this);
						oSocket = ShareLib.PerformXferSocket();
						if (!oUploadCmd.RunIP(oSocket)) {
							return false;
						}
						bOK = oUploadCmd.oResponse.sError.equals("");
						Util_Log.Log(oLog1.ElapsedString("Send Image Complete: " + iSlideNum));
					}
					if (!bOK) {
						Util_Log.Log("GSSUploadImage_Cmd Done: " + oUploadCmd.oResponse.sError);
					}
				}
			}
		} catch (Throwable t) {
			Util_Log.LogError("GSSUploadImage Throw: " + t.getLocalizedMessage());
			bOK = false;
		}
		return bOK;
    }

	@Override
	public boolean SendObj(XferObj oXferObj, boolean bPreload) {
		// Sends at most once, for the first internet client found, and returns that result.
		// Non-image packets, or lists with no internet client, return true without sending.
		if (oXferObj.ePacketType == Enum_PacketType.IMAGE) {
			for (PerformXfer oPerformXfer : oClientJoinedMgr.ClientList()) {
				switch (oPerformXfer.eJoinedSrc) {
				case INTERNET:
					final XferObjImage oXferObjImage = (XferObjImage) oXferObj;
					return (SendObj(oXferObjImage, false, bPreload));
				default:
					break;
				}
			}
		}
		return true;
	}

	@Override
	public void Util_HttpStatus_Actions_Status(int iPct) {
		SendStatus(iSlideNum, iPct, 0);
	}

    private void SendStatus(int iSlideNum, int iUploadPct, int iDownloadPct) {
    }

}
