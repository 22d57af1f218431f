/*
 * Turns a picture file into scaled-down bitmap bytes. BuildBitmap reads the image size, picks a
 * power-of-two sample size and decodes the reduced bitmap. BuildBitmapBytes then converts that
 * bitmap with Util_Bitmap and stores the byte count in iImageLen.
 */
package com.melvilor.groupslideshow.Unused;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bellara.Util.Util_Bitmap;

import java.io.FileInputStream;

// NOTE: sFilename must be the FULLPATH filename
@SuppressWarnings("unused")
public class UNUSED_Slide{
  public String sFilename;
  public int iImageLen;
  public int iImageOffset;

  // CONSTRUCTOR
  public UNUSED_Slide (String sFileName) {
    this.sFilename=sFileName;
  }

  // Builds the scaled-down bitmap bytes and records their length
  public byte[] BuildBitmapBytes() {
    byte[] oSlideDataBytes=null;
    oSlideDataBytes=Util_Bitmap.BitmapToByteArray(BuildBitmap());
    // iImageLen is set as a side effect, so a caller can later read back exactly this many bytes.
    iImageLen=oSlideDataBytes.length;
    return oSlideDataBytes;
  }  
  // *************************************************************************************************************
  private Bitmap BuildBitmap() {
    BitmapFactory.Options oBFOptions;
    FileInputStream oFis=null;
    Bitmap oResult;

    try{
      final int REQUIRED_SIZE=400;
      // Decode image size
      oBFOptions=new BitmapFactory.Options();
      oBFOptions.inJustDecodeBounds=true;
      oFis=new FileInputStream(sFilename);
      BitmapFactory.decodeStream(oFis, null, oBFOptions);
      oFis.close();

      int iWidth_tmp=oBFOptions.outWidth,iHeight_tmp=oBFOptions.outHeight;
      // Halves while both halves stay at least 400: a 3000x2000 image halves to 1500x1000 and then
      // 750x500, and 375 is below 400, so iScale ends at 4.
      int iScale=1;
      while (true) {
        if (iWidth_tmp/2 < REQUIRED_SIZE || iHeight_tmp/2 < REQUIRED_SIZE) 
          break;
        iWidth_tmp/=2;
        iHeight_tmp/=2;
        iScale*=2;
      }

      // Decode with inSampleSize
      BitmapFactory.Options oBFOptions2=new BitmapFactory.Options();
      oBFOptions2.inSampleSize=iScale;
      oFis=new FileInputStream(sFilename);
      oResult=BitmapFactory.decodeStream(oFis, null, oBFOptions2);
      oFis.close();
    }
    catch (Throwable e) {
      oResult=null;
    }
    finally {
      try {
        if (oFis!=null)
          oFis.close();
      }
      catch (Exception e) {
      }
    }

    return oResult;
  }
}
