/*
 * Runs a length-prefixed object protocol over a byte channel that subclasses supply through
 * TxBytes, RxBytes and the connection methods. Each object starts with a 4-byte big-endian packet
 * type. Image packets then carry the path length and path bytes, the source and type codes, the
 * data length and the data, and the receiver answers with the two bytes 'O','K'. TxObj sends one
 * object and, on any failure, closes the channel and sets bClosed. RxObj reads one object and
 * replies with the acknowledgement where the protocol expects one. Both directions share the int
 * conversion buffer and the 8192-byte scratch buffer, so one instance must not send and receive at
 * the same time.
 */
package com.melvilor.groupslideshow.Xfer;

import static com.melvilor.sharelib.Common.XferObj.MAX_IMAGE_LEN;

import com.melvilor.groupslideshow.Enum.Enum_PacketType;
import com.melvilor.sharelib.Enum.Enum_XferObjSrc;
import com.melvilor.sharelib.Enum.Enum_XferObjType;
import com.bellara.Util.Util;
import com.bellara.Util.Util_Bitmap;
import com.bellara.Util.Util_Byte;
import com.bellara.Util.Util_Log;

import java.io.File;
import java.io.FileInputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PerformXfer
{
    /**
     * Byte width of every integer field on the wire.
     */
    private static int INT_LEN = 4;
    /**
     * Reply the receiving side sends for keepalive and user-denied packets and for fully received
     * image packets.
     */
    private static byte[] ACK = new byte[]{'O', 'K'};

    public abstract boolean TxBytes(final byte[] bTxData, int iTxLen);
    /**
     * Used here as returning the number of bytes read, which may be 0, or -1 at end of stream.
     */
    public abstract int RxBytes(final byte[] bRxBuf, int iRxOffset, int iRxLen);

    public abstract void Close();
    public abstract boolean OK();
    public abstract PerformXfer Accept(boolean bAccept);
    public abstract boolean ConnectionDied();

    /**
     * Set by TxObj after a failed send, once Close has run.
     */
    public AtomicBoolean bClosed = new AtomicBoolean(false);

    public String sDeviceID;
    public String sDeviceName;
    public int iPxWidth, iPxHeight;
    public double dInchWidth, dInchHeight;

    public PerformXfer(String sNewDeviceID, String sNewDeviceName)
    {
        sDeviceID = sNewDeviceID;
        sDeviceName = sNewDeviceName;
    }

    public boolean TxBytes(final byte[] bTxData)
    {
        return TxBytes(bTxData, bTxData.length);
    }

    /**
     * Loops until exactly iRxLen bytes are in bBuf, sleeping 100 ms between reads. It returns
     * false at end of stream (-1), on any throwable, or after 51 empty reads in a row, about five
     * seconds; any non-empty read resets that count. Example: iRxLen 4 read as 3 and then 1 ends
     * with offset 4 and returns true.
     */
    public boolean RxBytesAll(final byte[] bBuf, final int iRxLen)
    {
        boolean bOK = false;
        int iNumTries = 0;

        try
        {
            int iRxOffset = 0;
            int iRxLeft = iRxLen;

            while (true)
            {
                int iBytesRead = RxBytes(bBuf, iRxOffset, iRxLeft);

                if (iBytesRead == -1)
                {
                    Util_Log.Log("RxBytesAll: -1 found");
                    break;
                }

                iRxOffset += iBytesRead;
                iRxLeft -= iBytesRead;

                if (iRxLeft == 0)
                {
                    bOK = true;
                    break;
                }

                if (iBytesRead == 0)
                {
                    if (iNumTries++ >= 50)
                    {
                        Util_Log.Log("RxBytesAll: GivingUP: " + iRxLeft);
                        break;
                    }
                }
                else
                    iNumTries = 0;

                Util.Sleep(100);
            }
        }
        catch (Throwable E)
        {
            Util_Log.LogError("RxBytesAll Error: " + E.getMessage());
        }

        return bOK;
    }

    /**
     * Shared by IntToBuf and BufToInt, so the array IntToBuf returns is overwritten by the next
     * conversion and must be sent before another one.
     */
    private final ByteBuffer oIntConvertBuf = ByteBuffer.allocate(INT_LEN);

    /**
     * Returns the buffer's own backing array, big-endian, not a copy; for example 258 becomes
     * 0,0,1,2.
     */
    private byte[] IntToBuf(int iX)
    {
        ((Buffer) oIntConvertBuf).clear();
        oIntConvertBuf.putInt(iX);
        return oIntConvertBuf.array();
    }

    /**
     * Reads the first four bytes of oBuf as a big-endian int; the rewind after put moves the
     * position back to 0, so getInt reads from the start.
     */
    private int BufToInt(byte[] oBuf)
    {
        ((Buffer) oIntConvertBuf).clear();
        oIntConvertBuf.put(oBuf, 0, INT_LEN);
        ((Buffer) oIntConvertBuf).rewind();

        return oIntConvertBuf.getInt();
    }

    /**
     * Scratch buffer for incoming paths and ints and for outgoing file chunks of up to 8192 bytes.
     */
    private final byte[] oTxBuf = new byte[8192];

    private int ReadInt()
    {
        // A short read throws, so RxObj's catch drops the whole object instead of parsing a
        // partial field.
        if (!RxBytesAll(oTxBuf, INT_LEN))
        {
            // throw an exception...
            throw new Error();
        }

        return BufToInt(oTxBuf);
    }

    private boolean XferPacketType(final XferObj oXferObj)
    {
        return TxBytes(IntToBuf(oXferObj.ePacketType.Value()));
    }

    /**
     * After the packet type, the fields go in this order: path length, path bytes in the platform
     * default charset, source code, type code and data length; && stops at the first failed send.
     */
    private boolean XferNameAndLen(final XferObj oXferObj, int iDataLen)
    {
        byte[] bPath = oXferObj.sPath.getBytes();

        return TxBytes(IntToBuf(bPath.length))
                && TxBytes(bPath)
                && TxBytes(IntToBuf(oXferObj.eXferObjSrc.Value()))
                && TxBytes(IntToBuf(oXferObj.eXferObjType.Value()))
                && TxBytes(IntToBuf(iDataLen));
    }

    private final byte[] obOKBuf = new byte[ACK.length];

    private boolean CheckXferAccepted()
    {
        boolean bOK = false;

        try
        {
            // Waits up to RxBytesAll's limit for the two-byte reply; any other byte pair counts as
            // a refusal.
            if (!RxBytesAll(obOKBuf, 2))
                Util_Log.Log("CheckXferAccepted: ACK Failed (no data)");
            else if (obOKBuf[0] == ACK[0] && obOKBuf[1] == ACK[1])
                bOK = true;
            else
                Util_Log.Log("CheckXferAccepted: ACK Failed: " + obOKBuf[0] + ", " + obOKBuf[1]);
        }
        catch (Throwable E)
        {
            Util_Log.Log("CheckXferAccepted Error: " + E.getMessage());
        }

        return bOK;
    }

    public XferObj RxObj()
    {
        // Returned as is on any failure; only the branches below set bOK to true.
        XferObj oXferObj = XferObj.XferEmpty();

        try
        {
            int iPacketType = ReadInt();
            oXferObj.ePacketType = Enum_PacketType.FromInt(iPacketType);

            switch (oXferObj.ePacketType)
            {
                // These packets have no body; the ACK sent here is what lets the sender's
                // CheckXferAccepted succeed.
                case KEEPALIVE:
                case USER_DENIED:
                    TxBytes(ACK);
                    oXferObj.bOK = true;
                    break;

                // DONE gets no reply, matching TxObjReal, which does not wait after sending it.
                case DONE:
                    oXferObj.bOK = true;
                    break;

                case IMAGE:
                    int iFileNameLen = ReadInt();

                    if (iFileNameLen != 0)
                    {
                        if (!RxBytesAll(oTxBuf, iFileNameLen))
                            break;
                    }

                    oXferObj.sPath = Util_Byte.ByteArrayToString(oTxBuf, 0, iFileNameLen);

                    // An empty path fails the packet without reading the rest of the header.
                    if (oXferObj.sPath.equals(""))
                        break;

                    oXferObj.eXferObjSrc = Enum_XferObjSrc.FromInt(ReadInt());
                    oXferObj.eXferObjType = Enum_XferObjType.FromInt(ReadInt());
                    int iDataLen = ReadInt();
                    // Lengths outside 0..MAX_IMAGE_LEN are rejected before allocating, so a
                    // corrupt header cannot ask for an arbitrary array size; ACK is sent only
                    // after all data bytes arrive.
                    if ((iDataLen >= 0) && (iDataLen <= MAX_IMAGE_LEN))
                    {
                        oXferObj.bData = new byte[iDataLen];

                        if (RxBytesAll(oXferObj.bData, iDataLen))
                        {
                            TxBytes(ACK);
                            oXferObj.bOK = true;
                        }
                    }
                    break;
            }
        }
        catch (final Throwable E)
        {
            // any failure leaves the object marked as not OK
        }

        return oXferObj;
    }

    /**
     * After a failed send the channel is closed and bClosed set, so callers check that flag, since
     * this method returns nothing.
     */
    public void TxObj(final XferObj oXferObj)
    {
        if (!TxObjReal(oXferObj))
        {
            Close();
            bClosed.set(true);
        }
    }

    private boolean TxObjReal(final XferObj oXferObj)
    {
        boolean bOK = false;

        // Nothing more is sent when the packet type cannot be written.
        if (XferPacketType(oXferObj))
        {
            // stays set when the payload could not be sent completely
            boolean bPopFromSwitch = true;

            switch (oXferObj.ePacketType)
            {
                case KEEPALIVE:
                case USER_DENIED:
                    bOK = CheckXferAccepted();
                    break;

                case DONE:
                    bOK = true;
                    break;

                // A bitmap, if present, is encoded to bytes first and then dropped, so bData holds
                // the payload for the RAM case.
                default:
                    if (oXferObj.oBitmap != null)
                    {
                        oXferObj.bData = Util_Bitmap.BitmapToByteArray(oXferObj.oBitmap);
                        oXferObj.oBitmap = null;
                    }

                    // A source other than DISK or RAM leaves bPopFromSwitch set, so the send
                    // counts as failed.
                    switch (oXferObj.eXferObjSrc)
                    {
                        case DISK:
                            try
                            {
                                FileInputStream oFis = new FileInputStream(new File(oXferObj.sPath));

                                try
                                {
                                    // available() is sent as the data length, and the loop then
                                    // sends until end of file; for a regular file available()
                                    // gives the remaining size, so the receiver expects exactly
                                    // that many bytes.
                                    if (XferNameAndLen(oXferObj, oFis.available()))
                                    {
                                        while (true)
                                        {
                                            int iBytesRead = oFis.read(oTxBuf);

                                            // A read of 0 or -1 is treated as end of file.
                                            if (iBytesRead > 0)
                                            {
                                                if (TxBytes(oTxBuf, iBytesRead))
                                                    continue;

                                                break;
                                            }

                                            // end of file reached, whole file sent
                                            bPopFromSwitch = false;
                                            break;
                                        }
                                    }
                                }
                                finally
                                {
                                    oFis.close();
                                }
                            }
                            catch (final Throwable E)
                            {
                                Util_Log.LogError("XferFile: " + E.getMessage());
                                // Any I/O error, including a missing file, fails the send.
                                bPopFromSwitch = true;
                            }
                            break;

                        case RAM:
                            // Succeeds only when both the header and the whole byte array are
                            // sent.
                            bPopFromSwitch = !(XferNameAndLen(oXferObj, oXferObj.bData.length) && TxBytes(oXferObj.bData));
                            break;
                    }

                    if (bPopFromSwitch)
                        break;

                    // The receiver sends ACK only after reading all the data, so this confirms the
                    // whole object arrived.
                    bOK = CheckXferAccepted();
                    break;
            }
        }

        return bOK;
    }
}
