/*
 * Static helpers fetch data over URLs: a whole response as bytes, a decoded Bitmap, or a Drawable
 * from a path under the fixed base address that Path returns. The byte and Bitmap loaders swallow
 * every exception and return null, while the Drawable loader throws when the stream fails to open.
 */
package com.melvilor.groupslideshow.Web;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Util_URL
{

    static public String Path()
    {
        return "https://www.slideshow-site.example/";
    }

    static public byte[] LoadByteArrayFromURL(String sUrl)
    {
        try
        {
            ByteArrayOutputStream oOut       = new ByteArrayOutputStream();
            byte[]                oBuffer    = new byte[8192];
            int                   iBytesRead;

            URL oUrl = new URL(sUrl);
            try (InputStream oIStream = oUrl.openConnection().getInputStream())
            {
                // Reads in 8192-byte chunks until the stream reports its end, so the whole body is
                // held in memory.
                while ((iBytesRead = oIStream.read(oBuffer, 0, 8192)) != -1)
                {
                    oOut.write(oBuffer, 0, iBytesRead);
                }
            }

            oOut.flush();

            byte[] oResult = oOut.toByteArray();

            oOut.close();

            return oResult;
        }
        catch (Exception oE)
        {
        }

        return null;
    }

    static public Bitmap LoadBitmapFromUrl(String sUrl)
    {
        // Stays null if opening fails or the data cannot be decoded.
        Bitmap bmp = null;
        try
        {
            URL url = new URL(sUrl);
            try (InputStream oIStream = new BufferedInputStream(url.openConnection().getInputStream(), 8192))
            {
                bmp = BitmapFactory.decodeStream(oIStream);
            }
        }
        catch (Exception oE)
        {
        }
        return bmp;
    }

    static public Drawable LoadImageFromUrl(String sUrl)
    {
        InputStream oInputStream;
        try
        {
            // sUrl is a path relative to Path(), not a full address.
            oInputStream = new URL(Path() + sUrl).openStream();
        }
        catch (IOException oE)
        {
            // A failure to open becomes an unchecked exception rather than a null result.
            throw new RuntimeException(oE);
        }

        try
        {
            return Drawable.createFromStream(oInputStream, "src");
        }
        finally
        {
            // Close errors are ignored so they cannot replace the returned Drawable or an
            // exception already thrown.
            try
            {
                oInputStream.close();
            }
            catch (IOException oE)
            {
            }
        }
    }

}
