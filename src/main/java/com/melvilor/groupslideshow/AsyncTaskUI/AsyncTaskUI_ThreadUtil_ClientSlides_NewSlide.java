/*
 * Delivers a new client slide, its Row_Picture and Bitmap, to a ThreadUtil_ClientSlides_Actions
 * receiver, then handles the bitmap shown before it. oLastBitmap goes to
 * Util_Bitmap.RecycleDoNothing only when it is non-null and is a different object from the new
 * bitmap.
 */
package com.melvilor.groupslideshow.AsyncTaskUI;

import android.graphics.Bitmap;

import com.melvilor.groupslideshow.DB.Row_Picture;
import com.melvilor.groupslideshow.GSSTabs.SlideShowClient.ThreadUtil_ClientSlides;
import com.bellara.Util.AsyncTaskUI;
import com.bellara.Util.Util_Bitmap;

public class AsyncTaskUI_ThreadUtil_ClientSlides_NewSlide extends AsyncTaskUI {

	private final ThreadUtil_ClientSlides.ThreadUtil_ClientSlides_Actions oActions;
	private final Bitmap oLastBitmap;
	private final Row_Picture oRowPicture;
	private final Bitmap oBitmap;

	public AsyncTaskUI_ThreadUtil_ClientSlides_NewSlide(ThreadUtil_ClientSlides.ThreadUtil_ClientSlides_Actions oActions, Bitmap oLastBitmap,
			Row_Picture oRowPicture, Bitmap oBitmap) {
		super("AsyncTaskUI_ThreadUtil_ClientSlides_NewSlide");
		this.oActions = oActions;
		this.oLastBitmap = oLastBitmap;
		this.oRowPicture = oRowPicture;
		this.oBitmap = oBitmap;

		Ready();
	}

	@Override
	public void RunInUIThread() {
		// The receiver gets the new slide before the old bitmap is passed to
		// Util_Bitmap.RecycleDoNothing, so the replacement is already in place at that point.
		oActions.ThreadUtil_ClientSlides_NewSlide(oRowPicture, oBitmap);
		if (oLastBitmap != null) {
			if (oLastBitmap != oBitmap) { // the previous bitmap is released only when it is not the one now shown
				Util_Bitmap.RecycleDoNothing(oLastBitmap, "com.melvilor.groupslideshow.GSSTabs.SlideShowClient ThreadUtil_ClientSlides_AsyncTaskUI");
			}
		}
	}
}
