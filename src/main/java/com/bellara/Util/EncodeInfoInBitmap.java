/*
 * Hides strings and numbers in a bitmap, one bit per pixel: writing builds a list of bits, and
 * Build lays them out in rows of 100 pixels, white for 0 and 0xFFFFFFFE for 1. Reading copies a
 * given bitmap and walks its pixels from the top left through the iCol and iRow cursor, so values
 * must be read in the order they were added. Each string carries its own length prefix, and
 * numbers are stored as their decimal text.
 */
package com.bellara.Util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;

public class EncodeInfoInBitmap
{
    public final static String MARKER = "~PZ~";
    /**
     * Once set, all later reads return 0 or the empty string.
     */
    public Boolean bParseError = false;

    private final ArrayList<Boolean> oaBits = new ArrayList<Boolean>();
    private int iNumBits = 0;
    private final int oZero = Color.WHITE;
    private final int oOne  = 0xFFFFFFFE;   // one step off white

    private final Bitmap oBitmap;
    int iCol;
    int iRow;

    public EncodeInfoInBitmap()
    {
        oBitmap = null;
    }

    public EncodeInfoInBitmap(Bitmap oBitmap)
    {
        // Reads work on this copy, not on the bitmap passed in.
        Bitmap oNewBitmap = Bitmap.createBitmap(oBitmap.getWidth(), oBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas oCanvas = new Canvas(oNewBitmap);
        oCanvas.drawBitmap(oBitmap, 0, 0, null);
        this.oBitmap = oNewBitmap;
    }

    /**
     * Stores the low 8 bits least significant first, so '1' (49) becomes 1,0,0,0,1,1,0,0; any char
     * above 255 loses its high bits.
     */
    private void AddInt8(int iData)
    {
        for (int iIndex = 0; iIndex < 8; iIndex++)
        {
            oaBits.add(((iData & 1) == 1));
            iData = iData >> 1;
            iNumBits++;
        }
    }

    public void AddInt(int iData)
    {
        String sData = Integer.toString(iData);
        AddString(sData);
    }

    public void AddLong(long lData)
    {
        String sData = Long.toString(lData);
        AddString(sData);
    }

    public void AddRawStr(String sData)
    {
        for (int iSi = 0; iSi < sData.length(); iSi++)
        {
            char cSd = sData.charAt(iSi);
            AddInt8(cSd);
        }
    }

    /**
     * The layout is the digit count of the length, then the length, then the text: "hello" is
     * stored as "15hello", 56 bits.
     */
    public void AddString(String sData)
    {
        String sLength = Integer.toString(sData.length());
        String sLenLen = Integer.toString(sLength.length());

        AddRawStr(sLenLen);
        AddRawStr(sLength);
        AddRawStr(sData);
    }

    private int GetInt8()
    {
        int iResult = 0;

        if (!bParseError)
        {
            for (int iIndex = 0; iIndex < 8; iIndex++)
            {
                if (iRow >= oBitmap.getHeight())
                {
                    bParseError = true;
                    return 0;
                }

                // Only a pixel exactly equal to oOne counts as 1; any other colour reads as 0.
                Boolean bBit = oBitmap.getPixel(iCol, iRow) == oOne;
                // The cursor moves on after every pixel and wraps to the next row at the bitmap's
                // width.
                if (++iCol >= oBitmap.getWidth())
                {
                    iCol = 0;
                    iRow++;
                }

                if (bBit)
                {
                    iResult |= (1 << iIndex);
                }
            }
        }

        return iResult;
    }

    public String GetString()
    {
        String sResult = "";

        if (!bParseError)
        {
            String sLenLen = "" + (char) GetInt8();

            // If the pixels do not spell a digit here, parseInt throws NumberFormatException out
            // of GetString; GetInt and GetLong catch it and return 0.
            int iLenLen = Integer.parseInt(sLenLen);

            String sLen = "";
            for (int iL = 0; iL < iLenLen; iL++)
            {
                sLen += (char) GetInt8();
            }

            int iLen = Integer.parseInt(sLen);

            for (int iS = 0; iS < iLen; iS++)
            {
                int iLetter = GetInt8();
                // A string cut off by the bottom of the bitmap is returned as far as it was read.
                if (bParseError)
                {
                    return sResult;
                }
                sResult += (char) iLetter;
            }
        }

        return sResult;
    }

    public int GetInt()
    {
        int iValue = 0;

        try
        {
            String sData = GetString();
            if (!sData.equals(""))
            {
                iValue = Integer.parseInt(sData);
            }
        }
        catch (Throwable e)
        {
            iValue = 0;
        }

        return iValue;
    }

    public long GetLong()
    {
        long lValue = 0;

        try
        {
            String sData = GetString();
            if (!sData.equals(""))
            {
                lValue = Long.parseLong(sData);
            }
        }
        catch (Throwable e)
        {
            lValue = 0;
        }
        return lValue;
    }

    public Bitmap Build()
    {
        int iWidth = 100;
        // Rows = ceiling of bits / 100: 250 bits give 3 rows, the last only half written, the rest
        // left 0 and read as 0 bits. With no bits the height is 1 and oaBits.get(0) throws.
        int iHeight = (iNumBits - 1) / iWidth + 1;
        Bitmap oNewBitmap;
        int iRow;
        int iCol;
        int iCurrentBit;

        Util_Log.LogError("Build: " + iHeight);
        iCurrentBit = 0;
        oNewBitmap = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);

        int iBottomOffset = oNewBitmap.getHeight() - iHeight;
        for (iRow = iBottomOffset; iRow < oNewBitmap.getHeight(); iRow++)
        {
            for (iCol = 0; iCol < iWidth; iCol++)
            {
                // Bits are written row by row in the order they were added, matching the order
                // GetInt8 reads them back.
                Boolean bBit = oaBits.get(iCurrentBit);
                oNewBitmap.setPixel(iCol, iRow, bBit ? oOne : oZero);
                iCurrentBit++;

                if (iCurrentBit >= iNumBits)
                {
                    return oNewBitmap;
                }
            }
        }

        return oNewBitmap;
    }
}
