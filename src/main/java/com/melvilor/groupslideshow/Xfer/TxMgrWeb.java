/*
 * Sends slides through a remote server. SendStart registers the broadcast with a start command,
 * repeating it while the server's returned address changes the socket target, and syncs the paid
 * state. Each slide is then uploaded in two requests: first the size, rotation and slide index
 * without the bitmap, then the bitmap only if the server says it needs it. Non-preload sends
 * report upload progress to the UI and register a status check. oBroadcastComplete is released
 * once the start succeeds.
 */
package com.melvilor.groupslideshow.Xfer;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_SetWebServerUnavail;
import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_SlideShowInactive;
import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_UpdateStatus;
import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.DB.Row_Connection;
import com.melvilor.groupslideshow.Enum.Enum_PaidFor;
import com.melvilor.groupslideshow.Enum.Enum_UserSource;
import com.melvilor.groupslideshow.SlideShowServer.SlideShowServer_Actions;
import com.melvilor.groupslideshow.Web.Cmd_GSSStartBroadcast;
import com.melvilor.groupslideshow.Web.Cmd_GSSUploadImage;
import com.melvilor.groupslideshow.Web.ThreadUtil_ChangeUserDenied;
import com.bellara.Util.Global;
import com.bellara.Util.Util_HttpStatus_Actions;
import com.bellara.Util.Util_Log;
import com.bellara.Util.Util_Semaphore;

public class TxMgrWeb extends TxMgrBase implements Util_HttpStatus_Actions
{
    private int iSlideNum;
    /**
     * Starts with no permits and is released once per successful SendStart, letting other threads
     * wait for the broadcast to be registered.
     */
    public Util_Semaphore oBroadcastComplete = new Util_Semaphore(0);

    public TxMgrWeb(SlideShowServer_Actions oSlideShowServer_Actions, AsyncTaskUI_SlideShowInactive.AsyncTaskUI_SlideShowInactive_Actions oAsyncTaskUI_SlideShowInactive_Actions)
    {
        // Preload is allowed, so change-only objects are queued and sent when the transmit queue
        // is idle.
        super("TxMgrWeb", oSlideShowServer_Actions, oAsyncTaskUI_SlideShowInactive_Actions, true);

        Start();
    }

    @Override
    public boolean SendStart()
    {
        String sConnectCode = Config.SlideShowHostConnectCodeRaw_Get();
        // With no connect code, false is returned and the worker ends without sending anything.
        if (sConnectCode.equals("")) return false;

        boolean bRetry;
        Cmd_GSSStartBroadcast oCmd_GSSStartBroadcast;
        do
        {
            bRetry = false;
            oCmd_GSSStartBroadcast = new Cmd_GSSStartBroadcast(Global.sDeviceID, Config.ServerName_Get(), sConnectCode, Application_GroupSlideShow.CurrentIPAddress(), Application_GroupSlideShow.CurrentIPPort());
            // A transport failure and an error response are handled alike: the server is marked
            // unavailable with false and the start fails.
            if (!oCmd_GSSStartBroadcast.RunIP(Application_GroupSlideShow.PerformXferSocket()) || oCmd_GSSStartBroadcast.oResponse.ErrorOccurred())
            {
                new AsyncTaskUI_SetWebServerUnavail(oSlideShowServer_Actions, "TxMgrWeb", false);
                return false;
            }

            // Negative remaining days is a separate case, reported with true instead of false.
            if (oCmd_GSSStartBroadcast.oResponse.iDaysInternetLeft < 0)
            {
                new AsyncTaskUI_SetWebServerUnavail(oSlideShowServer_Actions, "TxMgrWeb", true);
                return false;
            }

            // The server's paid value overrides the stored one only when they differ.
            if (Config.PaidFor_Get().Value() != oCmd_GSSStartBroadcast.oResponse.iDBPaidFor)
                Config.PaidFor_Set(Enum_PaidFor.FromInt(oCmd_GSSStartBroadcast.oResponse.iDBPaidFor));

            // While this returns true the loop rebuilds and resends the start command.
            bRetry = Application_GroupSlideShow.PerformXferSocket_SetAddress(oCmd_GSSStartBroadcast.oResponse.sServerIP, oCmd_GSSStartBroadcast.oResponse.iPort);
        } while (bRetry);

        // A reset from the server empties the preload queue before sending begins.
        if (oCmd_GSSStartBroadcast.oResponse.bReset) ResetTransmit();
        oBroadcastComplete.Release();

        return true;
    }

    @Override
    public void OnDeniedChanged(Row_Connection oRowConnection)
    {
        // The denied flag passed on is the inverse of bAllowed.
        ThreadUtil_ChangeUserDenied.Run(oRowConnection.iGSSDeviceID, !oRowConnection.bAllowed);
    }

    private boolean SendObj(XferObj oXferObj, boolean bChangeOnly, boolean bPreload)
    {
        Cmd_GSSUploadImage oUploadCmd;
        PerformXfer_Socket oSocket;
        boolean bOK = true;
        try
        {
            String sConnectCode = Config.SlideShowHostConnectCodeRaw_Get();
            if (sConnectCode.equals(""))
                bOK = false;
            else
            {
                boolean bNeedImage;

                // Stored in the field because the progress callback reads the slide number from
                // it.
                iSlideNum = oXferObj.iSlideIndex;

                Util_Log oLog = new Util_Log();

                oSocket = Application_GroupSlideShow.PerformXferSocket();
                // This first request carries the dimensions but no bitmap, so the server can
                // answer whether it needs the image.
                oUploadCmd = new Cmd_GSSUploadImage(Global.sDeviceID, sConnectCode, iSlideNum, oXferObj.iRotateDegrees, oXferObj.oBitmap.getWidth(), oXferObj.oBitmap.getHeight(), bPreload, null, null);
                // Success needs both a completed request and an empty error string; bOK is
                // assigned inside the condition.
                if (!oUploadCmd.RunIP(oSocket))
                    bOK = false;
                else if (!((bOK = oUploadCmd.oResponse.sError.equals(""))))
                    bOK = false;
                else
                {
                    bNeedImage = oUploadCmd.oResponse.bNeedImage;

                    Util_Log.Log(oLog.ElapsedString("Check if need to send Image: " + iSlideNum + ", bPreload: " + bPreload + ", bNeedImage: " + bNeedImage));

                    // Progress is shown only for non-preload sends: 10 when the image still has to
                    // go, 100 when the server already has it.
                    if (!bPreload)
                    {
                        if (bNeedImage)
                            Util_HttpStatus_Actions_Status(10);
                        else
                            Util_HttpStatus_Actions_Status(100);
                    }

                    Util_Log oLog2 = new Util_Log();

                    if (bNeedImage)
                    {
                        // The second request carries the bitmap; only non-preload sends pass this
                        // object as the progress callback.
                        oUploadCmd = new Cmd_GSSUploadImage(Global.sDeviceID, sConnectCode, iSlideNum, oXferObj.iRotateDegrees, oXferObj.oBitmap.getWidth(), oXferObj.oBitmap.getHeight(), bPreload, oXferObj.oBitmap, bPreload ? null : this);
                        oSocket = Application_GroupSlideShow.PerformXferSocket();
                        // A failed request returns at once and skips the failure log below.
                        if (!oUploadCmd.RunIP(oSocket))
                            return false;

                        bOK = oUploadCmd.oResponse.sError.equals("");
                        Util_Log.Log(oLog2.ElapsedString("Send Image Complete: " + iSlideNum));
                    }

                    if (!bOK)
                        Util_Log.Log("GSSUploadImage_Cmd Done: " + oUploadCmd.oResponse.sError);

                    // The status check is registered with the socket used by the last request for
                    // this slide.
                    if (bOK && !bPreload)
                        oSlideShowServer_Actions.SlideShowServer_Actions_AddStatusCheck(oSocket, iSlideNum);
                }
            }
        } catch (Throwable t)
        {
            // Any throwable, such as one from a null bitmap, counts as failure, so the worker
            // reports the server unavailable and stops.
            Util_Log.LogError("GSSUploadImage Throw: " + t.getLocalizedMessage());
            bOK = false;
        }

        return bOK;
    }

    @Override
    public boolean SendObj(XferObj oXferObj, boolean bPreload)
    {
        return SendObj(oXferObj, false, bPreload);
    }

    @Override
    public void Util_HttpStatus_Actions_Status(int iPct)
    {
        // Reports upload progress only; download stays 0.
        SendStatus(iSlideNum, iPct, 0);
    }

    private void SendStatus(int iSlideNum, int iUploadPct, int iDownloadPct)
    {
        new AsyncTaskUI_UpdateStatus(oSlideShowServer_Actions, iSlideNum, iUploadPct, iDownloadPct, Enum_UserSource.IP_PORT);
    }
}
