/*
 * Defines the operations a transfer manager provides for program and broadcast start, stop and
 * suspend, slide transfer and denied changes. Its shared XferOne helper builds a PNG transfer
 * object from a picture row and its bitmap data and queues it on a TxMgrBase.
 */
package com.melvilor.groupslideshow.Xfer;

import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_SlideShowInactive;
import com.melvilor.groupslideshow.DB.BitmapData;
import com.melvilor.groupslideshow.DB.Row_Connection;
import com.melvilor.groupslideshow.DB.Row_Picture;
import com.melvilor.sharelib.Enum.Enum_XferObjType;
import com.melvilor.groupslideshow.SlideShowServer.SlideShowServer_Actions;
import com.bellara.Util.Util_Log;

abstract public class XferMgrBase
{
    abstract public void ProgramStart();
    abstract public void ProgramStop();
    abstract public void BroadcastStart(SlideShowServer_Actions oSlideShowServer_Actions, AsyncTaskUI_SlideShowInactive.AsyncTaskUI_SlideShowInactive_Actions oAsyncTaskUI_SlideShowInactive_Actions);
    abstract public void BroadcastStop();
    abstract public void BroadcastSuspend();
    abstract public void XferOne(Row_Picture oRow_Picture, BitmapData oBitmapData, boolean bChangeOnly, int iCurrentSlide);
    abstract public void OnDeniedChanged(Row_Connection oRowID);
    protected void XferOne(TxMgrBase oTxMgr, Row_Picture oRow_Picture, BitmapData oBitmapData, boolean bChangeOnly, int iCurrentSlide)
    {
        // A missing or suspended manager drops the slide without recording it.
        if ((oTxMgr == null) || oTxMgr.bSuspended)
            return;

        oTxMgr.iLastSlideSent = oRow_Picture._id;
        oTxMgr.iLastRotateSent = oRow_Picture.iRotateDegrees;

        Util_Log.Log("XferOne: " + iCurrentSlide);

        XferObj oXferObj = XferObj.XferBuf(oRow_Picture._id, oRow_Picture.sFileName, oBitmapData.BitmapBytes(), oRow_Picture.iRotateDegrees, oBitmapData.GetBitmap(), Enum_XferObjType.PNG);
        // A full change clears unsent transmit items and is sent next; a change-only object goes
        // to preload, which TxMgrMC discards and TxMgrWeb sends when idle.
        if (!bChangeOnly)
            oTxMgr.SendTxObj(oXferObj, true);
        else
            oTxMgr.SendPreload(oXferObj);
    }
}
