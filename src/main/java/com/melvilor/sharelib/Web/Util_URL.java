/*
 * Provides static helpers that fetch a URL's content as raw bytes, as a decoded Bitmap, or as a
 * Drawable under a fixed base path. The byte and Bitmap loaders swallow failures and return null;
 * the Drawable loader wraps I/O errors in an unchecked exception.
 */
package com.melvilor.sharelib.Web;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class Util_URL {

	public static String Path() {
		return "https://www.sharehost.example/";
	}

    /**
     * Copies the stream in 8192-byte chunks until end of stream. A malformed URL or a read error
     * returns null rather than a partial array.
     */
    public static byte [] LoadByteArrayFromURL(String url) {
		try {    
			ByteArrayOutputStream tmpOut = new ByteArrayOutputStream();
			byte[] oBuffer = new byte[8192];   
			URL url_value = new URL(url);
			URLConnection oURLConnection = url_value.openConnection();
			try (InputStream oIStream = oURLConnection.getInputStream()) {
			while (true) {
				int iBytesRead = oIStream.read(oBuffer, 0, 8192);
				if (iBytesRead == -1) {
					break;
				}
				tmpOut.write(oBuffer, 0, iBytesRead);
			}
			}
			tmpOut.flush();
			byte[] oBA = tmpOut.toByteArray();
			tmpOut.close();
			return oBA;
		} catch (Exception e) {
			return null;
		}
    }

    /**
     * Returns null if the connection fails or BitmapFactory cannot decode the stream.
     */
    public static Bitmap LoadBitmapFromUrl(String url) {
        Bitmap oBitmap = null;
        try {
        	URL url_value = new URL(url);
        	try (InputStream oIStream = url_value.openConnection().getInputStream()) {
        	BufferedInputStream oBIStream = new BufferedInputStream(oIStream, 8 * 1024);
        	oBitmap = BitmapFactory.decodeStream(oBIStream);
        	}
        } catch (Exception e){}
        return oBitmap;
    }

    public static Drawable LoadImageFromUrl(String ParmUrl) {
	    // ParmUrl is appended directly to Path(), which ends in a slash, so it is taken as a
	    // relative path.
	    try (InputStream this_input = new URL(Path() + ParmUrl).openStream()) {
			return Drawable.createFromStream(this_input, "src");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
