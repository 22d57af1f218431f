/*
 * Turns numbers, epoch-millisecond times and durations into display strings with java.text
 * formatters; FormatDouble picks a pattern by digit count and falls back to FormatDoubleActual,
 * and MsToMinSec builds on FormatInt, FormatInt2 and FormatDouble2.
 */
package com.bellara.Util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Util_Formatting
{
	  /**
	   * Right-justifies s with spaces to width n, e.g. ("ab", 5) gives "   ab"; a longer s is
	   * returned whole, and a negative n left-justifies.
	   */
	  public static String PadLeft(String s, int n)
	  {
	      return String.format("%1$" + n + "s", s);  
	  }
	
	/**
	 * Month/day/four-digit year in the default time zone and locale.
	 */
	public static String FormatDateMMDDYY(long dtField)
	{
		SimpleDateFormat oSdf;

		oSdf = new SimpleDateFormat("MM/dd/yyyy");

		Date dtTaken;
		
		dtTaken = new Date(dtField);

		return oSdf.format(dtTaken);
	}
	
	public static String FormatDateMMDDYY_HHMMAA(long dtField)
	{
		SimpleDateFormat oSdf;

		oSdf = new SimpleDateFormat("MM/dd/yyyy hh:mmaa");

		Date dtTaken;
		
		dtTaken = new Date(dtField);

		return oSdf.format(dtTaken);
	}

	public static String FormatDateMMDDYY_HHMMSSAA(long dtField)
	{
		SimpleDateFormat oSdf;
		oSdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
		Date dtTaken = new Date(dtField);
		return oSdf.format(dtTaken);
	}
	
	/**
	 * Whole values inside int range print grouped with no decimals (3.0 gives "3"); any other
	 * value gets up to two decimals, e.g. 1234.567 gives "1,234.57".
	 */
	public static String FormatDoubleActual(double oData)
	{
	    int iData = (int)oData;
	    if(iData == oData)
	    {
	        return Util_Formatting.FormatInt(iData);
	    }
	    else
	    {
	        DecimalFormat oDec = new DecimalFormat("#,###.##");
	        return oDec.format(oData);
	    }
	}

	/**
	 * A digit count of 0 truncates toward zero through the long cast (2.9 gives "2"); counts other
	 * than 0, 2 and 6 fall through to FormatDoubleActual. The fixed patterns require no integer
	 * digit, so 0.5 with 2 digits gives ".50".
	 */
	public static String FormatDouble(double oData,int iDigits)
	{
		if(iDigits == 0)
		{
			return FormatInt((long)oData);
		}
		if(iDigits == 2)
		{
		    DecimalFormat oDec = new DecimalFormat("#,###.00");
		    return oDec.format(oData);
		}
		else if(iDigits ==6)
		{
		    DecimalFormat oDec = new DecimalFormat("#,###.000000");
		    return oDec.format(oData);
		}
		else
		{
			return FormatDoubleActual(oData);
		}
	}
	
	public static String FormatDouble2(double oData)
	{
		return FormatDouble(oData,2);
	}
	
	/**
	 * Scales a fraction to percent with two decimals and no % sign, e.g. 0.1234 gives "12.34".
	 */
	public static String FormatPercent(double oPercent)
	{
	    DecimalFormat oDec = new DecimalFormat("##.00");
	    return oDec.format(oPercent*100);
	}
	
	public static String FormatInt(long oData)
	{
	    DecimalFormat oDec = new DecimalFormat("#,###");
	    return oDec.format(oData);
	}

	public static String FormatInt2(long oData)
	{
	    return String.format("%02d",oData);
	}
	
	/**
	 * Only durations above 60000 ms get a minutes part: 90500 becomes "1m:30s" with the leftover
	 * milliseconds dropped, while exactly 60000 stays in the seconds branch.
	 */
	public static String MsToMinSec(long lMs,boolean bSecondsOnly)
	{
		int iMinutes = 0;
		
        if(lMs > 60000)
        {
			iMinutes = (int)(lMs/60000);
			lMs -= (60000 * iMinutes);
		}

		String sStr;

		if(iMinutes > 0)
		{
			sStr = String.valueOf(iMinutes) + "m:" + Util_Formatting.FormatInt2(lMs/1000)+"s";
		}
		else
		{
			String sFormattedNum;
			
			if(bSecondsOnly)
			{
				sFormattedNum = Util_Formatting.FormatInt((int) (lMs/1000.0));
			}
			else
			{
				sFormattedNum = Util_Formatting.FormatDouble2(lMs/1000.0);
			}
		
			// Adds the leading zero that the "#,###.00" pattern leaves out, so 500 ms becomes
			// "0.50s" rather than ".50s".
			if(lMs < 1000 && !bSecondsOnly)
			{
				sStr = "0"+sFormattedNum+"s";
			}
			else
			{
				sStr = sFormattedNum+"s";
			}
		}
		
		return sStr;
	}

}
