/*
 * Keeps the joined clients, one transfer object per device ID, and fans outgoing objects out to
 * two transmit managers. Clients enter through AddClientToList, either directly or through
 * AddInternetClientsToList, which wraps each web user in a PerformXfer_Web. Adding under an ID
 * that is already present closes the older object. ClientList, RemoveClientFromList and
 * AddClientToList touch the map only while holding oConnLock. SendTxObj and SetDone forward to the
 * multicast manager first and then the web manager.
 */
package com.melvilor.sharelib.Server;

import com.melvilor.sharelib.Common.PerformXfer;
import com.melvilor.sharelib.Common.PerformXfer_Web;
import com.melvilor.sharelib.Common.XferObj;
import com.melvilor.sharelib.ShareLibServer;
import com.melvilor.sharelib.Web.Cmd_GSSSlideShowUsers;
import com.melvilor.sharelib.Web.TxMgrWeb;
import com.bellara.Util.Util_Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class ClientJoinedMgr
{
    private final ShareLibServer oShareLibServer;
    /**
     * Guards oaRxConn, because a plain HashMap does no locking of its own.
     */
    private final ReentrantLock oConnLock = new ReentrantLock();
    /**
     * Keyed by sDeviceID, so at most one transfer object is kept per device ID.
     */
    private final HashMap<String, PerformXfer> oaRxConn = new HashMap<>();
    private final AtomicBoolean bDone = new AtomicBoolean(false);
    private final ShareLibServerActions oShareLibServerActions;
    private final TxMgrMC oTxMgrMc;
    private final TxMgrWeb oTxMgrWeb;

    public ClientJoinedMgr(ShareLibServer oShareLib, ShareLibServerActions oShareLibServerActions, String sConnectCode)
    {
        this.oShareLibServer = oShareLib;
        this.oShareLibServerActions = oShareLibServerActions;
        this.oTxMgrMc = new TxMgrMC(oShareLib, oShareLibServerActions, this);
        this.oTxMgrWeb = new TxMgrWeb(oShareLibServerActions, sConnectCode, this);
    }

    public int Count()
    {
        return this.oaRxConn.size();
    }

    public void SetDone()
    {
        this.oTxMgrMc.SetDone();
        this.oTxMgrWeb.SetDone();
    }

    public ArrayList<PerformXfer> ClientList()
    {
        // Copies the entries while the lock is held, so the caller can iterate without the lock
        // and does not see later adds or removes.
        ArrayList<PerformXfer> oaPerformXfer = new ArrayList<>();

        this.oConnLock.lock();
        try
        {
            for (Map.Entry<String, PerformXfer> entry : oaRxConn.entrySet())
            {
                PerformXfer oPerformXfer = entry.getValue();

                oaPerformXfer.add(oPerformXfer);
            }
        }
        finally
        {
            this.oConnLock.unlock();
        }

        return(oaPerformXfer);
    }

    /**
     * Removal drops the entry for the device ID only when it is this same object, so a newer
     * entry with that ID stays. An unknown ID does nothing.
     */
    public void RemoveClientFromList(PerformXfer oPerformXfer)
    {
        this.oConnLock.lock();
        try
        {
            PerformXfer oFindConn = this.oaRxConn.get(oPerformXfer.sDeviceID);

            // Uses a reference comparison, not equals, to tell this object apart from a newer one
            // with the same ID.
            if (oFindConn == null || oFindConn != oPerformXfer)
            {
                return;
            }

            this.oaRxConn.remove(oPerformXfer.sDeviceID);
        }
        finally
        {
            this.oConnLock.unlock();
        }
    }

    public void AddClientToList(PerformXfer oPerformXfer)
    {
        Util_Log.LogError("AddClientToList: " + oPerformXfer.sDeviceName);

        this.oConnLock.lock();
        try
        {
            // put returns the previous entry for the ID. For example, when device "A" rejoins, its
            // old transfer comes back here and is closed. The identity check keeps this from
            // closing an object that is added a second time.
            PerformXfer oReplaced = this.oaRxConn.put(oPerformXfer.sDeviceID, oPerformXfer);
            if (oReplaced != null && oReplaced != oPerformXfer)
                oReplaced.Close();
        }
        finally
        {
            this.oConnLock.unlock();
        }

        // Runs after the unlock, so other threads can use the list while the last file goes to the
        // new client.
        oShareLibServer.SendLastFile(oPerformXfer);
    }

    public void AddInternetClientsToList(Cmd_GSSSlideShowUsers.Cmd_GSSSlideShowUsers_Response oResponse)
    {
        Util_Log.LogError("AddInternetClientsToList Start");

        // Each web user goes through AddClientToList, so it gets SendLastFile, and it replaces and
        // closes any current entry with the same device ID.
        for (Cmd_GSSSlideShowUsers.Response_GSSSlideShowOneUser oOne : oResponse.oaGSSSlideShowOneUser)
        {
            Util_Log.LogError("Internet: "+oOne.sDeviceID+", "+oOne.sDeviceName);

            AddClientToList(new PerformXfer_Web(oOne.sDeviceID, oOne.sDeviceName));
        }
    }

    public void SendTxObj(XferObj oXferObj)
    {
        this.oTxMgrMc.SendTxObj(oXferObj);
        this.oTxMgrWeb.SendTxObj(oXferObj);
    }
}
