/*
 * Sends and receives a command message made of the command string, the fields written by the
 * subclass Build, and a DONE item. Writes go to an in-memory buffer when ToByte set one, otherwise
 * to the socket output stream; reads come from a byte array when Receive(byte[]) set one,
 * otherwise from the socket input stream, filled completely by RxBytesAll. RunIP wraps the
 * subclass exchange in RunIPReal with reconnect and retry.
 */
package com.melvilor.sharelib.Web;

import com.melvilor.sharelib.Common.PerformXfer_Socket;
import com.bellara.Util.Util;
import com.bellara.Util.Util_Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class XferDataSocket extends XferData
{
    public InputStream oSocketInputStream = null;
    private OutputStream oSocketOutputStream = null;
    /**
     * Set by Receive(byte[]); while it is non-null all reads come from it at iInputOffset instead
     * of the socket.
     */
    private byte[] oInputData = null;
    private int iInputOffset = 0;
    /**
     * Non-null only during ToByte; Send sets it back to null so writes go to the socket.
     */
    private ByteArrayOutputStream oMemOutputStream = null;
    private String sCmd;

    ///////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////
    public XferDataSocket(String sCmd)
    {
        this.sCmd = sCmd;
    }

    ///////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////
    public XferDataSocket()
    {
        this(" ");

    }

    // Used for sending / receiving
    ///////////////////////////////////////////////////////////////
    private void BuildWithHeaderAndFooter()
    {
        // Cleared here so an error from an earlier message does not carry over; the command string
        // always goes first and DONE last, matching what Receive reads.
        bSendError = false;

        AddData(sCmd);
        Build();
        AddDone();
    }

    /*
       This is the 'INNER' run, which should get overridden with the actual information required
        to run transaction.  Upon successful completion, return true, otherwise false
    */
    protected abstract boolean RunIPReal(PerformXfer_Socket oPerformXfer_Socket);

    ///////////////////////////////////////////////////////////////
    public final boolean RunIP(PerformXfer_Socket oPerformXfer_Socket, int iNumRetries)
    {
        int iRetries = 0;

        // Total attempts are iNumRetries plus one: with 2, a first and a second failure each
        // trigger a reconnect, and a third failure returns false.
        while (!RunIPReal(oPerformXfer_Socket))
        {
            if (iRetries++ < iNumRetries)
            {
                Util_Log.LogError("RunIP: Retrying..." + oPerformXfer_Socket.sAddress + ", " + oPerformXfer_Socket.iPort);
                oPerformXfer_Socket.Reconnect();
            }
            else
            {
                return false;
            }
        }

        return true;
    }

    ///////////////////////////////////////////////////////////////
    public final boolean RunIPNoRetries(PerformXfer_Socket oPerformXfer_Socket)
    {
        return RunIP(oPerformXfer_Socket, 0);
    }

    ///////////////////////////////////////////////////////////////
    public final boolean RunIP(PerformXfer_Socket oPerformXfer_Socket)
    {
        return RunIP(oPerformXfer_Socket, WebConst.SOCKET_RETRIES);
    }

    ///////////////////////////////////////////////////////////////
    public boolean Send(PerformXfer_Socket oPerformXferSocket)
    {
        return Send(oPerformXferSocket.oSocketOutputStream);
    }

    ///////////////////////////////////////////////////////////////
    public boolean Send(OutputStream oSocketOutputStream)
    {
        this.oSocketOutputStream = oSocketOutputStream;
        oMemOutputStream = null;

        try
        {
            BuildWithHeaderAndFooter();
            // Write failures are reported through bSendError rather than exceptions, so both
            // outcomes are checked.
            return !bSendError;
        }
        catch (Throwable e)
        {
        }

        return false;
    }

    ///////////////////////////////////////////////////////////////
    public byte[] ToByte()
    {
        // Redirects every write to memory so the encoded message can be returned as an array
        // instead of being sent.
        oMemOutputStream = new ByteArrayOutputStream();

        BuildWithHeaderAndFooter();

        byte[] oData = null;

        // Returns null instead of partial bytes when any write failed.
        if (!bSendError)
        {
            oData = oMemOutputStream.toByteArray();
            try
            {
                oMemOutputStream.close();
            }
            catch (Throwable e)
            {
            }
        }

        return oData;
    }

    ///////////////////////////////////////////////////////////////
    public boolean Receive(byte[] oXferData)
    {
        try
        {
            this.oInputData = oXferData;
            // Reading restarts at the start of the array and the error flag is cleared for this
            // message.
            iInputOffset = 0;
            bSendError = false;

            sCmd = GetString();
            Restore();
            // Unlike the stream version, the trailing DONE item is not read here, and success
            // depends on Restore not setting bSendError.
            if (!bSendError)
            {
                return true;
            }
        }
        catch (Throwable e)
        {
            // A short read throws from ReadBytes and lands here.
            bSendError = true;
        }

        return false;
    }

    ///////////////////////////////////////////////////////////////
    public boolean Receive(PerformXfer_Socket oPerformXferSocket)
    {
        return Receive(oPerformXferSocket.oSocketInputStream);
    }

    ///////////////////////////////////////////////////////////////
    public boolean Receive(InputStream oSocketInputStream)
    {
        this.oSocketInputStream = oSocketInputStream;

        try
        {
            sCmd = GetString();
            Restore();
            GetDone();
            return true;
        }
        catch (Throwable e)
        {
            // Any exception from reading or parsing, including a short read, makes the receive
            // return false.
            return false;
        }
    }

    ///////////////////////////////////////////////////////////////
    protected byte[] ReadBytes(byte[] oData)
    {
        if (oInputData != null)
        {
            // An overrun returns null so the caller throws; with 10 bytes, offset 8 and 4 wanted,
            // 12 exceeds 10.
            if (iInputOffset + oData.length > oInputData.length)
            {
                oData = null;
            }
            else
            {
                System.arraycopy(oInputData, iInputOffset, oData, 0, oData.length);
                iInputOffset += oData.length;
            }
        }
        else if (!RxBytesAll(oSocketInputStream, oData, oData.length))
        {
            oData = null;
        }

        return oData;
    }

    ///////////////////////////////////////////////////////////////
    protected boolean WriteBytes(byte[] oData)
    {
        return WriteBytes(oData, 0, oData.length);
    }

    ///////////////////////////////////////////////////////////////
    protected boolean WriteBytes(byte[] oData, int iStart, int iLen)
    {
        try
        {
            if (oMemOutputStream != null)
            {
                // ToByte path; the socket stream is not touched while the memory stream exists.
                oMemOutputStream.write(oData, iStart, iLen);
            }
            else
            {
                oSocketOutputStream.write(oData, iStart, iLen);
            }

            return true; // wrote correctly
        }
        catch (Throwable e)
        {
        }

        return false;
    }

    ///////////////////////////////////////////////////////////////
    public static boolean RxBytesAll(InputStream oSocketInputStream, byte[] bData, int iLen)
    {
        // Reads until exactly iLen bytes fill bData from index 0, asking each time only for the
        // bytes still missing at the current offset.
        int iSumBufferLen = 0;

        int iNumTries = 0;

        try
        {
            while (true)
            {
                // if reading from an inputstream, data can come in the packet
                int iBytesRead = oSocketInputStream.read(bData, iSumBufferLen, iLen);

                // Channel has been terminated?
                if (iBytesRead == -1)
                {
                    Util_Log.LogError("RxBytesAll: -1 found");
                    // End of stream before all bytes arrived counts as failure.
                    return false;
                }

                iSumBufferLen += iBytesRead;
                iLen = iLen - iBytesRead;

                // When all bytes in buffer are gone, break!
                if (iLen == 0)
                {
                    return true;
                }

                // crude timer, reset whenever data arrives
                if (iBytesRead == 0)
                {
                    // Zero-byte reads are counted, and the 51st in a row gives up; any read that
                    // brings data resets the count.
                    if (iNumTries++ >= 50)
                    {
                        Util_Log.LogError("RxBytesAll: GivingUP: " + iLen);
                        return false;
                    }
                }
                else
                {
                    iNumTries = 0;
                }

                // The pause also follows partial reads that did bring data, so a slow sender costs
                // 100 ms per chunk.
                Util.Sleep(100); // about 5 seconds in all
            }
        }
        catch (Throwable e)
        {
            Util_Log.LogError("RxBytesAll Error: " + e.getMessage());
            return false;
        }
    }
}
