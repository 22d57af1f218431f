/*
 * Writes Android log lines under one shared tag, appending the short name of the calling class,
 * and suppresses info lines at the USER security level. Instances also report seconds elapsed
 * since their construction, and LogToFile appends lines to a text file.
 */
package com.bellara.Util;

import android.util.Log;

import com.bellara.Enum.Enum_SecurityLevel;

import java.io.BufferedWriter;
import java.io.FileWriter;

public class Util_Log
{
	  /**
	   * Shared by every logging call; SetTag replaces it for the whole process.
	   */
	  private static String Tag;
	  /**
	   * Fixed index into the current thread's stack trace that picks the class named in each line;
	   * wrapping Log or LogError in another helper shifts which frame, and so which class, gets
	   * reported.
	   */
	  private static int STACK_INDEX;
	  /**
	   * Construction time from Util.CurrentDateTime; the elapsed methods subtract it and divide by
	   * 1000, treating it as milliseconds.
	   */
	  private final long dtStart;

	  static
	  {
		  Tag = "Unknown";
		  STACK_INDEX = 3;
	  }
	  
	  public Util_Log()
	  {
		  dtStart = Util.CurrentDateTime();
	  }
	  
	  public static void SetTag(String sTag)
	  {
		  Tag = sTag;
	  }
	  
	  /**
	   * Drops the first three package segments, e.g. "com.bellara.Util.Util_File" ->
	   * "Util_File"; names with three or fewer parts are kept whole.
	   */
	  private static String FormatClass(String sClass)
	  {
		  String[] sClassPieces  = sClass.split("\\.");
		  
		  if(sClassPieces.length > 3)
		  {
			  sClass = sClassPieces[3];
			  for(int iP=4;iP < sClassPieces.length;++iP){sClass+="."+sClassPieces[iP];}
		  }
		  
		  return sClass;
	  }
	  
	  public static void Log(String sLogStr)
	  {
	     StackTraceElement[] oTrace = Thread.currentThread().getStackTrace();
	     String sClass = oTrace[STACK_INDEX].getClassName();
	     
	     if(Global.eSecurityLevel != Enum_SecurityLevel.USER)
		 {		  
	        Log.i(Tag,sLogStr+"("+FormatClass(sClass)+")");
		 }
	  }
	  
	  /**
	   * Unlike Log, always emits, whatever the security level.
	   */
	  public static void LogError(String sLogStr)
	  {
	     StackTraceElement[] oTrace = Thread.currentThread().getStackTrace();
	     String sClass = oTrace[STACK_INDEX].getClassName();
	     Log.e(Tag,sLogStr+"("+FormatClass(sClass)+")");
	  }
	  
	  public String ElapsedString(String sLogStr)
	  {
		  final double dElapsed = ((Util.CurrentDateTime()-dtStart)/1000.0);
		  return Util_Formatting.FormatDouble2(dElapsed)+"s: "+sLogStr;
	  }

	  public void LogElapsed(String sLogStr)
	  {
		  final double dElapsed = ((Util.CurrentDateTime()-dtStart)/1000.0);
		  Log.d(Tag, "Elapsed: "+Util_Formatting.FormatDouble2(dElapsed)+"s: "+sLogStr);
	  }
	  

	  public static void LogToFile(String sLogStr)
	  {
	    BufferedWriter out = null;
	    
	    try 
	    {
	       // The file name is appended to the directory string with no separator added, so
	       // sExternalFilesDir must end in one for the file to land inside that directory; the
	       // true flag appends rather than truncating.
	       out = new BufferedWriter(new FileWriter(Global.sExternalFilesDir+"log.txt", true));
	       out.write(sLogStr);
	       out.write("\r\n");
	       out.close();
	    } 
	    catch (Exception e) 
	    {
	    	LogError("Could not log to file: "+e.getLocalizedMessage());
	    }
	    finally
	    {
	    	if(out != null){try{out.close();}catch(Exception e){}}
	    }
	  }
	 
}
