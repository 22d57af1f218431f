/*
 * Runs through the `AsyncTaskUI` base to set a prepared bitmap as the image of an `ImageButton`,
 * doing the view change in `RunInUIThread`.
 */
package com.melvilor.groupslideshow.Ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageButton;

import com.bellara.Util.AsyncTaskUI;
import com.bellara.Util.Util_Bitmap;

public class AsyncTaskUtil_UpdateAd extends AsyncTaskUI
{
    private Context     oContext;
    private ImageButton oImageButton;
    private Bitmap      oBitmap;

    public AsyncTaskUtil_UpdateAd(Context oContext, ImageButton oImageButton, Bitmap oBitmap)
    {
        super("AsyncTaskUtil_UpdateAd Item");
        this.oContext     = oContext;
        this.oImageButton = oImageButton;
        this.oBitmap      = oBitmap;

        Ready();
    }

    @Override
    public void RunInUIThread()
    {
        // Building the `BitmapDrawable` with the context's resources gives it that display's
        // density, so the bitmap is not rescaled by a default density.
        Util_Bitmap.SetImageViewToDrawable(
                oImageButton,
                new BitmapDrawable(oContext.getResources(), oBitmap));
    }
}
