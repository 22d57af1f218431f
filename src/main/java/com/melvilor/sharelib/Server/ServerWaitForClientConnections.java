package com.melvilor.sharelib.Server;

import com.melvilor.sharelib.Common.CallbackCmd;
import com.melvilor.sharelib.Common.PerformXfer_Socket;
import com.melvilor.sharelib.Common.ThreadUtil_WaitForConnections;
import com.melvilor.sharelib.Common.ThreadUtil_WaitForConnectionsActions;
import com.melvilor.sharelib.DB.Config;
import com.melvilor.sharelib.Enum.Enum_Errors;
import com.bellara.Util.Util_Log;

/**
 * Accepts client socket connections on Config.Port_Get() and adds each client that sends its info
 * to ClientJoinedMgr.
 */
public class ServerWaitForClientConnections extends CallbackCmd implements ThreadUtil_WaitForConnectionsActions
{
    private final ShareLibServerActions oShareLibServerActions;
    private final ClientJoinedMgr oClientJoinedMgr;
    private static ServerWaitForClientConnections oServerWaitForClientConnections = null;
    private static ThreadUtil_WaitForConnections oThreadUtil_ServerWaitForClientConnections = null;

    public static void Create(ShareLibServerActions oShareLibServerActions, ClientJoinedMgr oClientJoinedMgr, boolean bAllowed)
    {
        // Unlike the multicast classes, once an instance exists later calls never start another
        // thread. They re-report that instance's setup result, including an error.
        if (bAllowed == false || oServerWaitForClientConnections != null)
        {
            //nothing was started yet, so there is no error to report
            if (oServerWaitForClientConnections == null)
            {
                // Nothing was started yet, so there is no error to report.
                oShareLibServerActions.ShareLibServerActions_IPWaitSetup(Enum_Errors.NO_ERROR, "");
            }
            else
            {
                oShareLibServerActions.ShareLibServerActions_IPWaitSetup(oServerWaitForClientConnections.eError, oServerWaitForClientConnections.sAdditionalInfo);
            }

            Util_Log.LogError("ServerWaitForClientConnections SKIPPED");
        }
        else
        {
            oServerWaitForClientConnections = new ServerWaitForClientConnections(oShareLibServerActions, oClientJoinedMgr);
            // The instance stays stored even if Start returns null, so the failure is what later
            // calls report.
            oThreadUtil_ServerWaitForClientConnections = oServerWaitForClientConnections.Start();

            Util_Log.LogError("ServerWaitForClientConnections "+(oThreadUtil_ServerWaitForClientConnections == null ? "ERROR" : "STARTED"));
        }
    }

    private ServerWaitForClientConnections(ShareLibServerActions oShareLibServerActions, ClientJoinedMgr oClientJoinedMgr)
    {
        this.oShareLibServerActions = oShareLibServerActions;
        this.oClientJoinedMgr = oClientJoinedMgr;
    }

    /**
     * start the waiting for client socket connection thread
     */
    private ThreadUtil_WaitForConnections Start()
    {
        Util_Log.LogError("Server Wait for Connections on: "+ Config.Port_Get());

        //start the thread
        ThreadUtil_WaitForConnections oThreadUtil_WaitForConnections = new ThreadUtil_WaitForConnections(this, Config.Port_Get());

        //wait for the thread to initialize
        WaitForInitialized(Enum_Errors.WAIT_FOR_CONNECTION_TIMEOUT);

        //indicate that we've started the thread and have errors or not
        oShareLibServerActions.ShareLibServerActions_IPWaitSetup(this.eError, this.sAdditionalInfo);

        //if we have an error initializing the thread
        if (this.bErrorOccurred.get())
        {
            //indicate we don't have a thread
            oThreadUtil_WaitForConnections = null;
        }

        // Null when initialization reported an error.
        return (oThreadUtil_WaitForConnections);
    }

    @Override
    public void WaitForConnectionsActions_Ready()
    {
        //indicate we started the thread successfully
        SetNoError();
    }

    @Override
    public void WaitForConnectionsActions_FatalError(Enum_Errors eError, String sAdditionalInfo)
    {
        //indicate there was an error in the thread
        SetError(eError, sAdditionalInfo);
    }

    /**
     * Runs for each accepted socket. GetClientInfo must succeed before the client is added, and
     * failed clients are closed before ClientJoinFailure is reported.
     */
    @Override
    public void WaitForConnectionsActions_Joined(PerformXfer_Socket oPerformXfer)
    {
        //wait for the client info
        if(oPerformXfer.GetClientInfo() == false)
        {
            //kick them because they didn't send the client info
            oPerformXfer.Close();

            //indicate we had a client join, but never got its client info
            oShareLibServerActions.ShareLibServerActions_ClientJoinFailure(oPerformXfer);
        }
        else
        {
            //add the client to the peer list
            oClientJoinedMgr.AddClientToList(oPerformXfer);

            //indicate we had a client join that sent the client info
            oShareLibServerActions.ShareLibServerActions_ClientJoined(oPerformXfer);
        }
    }

    @Override
    public void WaitForConnectionsActions_Exiting() {}
}
