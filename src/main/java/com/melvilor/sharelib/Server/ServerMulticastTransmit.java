/*
 * Starts the multicast transmit thread and reports how its setup went. Create reports NO_ERROR and
 * skips when transmitting is off or when an existing thread accepts ResetTimeout. Otherwise Create
 * builds a new instance whose Start launches ThreadUtil_MulticastTransmit and waits through
 * WaitForInitialized. The thread reports back through Ready or FatalError, and Start passes the
 * recorded eError to ShareLibServerActions_MulticastBroadcastSetup. The static fields hold the
 * current instance and thread, and both end up null when startup fails.
 */
package com.melvilor.sharelib.Server;

import com.melvilor.sharelib.Common.CallbackCmd;
import com.melvilor.sharelib.Common.ThreadUtil_MulticastTransmit;
import com.melvilor.sharelib.Common.ThreadUtil_MulticastTransmitActions;
import com.melvilor.sharelib.DB.Config;
import com.melvilor.sharelib.Enum.Enum_Errors;
import com.bellara.Util.Util_Log;

public class ServerMulticastTransmit extends CallbackCmd implements ThreadUtil_MulticastTransmitActions
{
    private static ServerMulticastTransmit oServerMulticastTransmit = null;
    /**
     * Left null after a failed start, so the next Create with transmitting on builds a new thread.
     */
    private static ThreadUtil_MulticastTransmit oThreadUtil_MulticastTransmit = null;
    private final ShareLibServerActions oShareLibServerActions;

    public static void Create(ShareLibServerActions oShareLibServerActions, boolean bMulticastTXPackets)
    {
        // ResetTimeout is called only when a thread exists. True keeps that thread, while false
        // falls through and replaces both static references.
        if (bMulticastTXPackets == false || (oThreadUtil_MulticastTransmit != null && oThreadUtil_MulticastTransmit.ResetTimeout()))
        {
            oShareLibServerActions.ShareLibServerActions_MulticastBroadcastSetup(Enum_Errors.NO_ERROR, "");
            Util_Log.LogError("ServerMulticastTransmit SKIPPED");
        }
        else
        {
            oServerMulticastTransmit = new ServerMulticastTransmit(oShareLibServerActions);
            oThreadUtil_MulticastTransmit = oServerMulticastTransmit.Start();

            if(oThreadUtil_MulticastTransmit == null)
            {
                oServerMulticastTransmit = null;
            }

            Util_Log.LogError("ServerMulticastTransmit "+(oServerMulticastTransmit == null ? "ERROR" : "STARTED"));
        }
    }

    /**
     * Private, so instances come only from Create.
     */
    private ServerMulticastTransmit(ShareLibServerActions oShareLibServerActions)
    {
        this.oShareLibServerActions = oShareLibServerActions;
    }

    /**
     * start the transmit multicast thread
     */
    private ThreadUtil_MulticastTransmit Start()
    {
        //start the thread
        ThreadUtil_MulticastTransmit oThreadUtil_MulticastServer = new ThreadUtil_MulticastTransmit(this, 53917, "239.255.94.42", 53918, Config.Port_Get(), true);

        //wait for the thread to initialize
        WaitForInitialized(Enum_Errors.MULTICAST_SERVER_TIMEOUT);

        //indicate that we've started the thread and have errors or not
        oShareLibServerActions.ShareLibServerActions_MulticastBroadcastSetup(this.eError, this.sAdditionalInfo);

        //if we had errors initializing
        if (this.bErrorOccurred.get())
        {
            //indicate we don't have a thread
            oThreadUtil_MulticastServer = null;
        }

        // Null when bErrorOccurred was set during startup, for example by
        // MulticastTransmit_FatalError. Create treats null as failure.
        return (oThreadUtil_MulticastServer);
    }

    /**
     * Called by the transmit thread. It records success for Start to read after its wait.
     */
    @Override
    public void MulticastTransmit_Ready()
    {
        //indicate we started the thread successfully
        SetNoError();
    }

    @Override
    public void MulticastTransmit_FatalError(Enum_Errors eError, String sAdditionalInfo)
    {
        // Records the thread's error. Start reads eError and sAdditionalInfo after the wait and
        // reports them.
        SetError(eError, sAdditionalInfo);
    }
}
