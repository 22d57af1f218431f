/*
 * Single callback that receives a Row_Picture.
 */
package com.melvilor.picturelib.PictureSelect;

import com.melvilor.picturelib.DB.Row_Picture;

public interface PictureSelected_Actions {

  public void PictureSelected(Row_Picture oRow_Picture);

}
