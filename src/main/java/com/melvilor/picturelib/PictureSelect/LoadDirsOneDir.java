/*
 * Mutable per-folder record. Key, name and count are set at construction, while the selection
 * count starts at 0 and the preview picture starts null, which the folder adapter shows as
 * loading.
 */
package com.melvilor.picturelib.PictureSelect;

import com.melvilor.picturelib.DB.Row_Picture;

public class LoadDirsOneDir {

  public String sKey;
  public String sDirName;
  public int iDirCnt;
  public int iSelectedCnt;
  public Row_Picture oRowPicture;

  public LoadDirsOneDir(final String sKey, final String sDirName, final int iDirCnt) {

    this.sKey = sKey;
    this.sDirName = sDirName;
    this.iDirCnt = iDirCnt;

    this.iSelectedCnt = 0;
    this.oRowPicture = null;

  }

}
