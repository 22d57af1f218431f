/*
 * Picture cache backed by an LRUCacheSql store: the bitmaps live in the store, while the inherited
 * map records rows added through this object. The constructor registers this object as the store's
 * removal listener, so evicted keys leave both the map and the shared image loader's list. Lookups
 * check the map first, then fall back to the store.
 */
package com.melvilor.picturelib.Util;

import android.graphics.Bitmap;

import com.melvilor.picturelib.DB.Row_Picture;
import com.melvilor.picturelib.Enum.Enum_BuildBitmapType;
import com.melvilor.picturelib.PictureSelect.PostData;

public class PictureCacheLRU extends PictureCache implements LRUCache_OnRowRemoved
{
	private LRUCacheSql oPictureCacheLRU = null;

	public PictureCacheLRU(LRUCacheSql oPictureCacheLRU)
	{
		this.oPictureCacheLRU = oPictureCacheLRU;
		this.oPictureCacheLRU.SetLRUCache_OnRowRemoved(this);
	}

	public Row_Picture GetRowPicture(Row_Picture oRow_PictureLookup, PictureImageAttr oPictureImageAttr)
	{
		Row_Picture oRow_Picture;
		final String sKey = oRow_PictureLookup.Key(oPictureImageAttr);
		oRow_Picture = oRowPicturesByKey.get(sKey);
		if ( oRow_Picture == null )
		{
			// On a map miss, a store hit returns the lookup row itself without adding it to the
			// map.
			final LRUCacheItem oLRUCacheItem = oPictureCacheLRU.FindRow(sKey, oRow_PictureLookup.bAddToDiskCache);
			if ( oLRUCacheItem == null )
				oRow_Picture = null;
			else
				oRow_Picture = oRow_PictureLookup;
		}
		return ( oRow_Picture );
	}

	/**
	 * Called by the LRU store once it evicts a row, through the listener set in the constructor.
	 */
	public void OnRowRemoved(String sPictureKey)
	{
		PostData.oThreadUtil_ImageLoader.RemoveImageFromBuiltList(sPictureKey);
		oRowPicturesByKey.remove(sPictureKey);
	}

	public void AddPicture(Row_Picture oRowPicture, BitmapData oBitmapData, PictureImageAttr oPictureImageAttr)
	{
		final LRUCacheItem oLRUCacheItem = oPictureCacheLRU.AddRow(oRowPicture.Key(oPictureImageAttr), oBitmapData, oRowPicture.bAddToDiskCache);
		// The map is updated only when the store accepted the row, so it holds no key the store
		// refused.
		if ( oLRUCacheItem != null )
		{
			oRowPicturesByKey.put(oRowPicture.Key(oPictureImageAttr), oRowPicture);
		}
	}

	// this is a lot like GetBitmap but this just gets the bitmap and does not format it.
	// GetBitmap can create a new bitmaps so be care not to get too many bitmaps in memory.
	public Bitmap GetBitmapRaw(Row_Picture oRowPicture, Enum_BuildBitmapType eBuildBitmapType, PictureImageAttr oPictureImageAttr)
	{
		// Null when the key is not in the store; the bitmap comes back without any cropping,
		// rotation or overlay.
		final LRUCacheItem oLRUCacheItem = oPictureCacheLRU.FindRow(oRowPicture.Key(oPictureImageAttr), oRowPicture.bAddToDiskCache);
		if ( oLRUCacheItem == null )
			return ( null );
		return ( oLRUCacheItem.oBitmapData.GetBitmap() );
	}

}
