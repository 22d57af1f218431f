/*
 * Carries a single Bitmap to BitmapCache_ThreadUtilImageBuilt on the UI thread. The listener and
 * the bitmap are stored before Ready, so RunInUIThread sees both of them set.
 */
package com.melvilor.picturelib.Util;

import android.graphics.Bitmap;

import com.bellara.Util.AsyncTaskUI;

public class AsyncTaskUI_BitmapCache_ThreadUtilImageBuilt extends AsyncTaskUI
{
	private final Bitmap oBitmap;
	private final BitmapCache_Actions oAddBitmapToMemoryCache_Actions;

	public AsyncTaskUI_BitmapCache_ThreadUtilImageBuilt(BitmapCache_Actions oAddBitmapToMemoryCache_Actions, Bitmap oBitmap)
	{
		super("AsyncTaskUI_BitmapAdded Array");

		this.oAddBitmapToMemoryCache_Actions = oAddBitmapToMemoryCache_Actions;
		this.oBitmap = oBitmap;

		Ready();
	}

	@Override
	public void RunInUIThread()
	{
		// The bitmap is passed on as received, and a null bitmap is passed on as null.
		oAddBitmapToMemoryCache_Actions.BitmapCache_ThreadUtilImageBuilt(oBitmap);
	} // RunInUIThread
} // class AsyncTaskUI_BitmapCache_ThreadUtilImageBuilt
