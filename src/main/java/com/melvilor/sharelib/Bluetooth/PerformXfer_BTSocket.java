/*
 * Wraps an insecure RFCOMM Bluetooth link as a PerformXfer transport and serves both ends of a
 * connection. On the client side, ConnectToDevice builds an instance, connects it through
 * CreateSocket and can exchange client info, sending first and then receiving. On the server side,
 * WaitOnUUID opens a listening instance, and each call to Accept on it yields a new connected
 * instance, which reads the peer's info before replying. TxBytes and RxBytes use the stream fields
 * that CreateSocket or Accept fill, CloseSocket tears everything down, and OK reports whether a
 * connected socket is held.
 */
package com.melvilor.sharelib.Bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.melvilor.sharelib.Common.ClientInfo;
import com.melvilor.sharelib.Common.PerformXfer;
import com.melvilor.sharelib.DB.Row_Bluetooth;
import com.melvilor.sharelib.Enum.Enum_JoinedSrc;
import com.bellara.Util.Util_Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class PerformXfer_BTSocket extends PerformXfer {
    /**
     * Set only on a listening instance made by WaitOnUUID; Accept blocks on it, and CloseSocket
     * closes it and clears it.
     */
    private BluetoothServerSocket oBluetoothServerSocket;
    /**
     * A non-null value is what OK() reports as a live link; failed connects and CloseSocket reset
     * it to null.
     */
    private BluetoothSocket oBluetoothSocket;
    /**
     * The streams are left set after CloseSocket closes them, so use OK() rather than a null check
     * to learn whether the link is up.
     */
    public InputStream oSocketInputStream;
    public OutputStream oSocketOutputStream;
    private final BluetoothAdapter mBluetoothAdapter;
    private final BluetoothDevice oBluetoothDevice;
    private final Row_Bluetooth oRow_Bluetooth;
    private final UUID oUUID;

    /**
     * The constructor is private, so instances come only from ConnectToDevice, WaitOnUUID or
     * Accept; the base gets its device ID and name from the row.
     */
    private PerformXfer_BTSocket(final BluetoothAdapter mBluetoothAdapter,
                                 final BluetoothDevice oBluetoothDevice, final Row_Bluetooth oRow_Bluetooth,
                                 final UUID oUUID) {
        super(oRow_Bluetooth.sDeviceID, oRow_Bluetooth.sDeviceName,
                Enum_JoinedSrc.BLUETOOTH);
        this.mBluetoothAdapter = mBluetoothAdapter;
        this.oBluetoothDevice = oBluetoothDevice;
        this.oRow_Bluetooth = oRow_Bluetooth;
        this.oUUID = oUUID;

        return;
    }

    @Override
    public boolean ConnectionDied() {
        // Starts as true so that any failure of the probe counts as dead, including a null stream
        // before any connection.
        boolean bDied = true;

        try {
            // The count returned is ignored; only whether the call throws matters.
            oSocketInputStream.available();
            bDied = false;
        } catch (Throwable e) {
        }

        return bDied;
    }

    @Override
    public void Reconnect() {
        // Closing first releases the old socket and streams before CreateSocket overwrites the
        // fields; callers learn whether it succeeded only through OK().
        CloseSocket(false);
        CreateSocket();

        return;
    }

    public boolean SendClientInfo(final boolean bInfoOnly) {
        final ClientInfo oClientInfo = ClientInfo.GetDeviceClientInfo(this,
                bInfoOnly);

        // bInfoOnly is passed to GetDeviceClientInfo, and the result is whether Send succeeded.
        return oClientInfo.Send();
    }

    public static PerformXfer_BTSocket ConnectToDevice(
            final BluetoothAdapter mBluetoothAdapter,
            final BluetoothDevice oBluetoothDevice,
            final Row_Bluetooth oRow_Bluetooth, final UUID oUUID,
            final boolean bSendClientInfo, final boolean bInfoOnly) {
        final PerformXfer_BTSocket oPerformXferBTSocket = new PerformXfer_BTSocket(
                mBluetoothAdapter, oBluetoothDevice, oRow_Bluetooth, oUUID);
        boolean bOK = true;

        // The result of CreateSocket is not checked here; when bSendClientInfo is false the
        // instance is returned whether or not it connected, so check OK().
        oPerformXferBTSocket.CreateSocket();

        // The client sends its info first and then reads the reply, matching Accept, which reads
        // first and then sends. If either step fails, the link is closed and null is returned.
        if (bSendClientInfo) {
            bOK = oPerformXferBTSocket.SendClientInfo(bInfoOnly);
            if (!bOK) {
                oPerformXferBTSocket.Close();
                return null;
            }

            bOK = oPerformXferBTSocket.GetClientInfo();
            if (!bOK) {
                oPerformXferBTSocket.Close();
                return null;
            }
        }
        Util_Log.LogError("ConnectToDevice D: "
                + oPerformXferBTSocket.ConnectionInfo() + ", " + bInfoOnly);

        return oPerformXferBTSocket;
    }

    /**
     * Formats a single log line holding the name, MAC address and ID; the overload below takes all
     * three from a row.
     */
    private static void Error(final String sMsg, final String sErrorMsg,
                              final String sDeviceName, final String sDeviceID,
                              final String sBluetoothMacAddress) {
        Util_Log.LogError(sMsg + " ERROR, sDeviceName " + sDeviceName
                + ", Addr: " + sBluetoothMacAddress + ", sDeviceID: "
                + sDeviceID + ": " + sErrorMsg);

        return;
    }

    private static void Error(final String sMsg, final String sErrorMsg,
                              final Row_Bluetooth oRow_Bluetooth) {
        Error(sMsg, sErrorMsg, oRow_Bluetooth.sDeviceName,
                oRow_Bluetooth.sDeviceID, oRow_Bluetooth.sBluetoothMacAddress);

        return;
    }

    public static PerformXfer_BTSocket WaitOnUUID(
            final BluetoothAdapter mBluetoothAdapter, final String sDeviceName,
            final UUID oUUID) {
        // A listening instance has no remote device, and its row is built from sDeviceName and two
        // empty strings.
        final PerformXfer_BTSocket oPerformXferBTSocket = new PerformXfer_BTSocket(
                mBluetoothAdapter, null, new Row_Bluetooth("", "", sDeviceName),
                oUUID);

        try {
            Util_Log.LogError("WaitOnUUID: " + oUUID.toString());
            // Clients reach this socket by calling createInsecureRfcommSocketToServiceRecord with
            // the same UUID. If listening fails, the server socket stays null but the instance is
            // still returned, so a later Accept throws and returns null.
            oPerformXferBTSocket.oBluetoothServerSocket = mBluetoothAdapter
                    .listenUsingInsecureRfcommWithServiceRecord(sDeviceName,
                            oUUID);
        } catch (Throwable e) {
            Error("WaitOnUUID", e.getLocalizedMessage(), sDeviceName, "", "");
            oPerformXferBTSocket.oBluetoothServerSocket = null;
        }

        return oPerformXferBTSocket;
    }

    @Override
    public String ConnectionInfo() {
        return "sDeviceName " + oRow_Bluetooth.sDeviceName + ", Addr: "
                + oRow_Bluetooth.sBluetoothMacAddress + ", sDeviceID: "
                + oRow_Bluetooth.sDeviceID;
    }

    @Override
    public PerformXfer Accept(final boolean bSendClientInfo) {
        PerformXfer_BTSocket oPerformXferBTSocket = null;
        try {
            Util_Log.LogError("Accept A");
            // Each accepted connection gets a fresh instance that copies this one's adapter,
            // device, row and UUID. The listening instance keeps its server socket, so Accept can
            // be called again and again.
            oPerformXferBTSocket = new PerformXfer_BTSocket(mBluetoothAdapter,
                    oBluetoothDevice, oRow_Bluetooth, oUUID);
            Util_Log.LogError("Accept B");
            // accept() blocks until a client connects or the server socket is closed; a close
            // makes it throw, which the catch below turns into null.
            oPerformXferBTSocket.oBluetoothSocket = oBluetoothServerSocket
                    .accept();
            oPerformXferBTSocket.oSocketOutputStream = oPerformXferBTSocket.oBluetoothSocket
                    .getOutputStream();
            oPerformXferBTSocket.oSocketInputStream = oPerformXferBTSocket.oBluetoothSocket
                    .getInputStream();
            Util_Log.LogError("Accept C");

            // The handshake runs in the reverse order of ConnectToDevice: read the client's info,
            // then reply.
            if (bSendClientInfo) {
                boolean bOK;
                Util_Log.LogError("Accept D");
                bOK = oPerformXferBTSocket.GetClientInfo();
                if (bOK) {
                    // The guest is known by the device it reported.
                    oPerformXferBTSocket.sDeviceID = oPerformXferBTSocket.oClientInfo.sDeviceID;
                    oPerformXferBTSocket.sDeviceName = oPerformXferBTSocket.oClientInfo.sDeviceName;
                    Util_Log.LogError("Accept E");
                    // The reply is always sent with bInfoOnly set to true.
                    bOK = oPerformXferBTSocket.SendClientInfo(true);
                    if (bOK) {
                        Util_Log.LogError("Accept F");
                    } else {
                        oPerformXferBTSocket.Close();
                        oPerformXferBTSocket = null;
                    }
                } else {
                    oPerformXferBTSocket.Close();
                    oPerformXferBTSocket = null;
                }
            }
        } catch (Throwable e) {
            // Any throw closes the half-built instance and yields null; the log uses the listening
            // row, because the peer may not be known yet.
            Error("Accept", e.getLocalizedMessage(), oRow_Bluetooth);
            if (oPerformXferBTSocket != null) {
                oPerformXferBTSocket.Close();
            }
            oPerformXferBTSocket = null;
        }

        return oPerformXferBTSocket;
    }

    private boolean CreateSocket() {
        boolean bCreated = false;

        try {
            Util_Log.LogError("CreateSocket: " + oUUID.toString());
            // Discovery is cancelled because an ongoing scan slows down RFCOMM connects.
            mBluetoothAdapter.cancelDiscovery();

            oBluetoothSocket = oBluetoothDevice
                    .createInsecureRfcommSocketToServiceRecord(oUUID);
            // connect() blocks until the link is up or fails. On failure the half-open socket is
            // closed and cleared, and false is returned; if socket creation itself threw, the
            // close throws on null and that is ignored.
            oBluetoothSocket.connect();
        } catch (Throwable t) {
            try {
                Util_Log.LogError("PerformXfer_BTSocket.CreateSocket, Failed: "
                        + t.getMessage());
                try {
                    oBluetoothSocket.close();
                } catch (Throwable e1) {
                }

                oBluetoothSocket = null;
            } catch (Throwable e) {
                Error("CreateSocket", e.getLocalizedMessage(), oRow_Bluetooth);
                oBluetoothSocket = null;
            }
            return (bCreated);
        }

        try {
            // The streams are fetched only after connect succeeded, so the result is true only
            // when the socket and both streams were all obtained.
            oSocketOutputStream = oBluetoothSocket.getOutputStream();
            oSocketInputStream = oBluetoothSocket.getInputStream();
            bCreated = true;
        } catch (Throwable e) {
            Error("CreateSocket", e.getLocalizedMessage(), oRow_Bluetooth);
            oBluetoothSocket = null;
            return (bCreated);
        }

        return (bCreated);
    }

    private boolean CloseSocket(final boolean bResult) {
        BluetoothServerSocket oBluetoothServerSocket_Lcl;
        BluetoothSocket oBluetoothSocket_Lcl;

        // Each field is copied to a local and nulled before closing, so OK() turns false at once
        // and a second call finds nothing to close.
        oBluetoothServerSocket_Lcl = oBluetoothServerSocket;
        oBluetoothServerSocket = null;
        if (oBluetoothServerSocket_Lcl != null) {
            try {
                oBluetoothServerSocket_Lcl.close();
            } catch (Throwable e) {
            }
        }

        oBluetoothSocket_Lcl = oBluetoothSocket;
        oBluetoothSocket = null;
        // The streams are closed before the socket, and only when a socket was held. Each close
        // has its own try block so that one failure does not skip the rest.
        if (oBluetoothSocket_Lcl != null) {
            try {
                oSocketOutputStream.close();
            } catch (Throwable e) {
            }

            try {
                oSocketInputStream.close();
            } catch (Throwable e) {
            }

            try {
                oBluetoothSocket_Lcl.close();
            } catch (Throwable e) {
                Util_Log.LogError("Bluetooth SocketClose Error: "
                        + e.getLocalizedMessage());
            }
        }

        // bResult is passed back unchanged, so callers can write return CloseSocket(false).
        return (bResult);
    }

    @Override
    public boolean TxBytes(final byte[] bData, final int iNumBytes) {
        boolean bSent = true;

        try {
            // Writes the first iNumBytes bytes of bData, from offset 0; an IOException yields
            // false.
            oSocketOutputStream.write(bData, 0, iNumBytes);
        } catch (IOException e) {
            bSent = false;
        }

        return bSent;
    }

    @Override
    public int RxBytes(final byte[] bData, final int iOffset, final int iLen) {
        // Returns the count read; both end of stream and an IOException give -1, so callers cannot
        // tell the two apart.
        int iNumRead = -1;

        try {
            iNumRead = oSocketInputStream.read(bData, iOffset, iLen);
        } catch (IOException e) {
        }

        return iNumRead;
    }

    @Override
    public void Close() {
        CloseSocket(false);

        return;
    }

    @Override
    public boolean OK() {
        return oBluetoothSocket != null;
    }
}
