/*
 * Small static helpers shared across the app: a sleep that ignores interruption, short vibration
 * patterns, a counter for unique ints, clock and memory readouts, color-to-hex text,
 * millisecond-to-clock formatting and random codes. The counter and the Random are the only shared
 * state, and every caller in the process uses the same instances.
 */
package com.bellara.Util;

import android.content.Context;
import android.os.Vibrator;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class Util
{
  /**
   * Starts at 1 and is incremented before it is returned, so the first UniqueID is 2;
   * AtomicInteger keeps ids distinct across threads.
   */
  private static final AtomicInteger oAtomicInt = new AtomicInteger(1);

  // for sleeping
  public static void Sleep(int iMs)
  {
    // An interrupt ends the sleep early and is discarded, so the caller gets no signal that less
    // than iMs passed.
    try
    {
      Thread.sleep(iMs);
    }
    catch (InterruptedException e)
    {
    }
  }

  public static void ShortBuzz(Context oContext)
  {
    Vibrator v = (Vibrator) oContext.getSystemService(Context.VIBRATOR_SERVICE);
    v.vibrate(100);
  }

  public static void BuzzDouble(Context oContext)
  {
    // Off 0 ms, on 100, off 100, on 100: two buzzes. The -1 repeat index plays the pattern once.
    long[] pattern = {0, 100, 100, 100};
    Vibrator v = (Vibrator) oContext.getSystemService(Context.VIBRATOR_SERVICE);
    v.vibrate(pattern, -1);
  }

  public static int UniqueID()
  {
    // for unique ints
    return oAtomicInt.incrementAndGet();
  }

  public static void ShowCurrentMemory()
  {
    Util_Log.Log("Max Mem in MB:" + Runtime.getRuntime().maxMemory() / 1024 / 1024);
  }

  public static long CurrentDateTime()
  {
    return System.currentTimeMillis();
  }

  public static String IntToHex(int iData)
  {
    // Masks off the alpha byte, then left-pads to six hex digits: 0xFF00FF00 gives "ff00", padded
    // to "#00ff00", in lowercase.
    String sHex = "#"
        + String.format("%6s", Integer.toHexString(iData & 0xFFFFFF)).replace(' ',
            '0');
    return sHex;
  }

  // bSecondsOnly drops the fractional part of the seconds
  public static String MsToMMSS(long lMS, boolean bSecondsOnly)
  {
    long lSec;
    int iMin;
    String s = "";
    iMin = 0;
    // Example: 125500 ms gives iMin 2 and 5500 ms left, which prints as "02:05" when bSecondsOnly
    // is set.
    if (lMS >= 1 * 60 * 1000)
    {
      iMin = (int) (lMS / (60 * 1000));
      lMS = lMS - (iMin * (60 * 1000));
    }
    if (bSecondsOnly)
    {
      lSec = lMS / 1000;
      s = String.format("%02d", iMin) + ":" + String.format("%02d", lSec);
    }
    else
    {
      // The width of 2 counts the whole number, not the integer part, so 5500 ms prints "5.50" and
      // the result is "02:5.50".
      s = String.format("%02d", iMin) + ":" + String.format("%02.2f", lMS / (double) 1000);
    }
    return s;
  }

  // bSecondsOnly drops the fractional part of the seconds
  public static String MsToMinSec(long lMS, boolean bSecondsOnly)
  {
    long lSec;
    int iMin;
    String sJust, s = "";
    iMin = 0;
    // Strict test: exactly 60000 ms is not split, unlike MsToMMSS, and stays in the seconds-only
    // branch.
    if (lMS > 1 * 60 * 1000)
    {
      iMin = (int) (lMS / (60 * 1000));
      lMS = lMS - (iMin * (60 * 1000));
    }
    if (iMin > 0)
    {
      // Once there are minutes, the fraction is dropped whatever bSecondsOnly says: 125500 ms
      // becomes "2m:" plus the formatted 5 plus "s".
      lSec = lMS / 1000;
      s = String.valueOf(iMin) + "m:" + Util_Formatting.FormatInt2(lSec) + "s";
    }
    else
    {
      if (bSecondsOnly)
        sJust = Util_Formatting.FormatInt((int) (lMS / (double) 1000));
      else
        sJust = Util_Formatting.FormatDouble2(lMS / (double) 1000);

      // The leading "0" is added only under one second, to the two-decimal form.
      if (lMS < 1000 && !bSecondsOnly)
        s = "0" + sJust + "s";
      else
        s = sJust + "s";
    }
    return s;
  }

  public static String MsToMinSec(long lMS)
  {
    return MsToMinSec(lMS, false);
  }

  // Make random strings
  private static final char[] acSymbols =
      {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q',
       'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '0', '1', '2', '3', '4', '5', '6',
       '7', '8', '9'};

  private static final Random random = new Random();

  public static String RandomString(int iLen)
  {
    // A zero length gives an empty string; a negative length throws NegativeArraySizeException.
    char[] acBuf = new char[iLen];

    for (int idx = 0; idx < acBuf.length; ++idx)
      acBuf[idx] = acSymbols[random.nextInt(acSymbols.length)];
    return new String(acBuf);
  }

}
