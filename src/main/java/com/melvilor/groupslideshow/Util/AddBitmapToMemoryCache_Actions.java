/*
 * Callback contract that is told about finished bitmap builds, either one item at a time or as a
 * whole list.
 */
package com.melvilor.groupslideshow.Util;

import java.util.ArrayList;

public interface AddBitmapToMemoryCache_Actions
{
	public void AddBitmapToMemoryCache_AllBuilt ( BitmapCacheBuildItem oItem );

	public void AddBitmapToMemoryCache_AllBuilt ( ArrayList<BitmapCacheBuildItem> oItems );
}
