/*
 * Shows a horizontally scrolling row of pictures, each an ImageView in one LinearLayout with a
 * colored pad view between neighbours, and fills only the views on screen. SetData must run first:
 * it sets the row height and callbacks, hides earlier slots and installs view-tree listeners.
 * AddItem then reuses or creates one slot per picture. Layout, scroll and first-draw events all
 * lead to DrawImages, which compares a BitSet of on-screen slots with the last one, asks
 * OnNeedImage for visible slots and clears the rest; Refresh forces that pass again.
 */
package com.melvilor.picturelib.Util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class HSVPictureList extends HorizontalScrollView implements BitmapCache_Actions
    {
    //
    //  CLASSES
    //
    public interface OnNeedImage
        {
        /**
         * Called from DrawImages for each slot on screen; the view is emptied again once it
         * scrolls off.
         */
        public void SetImage(ImageView oImageView, HSVPicture oHSVPicture);
        }

    public interface OnScrollChanged
        {
        /**
         * Receives the new scroll offsets before the list updates its own images.
         */
        public void ScrollChanged(int iX, int iY);
        }

    //
    //  VARIABLES
    //
    private int iImageViewHeight;

    private LinearLayout oLinearLayout;
    private OnNeedImage oOnNeedImage;
    private OnClickListener oOnClickListener     = null;
    private OnLongClickListener oOnLongClickListener = null;

    /**
     * Pictures by slot index, parallel to oaImageView; entries at or past iID are left from an
     * earlier SetData.
     */
    private final ArrayList<HSVPicture> oaImageID     = new ArrayList<HSVPicture>();
    private final ArrayList<ImageView> oaImageView   = new ArrayList<ImageView>();
    /**
     * The pad at index i sits between images i and i+1, so there is one fewer pad than image
     * slots.
     */
    private final ArrayList<View> oaPadView     = new ArrayList<View>();
    /**
     * Number of slots in use since the last SetData; slots past it stay hidden for reuse.
     */
    private int iID            = 0;

    private final Rect oScrollBounds   = new Rect();

    private int iPadWidth         = 5;
    private int iPadColor         = Color.GRAY;

    private final AtomicBoolean bDrawnOnce      = new AtomicBoolean(false);

    /**
     * Bit i is set when slot i was visible at the last fill.
     */
    private BitSet oLastVisibleImages  = new BitSet();
    /**
     * When true, the next global layout fills every visible slot even if visibility is unchanged.
     */
    private boolean bGlobalLayoutIgnoreLast   = true;

    private ViewTreeObserver.OnGlobalLayoutListener oGlobalLayoutListener = null;
    private ViewTreeObserver.OnScrollChangedListener oScrollChangedListener = null;

    private OnScrollChanged oOnScrollChanged   = null;

    //
    //  ACTIONS
    //
    public HSVPictureList(Context oContext)
        {
        super(oContext);
        }

    public HSVPictureList(Context oContext, AttributeSet attrs)
        {
        super(oContext, attrs);
        }

    public void SetOnClickListener(OnClickListener oOnClickListener)
        {
        this.oOnClickListener = oOnClickListener;
        }

    public void SetOnLongClickListener(OnLongClickListener oOnLongClickListener)
        {
        this.oOnLongClickListener = oOnLongClickListener;
        }

    public void SetPad(int iPadColor, int iPadWidth)
        {
        this.iPadColor = iPadColor;
        this.iPadWidth = iPadWidth;
        }

    public HSVPicture GetHSVPicture(int iIndex)
        {
        // Bounded by iID, so pictures left in hidden slots past the count give null.
        return iIndex < iID ? oaImageID.get(iIndex) : null;
        }

    public int Count()
        {
        return iID;
        }

    private BitSet VisibleImages()
        {
        int iSize         = oaImageView.size();
        final BitSet oBitSet = new BitSet(iSize);

        for (int iIndex = 0; iIndex < iSize; iIndex++)
            oBitSet.set(iIndex, Visible(iIndex));

        return oBitSet;
        }

    private String VisibleList(BitSet oBitSet)
        {
        final StringBuilder oSB = new StringBuilder(oaImageView.size());

        for (int iIndex = 0; iIndex < oaImageView.size(); iIndex++)
            oSB.append(oBitSet.get(iIndex) ? "Y" : "N");

        return oSB.toString();
        }

    private String VisibleList()
        {
        return VisibleList(VisibleImages());
        }

    @SuppressLint("NewApi")
    private void SetupVTO()
        {
        // Listeners are kept in fields so a repeated SetData removes the earlier pair before
        // adding new ones.
        ViewTreeObserver oVto = oLinearLayout.getViewTreeObserver();

        if (oGlobalLayoutListener != null)
            {
            if (Build.VERSION.SDK_INT >= 16)
                oVto.removeOnGlobalLayoutListener(oGlobalLayoutListener);
            else
                oVto.removeGlobalOnLayoutListener(oGlobalLayoutListener);
            }

        oGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
            {
            @Override
            public void onGlobalLayout()
                {
                // Forces a full fill on the first layout after setup or a scroll, then fills only
                // on visibility changes.
                DrawImages("SetupVTO.onGlobalLayout",
                           bGlobalLayoutIgnoreLast);
                bGlobalLayoutIgnoreLast = false;
                }
            };

        oVto.addOnGlobalLayoutListener(oGlobalLayoutListener);

        if (oScrollChangedListener != null)
            {
            oVto.removeOnScrollChangedListener(oScrollChangedListener);
            }

        oScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener()
            {
            @Override
            public void onScrollChanged()
                {
                bGlobalLayoutIgnoreLast = true;
                DrawImages("SetupVTO.onScrollChanged", false);
                }
            };
        oVto.addOnScrollChangedListener(oScrollChangedListener);
        }

    /**
     * Example: slots 0 to 3, last set {1,2}; scrolling so {2,3} show makes the sets differ, so
     * slots 2 and 3 get SetImage and 0 and 1 are cleared.
     */
    private void DrawImages(String sFrom, boolean bIgnoreLast)
        {
        final BitSet oCurrentVisibleImages = VisibleImages();

        if (bIgnoreLast || !oLastVisibleImages.equals(oCurrentVisibleImages))
            {
            oLastVisibleImages = oCurrentVisibleImages;

            for (int iIndex = 0; iIndex < oaImageView.size(); iIndex++)
                {
                if (oLastVisibleImages.get(iIndex))
                    oOnNeedImage.SetImage(oaImageView.get(iIndex), oaImageID.get(iIndex));
                else
                    oaImageView.get(iIndex).setImageDrawable(null);
                }
            }
        }

    @Override
    public void onDraw(Canvas canvas)
        {
        super.onDraw(canvas);

        // Draws before any slot is on screen do nothing; the first one with a visible slot forces
        // a single full fill until SetData resets the flag.
        if (!bDrawnOnce.get())
            {
            boolean bReady = false;

            for (int iIndex = 0; iIndex < oaImageView.size(); iIndex++)
                if (Visible(iIndex))
                    {
                    bReady = true;
                    break;
                    }

            if (bReady)
                {
                bDrawnOnce.set(true);
                DrawImages("onDraw", true);
                }
            } 
        }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy)
        {
        super.onScrollChanged(x, y, oldx, oldy);

        // invoke any other listeners
        if (oOnScrollChanged != null)
            oOnScrollChanged.ScrollChanged(x, y);

        // now handle it myself
        bGlobalLayoutIgnoreLast = true;
        // Arms a forced fill for the next layout, then fills now only if the visible set changed.
        DrawImages("onScrollChanged", false);
        }

    public void Clear()
        {
        // Reuses the height and callbacks from the last SetData.
        SetData(iImageViewHeight, oOnNeedImage, oOnScrollChanged);
        }

    /**
     * Old slots are hidden and emptied, not removed, so AddItem can reuse them; the LinearLayout
     * is built on the first call only.
     */
    public void SetData(int iImageViewHeight, OnNeedImage oOnNeedImage, OnScrollChanged oOnScrollChanged)
        {
        this.iImageViewHeight = iImageViewHeight;
        this.oOnNeedImage  = oOnNeedImage;
        this.oOnScrollChanged = oOnScrollChanged;

        int iIndex = 0;

        for(iIndex = 0; iIndex < oaImageView.size(); iIndex++)
            {
            oaImageView.get(iIndex).setImageDrawable(null);
            oaImageView.get(iIndex).setVisibility(View.GONE);
            }

        for(iIndex = 0; iIndex < oaPadView.size(); iIndex++)
            oaPadView.get(iIndex).setVisibility(View.GONE);

        scrollTo(0, 0);

        iID = 0;
        oLastVisibleImages.clear();

        if (oLinearLayout == null)
            {
            // A HorizontalScrollView takes one direct child, so existing children go first.
            removeAllViews();
            scrollTo(0, 0);

            oLinearLayout = new LinearLayout(getContext());
            oLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            addView(oLinearLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }

        SetupVTO();

        bDrawnOnce.set(false);
        }

    public int AddItem(HSVPicture oHSVPicture, int iWidth, int iHeight)
        {
        final Context oContext = getContext();

        // Keeps the aspect ratio at the fixed row height: 400x300 at height 150 gives
        // (400/300)*150 = 200 px wide.
        final LinearLayout.LayoutParams oParams = new LinearLayout.LayoutParams((int)(((float) iWidth / (float) iHeight) * (float)iImageViewHeight), iImageViewHeight);

        if (iID < oaImageView.size())
            {
            // re-use this slot!
            // ---------------------------------------------------------------------------
            final ImageView oImageView = oaImageView.get(iID);

            oImageView.setLayoutParams(oParams);

            oaImageID.set(iID, oHSVPicture);

            oImageView.setVisibility(View.VISIBLE);

            // The pad before a reused slot is shown again.
            if (iID > 0) oaPadView.get(iID - 1).setVisibility(View.VISIBLE);

            // Listeners are only replaced when set, so a reused slot keeps an earlier one
            // otherwise.
            if (oOnClickListener != null) oImageView.setOnClickListener(oOnClickListener);
            if (oOnLongClickListener != null) oImageView.setOnLongClickListener(oOnLongClickListener); 
            }
        else
            {
            // Each slot after the first gets a pad added ahead of it.
            if (oaImageView.size() > 0)
                {
                final View oPadView = new View(oContext);
                final LinearLayout.LayoutParams oPadParms = new LinearLayout.LayoutParams(iPadWidth, LayoutParams.MATCH_PARENT);
                oPadView.setBackgroundColor(iPadColor);
                oLinearLayout.addView(oPadView, oPadParms);
                oaPadView.add(oPadView);
                } 

            final ImageView oImageView = new ImageView(oContext);
            oImageView.setId(iID);
            oImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (oOnClickListener != null) oImageView.setOnClickListener(oOnClickListener);
            if (oOnLongClickListener != null) oImageView.setOnLongClickListener(oOnLongClickListener);

            oLinearLayout.addView(oImageView, oParams);

            oaImageView.add(oImageView);
            oaImageID.add(oHSVPicture);
            }

        return iID++;
        }

    //
    //  The flag is currently ignored; scrolling is always allowed
    //
    public void SetScrolling(boolean bAllowScrolling)
        {
        }

    public boolean Visible(int iIndex)
        {
        // The shared rect is scratch; getLocalVisibleRect overwrites it and returns true when any
        // part of the view is on screen.
        getHitRect(oScrollBounds);
        return oaImageView.get(iIndex).getLocalVisibleRect(oScrollBounds);
        }

    public ImageView GetImageView(int iIndex)
        {
        return oaImageView.get(iIndex);
        }

    public void Refresh()
        {
        // An empty set differs from any set with a visible slot, so the next layout refills: {}
        // against {0,1} fills, while nothing visible leaves both empty.
        oLastVisibleImages.clear();
        bGlobalLayoutIgnoreLast = false;
        HSVPictureList.this.invalidate();
        HSVPictureList.this.requestLayout();
        }

    @Override
    public void BitmapCache_AllBuilt(ArrayList<BitmapCacheBuildItem> oaItem)
        {
        // Once the cache has built its bitmaps, visible slots ask OnNeedImage again.
        Refresh();
        }

    @Override
    public void BitmapCache_ThreadUtilImageBuilt(Bitmap oBitmap)
        {
        }
    }
