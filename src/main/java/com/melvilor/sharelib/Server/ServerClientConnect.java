/*
 * Connects to a transmitting device, then reads objects from it on the thread that delivers the
 * success callback. ConnectToServer passes ThreadUtil_SocketConnectToDevice an anonymous adapter.
 * Each adapter callback forwards to the caller's actions, and the success callback also enters
 * WaitForFiles. WaitForFiles loops on RxObj and forwards IMAGE and IMAGE_GSS_V1 objects as
 * FileReceived. The loop ends in Close on an INVALID or DONE packet or on any Throwable. Close
 * shuts the transfer and then reports ConnectionClosed.
 */
package com.melvilor.sharelib.Server;

import com.melvilor.sharelib.Common.ServerPacket;
import com.melvilor.sharelib.Common.ShareLibConnectToDeviceActions;
import com.melvilor.sharelib.Common.ThreadUtil_SocketConnectToDevice;
import com.melvilor.sharelib.Common.XferObj;
import com.melvilor.sharelib.Enum.Enum_Errors;
import com.bellara.Util.Util_Log;

public class ServerClientConnect
{
    /**
     * The connector object is not kept, so the caller learns of progress only through
     * oThreadUtil_SocketConnectToDeviceActions.
     */
    public static void ConnectToServer(final ShareLibConnectToDeviceActions oThreadUtil_SocketConnectToDeviceActions, ServerPacket oServerPacket)
    {
        //make a socket connection to the TX device
        new ThreadUtil_SocketConnectToDevice(new ShareLibConnectToDeviceActions()
        {
            @Override
            public void ShareLibConnectToDeviceActions_Success(ServerPacket oServerPacket)
            {
                //indicate we connected to the transmitting device
                oThreadUtil_SocketConnectToDeviceActions.ShareLibConnectToDeviceActions_Success(oServerPacket);

                // Success reaches the caller before any FileReceived. WaitForFiles returns only
                // after Close, so this callback stays inside it for the life of the connection.
                WaitForFiles(oThreadUtil_SocketConnectToDeviceActions, oServerPacket);
            }

            @Override
            public void ShareLibConnectToDeviceActions_FatalError(ServerPacket oServerPacket, Enum_Errors eError, String sAdditionalInfo)
            {
                //indicate there was an error connecting to the TX device
                oThreadUtil_SocketConnectToDeviceActions.ShareLibConnectToDeviceActions_FatalError(oServerPacket, eError, sAdditionalInfo);
            }

            @Override
            public void ShareLibConnectToDeviceActions_FileReceived(ServerPacket oServerPacket, XferObj oXferObj)
            {
                //indicate we received a file from the TX device
                oThreadUtil_SocketConnectToDeviceActions.ShareLibConnectToDeviceActions_FileReceived(oServerPacket, oXferObj);
            }

            @Override
            public void ShareLibConnectToDeviceActions_ConnectionClosed(ServerPacket oServerPacket)
            {
                //indicate the TX device closed up
                oThreadUtil_SocketConnectToDeviceActions.ShareLibConnectToDeviceActions_ConnectionClosed(oServerPacket);
            }
        }, oServerPacket);
    }

    /**
     * Any Throwable is swallowed here. If PerformXfer.Close throws, the log line and the
     * ConnectionClosed report are both skipped.
     */
    private static void Close(ShareLibConnectToDeviceActions oThreadUtil_SocketConnectToDeviceActions, ServerPacket oServerPacket)
    {
        try
        {
            oServerPacket.oPerformXfer.Close();

            Util_Log.LogError("Slide Show EXITED");

            //indicate the TX device closed up
            oThreadUtil_SocketConnectToDeviceActions.ShareLibConnectToDeviceActions_ConnectionClosed(oServerPacket);
        }
        catch (Throwable oEx)
        {

        }
    }

    /**
     * Public, so it can also be entered directly with a packet whose oPerformXfer is already
     * connected. It always finishes through Close before returning.
     */
    public static void WaitForFiles(final ShareLibConnectToDeviceActions oThreadUtil_SocketConnectToDeviceActions, ServerPacket oServerPacket)
    {
        XferObj oXferObj;

        try
        {
            //wait for a packet from the transmitting device
            while(true)
            {
                // Takes one object per pass. An exception thrown by RxObj leaves the loop through
                // the catch below.
                oXferObj = oServerPacket.oPerformXfer.RxObj();

                switch(oXferObj.ePacketType)
                {
                    // INVALID takes the same path as DONE, so a bad packet ends the session
                    // instead of being skipped.
                    case INVALID:
                    case DONE:
                        Close(oThreadUtil_SocketConnectToDeviceActions, oServerPacket);
                        return;

                    case IMAGE:
                    case IMAGE_GSS_V1:
                        //indicate we received a file from the TX device
                        oThreadUtil_SocketConnectToDeviceActions.ShareLibConnectToDeviceActions_FileReceived(oServerPacket, oXferObj);
                        break;

                    // Other packet types are read and dropped, and the loop waits for the next
                    // one.
                    default:
                        //other packets are ignored
                        break;
                }
            }
        }
        catch (Throwable oEx)
        {
            // A null from RxObj also ends here, since switching on a null enum throws
            // NullPointerException.
            Close(oThreadUtil_SocketConnectToDeviceActions, oServerPacket);
        }
    }
}
