/*
 * Picture record backed by a database row, whose image key is that row's base key.
 */
package com.melvilor.picturelib.Util;

import com.melvilor.picturelib.DB.Row_Picture;

public class HSVPictureFS extends HSVPicture
{
  public Row_Picture     oRow_Picture;

  
  public HSVPictureFS( Row_Picture oRow_Picture )
  {
    this.oRow_Picture = oRow_Picture;
    this.sImageKey    = oRow_Picture.BaseKey();
  }
}
