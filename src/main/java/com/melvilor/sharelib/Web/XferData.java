/*
 * Encodes and decodes a stream of typed values for a transfer. Each value is written as a one-byte
 * type code, then, for types whose SendLen is true, the byte count as zero-padded decimal digits
 * of width Len, then the bytes; strings and numbers travel as text, booleans as Y or N, bitmaps as
 * encoded image bytes. Subclasses supply the raw ReadBytes and WriteBytes and the Build and
 * Restore steps, which call the AddData and Get methods in matching order and end with a DONE
 * item. Write failures are not thrown but recorded in bSendError.
 */
package com.melvilor.sharelib.Web;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melvilor.sharelib.Enum.Enum_XferDataType;
import com.bellara.Util.Util_Bitmap;
import com.bellara.Util.Util_Byte;
import com.bellara.Util.Util_HttpStatus_Actions;
import com.bellara.Util.Util_Log;

import java.util.Locale;

public abstract class XferData
{
    /**
     * Sticky flag set by any failed or throwing write; nothing in this class clears it, so a
     * caller must reset it before building a message.
     */
    protected boolean bSendError = false;

    ///////////////////////////////////////////////////////////////
    // functions to allow actions based upon the Type of data being sent
    ///////////////////////////////////////////////////////////////
    private byte[] ReadBytes(int iLen)
    {
        // Allocates exactly iLen bytes and treats a null or shorter result from the subclass read
        // as a short read, turning it into an exception that ends the whole decode.
        byte[] oaXferData = new byte[iLen];
        oaXferData = ReadBytes(oaXferData);
        if (oaXferData == null || oaXferData.length < iLen)
        {
            throw new IllegalStateException("ReadBytes: short read, expected " + iLen);
        }

        return oaXferData;
    }

    ///////////////////////////////////////////////////////////////
    protected abstract byte[] ReadBytes(byte[] oData);

    ///////////////////////////////////////////////////////////////
    private void WriteBytesAndCheckError(byte[] oData, Util_HttpStatus_Actions oStatus)
    {
        try
        {
            if (oStatus != null)
            {
                int iLenToWrite = oData.length;
                // Splits payloads into about five blocks but never blocks under 10000 bytes; for
                // 30000 bytes that gives three writes reporting 33, 66 and 100 percent.
                int iBlockSize = Math.max(iLenToWrite / 5, 10000);
                int iStart = 0;

                while (iLenToWrite > 0)
                {
                    int iNumToWrite = Math.min(iBlockSize, iLenToWrite);

                    // A failed block stops the loop at once, so no further progress is reported.
                    if (!WriteBytes(oData, iStart, iNumToWrite))
                    {
                        bSendError = true;
                        return;
                    }

                    iStart += iNumToWrite;
                    iLenToWrite -= iNumToWrite;

                    // Computed in long so iStart times 100 cannot overflow int for payloads over
                    // about 21 million bytes.
                    int iPercent = (int) (((long) iStart * 100) / oData.length);
                    oStatus.Util_HttpStatus_Actions_Status(iPercent);
                }
            }
            else
            {
                if (!WriteBytes(oData))
                {
                    bSendError = true;
                }
            }
        }
        catch (Throwable e)
        {
            // Any exception from the subclass write or the status callback is recorded only as a
            // send error.
            bSendError = true;
        }
    }

    ///////////////////////////////////////////////////////////////
    private void WriteBytesAndCheckError(byte[] oData)
    {
        WriteBytesAndCheckError(oData, null);
    }

    ///////////////////////////////////////////////////////////////
    protected abstract boolean WriteBytes(byte[] oData);

    ///////////////////////////////////////////////////////////////
    protected abstract boolean WriteBytes(byte[] oData, int iStart, int iLen);

    ///////////////////////////////////////////////////////////////
    private byte[] IntToByte(int iData, int iLen)
    {
        // Pads the number with leading zeros to at least iLen digits, so 42 with width 5 is sent
        // as 00042.
        return Util_Byte.StringToByteArray(String.format(Locale.US, "%0" + iLen + "d", iData));
    }

    ///////////////////////////////////////////////////////////////
    private void AddData(Enum_XferDataType eXferDataType, byte[] baData, Util_HttpStatus_Actions oStatus)
    {
        // the parameter type
        WriteBytesAndCheckError(eXferDataType.ToByte());

        // the Len of the data
        int i = ((baData == null) ? 0 : baData.length); // length of the data

        // The length field is written only for types that declare SendLen; other types are read
        // back with their fixed Len as the byte count, so their data must be exactly that long.
        if (eXferDataType.SendLen())
        {
            WriteBytesAndCheckError(IntToByte(i, eXferDataType.Len()));
        }

        // and the data (if any)
        if (i != 0)
        {
            // A null or empty array writes no data bytes, and GetData returns null for that item.
            WriteBytesAndCheckError(baData, oStatus);
        }
    }

    ///////////////////////////////////////////////////////////////
    private void AddData(Enum_XferDataType eXferDataType, byte[] baData)
    {
        AddData(eXferDataType, baData, null);
    }

    ///////////////////////////////////////////////////////////////
    protected abstract void Build();

    ///////////////////////////////////////////////////////////////
    protected abstract void Restore();

    ///////////////////////////////////////////////////////////////
    protected void AddDone()
    {
        // DONE carries no data, so only its type byte and, if the type sends a length, a zero
        // length are written.
        AddData(Enum_XferDataType.DONE, null);
    }

    ///////////////////////////////////////////////////////////////
    protected abstract String CmdName();

    ///////////////////////////////////////////////////////////////
    protected void AddData(byte[] baData, Util_HttpStatus_Actions oStatus)
    {
        AddData(Enum_XferDataType.DATA, baData, oStatus);
    }

    ///////////////////////////////////////////////////////////////
    protected void AddData(Bitmap oBitmap, Util_HttpStatus_Actions oStatus)
    {
        // The bitmap is converted to bytes first and then sent like any DATA item, with the same
        // progress reporting.
        AddData(Util_Bitmap.BitmapToByteArray(oBitmap), oStatus);
    }

    ///////////////////////////////////////////////////////////////
    protected void AddData(Bitmap oBitmap)
    {
        AddData(oBitmap, null);
    }

    ///////////////////////////////////////////////////////////////
    protected void AddData(String sData)
    {
        AddData(Enum_XferDataType.STRING, Util_Byte.StringToByteArray(sData));
    }

    ///////////////////////////////////////////////////////////////
    protected void AddData(int iData)
    {
        // Sent as decimal text, so 123 becomes the three characters 123 under the INT type and is
        // parsed back by GetInt.
        AddData(Enum_XferDataType.INT, Util_Byte.StringToByteArray(Integer.toString(iData)));
    }

    ///////////////////////////////////////////////////////////////
    protected void AddData(long lData)
    {
        AddData(Enum_XferDataType.LONG, Util_Byte.StringToByteArray(Long.toString(lData)));
    }

    ///////////////////////////////////////////////////////////////
    protected void AddData(double dData)
    {
        AddData(Enum_XferDataType.DOUBLE, Util_Byte.StringToByteArray(Double.toString(dData)));
    }

    ///////////////////////////////////////////////////////////////
    protected void AddData(boolean bData)
    {
        AddData(Enum_XferDataType.BOOL, Util_Byte.StringToByteArray(bData ? "Y" : "N"));
    }

    ///////////////////////////////////////////////////////////////
    protected byte[] GetData()
    {
        // the parameter type
        byte[] oaXferData = ReadBytes(1);

        // The type byte decides how many further bytes to read: the width of the length field when
        // SendLen is true, otherwise the data length itself.
        Enum_XferDataType e = Enum_XferDataType.FromInt((int) oaXferData[0]);

        // And the explicit byte length
        int iLen = e.Len();
        int iLenLen = iLen;

        if (e.SendLen())
        {
            // For example, with a length width of 5 the digits 00042 give iLen 42.
            iLen = Integer.parseInt(Util_Byte.ByteArrayToString(ReadBytes(iLenLen)));
        }

        // A zero length means the item had no data, so null is returned and nothing more is read.
        if (iLen == 0)
        {
            return null;
        }

        // and the data
        oaXferData = new byte[iLen];

        oaXferData = ReadBytes(oaXferData);

        return oaXferData;
    }

    ///////////////////////////////////////////////////////////////
    protected void ShowRemaining()
    {
        // Debug helper: logs up to 100 following bytes as number and character, stopping at the
        // first failed read since ReadBytes(1) throws then.
        for (int i = 0; i < 100; i++)
        {
            try
            {
                byte oXferData = ReadBytes(1)[0];
                char xferDataC = (char) oXferData;

                Util_Log.LogError("ReadByte[" + i + "]: " + (int) oXferData + ", " + xferDataC);
            }
            catch (Throwable e)
            {
                break;
            }
        }
    }

    ///////////////////////////////////////////////////////////////
    protected byte[] GetBitmapBytes()
    {
        byte[] oData = GetData();
        if (oData == null)
        {
            // An empty item becomes a one-byte array so callers always get a non-null array.
            oData = new byte[1];
        }
        return oData;
    }

    ///////////////////////////////////////////////////////////////
    protected Bitmap GetBitmap()
    {
        Bitmap oBitmap = null;

        byte[] oData = GetData();

        // An empty item and a decode failure both give null, each logged with its own message.
        if (oData == null)
        {
            Util_Log.LogError("GetBitmap: RETURNED NULL");
            return oBitmap;
        }

        try
        {
            oBitmap = BitmapFactory.decodeByteArray(oData, 0, oData.length);
            if (oBitmap == null)
            {
                Util_Log.LogError("GetBitmap Decode Failure");
            }
        }
        catch (Throwable e)
        {
            Util_Log.LogError("GetBitmap Decode Failure - THROW");
            oBitmap = null;
        }

        return oBitmap;
    }

    ///////////////////////////////////////////////////////////////
    protected void GetDone()
    {
        // Reads and discards one item, normally the DONE marker written by AddDone, to keep the
        // stream aligned.
        GetData();
    }

    ///////////////////////////////////////////////////////////////
    protected String GetString()
    {
        return Util_Byte.ByteArrayToString(GetData());
    }

    ///////////////////////////////////////////////////////////////
    public int GetInt()
    {
        return Integer.parseInt(GetString());
    }

    ///////////////////////////////////////////////////////////////
    protected long GetLong()
    {
        return Long.parseLong(GetString());
    }

    ///////////////////////////////////////////////////////////////
    protected double GetDouble()
    {
        return Double.parseDouble(GetString());
    }

    ///////////////////////////////////////////////////////////////
    protected boolean GetBool()
    {
        // Only the exact text Y is true; N or any other text gives false.
        return GetString().equals("Y");
    }
}
