/*
 * Plain holder for one queued build request: the callback to notify, the owning cache, the slide
 * show, the slot to fill, the picture row and slide index. In BitmapCache's worker, iTimeout 0
 * means the item is posted at once, while a positive value is how long to wait for more requests
 * to batch with it.
 */
package com.melvilor.groupslideshow.Util;

import com.melvilor.groupslideshow.DB.Row_Picture;
import com.melvilor.groupslideshow.DB.SlideShow;

public class BitmapCacheBuildItem
{
	public AddBitmapToMemoryCache_Actions oAddBitmapToMemoryCache_Actions;
	public BitmapCache oBitmapCache;
	public SlideShow oSlideShow;
	public BitmapCacheItem oCacheItem;
	public int iTimeout;
	public Row_Picture oRowPicture;
	public int iSlideIndex;
	public boolean bForceMediaStore;

	public BitmapCacheBuildItem( AddBitmapToMemoryCache_Actions oAddBitmapToMemoryCache_Actions
							   , BitmapCache oBitmapCache
							   , SlideShow oSlideShow
							   , BitmapCacheItem oCacheItem
							   , int iTimeout
							   , Row_Picture oRowPicture
							   , int iSlideIndex
							   , boolean bForceMediaStore
							   )
	{
		this.oAddBitmapToMemoryCache_Actions = oAddBitmapToMemoryCache_Actions;
		this.oBitmapCache = oBitmapCache;
		this.oSlideShow = oSlideShow;
		this.oCacheItem = oCacheItem;
		this.iTimeout = iTimeout;
		this.oRowPicture = oRowPicture;
		this.iSlideIndex = iSlideIndex;
		this.bForceMediaStore = bForceMediaStore;
	}
}
