package com.melvilor.groupslideshow.Util;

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
    protected boolean bSendError = false;
    
    protected abstract byte[] ReadBytes(byte[] oBABuf);
    protected abstract boolean WriteBytes(byte[] oBATxData);
    protected abstract boolean WriteBytes(byte[] oData, int iOffset, int iDataLen);
    protected abstract String CmdName();

    // Build the object to be exchanged
    protected abstract void Build();
    
    // Restore the object
    protected abstract void Restore();
    
    // Read in some number of bytes
    private byte[] ReadBytes(int iLen)
    {
        byte[] oaXferData = new byte[iLen];
        
        oaXferData = ReadBytes(oaXferData);
        if (oaXferData == null || oaXferData.length < iLen)
        {
            throw new IllegalStateException("ReadBytes: short read, expected " + iLen);
        }
        return oaXferData;
    }
    
    // Write out data (leaves true/false as to success/fail)
    private void WriteBytesAndCheckError(byte[] oData, Util_HttpStatus_Actions oStatus)
    {
        try
        {
            // If there is a status, write the data in chunks
            if (oStatus != null)
            {
                int iLenToWrite = oData.length;
                int iBlockSize  = Math.max(iLenToWrite / 5, 10000);
                int iStart      = 0;
                while (iLenToWrite > 0)
                {
                    int iNumToWrite = Math.min(iBlockSize, iLenToWrite);
                    if (!WriteBytes(oData, iStart, iNumToWrite))
                    {
                        bSendError = true;
                        break;
                    }
                    
                    // Adjust counters
                    iStart       += iNumToWrite;
                    iLenToWrite  -= iNumToWrite;
                    
                    oStatus.Util_HttpStatus_Actions_Status((int) (((long) iStart * 100) / oData.length)); 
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
            bSendError = true;
        }
    }
    
    // Write out data (leaves true/false as to success/fail)
    private void WriteBytesAndCheckError(byte[] oData)
    {
        WriteBytesAndCheckError(oData, null);
    }
    
    // Convert an integer to a byte array
    private byte[] IntToByte(int iData, int iLen)
    {
        return Util_Byte.StringToByteArray(String.format(Locale.US, "%0" + iLen + "d", iData));
    }
    
    // Add any data to the xfer data buffer
    private void AddData(Enum_XferDataType eXferDataType, byte[] baData, Util_HttpStatus_Actions oStatus)
    {
        final int iLen = (baData == null) ? 0 : baData.length;
        
        // Surround the byte data with a length/type pair
        WriteBytesAndCheckError(eXferDataType.ToByte());
        
        if (eXferDataType.SendLen())
        {
            WriteBytesAndCheckError(IntToByte(iLen, eXferDataType.Len()));
        }
        
        if (iLen != 0)
        {
            WriteBytesAndCheckError(baData, oStatus);
        }
    }
    
    // Add any data to the xfer data buffer
    private void AddData(Enum_XferDataType eXferDataType, byte[] baData)
    {
        AddData(eXferDataType, baData, null);
    }
    
    // Add a data done indicator
    protected void AddDone()
    {
        AddData(Enum_XferDataType.DONE, null);
    }
    
    // Add any data to the xfer data buffer
    protected void AddData(byte[] baData, Util_HttpStatus_Actions oStatus)
    {
        AddData(Enum_XferDataType.DATA, baData, oStatus);
    }
    
    // Add any data to the xfer data buffer
    protected void AddData(Bitmap oBitmap, Util_HttpStatus_Actions oStatus)
    {
        AddData(Util_Bitmap.BitmapToByteArray(oBitmap), oStatus);
    }
    
    // Add any data to the xfer data buffer
    protected void AddData(Bitmap oBitmap)
    {
        AddData(oBitmap, null);
    }
    
    // Add a string from client to server
    protected void AddData(String sData)
    {
        AddData(Enum_XferDataType.STRING, Util_Byte.StringToByteArray(sData));
    }
    
    // Add an integer from client to server
    protected void AddData(int iData)
    {
        AddData(Enum_XferDataType.INT, Util_Byte.StringToByteArray(Integer.toString(iData)));
    }
    
    // Add a long integer from client to server
    protected void AddData(long lData)
    {
        AddData(Enum_XferDataType.LONG, Util_Byte.StringToByteArray(Long.toString(lData)));
    }
    
    // Add a double from client to server
    protected void AddData(double dData)
    {
        AddData(Enum_XferDataType.DOUBLE, Util_Byte.StringToByteArray(Double.toString(dData)));
    }
    
    // Add a boolean from client to server
    protected void AddData(boolean bData)
    {
        AddData(Enum_XferDataType.BOOL, Util_Byte.StringToByteArray(bData ? "Y" : "N"));
    }
    
    
    // Read the next data item from the connection
    protected byte[] GetData()
    {
        // Read the header
        Enum_XferDataType eXferDataType = Enum_XferDataType.FromInt(ReadBytes(1)[0]);
        final int iLenLen = eXferDataType.Len();
        int iLen = (eXferDataType.SendLen()) ? Integer.parseInt(Util_Byte.ByteArrayToString(ReadBytes(iLenLen))) : iLenLen;
        if (iLen < 0)
        {
            throw new IllegalStateException("GetData: invalid length " + iLen);
        }
        
        byte[] baData;
        
        // Now read in length of data to process
        if (iLen == 0)
        {
            baData = null;
        }
        else
        {
            baData = new byte[iLen];
            
            // Read the data
            baData = ReadBytes(baData);
        }
        
        return baData;
    }
    
    // For debugging only, pull stuff out that is remaining
    protected void ShowRemaining()
    {
        try
        {
            for (int iCnt = 0; iCnt < 100; iCnt++)
            {
                byte oRead  = ReadBytes(1)[0];
                char oReadC = (char) oRead;
                
                Util_Log.LogError("ReadByte[" + iCnt + "]: " + (int) (oRead) + ", " + oReadC);
            }
        }
        catch (Throwable e)
        {
            // Error happens, ok, just get out
        }
    }
    
    // Snarf a picture off the connection
    protected byte[] GetBitmapBytes()
    {
        byte[] oData = GetData();
        if (oData == null)
        {
            oData = new byte[1];
        }
        
        return oData;
    }
    
    
    // Snarf a picture off the connection
    protected Bitmap GetBitmap()
    {
        Bitmap  oBitmap = null;
        
        byte[] oData = GetData();
        if (oData == null)
        {
            Util_Log.LogError("GetBitmap: RETURNED NULL");
        }
        else
        {
            // Force it to be converted so we don't have file IO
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
            }
        }
        
        return oBitmap;
    }
    
    // Makes sure the Data Done tag has been received
    protected void GetDone()
    {
        GetData();
    }
    
    // Snarf a string off the connection
    protected String GetString()
    {
        byte[] oData = GetData();
        return Util_Byte.ByteArrayToString(oData);
    }
    
    // Grab an integer off the connection
    public int GetInt()
    {
        return Integer.parseInt(GetString());
    }
    
    // Grab a Long off the connection
    protected long GetLong()
    {
        return Long.parseLong(GetString());
    }
    
    // Grab a Double off the connection
    protected double GetDouble()
    {
        return Double.parseDouble(GetString());
    }
    
    // Grab a Boolean off the connection
    protected boolean GetBool()
    {
        return GetString().equals("Y");
    }
}
