package com.melvilor.sharelib.Server;

import android.content.Context;

import com.melvilor.sharelib.Common.CallbackCmd;
import com.melvilor.sharelib.Common.IPAddress;
import com.melvilor.sharelib.Common.ServerPacket;
import com.melvilor.sharelib.Common.ShareLibConnectToDeviceActions;
import com.melvilor.sharelib.Common.ThreadUtil_MulticastReceive;
import com.melvilor.sharelib.Common.ThreadUtil_MulticastReceiveActions;
import com.melvilor.sharelib.Common.ThreadUtil_SocketConnectToDevice;
import com.melvilor.sharelib.Common.XferObj;
import com.melvilor.sharelib.DB.Config;
import com.melvilor.sharelib.Enum.Enum_Errors;
import com.bellara.Util.Util;
import com.bellara.Util.Util_Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Listens for multicast packets from clients and answers each new one by connecting back and
 * sending this host's ID, name, address and connect code.
 */
public class ServerMulticastReceive extends CallbackCmd implements ThreadUtil_MulticastReceiveActions
{
    private final Context oContext;
    private final ShareLibServerActions oShareLibServerActions;
    private final ReentrantLock oDataSentLock = new ReentrantLock();
    /**
     * Keyed by the client's IP address, as carried in the received packet.
     */
    private final HashMap<String, SendPacketStatus> oaDataSent = new HashMap<>();

    /**
     * used to keep track if we're sending a packet to a client
     */
    class SendPacketStatus
    {
        /**
         * The client's dtStarted from the last packet answered for this IP.
         */
        public long dtPacket;
        /**
         * True from the moment a connect-back is started until it succeeds.
         */
        public boolean bConnecting;

        public SendPacketStatus(long dtPacket)
        {
            this.dtPacket = dtPacket;
            this.bConnecting = true;
        }
    }

    public ServerMulticastReceive(Context oContext, ShareLibServerActions oShareLibServerActions)
    {
        this.oContext = oContext;
        this.oShareLibServerActions = oShareLibServerActions;
    }

    /**
     * Static, so repeated Create calls can reuse the running receive thread.
     */
    private static ServerMulticastReceive oServerMulticastReceive = null;
    private static ThreadUtil_MulticastReceive oThreadUtil_RxMulticastClientPackets = null;

    /**
     * Skips starting when multicast receive is off, or when a running thread accepts ResetTimeout.
     * It still reports NO_ERROR, so the caller's setup sequence goes on.
     */
    public static void Create(Context oContext, ShareLibServerActions oShareLibServerActions, boolean bMulticastRXPackets)
    {
        // Short-circuit: ResetTimeout is called only when a thread already exists.
        if (bMulticastRXPackets == false || (oThreadUtil_RxMulticastClientPackets != null && oThreadUtil_RxMulticastClientPackets.ResetTimeout()))
        {
            oShareLibServerActions.ShareLibServerActions_MulticastReceiveSetup(Enum_Errors.NO_ERROR, "");
            Util_Log.LogError("ServerMulticastReceive SKIPPED");
        }
        else
        {
            oServerMulticastReceive = new ServerMulticastReceive(oContext, oShareLibServerActions);
            oThreadUtil_RxMulticastClientPackets = oServerMulticastReceive.Start();

            if (oThreadUtil_RxMulticastClientPackets == null)
            {
                // A failed start leaves both static references null, so the next Create tries
                // again.
                oServerMulticastReceive = null;
            }

            Util_Log.LogError("ServerMulticastReceive "+(oServerMulticastReceive == null ? "ERROR" : "STARTED"));
        }
    }

    /**
     * start the receive multicast thread
     */
    public ThreadUtil_MulticastReceive Start()
    {
        //start the thread
        ThreadUtil_MulticastReceive oThreadUtil_RxMulticastServerPackets = new ThreadUtil_MulticastReceive(this, oContext, true, "239.255.94.42", 53919);

        //wait for the thread to initialize
        WaitForInitialized(Enum_Errors.MULTICAST_RECEIVE_TIMEOUT);

        //indicate that we've started the thread and have errors or not
        oShareLibServerActions.ShareLibServerActions_MulticastReceiveSetup(this.eError, this.sAdditionalInfo);

        //if we had errors initializing
        if (this.bErrorOccurred.get())
        {
            //indicate we don't have a thread
            oThreadUtil_RxMulticastServerPackets = null;
        }

        // Null when a FatalError arrived during initialization. Create treats null as a failed
        // start.
        return(oThreadUtil_RxMulticastServerPackets);
    }

    /**
     * determine if we need to send this packet, based upon the ip address and last packet date of the client
     * @param sIPAddress
     * @param dtPacket
     * @return
     */
    private boolean NeedSendPacket(String sIPAddress, long dtPacket)
    {
        // Returns true, and records a fresh entry marked connecting, when the IP is new or when
        // the client's start time changed. A repeat packet during a pending connect is skipped.
        this.oDataSentLock.lock();
        try
        {
            SendPacketStatus oSendPacketStatus = this.oaDataSent.get(sIPAddress);

            // Example: once a reply for dtStarted 1000 succeeds, further packets with 1000 are
            // ignored. If the client restarts with 2000, it is answered again.
            if(oSendPacketStatus == null || oSendPacketStatus.dtPacket != dtPacket)
            {
                this.oaDataSent.put(sIPAddress, new SendPacketStatus(dtPacket));

                return(true);
            }
        }
        finally
        {
            this.oDataSentLock.unlock();
        }
        return(false);
    }

    /**
     * turn off the connecting flag or remove the ip address from the list
     * @param sIPAddress
     * @param bOK
     */
    private void UpdateSendPacket(String sIPAddress, boolean bOK)
    {
        // A failure removes the entry, so the client's next multicast packet triggers a retry. A
        // success only clears bConnecting. If the entry is already gone, a success changes
        // nothing.
        this.oDataSentLock.lock();
        try
        {
            if(bOK == false)
            {
                this.oaDataSent.remove(sIPAddress);
            }
            else
            {
                SendPacketStatus oSendPacketStatus = this.oaDataSent.get(sIPAddress);

                if(oSendPacketStatus != null)
                {
                    oSendPacketStatus.bConnecting = false;
                }
            }
        }
        finally
        {
            this.oDataSentLock.unlock();
        }
    }

    @Override
    public void MulticastReceiveActions_Ready()
    {
        //indicate we have started the thread successfully
        SetNoError();
    }

    /**
     * One connect-back is started per local address. All of them update the same client entry, so
     * one failure removes it even if another address succeeded.
     */
    @Override
    public void MulticastReceiveActions_PacketReceived(ServerPacket oServerPacket)
    {
        //determine if we have already sent data to this client
        if(NeedSendPacket(oServerPacket.sIPAddr, oServerPacket.dtStarted))
        {
            //get all our ip addresses
            ArrayList<String> saIPAddress = IPAddress.GetLocalIpAddress();

            //foreach (ip address)
            for(String sIPAddress : saIPAddress)
            {
                //send the connect code, ip address and port to the device
                new ThreadUtil_SocketConnectToDevice(new ShareLibConnectToDeviceActions()
                {
                    // This parameter shadows the outer packet. sIPAddress is the loop's local
                    // address, and sIPAddr is still the client's.
                    @Override
                    public void ShareLibConnectToDeviceActions_Success(ServerPacket oServerPacket)
                    {
                        //create the packet to be sent to the client
                        ServerPacket oClientServerPacket = new ServerPacket(
                                oServerPacket.oPerformXfer, //oPerformXfer,
                                Config.DeviceID_Get(), //String sFromDeviceID,
                                Config.ServerName_Get(), //String sFromDeviceName,
                                sIPAddress, //String sIPAddress,
                                1236, //int iPort,
                                Config.SlideShowHostConnectCodeRaw_Get(), //String sCode,
                                Util.CurrentDateTime(), //long dtStarted,
                                false, //boolean bShowExpired,
                                false, //boolean bTimedOut,
                                0L); //long dwTimeToLive

                        //send the packet to the client and determine the result
                        if(oClientServerPacket.Send())
                        {
                            //indicate we sent the packet to the client
                            UpdateSendPacket(oServerPacket.sIPAddr, true);
                        }
                        else
                        {
                            // On failure, clears the entry so the client's next packet is answered
                            // again.
                            Util_Log.LogError("Client MC Sent data failed");

                            //remove the ip address from the list
                            UpdateSendPacket(oServerPacket.sIPAddr, false);
                        }

                        //close the socket
                        oServerPacket.oPerformXfer.Close();
                    }

                    @Override
                    public void ShareLibConnectToDeviceActions_FatalError(ServerPacket oServerPacket, Enum_Errors eError, String sAdditionalInfo)
                    {
                        Util_Log.LogError("Client MC Connect failed");

                        // A failed connect also clears the entry, so the next packet retries.
                        UpdateSendPacket(oServerPacket.sIPAddr, false);
                    }

                    @Override
                    public void ShareLibConnectToDeviceActions_FileReceived(ServerPacket oServerPacket, XferObj oXferObj)
                    {

                    }

                    @Override
                    public void ShareLibConnectToDeviceActions_ConnectionClosed(ServerPacket oServerPacket)
                    {

                    }
                }, oServerPacket);
            }
        }
    }

    /**
     * Sets the error state that Start reads after WaitForInitialized.
     */
    @Override
    public void MulticastReceiveActions_FatalError(Enum_Errors eError, String sAdditionalInfo)
    {
        //indicate there was an error in the thread
        SetError(eError, sAdditionalInfo);
    }

    @Override
    public void MulticastReceiveActions_Exiting()
    {

    }
}
