/*
 * Sends HTTP requests through java.net: posts a bitmap as one multipart/form-data part while
 * reporting percentage progress, and fetches images as Bitmap or Drawable, including a framed
 * response that carries a parameter block ahead of the image bytes. Failures come back as an empty
 * string or null, except in LoadImageFromUrl, which rethrows an open failure unchecked.
 */
package com.bellara.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class Util_Http
{
	
	/**
	 * Same upload without progress reporting.
	 */
	public static String UploadRequestWithFile(String sURL,String sPath,Bitmap bitmap)
	{
		return UploadRequestWithFile(sURL,sPath,bitmap,null);
	}
	
	/**
	 * Returns the response body with each line ending in "\n", or "" when anything throws;
	 * HttpURLConnection's getInputStream throws on an error status, so those responses also give
	 * "". Only the names come from sPath, e.g. "/x/photo.png" gives part name "photo" and filename
	 * "photo.png"; the uploaded bytes come from the bitmap.
	 */
	public static String UploadRequestWithFile(String sURL,String sPath,Bitmap bitmap,Util_HttpStatus_Actions oStatus)
	{
		HttpURLConnection oHttpUrlConnection = null;
		DataOutputStream oOutputStream = null;
		File oPath = new File(sPath);		
		String attachmentFileName = oPath.getName();
		String attachmentName = Util_File.RemoveSuffix(attachmentFileName);
		String sResult = "Unknown error";
		
		try
		{
			URL url = new URL(sURL);
			oHttpUrlConnection = (HttpURLConnection) url.openConnection();
		    
			oHttpUrlConnection.setUseCaches(false);
			oHttpUrlConnection.setDoOutput(true);
	
			oHttpUrlConnection.setRequestMethod("POST");
	
			oHttpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
			oHttpUrlConnection.setRequestProperty("Cache-Control", "no-cache");
			// The boundary "*****" declared here must equal the one written around the part below,
			// or the server cannot split the body.
			oHttpUrlConnection.setRequestProperty("Content-Type","multipart/form-data;boundary=" + "*****");
	      
			int iPct = 20;
			
			if(oStatus != null){oStatus.Util_HttpStatus_Actions_Status(iPct);}

			oOutputStream = new DataOutputStream(oHttpUrlConnection.getOutputStream());
			oOutputStream.writeBytes("--" + "*****"+ "\r\n");
			oOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + attachmentName + "\";filename=\"" + attachmentFileName + "\"" + "\r\n");
			oOutputStream.writeBytes("\r\n");
	      
			byte[] oData = Util_Bitmap.BitmapToByteArray(bitmap);
	      
			int iPos = 0;
			
			int iDataLen = oData.length;
			// Chunks of length/4+1 bytes mean at most four writes, so progress climbs 20, 35, 50,
			// 65, 80 before the final 100; e.g. 10 bytes go out as 3, 3, 3, 1. An empty array
			// still runs the loop once with a zero-length write.
			int iBytesPerWrite = (iDataLen/4)+1;
			int iBytesToWrite;
			int iBytesWritten = 0;
			
	      // Write the data in chunks so progress can be reported
	      do
	      {
	    	  iBytesToWrite = Math.min(iBytesPerWrite,iDataLen-iBytesWritten);
	    	  oOutputStream.write(oData, iPos, iBytesToWrite);
	    	  oOutputStream.flush();
	    	  iPos += iBytesToWrite;
	    	  iBytesWritten += iBytesToWrite;
	  		
	    	  if(oStatus != null)
	    	  {
	    		  iPct+= 15;
	    		  oStatus.Util_HttpStatus_Actions_Status(iPct);
	    	  }
	      }
	      while(iBytesWritten < iDataLen);
	      
	      // Closing delimiter: CRLF ends the part, then the boundary followed by "--".
	      oOutputStream.writeBytes("\r\n");
	      oOutputStream.writeBytes("--" + "*****" + "--" + "\r\n");
	      oOutputStream.flush();
	      oOutputStream.close();

	      InputStream in = new BufferedInputStream(oHttpUrlConnection.getInputStream());
	      BufferedReader r = new BufferedReader(new InputStreamReader(in));
	      StringBuilder total = new StringBuilder();
	      String line;
	      while ((line = r.readLine()) != null) 
	      {
	          total.append(line).append("\n");
	      }
	      
	      r.close();
	      
	      sResult = total.toString();
	
		  in.close();
		  oHttpUrlConnection.disconnect();
		  if(oStatus != null){oStatus.Util_HttpStatus_Actions_Status(100);}
		}
		catch(Throwable t)
		{
	        Util_Log.LogError("Error HTTP: " + t.getLocalizedMessage());
	        sResult = "";
		}
		finally
		{
			if(oOutputStream != null){try{oOutputStream.close();}catch(IOException e){}}
			if(oHttpUrlConnection != null){oHttpUrlConnection.disconnect();}
		}

		return sResult;
	}

	  /**
	   * Returns null on any exception or when the bytes do not decode as an image.
	   */
	  public static Bitmap LoadBitmapFromUrl(String url)
	  {
           Bitmap bm = null;
           try {
                 URL aURL = new URL(url);
                 URLConnection conn = aURL.openConnection();
                 InputStream is = conn.getInputStream();
                 try {
                 BufferedInputStream bis = new BufferedInputStream(is, 8192);
                 bm = BitmapFactory.decodeStream(bis);
                 } finally { is.close(); }
           } catch (Exception e) {}
           return bm;
  	}
	  
	  /**
	   * Result of LoadBitmapAndParmsFromUrl: the decoded image and the raw parameter bytes that
	   * preceded it in the response.
	   */
	  public static class BitmapAndParms
	  {
		   public Bitmap oBitmap;
		   public byte[] oParms; 
	  }
	  
	  /**
	   * Expects four bytes that are converted to a string and parsed with Integer.parseInt as the
	   * parameter length, then that many parameter bytes, then the image. A negative length, or
	   * one beyond what follows the header when Content-Length is known, fails: with
	   * Content-Length 1000 at most 996 is allowed. Any failure returns null instead of a partial
	   * object; oBitmap alone can still be null if the image does not decode.
	   */
	  public static BitmapAndParms LoadBitmapAndParmsFromUrl(String url) 
	  {
		   BitmapAndParms oBitmapAndParms = new BitmapAndParms();
		   InputStream is = null;
           try 
           {
	               URL aURL = new URL(url);
	               URLConnection conn = aURL.openConnection();
	               is = conn.getInputStream();
	               BufferedInputStream bis = new BufferedInputStream(is, 8192);
	               byte[] oLen = new byte[4];
	               // Each DataInputStream wraps the same buffered stream and keeps no buffer of
	               // its own, so the next read continues exactly where this one stopped.
	               new DataInputStream(bis).readFully(oLen);
	               int iLen = Integer.parseInt(Util_Byte.ByteArrayToString(oLen));
	               int iContentLen = conn.getContentLength();
	               if(iLen < 0 || (iContentLen >= 0 && iLen > iContentLen - oLen.length))
	               {
	            	   throw new IOException("Invalid parameter length: " + iLen);
	               }
	               oBitmapAndParms.oParms = new byte[iLen];
	               new DataInputStream(bis).readFully(oBitmapAndParms.oParms);
	               oBitmapAndParms.oBitmap = BitmapFactory.decodeStream(bis);
	               bis.close();
           } 
           catch (Exception e) 
           {
        	   oBitmapAndParms = null;
           }
           finally
           {
        	   if(is != null){try{is.close();}catch(IOException e){}}
           }
           return oBitmapAndParms;
  	}

	  
		/**
		 * A failure to open the URL becomes an unchecked RuntimeException; the stream is closed
		 * after Drawable.createFromStream whether or not it succeeds.
		 */
		public static Drawable LoadImageFromUrl(String url)
		{
		    InputStream is;
			try {
				is = new URL(url).openStream();
			} catch (IOException e) {
			   throw new RuntimeException(e);
			}
		    
		    try {
		    return Drawable.createFromStream(is, "src");
		    } finally {
		    	try { is.close(); } catch (IOException e) {}
		    }
		}

}
