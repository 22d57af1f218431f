/*
 * Listens on a port, accepts clients one at a time, and runs one client thread for each device ID,
 * pushing the refreshed user list to the UI after every accept. Outgoing slides are not written to
 * sockets here but set as the current slide. SetDone stops every client thread and closes the
 * listening endpoint. When Accept returns null the owning TxMgrMC is stopped too.
 */
package com.melvilor.groupslideshow.Xfer;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.DB.Row_Connection;
import com.melvilor.groupslideshow.Multicast.CurrentSlide;
import com.melvilor.groupslideshow.Multicast.ThreadUtil_OneMCClient;
import com.melvilor.groupslideshow.SlideShowServer.SlideShowServer_Actions;
import com.bellara.Util.ThreadUtil;
import com.bellara.Util.Util_Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Waits for connections
 */
public class TxWaitForConnections extends ThreadUtil
{
    /**
     * Listening endpoint; null until WaitOnPort succeeds, so SetDone closes it only when it was
     * opened.
     */
    private PerformXfer oPerformXfer = null;

    private SlideShowServer_Actions oActivity;
    private final int iPort;
    private final TxMgrMC oTxMgrMC;
    /**
     * One client per device ID; a reconnect from the same device replaces the older entry.
     */
    private final ConcurrentHashMap<String, ThreadUtil_OneMCClient> oMCClients =
            new ConcurrentHashMap<String, ThreadUtil_OneMCClient>();
    /**
     * Every accepted client in arrival order; replaced clients stay here, so UserList keeps only
     * entries whose transfer reports OK.
     */
    private final ArrayList<ThreadUtil_OneMCClient> oOrderedList = new ArrayList<ThreadUtil_OneMCClient>();

    public TxWaitForConnections(SlideShowServer_Actions oActivity, int iPort, TxMgrMC oTxMgrMC)
    {
        super("TxWaitForConnections");
        this.oActivity = oActivity;
        this.iPort = iPort;
        this.oTxMgrMC = oTxMgrMC;

        Start();
    }

    public void SetActivity(SlideShowServer_Actions oActivity)
    {
        this.oActivity = oActivity;
    }

    private Collection<ThreadUtil_OneMCClient> PerformXferList()
    {
        return oMCClients.values();
    }

    public int NumConnections()
    {
        return oMCClients.size();
    }

    /**
     * Walks newest to oldest, so clients that arrived A, B, C are listed C, B, A.
     */
    private ArrayList<OneUser> UserList()
    {
        ArrayList<OneUser> oaUsers = new ArrayList<OneUser>();
        for (int iLi = oOrderedList.size() - 1; iLi >= 0; --iLi)
        {
            ThreadUtil_OneMCClient oClient = oOrderedList.get(iLi);
            if (oClient.PerformXferGet().OK()) oaUsers.add(new OneUser(oClient.PerformXferGet(), oClient.oRowConnection));
        }

        return oaUsers;
    }

    /**
     * Sets done.
     */
    public void SetDone()
    {
        // Stops the clients currently in the map; those already replaced were stopped when they
        // were replaced.
        for (ThreadUtil_OneMCClient oClient : PerformXferList())
            oClient.SetDone();

        if (oPerformXfer != null)
            oPerformXfer.Close();
    }

    /**
     * Sends the packet as the current slide.
     * @param oXferObj The object.
     */
    public void SendPacket(XferObj oXferObj)
    {
        CurrentSlide.SetCurrentSlide(false, oActivity, oXferObj);
    }

    public void UpdateUserList()
    {
        new TxWaitForConnections_ShowUsers(oActivity, UserList(), true);
    }

    private void AddConnection(PerformXfer oPerformXfer)
    {
        // Gets the stored row for the device, then copies the client's screen size onto it.
        Row_Connection oRowConnection = Application_GroupSlideShow.oConnectionMgr.GetRowConnection(oPerformXfer.sDeviceID, oPerformXfer.sDeviceName, 0, false);
        oRowConnection.iPxWidth = oPerformXfer.iPxWidth;
        oRowConnection.iPxHeight = oPerformXfer.iPxHeight;
        oRowConnection.dInchWidth = oPerformXfer.dInchWidth;
        oRowConnection.dInchHeight = oPerformXfer.dInchHeight;
        ThreadUtil_OneMCClient oThreadUtil_OneMCClient = new ThreadUtil_OneMCClient(oPerformXfer, oRowConnection, this);
        // A previous client for the same device ID is stopped and its transfer closed.
        ThreadUtil_OneMCClient oReplaced = oMCClients.put(oPerformXfer.sDeviceID, oThreadUtil_OneMCClient);
        if (oReplaced != null)
        {
            oReplaced.SetDone();
            oReplaced.PerformXferGet().Close();
        }
        oOrderedList.add(oThreadUtil_OneMCClient);
    }

    @Override
    public void DoInBackground()
    {
        try
        {
            // If listening fails, the thread logs and ends without accepting anyone.
            oPerformXfer = PerformXfer_Socket.WaitOnPort(iPort);
        } catch (Throwable t)
        {
            Util_Log.LogError("Wait on Port Failed: " + t.getMessage());
            oPerformXfer = null;
            return;
        }

        try
        {
            PerformXfer oAccepted;
            while (null != (oAccepted = oPerformXfer.Accept(false)))
            {
                AddConnection(oAccepted);
                UpdateUserList();
            }

            // Only this null-accept path also stops the owning manager; a throw below stops just
            // the listener and clients.
            Util_Log.LogError("Accept Failed");
            SetDone();
            oTxMgrMC.SetDone();
        } catch (Throwable e)
        {
            Util_Log.LogError("Accept Failed: " + e.getMessage());
            SetDone();
        }
    }

    /**
     * Pairs a client's transfer with its connection row for the UI's user list.
     */
    public static class OneUser
    {
        public PerformXfer oPerformXfer;
        public Row_Connection oRow_Connection;

        public OneUser(PerformXfer oPerformXfer, Row_Connection oRow_Connection)
        {
            this.oPerformXfer = oPerformXfer;
            this.oRow_Connection = oRow_Connection;
        }
    }
}
