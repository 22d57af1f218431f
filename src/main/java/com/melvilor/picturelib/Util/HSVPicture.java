/*
 * Base picture record identified only by an image key string.
 */
package com.melvilor.picturelib.Util;

public class HSVPicture
{
  public  String         sImageKey;
  
  public HSVPicture()
  {
    
  }

  public HSVPicture( String sImageKey )
  {
    this.sImageKey = sImageKey;
  }

}
