/*
 * Carries a list of BitmapCacheBuildItem objects to BitmapCache_AllBuilt on the UI thread. Both
 * fields are set before Ready, because RunInUIThread reads them.
 */
package com.melvilor.picturelib.Util;

import com.bellara.Util.AsyncTaskUI;

import java.util.ArrayList;

public class AsyncTaskUI_BitmapAdded extends AsyncTaskUI
{
	private final ArrayList<BitmapCacheBuildItem> oaItem;
	private final BitmapCache_Actions oAddBitmapToMemoryCache_Actions;

	public AsyncTaskUI_BitmapAdded(BitmapCache_Actions oAddBitmapToMemoryCache_Actions, ArrayList<BitmapCacheBuildItem> oaItem)
	{
		super("AsyncTaskUI_BitmapAdded Array");

		this.oAddBitmapToMemoryCache_Actions = oAddBitmapToMemoryCache_Actions;
		this.oaItem = oaItem;

		Ready();
	}

	@Override
	public void RunInUIThread()
	{
		// The same list object that the constructor received is passed on.
		oAddBitmapToMemoryCache_Actions.BitmapCache_AllBuilt(oaItem);
	} // RunInUIThread
} // class AsyncTaskUI_BitmapAdded
