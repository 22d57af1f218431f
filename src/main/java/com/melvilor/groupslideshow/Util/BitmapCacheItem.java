/*
 * One cache slot. It identifies a bitmap by picture index, build type and rotation, and holds its
 * BitmapData plus the last-access time that BitmapCache.FindRow uses to choose which slot to
 * evict.
 */
package com.melvilor.groupslideshow.Util;

import com.melvilor.groupslideshow.DB.BitmapData;
import com.melvilor.groupslideshow.Enum.Enum_BuildBitmapType;
import com.bellara.Util.Util;

public class BitmapCacheItem
{
	/**
	 * Cleared by BitmapCache.FindRow when this item is evicted from the slot array.
	 */
	public boolean bInCache = true;
	public int iPictureIndex; // or oRowSlide index (0...n)
	public Enum_BuildBitmapType eBuildBitmapType;
	public int iRotateDegrees;
	public long lLastAccessed;
	public BitmapData oBitmapData;

	public BitmapCacheItem ( int iPictureIndex, Enum_BuildBitmapType eBuildBitmapType, int iRotateDegrees, BitmapData oBitmapData )
	{
		this.iPictureIndex = iPictureIndex;
		this.eBuildBitmapType = eBuildBitmapType;
		this.iRotateDegrees = iRotateDegrees;
		this.oBitmapData = oBitmapData;
		lLastAccessed = Util.CurrentDateTime ();
	}

	/**
	 * A second call does nothing, since the field is already null.
	 */
	public void Destroy( boolean bRecycle )
	{
		if ( oBitmapData != null )
		{
			oBitmapData.Destroy ( bRecycle );
			oBitmapData = null;
		}
	}

	/**
	 * For example, index 4, a type whose Value() is 2, and rotation 90 give "p4m2r90".
	 */
	static public String Key ( int iPictureIndex, Enum_BuildBitmapType eBuildBitmapType, int iRotateDegrees )
	{
		return "p" + iPictureIndex + "m" + eBuildBitmapType.Value() + "r" + iRotateDegrees;
	}

	public String Key ()
	{
		return Key ( iPictureIndex, eBuildBitmapType, iRotateDegrees );
	}

	public BitmapCacheItem ( int iPictureIndex, Enum_BuildBitmapType eBuildBitmapType, int iRotateDegrees )
	{
		this ( iPictureIndex, eBuildBitmapType, iRotateDegrees, null );
	}

	/**
	 * Build types are compared by Value() rather than by reference; lLastAccessed and the bitmap
	 * play no part.
	 */
	public boolean Compare ( int iPictureIndex, Enum_BuildBitmapType eBuildBitmapType, int iRotateDegrees )
	{
		return (    this.iPictureIndex == iPictureIndex
			 && this.eBuildBitmapType.Value() == eBuildBitmapType.Value()
			 && this.iRotateDegrees == iRotateDegrees
			);
	}
}
