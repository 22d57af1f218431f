/*
 * A deferred task that loads one thumbnail into an image view; the adapter posts it when a bind
 * misses the cache. The row may have scrolled away before the task runs, so it first asks the list
 * whether the row is still in range and otherwise does nothing. If the cache item already has a
 * bitmap, it shows it. If not, it queues a thumbnail build, whose finished batch reaches the
 * adapter's callback, and shows the placeholder meanwhile.
 */
package com.melvilor.groupslideshow.SlideShowServer;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.melvilor.groupslideshow.DB.Row_Picture;
import com.melvilor.groupslideshow.DB.SlideShow;
import com.melvilor.groupslideshow.Enum.Enum_BuildBitmapType;
import com.melvilor.groupslideshow.GSSTabs.Directories.List_SlideShowIndex_Adapter;
import com.melvilor.groupslideshow.Util.AddBitmapToMemoryCache_Actions;
import com.melvilor.groupslideshow.Util.BitmapCache;
import com.melvilor.groupslideshow.Util.BitmapCacheItem;

public class PictureInRange
    implements Runnable
{
    private final BitmapCache oBitmapCache;
    private final AddBitmapToMemoryCache_Actions oAddBitmapToMemoryCache_Actions;
    private final List_SlideShowIndex_Adapter.List_SlideShowIndex_Adapter_Actions oList_SlideShowIndex;
    private final SlideShow oSlideShow;
    private final int iPictureIndex;
    /**
     * The row position checked by InRange; the adapter passes the picture index here as well,
     * since each row holds one slide.
     */
    private final int iPictureRow;
    private final Enum_BuildBitmapType oEnum_BuildBitmapType;
    private final Row_Picture oPicture;
    private final ImageView oImageView;
    private final Bitmap oBitmapWhite;

    public PictureInRange(BitmapCache oBitmapCache,
                          AddBitmapToMemoryCache_Actions oAddBitmapToMemoryCache_Actions,
                          List_SlideShowIndex_Adapter.List_SlideShowIndex_Adapter_Actions oList_SlideShowIndex,
                          SlideShow oSlideShow,
                          int iPictureIndex, 
                          int iPictureRow, 
                          Enum_BuildBitmapType oEnum_BuildBitmapType,
                          Row_Picture oPicture, 
                          ImageView oImageView, 
                          Bitmap oBitmapWhite)
    {
        this.oBitmapCache = oBitmapCache;
        this.oAddBitmapToMemoryCache_Actions = oAddBitmapToMemoryCache_Actions;
        this.oList_SlideShowIndex = oList_SlideShowIndex;
        this.oSlideShow = oSlideShow;
        this.iPictureIndex = iPictureIndex;
        this.iPictureRow = iPictureRow;
        this.oEnum_BuildBitmapType = oEnum_BuildBitmapType;
        this.oPicture = oPicture;
        this.oImageView = oImageView;
        this.oBitmapWhite = oBitmapWhite;
    }

    @Override
    public void run() 
    {
        if(oList_SlideShowIndex.InRange(iPictureRow))
        {
            // The returned item is used without a null check, and is handed to AddThumbBuild when
            // it has no bitmap data yet.
            BitmapCacheItem oCacheItem = oBitmapCache.FindRow(iPictureIndex, 
                                                              oEnum_BuildBitmapType,
                                                              oPicture.iRotateDegrees);
            if(oCacheItem.oBitmapData != null)
            {
                oImageView.setImageBitmap(oCacheItem.oBitmapData.GetBitmap());
            }
            else
            {
                // Queue the thumbnail build and show a placeholder meanwhile
                oBitmapCache.AddThumbBuild(oAddBitmapToMemoryCache_Actions,
                                           oSlideShow, 
                                           oCacheItem, 
                                           oPicture, 
                                           iPictureIndex, 
                                           true);

                // FIT_XY stretches the placeholder to fill the square view.
                oImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                oImageView.setImageBitmap(oBitmapWhite);
            }
        }
    }
    
}
