/*
 * Keeps built bitmaps in an Android LruCache keyed by the string from BitmapCacheItem.Key, so a
 * picture with a given index, build type and rotation can be fetched again without rebuilding it.
 * Each cache access is wrapped in oBuildLock.
 */
package com.melvilor.groupslideshow.Unused;

import android.support.v4.util.LruCache;

import com.melvilor.groupslideshow.Enum.Enum_BuildBitmapType;
import com.melvilor.groupslideshow.Util.BitmapCacheItem;

import java.util.concurrent.locks.ReentrantLock;

/***************************************************************************************************
 * A BitmapCacheLRU is used to cache bitmaps as they are needed.
 * <br>
 * LRU means it uses Least Recently Used logic to replace older bitmaps with
 * newer ones.
 * <br>
 * BitmapCacheLRU is NOT a Thread. 
 */
class BitmapCacheLRU {
  private final ReentrantLock oBuildLock         =new ReentrantLock();

  // *****************************************************
  // BITMAP CACHE - HOOKS TO ANDROID LruCache methods
  // *****************************************************
  private LruCache<String, BitmapCacheItem> mMemoryCache;

  // *****************************************************
  // CONSTRUCTOR
  // *****************************************************
  public BitmapCacheLRU() {
    final int maxMemory=(int) (Runtime.getRuntime().maxMemory() / 1024);
    // Because sizeOf returns 1, the limit of 50 counts entries, not bytes: adding a 51st item
    // evicts the least recently used one.
    mMemoryCache=new LruCache<String, BitmapCacheItem>(50) {
      @Override
      protected int sizeOf(String key, BitmapCacheItem oBitmapCacheItem) {
        return 1;
      }
    };
  }
  // *****************************************************
  public void AddBitmapToMemoryCache(BitmapCacheItem oBitmapCacheItem) {
    String sKey=oBitmapCacheItem.Key();

    // An existing entry under the same key is kept and the new item is dropped; the lookup also
    // marks that entry as recently used.
    if (GetBitmapFromMemCache(sKey) == null) {
      oBuildLock.lock();
      try {
        mMemoryCache.put(sKey, oBitmapCacheItem);
      }
      finally {
        oBuildLock.unlock();
      }
    }
  }
  // *****************************************************************************************************
  public BitmapCacheItem GetBitmapFromMemCache(String sKey) {
    oBuildLock.lock();
    try {
      return mMemoryCache.get(sKey);
    }
    finally {
      oBuildLock.unlock();
    }
  }
  // *****************************************************************************************************
  public BitmapCacheItem GetBitmapFromMemCache(int iPictureIndex, Enum_BuildBitmapType eBuildBitmapType, int iRotateDegrees) {
    // Builds the key with the static BitmapCacheItem.Key from the three values, then does the same
    // locked lookup as above.
    return GetBitmapFromMemCache(BitmapCacheItem.Key(iPictureIndex, eBuildBitmapType, iRotateDegrees));
  }
}
