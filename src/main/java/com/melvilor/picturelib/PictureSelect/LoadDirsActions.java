/*
 * Two callbacks: one receives a LoadDirsOneDir, the other takes no arguments.
 */
package com.melvilor.picturelib.PictureSelect;

public interface LoadDirsActions {

  public void LoadDirsActions_Final(LoadDirsOneDir oLoadDirsOneDir);

  public void LoadDirsActions_Loaded();

}
