/*
 * Holds the static image-loading objects shared by the picture adapters: a loader helper, a bitmap
 * cache built on it, and an LRU-backed picture cache. SetupCache builds all of them and must run
 * before any adapter binds a row.
 */
package com.melvilor.picturelib.PictureSelect;

import com.melvilor.picturelib.Const;
import com.melvilor.picturelib.DB.Config;
import com.melvilor.picturelib.PictureLib;
import com.melvilor.picturelib.Util.BitmapCache;
import com.melvilor.picturelib.Util.LRUCacheItem;
import com.melvilor.picturelib.Util.LRUCacheSql;
import com.melvilor.picturelib.Util.PictureCache;
import com.melvilor.picturelib.Util.PictureCacheLRU;
import com.melvilor.picturelib.Util.ThreadUtil_ImageLoader;

public class PostData {

  public static int iDesiredPictureLenInK;

  public static ThreadUtil_ImageLoader oThreadUtil_ImageLoader;
  public static BitmapCache oBitmapCache;
  public static PictureCache oPictureCache;

  public int iListID;

  static public void SetupCache() {

    iDesiredPictureLenInK = Const.DESIRED_PICTURE_LEN_IN_K;

    oThreadUtil_ImageLoader = new ThreadUtil_ImageLoader(false);
    oThreadUtil_ImageLoader.bMediaStoreOK = true;

    oBitmapCache = new BitmapCache("PostData", oThreadUtil_ImageLoader, Const.BOARD_CACHE_ROWS, false);

    // The SQL-backed LRU takes its item, memory and bitmap limits from Const and its SQL cache
    // size from Config, and uses PictureLib.oTable_LRUImage as its table.
    final LRUCacheSql oLRUCache = new LRUCacheSql(Const.LRU_MAX_ITEMS, Const.LRU_MAX_MEMORY_IN_K, Const.LRU_MAX_BITMAP_SIZE_IN_K, Config.LruSqlCacheSize_Get(),
        PictureLib.oTable_LRUImage) {

      @Override
      public void OnBitmapNeeded(final String sPictureKey, final LRUCacheItem oItem) {

      }

    };

    oPictureCache = new PictureCacheLRU(oLRUCache);

  }

}
