/*
 * Turns a slide show's pictures into a horizontal strip of square thumbnails with gray pad bitmaps
 * between them. SetSlideShow sizes the thumbnails from the display, creates a new bitmap cache and
 * adds one row per slide. Each bind looks the thumbnail up in the cache; on a miss it posts a
 * PictureInRange task to the list. Finished cache batches are posted back to the list and applied
 * to the rows still on screen. The selected index only decides whether a row asks for the marked
 * or the normal thumbnail.
 */
package com.melvilor.groupslideshow.SlideShowServer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.DB.Row_Picture;
import com.melvilor.groupslideshow.DB.SlideShow;
import com.melvilor.groupslideshow.Enum.Enum_BuildBitmapType;
import com.melvilor.groupslideshow.GSSTabs.Directories.List_SlideShowIndex_Adapter;
import com.melvilor.groupslideshow.R;
import com.melvilor.groupslideshow.Util.AddBitmapToMemoryCache_Actions;
import com.melvilor.groupslideshow.Util.BitmapCache;
import com.melvilor.groupslideshow.Util.BitmapCacheBuildItem;
import com.melvilor.groupslideshow.Util.BitmapCacheItem;
import com.bellara.List.List_Adapter_NItems;
import com.bellara.List.List_Data;
import com.bellara.List.List_Data_ViewItems;
import com.bellara.Util.Util_Paint;

import java.util.ArrayList;

public class List_SSH_Adapter extends List_Adapter_NItems
    implements AddBitmapToMemoryCache_Actions
{
    public Context oContext;

    /**
     * Slot numbers come from counters that start at 0, so each constant here is 0 and NUM_ITEMS is
     * 1, the slot count every row holds.
     */
    public static final int MENU_IMAGEVIEW_THUMB;
    private static int iMenuID;
    static {
        iMenuID = 0;
        MENU_IMAGEVIEW_THUMB = iMenuID++;
    }

    public static final int DATA_INT_INDEX;
    private static int iDataID;
    static {
        iDataID = 0;
        DATA_INT_INDEX = iDataID++;
    }

    public static final int NUM_ITEMS;
    static {
        NUM_ITEMS = Math.max(iMenuID, iDataID);
    }

    /**
     * Gap in pixels drawn to the right of and above each thumbnail.
     */
    private final int iPicturePad = 5;

    private int iSelectedIndex = 0;
    private final Bitmap oBitmapWhite;

    /**
     * Set by SetSlideShow and 0 before it runs: the thumbnail edge in pixels and how many cells
     * span the display width.
     */
    private int iPicturePixels;
    private int iPicturesWide;
    private SlideShow oSlideShow;
    private BitmapCache oBitmapCache;
    public List_SlideShowIndex_Adapter.List_SlideShowIndex_Adapter_Actions oList_SlideShowIndex = null;

    public List_SSH_Adapter(Context context)
    {
        super(context, NUM_ITEMS);
        SetClickColor(Color.BLACK, Color.BLACK);

        oBitmapWhite = BitmapFactory.decodeResource(context.getResources(), R.drawable.black);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * All rows share one pad bitmap per side, and it is reused while the requested size stays the
     * same.
     */
    private Bitmap oBitmapPadRight;
    private Bitmap oBitmapPadTop;
    /**
     * Returns the given bitmap if it already has the requested size; otherwise draws a new solid
     * gray RGB_565 bitmap, which the caller stores for reuse.
     */
    private Bitmap Pad(Bitmap oBitmap, int iWidth, int iHeight) 
    {
        if(oBitmap == null
                  || oBitmap.getWidth() != iWidth
                  || oBitmap.getHeight() != iHeight)
        {
            Bitmap oPad = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.RGB_565);
            Canvas oCanvas = new Canvas(oPad);

            Paint oFill = Util_Paint.PaintSetupSolid(Color.GRAY);
            oCanvas.drawRect(new Rect(0, 0, iWidth, iHeight), oFill);
            oBitmap = oPad;
        }
        
        return oBitmap;
    }
    
    private ImageView RightPad(int iWidth, int iHeight) 
    {
        oBitmapPadRight = Pad(oBitmapPadRight, iWidth, iHeight);
        ImageView oMarginImageView = new ImageView(oContext);
        oMarginImageView.setImageBitmap(oBitmapPadRight);
        return oMarginImageView;
    }

    private ImageView TopPad(int iWidth, int iHeight) 
    {
        oBitmapPadTop = Pad(oBitmapPadTop, iWidth, iHeight);
        ImageView oMarginImageView = new ImageView(oContext);
        oMarginImageView.setImageBitmap(oBitmapPadTop);
        return oMarginImageView;
    }

    /**
     * Stacks a pad iPicturePixels+5 wide and 5 tall above a row made of the square thumbnail view
     * and a pad 5 wide and iPicturePixels tall, so each cell measures iPicturePixels+5 in both
     * directions.
     */
    @Override
    public View InflateView(List_Data_ViewItems oVD) 
    {
        LinearLayout oLLImageHolder = new LinearLayout(oContext);
        oLLImageHolder.setOrientation(LinearLayout.HORIZONTAL);

        ImageView oImageView = new ImageView(oContext);
        oImageView.setId(R.id.SlideShowServerHorizontalCol_ImageView_Image);
        LinearLayout.LayoutParams oParms = new LinearLayout.LayoutParams(iPicturePixels, iPicturePixels);

        oLLImageHolder.addView(oImageView, oParms);
        
        
        oLLImageHolder.addView(RightPad(iPicturePad, iPicturePixels));

        LinearLayout oLLMain = new LinearLayout(oContext);
        oLLMain.setOrientation(LinearLayout.VERTICAL);
        oLLMain.addView(TopPad(iPicturePixels + iPicturePad, iPicturePad));
        
        oLLMain.addView(oLLImageHolder);
        
        return oLLMain;
    }

    @Override
    public void SetViewItems(View oView, List_Data_ViewItems oListRowData) 
    {
        oListRowData.MenuItemSet(MENU_IMAGEVIEW_THUMB, (ImageView)oView.findViewById(R.id.SlideShowServerHorizontalCol_ImageView_Image));
    }

    /**
     * Looks up the thumbnail by slide index, variant and the picture's rotation. On a hit with
     * bitmap data the bitmap is shown at once, then Destroy(false) is called if the cache does not
     * keep the item. On a miss, loading is deferred to a posted PictureInRange. On a hit without
     * bitmap data the view is left as it is.
     */
    @Override
    public void SetViewData(List_Data_ViewItems oListRowData, boolean bReused) 
    {
        ImageView oImageView = (ImageView)oListRowData.MenuItemGet(MENU_IMAGEVIEW_THUMB);
        int iPictureIndex = oListRowData.DataItemGetInt(DATA_INT_INDEX);
        Row_Picture oPicture = oSlideShow.GetRowPicture(iPictureIndex);
        BitmapCacheItem oCacheItem;
        Enum_BuildBitmapType eEnum_BuildBitmapType;
        
        if(iPictureIndex == iSelectedIndex)
        {
            eEnum_BuildBitmapType = Enum_BuildBitmapType.THUMB_MARKED;
        }
        else
        {
            eEnum_BuildBitmapType = Enum_BuildBitmapType.THUMB_NORMAL;
        }
        oCacheItem = oBitmapCache.FindRowInCache(iPictureIndex, 
                                                        eEnum_BuildBitmapType,
                                                        oPicture.iRotateDegrees);
        if(oCacheItem == null)
        {
            // Not cached yet: load or build it later if the row is still in range
            oList_SlideShowIndex.Post(new PictureInRange(oBitmapCache, 
                                                         this,
                                                         oList_SlideShowIndex,
                                                         oSlideShow,
                                                         iPictureIndex, 
                                                         iPictureIndex, 
                                                         eEnum_BuildBitmapType,
                                                         oPicture, 
                                                         oImageView, 
                                                         oBitmapWhite));
        }
        else if(oCacheItem.oBitmapData != null)
        {
            oImageView.setImageBitmap(oCacheItem.oBitmapData.GetBitmap());
            if(!oCacheItem.bInCache)
            {
                oCacheItem.Destroy(false);
            }
        }
    }
    
    /**
     * Thumbnail width in inches is a tenth of the display width, clamped to 0.5–1.0. The same
     * fraction of the pixel width gives the pixel size. Example: a 6-inch, 1080-pixel display
     * gives 0.6 inch and 108 px, ceil(1080/113)=10 cells, a cache of 20 and a return value of 113.
     */
    public int SetSlideShow(Context oContext, SlideShow oSlideShow, List_SlideShowIndex_Adapter.List_SlideShowIndex_Adapter_Actions oList_SlideShowIndex) 
    {
        this.oContext = oContext;
        this.oSlideShow = oSlideShow;
        this.oList_SlideShowIndex = oList_SlideShowIndex;

        double dPictureWidth = Math.min(Math.max(Application_GroupSlideShow.oDisplay.dInchWidth / 10.0, 0.5), 1.0);
        double dPct = dPictureWidth / Application_GroupSlideShow.oDisplay.dInchWidth;
        
        iPicturePixels = (int)(Application_GroupSlideShow.oDisplay.iPxWidth * dPct);
        iPicturesWide = (int)Math.ceil((double)Application_GroupSlideShow.oDisplay.iPxWidth / (double)(iPicturePixels + iPicturePad));

        // The old cache gets its SetDone call before the new one replaces the reference.
        SetCacheDone(true);
        oBitmapCache = new BitmapCache(iPicturesWide * 2, true);

        // Rows are rebuilt from scratch, and both the row id and the stored index are the slide
        // index.
        Clear();
        for(int iSi = 0; iSi < oSlideShow.Count(); iSi++)
        {
            AddItem(iSi, iSi);
        }

        return iPicturePixels + 5;
    }
    
    /**
     * Appends a row for the index equal to the current row count, which is the slide right after
     * the last row.
     */
    public void AddLastPictureToEnd()
    {
        int iNumItems = oAdapter.getCount();
        AddItem(iNumItems, iNumItems);
    }
    

    /**
     * Calls SetDone on the current cache, if there is one, and drops it, so a second call does
     * nothing.
     */
    public void SetCacheDone(boolean bRecycle)
    {
        if(oBitmapCache != null)
        {
            oBitmapCache.SetDone(bRecycle);
            oBitmapCache = null;
        }
    }
    
    /**
     * Single-item notifications are ignored; thumbnails arrive only through the batch callback.
     */
    @Override
    public void AddBitmapToMemoryCache_AllBuilt(BitmapCacheBuildItem oOneItem)
    {
    }
    
    /**
     * View.post moves the batch onto the list's UI-thread queue before any view is touched.
     */
    @Override
    public void AddBitmapToMemoryCache_AllBuilt(final ArrayList<BitmapCacheBuildItem> oaItem)
    {
        oList_SlideShowIndex.Post(new Runnable() { 
            public void run() {
                AddBitmapToMemoryCache_AllBuiltX(oaItem);
            }
        });
    }
    
    /**
     * Each row holds one slide, so a visible slide maps to a child by its offset from the first
     * visible position. With positions 7 to 10 visible, slide 9 is child 2. Slides outside that
     * range are skipped.
     */
    public void AddBitmapToMemoryCache_AllBuiltX(final ArrayList<BitmapCacheBuildItem> oaItem)
    {
        int iChildCount = oList_SlideShowIndex.GetChildCount();
        int iFirstVisiblePosition = oList_SlideShowIndex.GetFirstVisiblePosition();
        int iFirstVisibleIndex = iFirstVisiblePosition * 1;
        int iLastVisibleIndex = (iFirstVisibleIndex + (iChildCount * 1)) - 1;

        View oViews[] = new View[iChildCount];
        
        for(BitmapCacheBuildItem oItem : oaItem)
        {
            if(oItem.iSlideIndex >= iFirstVisibleIndex
                   && oItem.iSlideIndex <= iLastVisibleIndex)
            {
                int iRowFromTop = (oItem.iSlideIndex - iFirstVisibleIndex) / 1;
                // Each child is fetched and re-bound at most once per batch, before its bitmap is
                // set.
                if(oViews[iRowFromTop] == null)
                {
                    oViews[iRowFromTop] = oList_SlideShowIndex.GetViewAt(iRowFromTop);
                    oList_SlideShowIndex.InvalidateViewAt(oItem.iSlideIndex);
                }

                List_Data_ViewItems oListRowData = (List_Data_ViewItems)oViews[iRowFromTop].getTag();
                ImageView oImageView = (ImageView)oListRowData.MenuItemGet(MENU_IMAGEVIEW_THUMB);
                
                // A batch that arrives after the cache freed its rows (the screen closed) has no bitmap.
                if(oItem.oCacheItem.oBitmapData != null)
                    oImageView.setImageBitmap(oItem.oCacheItem.oBitmapData.GetBitmap());
                if(!oItem.oCacheItem.bInCache)
                {
                    oItem.oCacheItem.Destroy(false);
                }
            }
        }
    }

    /**
     * Wraps the row id and slide index in a List_Data with NUM_ITEMS slots and appends it.
     */
    public void AddItem(int iID, int iIndex)
    {
        List_Data oListData = new List_Data(iID, NUM_ITEMS);
        oListData.DataSet(DATA_INT_INDEX, iIndex);

        ArrayAddItem(oListData, false);
    }

    /**
     * Only stores the index; visible rows show the change only after they are re-bound.
     */
    public void SetSelectedIndex(int iSelectedIndex)
    {
        this.iSelectedIndex = iSelectedIndex;
    }

    public void NotifyDataSetChanged() 
    {
        notifyDataSetChanged();
    }

}
