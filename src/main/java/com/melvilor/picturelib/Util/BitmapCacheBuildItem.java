/*
 * Queued request to build one cache item's bitmap, with how long the worker waits for further
 * requests afterwards.
 */
package com.melvilor.picturelib.Util;

public class BitmapCacheBuildItem
{
  public BitmapCacheItem oCacheItem;
  public int             iTimeout;
  
  public BitmapCacheBuildItem( BitmapCacheItem oCacheItem, int iTimeout )
  {
    this.oCacheItem = oCacheItem;
    this.iTimeout   = iTimeout;
  }
}
