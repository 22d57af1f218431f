/*
 * Holds a picture either as a decoded Bitmap or as encoded bytes and converts on demand. When only
 * bytes are held, GetBitmap decodes them again on every call; when only a bitmap is held,
 * BitmapBytes encodes it through Util_Bitmap.
 */
package com.melvilor.picturelib.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bellara.Util.Util_Bitmap;

public class BitmapData
{
  private Bitmap oBitmap = null;
  private byte[] oBitmapBytes = null;
  
  public BitmapData( Bitmap oBitmap )
  {
    this.oBitmap = oBitmap;
  }
  
  public BitmapData( byte[] oBitmapBytes )
  {
    this.oBitmapBytes = oBitmapBytes;
  }
  
  public Bitmap GetBitmap()
  {
    if ( oBitmap != null )
      return oBitmap;
    else if ( oBitmapBytes != null )
    {
      return BitmapFactory.decodeByteArray( oBitmapBytes, 0, oBitmapBytes.length );
    }
    else
      return oBitmap;
  }
 
  public byte[] BitmapBytes()
  {
    if ( oBitmapBytes != null )
      return oBitmapBytes;
    else if ( oBitmap != null )
      return Util_Bitmap.BitmapToByteArray( oBitmap );
    else
      return oBitmapBytes;
  }
  
  /**
   * Drops both forms; the bitmap goes to Util_Bitmap.RecycleDoNothing only when bRecycle is set.
   */
  public void Destroy( boolean bRecycle )
  {
    if ( bRecycle )
      Util_Bitmap.RecycleDoNothing( oBitmap, "com.melvilor.bulletinboard.Util BitmapData.Destroy" );
    oBitmap      = null;
    oBitmapBytes = null;
  }
  
  public void DestroyNoRecycle( boolean bRecycle )
  {
    oBitmap      = null;
    oBitmapBytes = null;
  }
}
