/*
 * Converts between byte arrays and UTF-8 strings and compares arrays by content. Null input gives
 * an empty string, and conversion errors are swallowed.
 */
package com.bellara.Util;

public class Util_Byte
{
  static public String ByteArrayToString(byte[] oData, int iStart, int iLen)
  {
    String sResult = "";

    try
    {
      if (oData == null)
        sResult = "";
      else
        sResult = new String(oData, iStart, iLen, "UTF-8");
    }
    catch (Throwable e)
    {
    }
    return sResult;
  }

  static public String ByteArrayToString(byte[] oData)
  {
    if (oData == null)
      return "";
    else
      return ByteArrayToString(oData, 0, oData.length);
  }

  static public byte[] StringToByteArray(String sData)
  {
    byte[] bytes = null;
    try
    {
      // A null sData throws inside the try, so the method returns null.
      bytes = sData.getBytes("UTF-8");
    }
    catch (Throwable e)
    {
    }

    return bytes;
  }

  static public boolean Compare(byte[] ob1, byte[] ob2)
  {
    boolean bResult = false;
    // Two null arrays compare as unequal.
    if (ob1 != null && ob2 != null)
    {
      if (ob1.length == ob2.length)
      {
        for (int iIndex = 0; iIndex < ob1.length; iIndex++)
        {
          if (ob1[iIndex] != ob2[iIndex])
            return bResult;
        }
        bResult = true;
      }
    }
    return bResult;
  }
}
