/*
 * Collects static helpers for files under Global.sExternalFilesDir and for raw streams: name
 * cleanup, whole-file byte and PNG bitmap reads and writes, existence checks and deletes, and
 * big-endian packing of int and long values. The byte-array packers and the stream writers share
 * one layout, most significant byte first, so values written by FileOutputStream_PutInt or
 * FileOutputStream_PutLong are read back by FileInputStream_GetInt and FileInputStream_GetLong.
 * The ReadWait readers poll a stream, sleeping between attempts, until the requested count
 * arrives, and FileInputStream_OpenWait likewise polls until a file opens. Many failures are
 * logged or swallowed and reported as null or false instead of thrown.
 */
package com.bellara.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipOutputStream;

public class Util_File 
{
	
	/**
	 * Strips the text from the last dot onward; a dot at index 0 is not treated as a suffix, so
	 * ".nomedia" stays whole while "a.b.png" becomes "a.b".
	 */
	public static String RemoveSuffix(String sFileName)
	{
        int iPos = sFileName.lastIndexOf('.');
        if(iPos > 0)
        {
        	sFileName = sFileName.substring(0, sFileName.lastIndexOf('.'));
        }
        
        return sFileName;
	}

	/**
	 * Replaces each character found in BAD_CHARS with '_', e.g. "a:b/c?" becomes "a_b_c_"; the
	 * length and all other characters stay the same.
	 */
	public static String FixFileName(String sFileName)
	{
	    final String BAD_CHARS = "|\\?*<\":>+[]/'"; 

		for(int iIndex=0;iIndex < BAD_CHARS.length();++iIndex)
		{
			sFileName = sFileName.replace(BAD_CHARS.charAt(iIndex), '_');
		}
		
		return sFileName;		
	}

	/**
	 * Saves the bitmap as PNG in the external files directory, overwriting any file of that name;
	 * PNG is lossless, so the quality value 100 does not change the output. Errors are only
	 * logged, so the caller gets no signal of failure.
	 */
	public static void WriteBitmapToExternalFile(String sFileName, Bitmap oData)
	{
		OutputStream oOs = null;
		File oFile = null;

		oFile = new File(Global.sExternalFilesDir, sFileName);
		try
		{
	        oOs = new FileOutputStream(oFile);
	        oData.compress(Bitmap.CompressFormat.PNG, 100, oOs);   
	        oOs.close();
		}
		catch (IOException e)
		{
			Log.w("ExternalStorage", "Error writing " + oFile, e);
		}
	}

	/**
	 * Copies the stream's current contents and writes them through WriteDataToExternalFile,
	 * discarding the File or null it returns.
	 */
	public static void WriteByteArrayToExternalFile(String FileName,ByteArrayOutputStream oStream)
	{
		WriteDataToExternalFile(FileName,oStream.toByteArray());
	}
	
	/**
	 * Loads the whole file into memory in 8 KB reads; any failure, including a missing file,
	 * returns null, while an empty file gives a zero-length array.
	 */
	public static byte[] ReadDataFromExternalFile(String sFileName)
	{
		FileInputStream oFis = null;
	     ByteArrayOutputStream oBAOut = null;
	     byte[] oBuffer;
	     int iBytesRead;
			
		File oFile = new File(Global.sExternalFilesDir, sFileName);
		try
		{
	         oBuffer = new byte[8192] ;
	         oFis = new FileInputStream(oFile);
	
	         oBAOut = new ByteArrayOutputStream();
	
	         while((iBytesRead = oFis.read(oBuffer, 0, 8192)) != -1)
	         {
	            oBAOut.write(oBuffer, 0, iBytesRead);
	         }
			 byte[] oBytes = oBAOut.toByteArray();

			 oBAOut.close();
			 oFis.close();

	         return oBytes;
		}
		catch(Throwable t)
		{
			t.getMessage();
		}
		
		return null;
	}
	
	/**
	 * Resolves the name inside the external files directory, whereas FileExists below uses the
	 * path as given.
	 */
	public static Boolean ExternalFileExists(String sFileName)
	{
		File oFile = new File(Global.sExternalFilesDir, sFileName);
		return oFile.exists();
	}

	public static Boolean FileExists(String sFileName)
	{
		File oFile = new File(sFileName);
		return oFile.exists();
	}	
	/**
	 * Creates or truncates the file and writes every byte in one call; returns the File on success
	 * and null after an IOException, closing the stream first if it had opened.
	 */
	public static File WriteDataToExternalFile(String sFileName, byte[] oData) 
	{ 
	    OutputStream os = null;
	    File oFile = null;

	    oFile = new File(Global.sExternalFilesDir, sFileName);
	    try
	    {
	        os = new FileOutputStream(oFile);
	        os.write(oData);
	        os.close();
	    }
	    catch (IOException e)
	    {
	       Log.w("ExternalStorage", "Error writing " + oFile, e);
	       if(os != null){try{os.close();}catch(IOException e2){}}
	       oFile = null;
	    }
	    
	    return oFile;
	}

	/**
	 * Only builds the path; the file is not touched and need not exist.
	 */
	public static String ExternalFilePath(String sFileName) 
	{ 
	    File oFile = null;

	    oFile = new File(Global.sExternalFilesDir, sFileName);
	    return oFile.getAbsolutePath();
	}
	
	/**
	 * Joins directory and name with "/" before decoding; BitmapFactory returns null when the file
	 * is missing or is not a decodable image.
	 */
	public static Bitmap ReadBitmapFromExternalFile(String sFileName)
	{
		return BitmapFactory.decodeFile(Global.sExternalFilesDir+"/"+sFileName, null);
	}
	
	/**
	 * Returns false when the file was not deleted or when delete threw, including for a null
	 * argument, since every Throwable is caught.
	 */
	public static boolean DeleteFile(File oFile)
	{
		boolean bDeleted = false;
		try
		{
			bDeleted = oFile.delete();
		}
		catch(Throwable t)
		{
		}
		return bDeleted;
	}

	/**
	 * The path is used as given, not resolved against the external files directory.
	 */
	public static boolean DeleteFile(String sFileName)
	{
		return DeleteFile(new File(sFileName));
	}
	
	/**
	 * The delete result is ignored, so a missing file and a failed delete look the same to the
	 * caller.
	 */
	public static void DeleteExternalFile(String sFileName) 
	{ 
	    try
	    {    
		    File oFile = null;
		    oFile = new File(Global.sExternalFilesDir, sFileName);
		    oFile.delete();
	    }
	    catch (Throwable t)
	    {
	    	// errors are ok
	    }
	}

	/**
	 * Writes the buffer's entire backing array, so it should have capacity 4 and position 0 on
	 * entry for exactly four bytes to go out; clear then resets the position, even after a failed
	 * write, so the same buffer can be passed to the next call. ByteBuffer is big-endian by
	 * default, matching PutIntInByteArray.
	 */
	public static void FileOutputStream_PutInt(FileOutputStream os,ByteBuffer oByteBuf,int iData)
	{
		  oByteBuf.putInt(iData);
		  try
		  {
		      os.write(oByteBuf.array());
		  } 
		  catch (IOException e)
		  {
			  e.printStackTrace();
		  }
		  oByteBuf.clear();
	}

	/**
	 * Stores the value big-endian in the first eight elements, most significant byte at index 0;
	 * e.g. 0x0102 gives oBuf[6]=1 and oBuf[7]=2 with zeros before. oBuf must hold at least eight
	 * bytes.
	 */
	public static void PutLongInByteArray(byte[] oBuf, long iData)
	{
	        oBuf[7] = (byte) (iData & 0xFF);
	        oBuf[6] = (byte) ((iData >> 8) & 0xFF);
	        oBuf[5] = (byte) ((iData >> 16) & 0xFF);
	        oBuf[4] = (byte) ((iData >> 24) & 0xFF);
	        oBuf[3] = (byte) ((iData >> 32) & 0xFF);
	        oBuf[2] = (byte) ((iData >> 40) & 0xFF);
	        oBuf[1] = (byte) ((iData >> 48) & 0xFF);
	        oBuf[0] = (byte) ((iData >> 56) & 0xFF);
	}
	/**
	 * Reverses PutLongInByteArray; each byte is masked with 0xff after widening, because a byte
	 * such as 0xF0 would otherwise sign-extend and set every higher bit of the result when ORed
	 * in.
	 */
	public static long GetLongFromByteArray(byte[] oBuf)
	{
		     return (((long)oBuf[7] & 0xff)
		   | ((long)oBuf[6] & 0xff) << 8 
		   | ((long)oBuf[5] & 0xff) << 16 
		   | ((long)oBuf[4] & 0xff) << 24
		   | ((long)oBuf[3] & 0xff) << 32 
		   | ((long)oBuf[2] & 0xff) << 40
		   | ((long)oBuf[1] & 0xff) << 48
		   | ((long)oBuf[0] & 0xff) << 56)
		         ;
    }
	
	/**
	 * Same big-endian layout in four bytes; e.g. 258 (0x0102) fills {0, 0, 1, 2}.
	 */
	public static void PutIntInByteArray(byte[] oBuf, int iData)
	{
      oBuf[3] = (byte)(iData  & 0xFF);
      oBuf[2] = (byte)((iData >> 8) & 0xFF);
      oBuf[1] = (byte)((iData >> 16) & 0xFF);
      oBuf[0] = (byte)((iData >> 24) & 0xFF);
	}
	
	/**
	 * Reads the layout written by PutIntInByteArray; the masks stop negative bytes from
	 * sign-extending, so {0, 0, 0, 0xFF} yields 255 rather than -1.
	 */
	public static int GetIntFromByteArray(byte[] oBuf)
	{
		return ((oBuf[3] & 0xff) | ((oBuf[2] & 0xff) << 8 | ((oBuf[1] & 0xff) << 16) | ((oBuf[0] & 0xff) << 24)));
	}
	
	
	
	
	/**
	 * Emits the same byte order as PutIntInByteArray so FileInputStream_GetInt can read the value
	 * back; an IOException is printed and not passed to the caller.
	 */
	public static void FileOutputStream_PutInt(FileOutputStream os,int iData)
	{
        int number;
        number = iData;

		byte[] buffer = new byte[4];

        buffer[3] = (byte)(number  & 0xFF);
        buffer[2] = (byte)((number >> 8) & 0xFF);
        buffer[1] = (byte)((number >> 16) & 0xFF);
        buffer[0] = (byte)((number >> 24) & 0xFF);
        try
        {
		    os.write(buffer);
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Eight big-endian bytes, the form FileInputStream_GetLong reads back.
	 */
	public static void FileOutputStream_PutLong(FileOutputStream os,long iData)
	{
	  byte[] oBuf = new byte[8];
      PutLongInByteArray(oBuf, iData);
        try
        {
		    os.write(oBuf);
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Fills oBufParm, which must hold iBytesToRead bytes, or a new array, by reading at a running
	 * offset. After any read that leaves it short, including an end-of-stream result of -1, it
	 * sleeps two seconds and asks for the rest, so it returns only once every byte is in, or null
	 * on IOException. E.g. for 8 bytes where the first read gives 5, the next read asks for 3 at
	 * offset 5.
	 */
	public static byte[] FileInputStream_ReadWait(FileInputStream is,byte[] oBufParm,int iBytesToRead)
	{

      byte[] oBuf = oBufParm;
      int iBufPos = 0;
      int iBytesToGo;
      int iBytesRead;
      if(oBuf == null){oBuf = new byte[iBytesToRead];}
        while(true)
        {
        	iBytesToGo = iBytesToRead - iBufPos;
            try
            { 
            	iBytesRead = is.read(oBuf, iBufPos, iBytesToGo);
            	if(iBytesRead > 0)
            	{
                	iBufPos += iBytesRead;
                	if(iBufPos == iBytesToRead)
                    {
                	    return oBuf;
                    }
            	}
            }
            catch(IOException e)
            {
            	Util_Log.LogError("FIS_GetInt: ERROR"+e.getMessage());
           		oBuf = null;
           		break;
            }
            Util.Sleep(2000);
        }
		    
		return oBuf;
	}
	
    /**
     * Same filling rule as FileInputStream_ReadWait but with no sleep between reads; null on
     * IOException or when the stream ends before the request is filled.
     */
    public static byte[] FileInputStream_ReadFully(GZIPInputStream is,byte[] oBufParm,int iBytesToRead)
    {

      // When a buffer is passed in, that same array is filled and returned, so one buffer can be
      // reused across reads.
      byte[] oBuf = oBufParm;
      int iBufPos = 0;
      int iBytesToGo;
      int iBytesRead;
      
      if(oBuf == null){oBuf = new byte[iBytesToRead];}
        while(true)
        {
            iBytesToGo = iBytesToRead - iBufPos;
            try
            { 
                iBytesRead = is.read(oBuf, iBufPos, iBytesToGo);
                if(iBytesRead < 0){oBuf = null; break;}
                // A zero-byte read loops again at once, as this reader never sleeps.
                if(iBytesRead > 0)
                {
                    iBufPos += iBytesRead;
                    if(iBufPos == iBytesToRead)
                    {
                        return oBuf;
                    }
                }
            }
            catch(IOException e)
            {
                Util_Log.LogError("FIS_GetInt: ERROR"+e.getMessage());
                oBuf = null;
                break;
            }
        }
            
        return oBuf;
    }
    	
	/**
	 * Same polling rule as FileInputStream_ReadWait, reading from the file's current pointer,
	 * which each read advances by the bytes it returned.
	 */
	public static byte[] InputStream_ReadWait(RandomAccessFile is,byte[] oBufParm,int iBytesToRead)
	{

      byte[] oBuf = oBufParm;
      int iBufPos = 0;
      int iBytesToGo;
      int iBytesRead;
      if(oBuf == null){oBuf = new byte[iBytesToRead];}
        while(true)
        {
            iBytesToGo = iBytesToRead - iBufPos;
            try
            { 
            	iBytesRead = is.read(oBuf, iBufPos, iBytesToGo);
            	if(iBytesRead > 0)
            	{
                	iBufPos += iBytesRead;
                	if(iBufPos == iBytesToRead)
                    {
                	    return oBuf;
                    }
            	}
            }
            catch(IOException e)
            {
            	Util_Log.LogError("InputStream_ReadWait: ERROR"+e.getMessage());
           		oBuf = null;
           		break;
            }
            Util.Sleep(2000);
        }
		    
		return oBuf;
	}
	
	/**
	 * Always allocates a fresh array of the requested size.
	 */
	public static byte[] FileInputStream_ReadWait(FileInputStream is,int iBytesToRead)
	{
        return FileInputStream_ReadWait(is, null, iBytesToRead);
	}

    /**
     * An IOException makes FileInputStream_ReadWait return null, which then throws
     * NullPointerException inside GetIntFromByteArray.
     */
    public static int FileInputStream_GetInt(FileInputStream is)
    {
        return GetIntFromByteArray(FileInputStream_ReadWait(is,4));
    }
	
    /**
     * Reads the eight-byte form written by FileOutputStream_PutLong; an IOException ends in
     * NullPointerException the same way as in FileInputStream_GetInt.
     */
    public static long FileInputStream_GetLong(FileInputStream is)
    {
	    return GetLongFromByteArray(FileInputStream_ReadWait(is,8));
    }
	
    /**
     * Retries once a second, swallowing every error, so it never returns null but blocks the
     * calling thread for as long as the file cannot be opened.
     */
    public static FileInputStream FileInputStream_OpenWait(File sFileName)
    {
    	FileInputStream oFileInputStream;
    	
    	while(true)
    	{
    		try
    		{
    			oFileInputStream = new FileInputStream(sFileName);
    			if(oFileInputStream != null){return oFileInputStream;}
    		}
    		catch(Throwable t){} 
    		Util.Sleep(1000);
     	}
    }
    
	public static boolean FileOutputStream_Close(FileOutputStream oStream)
	{
		return FileOutputStream_Close(oStream,"");
	}
	
	/**
	 * Returns true only if close completed. The one-argument overload passes the literal "", which
	 * == matches because string literals are interned, selecting the default log text; any other
	 * sMsg becomes the prefix of the error line.
	 */
	public static boolean FileOutputStream_Close(FileOutputStream oStream,String sMsg)
	{
		boolean bClosed = false;
		try
		{
			oStream.close();
			bClosed  = true;
		}
		catch (Throwable t)
		{
			if(sMsg == ""){Util_Log.LogError("FileOutputStream_Close Failed: "+t.getMessage());}
			else{Util_Log.LogError(sMsg+": "+t.getMessage());}
		}
		
		return bClosed;
	}
	public static boolean DataOutputStream_Close(DataOutputStream oStream)
	{
		return OutputStream_Close(oStream,"");
	}
	/**
	 * Closing the DataOutputStream also closes the stream it wraps.
	 */
	public static boolean OutputStream_Close(DataOutputStream oStream,String sMsg)
	{
		boolean bClosed = false;
		try
		{
			oStream.close();
			bClosed  = true;
		}
		catch (Throwable t)
		{
			if(sMsg == ""){Util_Log.LogError("FileOutputStream_Close Failed: "+t.getMessage());}
			else{Util_Log.LogError(sMsg+": "+t.getMessage());}
		}
		
		return bClosed;
	}
	/**
	 * Closing also finishes the compressed data by writing the GZIP trailer, so a false result can
	 * leave the output incomplete.
	 */
	public static boolean OutputStream_Close(GZIPOutputStream oStream,String sMsg)
	{
		boolean bClosed = false;
		try
		{
			oStream.close();
			bClosed  = true;
		}
		catch (Throwable t)
		{
			if(sMsg == ""){Util_Log.LogError("OutputStream_Close Failed: "+t.getMessage());}
			else{Util_Log.LogError(sMsg+": "+t.getMessage());}
		}
		
		return bClosed;
	}
	/**
	 * Closing also finishes the ZIP, writing its central directory before the underlying stream
	 * closes.
	 */
	public static boolean OutputStream_Close(ZipOutputStream oStream,String sMsg)
	{
		boolean bClosed = false;
		try
		{
			oStream.close();
			bClosed  = true;
		}
		catch (Throwable t)
		{
			if(sMsg == ""){Util_Log.LogError("ZipOutputStream_Close Failed: "+t.getMessage());}
			else{Util_Log.LogError(sMsg+": "+t.getMessage());}
		}
		
		return bClosed;
	}
}
