/*
 * A `LinearLayout` that draws its own house ad into a bitmap once layout first gives it a non-zero
 * size. The ad has a black background, a logo at the left, an arrow at the right, a light-blue
 * border, and one of the fixed ad texts centred between logo and arrow. A static index shared by
 * every instance picks the text, and each new view moves it on to the next ad. A click counts in
 * `Config` and opens the Play Store page. After building, the view registers its button, size and
 * next index with `ThreadUtil_AdUpdate` under the `AdUtil` it was given.
 */
package com.melvilor.groupslideshow.Ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.R;
import com.melvilor.groupslideshow.Util.ScaleValues;
import com.bellara.Util.Util_Bitmap;
import com.bellara.Util.Util_Paint;
import com.bellara.Util.Util_Resource;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class GSoftAd extends LinearLayout
{
    protected ViewTreeObserver oViewTreeObserver = null;

    /**
     * `onGlobalLayout` fires on every layout pass; this flag lets only the first sized pass build
     * and add the button.
     */
    private AtomicBoolean bVTDone           = new AtomicBoolean(false);
    /**
     * Static, so consecutive `GSoftAd` instances show consecutive ads instead of each starting at
     * the first.
     */
    private static int    iCurrentIndex     = 0;

    /**
     * Loaded once from resources in `Init` and then shared by all instances; `BuildGSoftAdBitmap`
     * relies on them being set.
     */
    private static Bitmap oLogo       = null;
    private static Bitmap oRightArrow = null;

    // Each ad is split into lines; joined with a space they form a single line.
    private static ArrayList<String[]> oAds = new ArrayList<String[]>();

    /**
     * Four ads, each of two lines, used by index in list order.
     */
    static
    {
        oAds.add( new String[]{"Like Facebook but better! Create private", "'walls' for separate groups of friends."});
        oAds.add( new String[]{"Share pictures, text, and, drawings", "ONLY to people you allow."});
        oAds.add( new String[]{"Create private 'Boards' for friends", "and family or just for yourself!"});
        oAds.add( new String[]{"Create 'Boards' for texts and pics.  You", "can enable alerts so it works like a text!"});
    }

    /**
     * When `oDisplay.ShortSideHorizontal()` is false, the lines are joined with single spaces into
     * one line. For index 1 that gives "Share pictures, text, and, drawings ONLY to people you
     * allow." Otherwise the stored two-line array itself is returned.
     */
    private static String[] AdText(int iAdIndex)
    {
        String[] saAdText = oAds.get(iAdIndex);

        if (! Application_GroupSlideShow.oDisplay.ShortSideHorizontal())
        {
            String sCombined = saAdText[0];

            for (int iA = 1 ; iA < saAdText.length ; iA++)
                sCombined +=" " + saAdText[iA];

            saAdText = new String[]{sCombined};
        }

        return saAdText;
    }

    /**
     * Advances with wrap-around over the list size: with four ads, 1 gives 2 and 3 gives 0.
     */
    public static int NextAdIndex(int iAdIndex)
    {
        return (++ iAdIndex >= oAds.size() ? 0 : iAdIndex);
    }

    /**************************************************************************/
    public static void CanvasDrawCenteredText(
            Paint   oPaint,
            Canvas  oCanvas,
            String[] saText,
            int     iHeight,
            int     iWidth,
            int     iPadLeft,
            int     iPadRight)
    {
        final int iPadTop  = 0;
        final int iPadBot  = 10;
        // Each line gets an equal slice of the height minus 10 bottom pixels. For example, height
        // 100 with 2 lines gives 45 per line.
        final int iVSpace  = (iHeight + iPadTop - iPadBot) / saText.length;

        // Starting huge and taking the minimum gives every line the same size: the largest that
        // lets the hardest line fit the padded width and its slice.
        float fTextSize = 100000;

        for (String sText : saText)
            fTextSize = Math.min(fTextSize, Util_Bitmap.SetPaintToFitText(oPaint, sText, iWidth - iPadLeft - iPadRight, iVSpace));

        oPaint.setTextSize(fTextSize);

        // The tallest line's bound height becomes the uniform pitch between baselines.
        int iMaxTextHeight = 0;
        final Rect oBounds = new Rect();

        for (String sText : saText)
        {
            oPaint.getTextBounds(sText, 0, sText.length(), oBounds);

            iMaxTextHeight = Math.max(iMaxTextHeight, (oBounds.bottom - oBounds.top));
        }

        // Vertically center
        int iTopOffset  = 0;
        // Half the leftover height goes above the block. With height 100, 2 lines and max text
        // height 30: (100 - 10 - 60) / 2 = 15, so baselines fall at 45 and 75.
        final int iMidSpace = (iHeight + iPadTop - iPadBot - saText.length * iMaxTextHeight) / 2;
        final int iTopSpace         = iMidSpace + iTopOffset;
        int iHEnd           = iTopSpace + iMaxTextHeight;

        for (String sText : saText)
        {
            oPaint.getTextBounds(sText, 0, sText.length(), oBounds);
            int iWidthText      = oBounds.right - oBounds.left;

            oCanvas.drawText(
                    sText,
                    iPadLeft + (iWidth - iPadLeft - iPadRight - iWidthText) / 2,
                    iHEnd,
                    oPaint);

            iHEnd += iMaxTextHeight;
        }
    }

    public static Bitmap BuildGSoftAdBitmap(
            ImageButton oImageButton,
            int iWidth,
            int iHeight,
            int iCurrentIndex)
    {
        // Draws into a new ARGB bitmap of exactly the view's size; the caller decides where the
        // bitmap is shown.
        Bitmap oBitmap = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);

        final Bitmap oScaledLogo       = ScaleValues.MakeThumb(oLogo, iWidth, iHeight);
        final Bitmap oScaledRightArrow = ScaleValues.MakeThumb(oRightArrow, iWidth, iHeight);

        final Canvas oCanvas = new Canvas(oBitmap);

        // BLACK BACKGROUND
        oCanvas.drawRect(new Rect(0, 0, iWidth, iHeight), Util_Paint.PaintSetupSolid(Color.BLACK));

        final int iWidthScaledLogo       = oScaledLogo.getWidth();
        final int iWidthScaledRightArrow = oScaledRightArrow.getWidth();
        oCanvas.drawBitmap(oScaledLogo, 0, 0, null /*paint*/);
        // The arrow is placed flush against the right edge by offsetting it by its own scaled
        // width.
        oCanvas.drawBitmap(oScaledRightArrow, iWidth - iWidthScaledRightArrow, 0, null /*paint*/);

        final Paint oBorderPaint = Util_Paint.PaintSetupOutline(Config.COLOR_LIGHT_BLUE);

        Util_Bitmap.AddBorderOnCanvas(oCanvas, iWidth, iHeight, oBorderPaint, 4);

        // The colour int -1 is 0xFFFFFFFF, opaque white, for text on the black background.
        final Paint oTextPaint = Util_Paint.PaintSetupSolid(-1);
        final int PAD = Application_GroupSlideShow.AdjustPixelsWithDip(10);

        final String[] sAdText = AdText(iCurrentIndex);

        // The text area ends where the arrow begins and is left-padded past the logo plus `PAD`,
        // so the text sits between the two images.
        CanvasDrawCenteredText(
                oTextPaint,
                oCanvas,
                sAdText,
                iHeight,
                iWidth - iWidthScaledRightArrow,
                iWidthScaledLogo + PAD,
                PAD);
        return oBitmap;
    }

    private void Init(final Context oContext, final AdUtil oAdUtil)
    {
        // Only the first instance loads the images; later instances reuse the static bitmaps.
        if (oLogo == null)
        {
            oLogo       = Util_Resource.GetBitmapFromResource(oContext, R.drawable.bb_150x112);
            oRightArrow = Util_Resource.GetBitmapFromResource(oContext, R.drawable.ad_right_arrow);
        }

        oViewTreeObserver = getViewTreeObserver();
        oViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                final int iBottom = getBottom();
                final int iTop    = getTop();
                final int iLeft   = getLeft();
                final int iRight  = getRight();

                final int iWidth  = iRight - iLeft;
                final int iHeight = iBottom - iTop;

                // Size is zero before the first real layout, so building waits for that pass;
                // `getAndSet` makes the build happen once even if later passes also report a size.
                if ((iWidth != 0) && (iHeight != 0) && ! bVTDone.getAndSet(true))
                {
                    final ImageButton oImageButton = new ImageButton(oContext);
                    final Bitmap oBitmap           = BuildGSoftAdBitmap(oImageButton, iWidth, iHeight, iCurrentIndex);

                    // Advanced after building, so the next instance and the background thread
                    // start from the following ad.
                    iCurrentIndex = NextAdIndex(iCurrentIndex);

                    Util_Bitmap.SetImageViewToDrawable(
                            oImageButton,
                            new BitmapDrawable(oContext.getResources(), oBitmap));

                    oImageButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Counts the click in `Config` before leaving the app for the store
                            // page.
                            Config.GbbAdClicked_Set(Config.GbbAdClicked_Get() + 1);

                            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" +
                                            "com.melvilor.bulletinboard"));
                            oContext.startActivity(browserIntent);
                        }
                    });
                    addView(oImageButton);

                    // Registers the already-advanced index. `AddContext` ignores a second
                    // registration under the same `AdUtil` until `OnStop` removes it.
                    ThreadUtil_AdUpdate.AddContext(oAdUtil, oImageButton, iWidth, iHeight, iCurrentIndex);
                }
            }
        });
    }

    public GSoftAd(Context oContext, AdUtil oAdUtil)
    {
        super(oContext);
        Init(oContext, oAdUtil);
    }
}
