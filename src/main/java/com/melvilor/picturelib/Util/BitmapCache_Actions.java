/*
 * Callbacks through which the bitmap cache tells a listener about an image the loader built and
 * about each batch of cache builds.
 */
package com.melvilor.picturelib.Util;

import android.graphics.Bitmap;

import java.util.ArrayList;

public interface BitmapCache_Actions
{
  public void BitmapCache_ThreadUtilImageBuilt( final Bitmap    oBitmap                                            );
  public void BitmapCache_AllBuilt            ( final ArrayList<BitmapCacheBuildItem>oItemsBuilt       );
}
