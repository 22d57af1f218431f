/*
 * Same in-memory least-recently-used cache as LRUCache, with an optional database table as a
 * second tier. On a miss with bUseSql, the row is loaded from Table_LRUImage and its time updated;
 * a passed bitmap the table lacks is scaled if too large and inserted, deleting the table's oldest
 * row first at its item limit. A miss with no bitmap from either source returns null and adds
 * nothing; otherwise the item joins memory, evicting the least recently used row if needed, and
 * OnBitmapNeeded runs.
 */
package com.melvilor.picturelib.Util;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.melvilor.picturelib.DB.Row_LRUImage;
import com.melvilor.picturelib.DB.Table_LRUImage;
import com.bellara.Util.Util;

import java.util.concurrent.ConcurrentHashMap;

public abstract class LRUCacheSql implements LRUCache_Actions
    {
    //
    //  VARIABLES
    //
    private final int                                iMaxItems;
    private final long                               lMaxMemory;
    private final int                                iMaxBitmapSize;
    private final int                                iMaxSqlCacheItems;
    private final Table_LRUImage                     oTable_LRUImage;

    private int                                iLRULastUsed = 0;
    private long                               lBytesCached = 0;
    private final ConcurrentHashMap<String,LRUCacheItem> oLRUHash     = new ConcurrentHashMap<String,LRUCacheItem>();
    private final SparseArray<LRUCacheItem>             oLRUSparseArray = new SparseArray<LRUCacheItem>();

    private int                                iNumSqlCacheItems;

    private LRUCache_OnRowRemoved                     oLRUCache_OnRowRemoved = null;

    //
    //  ACTIONS
    //
    public LRUCacheSql(int iMaxItems, int iMaxMemoryInK, int iMaxBitmapSizeInK, int iMaxSqlCacheItems, Table_LRUImage oTable_LRUImage)
        {
        this.iMaxItems         = iMaxItems;
        this.lMaxMemory        = (long)iMaxMemoryInK * 1000L;
        this.iMaxBitmapSize    = iMaxBitmapSizeInK * 1000;
        this.iMaxSqlCacheItems = iMaxSqlCacheItems;
        this.oTable_LRUImage   = oTable_LRUImage;

        // The row count starts from the table's existing rows, not zero.
        if (oTable_LRUImage != null)
            iNumSqlCacheItems = oTable_LRUImage.Count();
        else
            iNumSqlCacheItems = 0;
        }

    public void SetLRUCache_OnRowRemoved(LRUCache_OnRowRemoved oLRUCache_OnRowRemoved)
        {
        this.oLRUCache_OnRowRemoved = oLRUCache_OnRowRemoved;
        }

    private void RemoveOldestRow()
        {
        // Index 0 holds the smallest access stamp, the least recently used row.
        final LRUCacheItem oItem = oLRUSparseArray.valueAt(0);
        oLRUHash.remove(oItem.sPictureKey);
        oLRUSparseArray.remove(oItem.iLastAccessed);

        lBytesCached -= oItem.iBytes;

        if (oLRUCache_OnRowRemoved != null)
            oLRUCache_OnRowRemoved.OnRowRemoved(oItem.sPictureKey);
        } 

    private LRUCacheItem FindOrAddRow(String sPictureKey, BitmapData oBitmapData, boolean bUseSql)
        {
        LRUCacheItem oItem = oLRUHash.get(sPictureKey);

        if (oItem == null)
            {
            final Row_LRUImage oRow_LRUImage;

            // Without bUseSql or a table, lookup stays in memory.
            if (bUseSql && oTable_LRUImage != null)
                oRow_LRUImage = oTable_LRUImage.DBLoadOne(sPictureKey);
            else
                oRow_LRUImage = null;

            // A table hit wins over any bitmap passed in, and its inserted time is set to now.
            if (oRow_LRUImage != null)
                {
                oBitmapData                = new BitmapData(oRow_LRUImage.oBitmapBytes);
                oRow_LRUImage.lDtInserted  = Util.CurrentDateTime();
                oTable_LRUImage.Update(oRow_LRUImage);
                }
            else if (oBitmapData != null)
                {
                final int iBitmapBytes = oBitmapData.BitmapBytes().length;

                if (iBitmapBytes > iMaxBitmapSize)
                    {
                    // Example: 400,000 bytes against a 100,000 limit gives ratio 2, halving width
                    // and height.
                    final float fRatio = (float)Math.sqrt((float)iBitmapBytes / (float)iMaxBitmapSize);
                    final Bitmap oBitmap = oBitmapData.GetBitmap();
                    oBitmapData = new BitmapData(Bitmap.createScaledBitmap(oBitmap, (int)(oBitmap.getWidth() / fRatio), (int)(oBitmap.getHeight() / fRatio), false));
                    }
                }

            // A miss with nothing to load caches no placeholder.
            if (oBitmapData == null)
                return null;

            if (oLRUSparseArray.size() >= iMaxItems || lBytesCached >= lMaxMemory)
                RemoveOldestRow();

            oItem = new LRUCacheItem(sPictureKey, oBitmapData);
            oLRUHash.put(sPictureKey, oItem);
            lBytesCached += oItem.iBytes;

            if (bUseSql && oTable_LRUImage != null && oRow_LRUImage == null && oBitmapData != null)
                {
                // The post-increment compares the old count: limit 3 with 3 rows gives 3 >= 3, so
                // the count drops back to 3, one old row is deleted and the new one inserted.
                if (iNumSqlCacheItems++ >= iMaxSqlCacheItems)
                    {
                    iNumSqlCacheItems--;
                    oTable_LRUImage.DeleteOldestRow();
                    }

                // The stored bytes are those of the possibly scaled bitmap.
                oTable_LRUImage.Insert(new Row_LRUImage(sPictureKey, "", oBitmapData.BitmapBytes().length, Util.CurrentDateTime(), oBitmapData.BitmapBytes()));
                }

            OnBitmapNeeded(sPictureKey, oItem);
            } 
        else
            {
            if (oBitmapData != null)
                return null; // can't load something that is already loaded

            // A hit moves to the newest position below.
            oLRUSparseArray.remove(oItem.iLastAccessed);
            }

        oItem.iLastAccessed = iLRULastUsed++;
        oLRUSparseArray.append(oItem.iLastAccessed, oItem); 

        return oItem;
        }

    public LRUCacheItem AddRow(String sPictureKey, BitmapData oBitmapData, boolean bUseSql)
        {
        return FindOrAddRow(sPictureKey, oBitmapData, bUseSql);
        }

    public LRUCacheItem FindRow(String sPictureKey, boolean bUseSql)
        {
        return FindOrAddRow(sPictureKey, null, bUseSql);
        }
    }
