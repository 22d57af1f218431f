/*
 * Sends slides to clients connected on a local port by passing each object to a
 * TxWaitForConnections listener that it creates, with preloading disabled. The constructor builds
 * the listener, then starts this worker. Close stops the listener and sets the done flag.
 */
package com.melvilor.groupslideshow.Xfer;

import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_SlideShowInactive;
import com.melvilor.groupslideshow.DB.Row_Connection;
import com.melvilor.groupslideshow.SlideShowServer.SlideShowServer_Actions;

public class TxMgrMC extends TxMgrBase
{
    final TxWaitForConnections oTxWaitForConnections;

    public TxMgrMC(SlideShowServer_Actions oSlideShowServer_Actions, AsyncTaskUI_SlideShowInactive.AsyncTaskUI_SlideShowInactive_Actions oAsyncTaskUI_SlideShowInactive_Actions, int iPort)
    {
        // Preload is turned off, so change-only objects passed to SendPreload are dropped.
        super("XferMgr", oSlideShowServer_Actions, oAsyncTaskUI_SlideShowInactive_Actions, false);
        oTxWaitForConnections = new TxWaitForConnections(oSlideShowServer_Actions, iPort, this);

        Start();
    }

    @Override
    public void SuspendClear(SlideShowServer_Actions oSlideShowServer_Actions, AsyncTaskUI_SlideShowInactive.AsyncTaskUI_SlideShowInactive_Actions oAsyncTaskUI_SlideShowInactive_Actions)
    {
        super.SuspendClear(oSlideShowServer_Actions, oAsyncTaskUI_SlideShowInactive_Actions);
        // Passes the new handler to the listener so user-list and slide updates go to it.
        oTxWaitForConnections.SetActivity(oSlideShowServer_Actions);
    }

    public void UpdateUserList()
    {
        oTxWaitForConnections.UpdateUserList();
    }

    @Override
    public boolean SendStart()
    {
        return true;
    }

    @Override
    public void OnDeniedChanged(Row_Connection oRowConnection)
    {
    }

    @Override
    public void Close()
    {
        // The listener is stopped first; SetDone then sets the flag and releases one more permit,
        // which matters only if the worker is still looping.
        oTxWaitForConnections.SetDone();
        SetDone();
    }

    @Override
    public boolean SendObj(XferObj oXferObj, boolean bPreload)
    {
        // Always reports success, so the base loop never takes the server-unavailable path for
        // this manager.
        oTxWaitForConnections.SendPacket(oXferObj);
        return true;
    }
}
