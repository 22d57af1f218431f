/*
 * Bitmap helpers for thumbnails: crop an image to its centered square, optionally outlined in red,
 * and load a thumbnail either from the media store or by decoding a file and squaring the result.
 */
package com.melvilor.picturelib.Util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.provider.MediaStore;

import com.melvilor.picturelib.Const;
import com.melvilor.picturelib.DB.Config;
import com.bellara.Util.Util_Bitmap;

import java.io.File;

public class BitmapUtil
{
//Return a square picture, possibly highlighted.  If the desired bitmap is
//already square and highlighted is false, return given bitmap
  public static Bitmap MakeSquareBitmap( Bitmap oBitmap, boolean bHighlighted )
  {
    Bitmap oDstBitmap;
    
    if ( bHighlighted == false && oBitmap.getWidth() == oBitmap.getHeight() )
      oDstBitmap = oBitmap;
    else
    {
      // The side is the shorter dimension, and the offsets center the crop; for example, 400 by
      // 300 gives side 300, an x offset of 50 and a y offset of 0.
      int iSide  = Math.min( oBitmap.getWidth(), oBitmap.getHeight() );
      int iXOfs  = ( oBitmap.getWidth() - iSide )  / 2;
      int iYOfs  = ( oBitmap.getHeight() - iSide ) / 2;      
      oDstBitmap = Bitmap.createBitmap( iSide, iSide, Bitmap.Config.ARGB_8888 );
      Canvas oCanvas = new Canvas( oDstBitmap );
      oCanvas.drawBitmap
        ( oBitmap
//        Centered square taken from a possibly rectangular image
        , new Rect( iXOfs, iYOfs, iXOfs + iSide, iYOfs + iSide )
        , new Rect( 0, 0, iSide, iSide )
        , null
        );      
      // The source goes to Util_Bitmap.RecycleDoNothing only after its pixels have been drawn into
      // the new bitmap, so callers should use the returned bitmap.
      Util_Bitmap.RecycleDoNothing( oBitmap, "com.melvilor.groupslideshow.DB PictureDir.MakeThumbBitmap" );
      if ( bHighlighted )
      {
        // A red stroke 4 pixels wide, drawn by AddBorderOnCanvas over the whole side-by-side
        // canvas.
        int iBorderWidth = 4;
        Paint oBorderPaint = new Paint();
        {
          oBorderPaint.setAntiAlias( true );
          oBorderPaint.setDither( true );
          oBorderPaint.setColor( Color.RED );
          oBorderPaint.setStyle( Paint.Style.STROKE );
          oBorderPaint.setStrokeWidth( iBorderWidth );
        }
        Util_Bitmap.AddBorderOnCanvas
          ( oCanvas
          , iSide
          , iSide
          , oBorderPaint
          , iBorderWidth
          );
      }
      
    }
  
    return oDstBitmap;
  }
  
  public static Bitmap LoadImageFromFileSystem
    ( int     iMediaStoreID
    , String  sFileSystemPath
    , boolean bMediaStoreOK
    )
  {
    Bitmap oBitmap  = null;
    // The media store path needs both the flag and a nonzero ID; otherwise the file is decoded.
    if ( bMediaStoreOK && iMediaStoreID != 0 )
    {
//    Thumbnail only, quick method
      oBitmap = MediaStore.Images.Thumbnails.getThumbnail
        ( Const.oContext.getContentResolver()
        , iMediaStoreID
        , MediaStore.Images.Thumbnails.MICRO_KIND
        , null                                      
        );
    }
    else
    {
      File oFile = new File( sFileSystemPath );
      // Decodes at the configured thumbnail resolution, passing the file length along; squaring
      // without a highlight returns an already square result unchanged.
      oBitmap = Util_Bitmap.FileToBitmapSize( sFileSystemPath, (int)oFile.length(), Config.PictureThumbResGet() );
      oBitmap = BitmapUtil.MakeSquareBitmap( oBitmap, false );
    }    

    return oBitmap;
  }

}
