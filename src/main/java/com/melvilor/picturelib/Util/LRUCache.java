/*
 * Keeps an in-memory least-recently-used cache of bitmaps by picture key, bounded by item count
 * and total bytes. A hash map finds items by key while a SparseArray keyed by a rising access
 * counter keeps use order, so index 0 holds the least recently used. FindOrAddRow serves AddRow
 * and FindRow: a hit moves to the newest position; a miss evicts one row if a limit is reached,
 * adds the item and calls OnBitmapNeeded.
 */
package com.melvilor.picturelib.Util;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.bellara.Util.Util_Log;

import java.util.concurrent.ConcurrentHashMap;

public abstract class LRUCache implements LRUCache_Actions
    {
    //
    //  VARIABLES
    //
    private final int                                iMaxItems;
    private final long                               lMaxMemory;
    private final int                                iMaxBitmapSize;

    private int                                iLRULastUsed = 0;
    private long                               lBytesCached = 0;
    private final ConcurrentHashMap<String,LRUCacheItem> oLRUHash     = new ConcurrentHashMap<String,LRUCacheItem>();
    private final SparseArray<LRUCacheItem>             oLRUSparseArray = new SparseArray<LRUCacheItem>();

    private LRUCache_OnRowRemoved                     oLRUCache_OnRowRemoved = null;

    //
    //  ACTIONS
    //
    public LRUCache(int iMaxItems, int iMaxMemoryInK, int iMaxBitmapSizeInK)
        {
        this.iMaxItems  = iMaxItems;
        // Limits count K as 1000 bytes: 2048 K gives 2,048,000 bytes.
        this.lMaxMemory = (long)iMaxMemoryInK * 1000L;
        this.iMaxBitmapSize = iMaxBitmapSizeInK * 1000;
        }

    public void SetLRUCache_OnRowRemoved(LRUCache_OnRowRemoved oLRUCache_OnRowRemoved)
        {
        this.oLRUCache_OnRowRemoved = oLRUCache_OnRowRemoved;
        }

    /**
     * The listener gets the key only after the row has left both maps and the byte total.
     */
    private void RemoveOldestRow()
        {
        final LRUCacheItem oItem = oLRUSparseArray.valueAt(0);

        Util_Log.LogError("RemoveRow " + oItem.sPictureKey + ": " + oLRUSparseArray.size() + ", " + lBytesCached + " (" + lMaxMemory + ")");

        oLRUHash.remove(oItem.sPictureKey);
        oLRUSparseArray.remove(oItem.iLastAccessed);

        lBytesCached -= oItem.iBytes;

        if (oLRUCache_OnRowRemoved != null)
            oLRUCache_OnRowRemoved.OnRowRemoved(oItem.sPictureKey);
        } 

    private LRUCacheItem FindOrAddRow(String sPictureKey, BitmapData oBitmapData)
        {
        LRUCacheItem oItem = oLRUHash.get(sPictureKey);

        if (oItem == null)
            {
            if (oBitmapData != null)
                {
                final int iBitmapBytes = oBitmapData.BitmapBytes().length;

                if (iBitmapBytes > iMaxBitmapSize)
                    {
                    // Dividing both sides by the square root cuts the area by the full excess:
                    // 400,000 bytes against a 100,000 limit gives ratio 2, so 800x600 becomes
                    // 400x300.
                    final float fRatio = (float)Math.sqrt((float)iBitmapBytes / (float)iMaxBitmapSize);
                    final Bitmap oBitmap = oBitmapData.GetBitmap();
                    oBitmapData = new BitmapData(Bitmap.createScaledBitmap(oBitmap, (int)(oBitmap.getWidth() / fRatio), (int)(oBitmap.getHeight() / fRatio), false));
                    }
                }

            // One row is evicted per insert, checked before the new item's bytes are counted.
            if (oLRUSparseArray.size() >= iMaxItems || lBytesCached >= lMaxMemory)
                RemoveOldestRow();

            oItem = new LRUCacheItem(sPictureKey, oBitmapData);
            oLRUHash.put(sPictureKey, oItem);
            lBytesCached += oItem.iBytes;
            OnBitmapNeeded(sPictureKey, oItem);
            }
        else
            {
            // Adding a key already cached returns null and leaves its position unchanged.
            if (oBitmapData != null)
                return null;

            oLRUSparseArray.remove(oItem.iLastAccessed);
            }

        oItem.iLastAccessed = iLRULastUsed++;
        // append stays cheap because each new counter value exceeds every key present.
        oLRUSparseArray.append(oItem.iLastAccessed, oItem); 

        return oItem;
        }

    public LRUCacheItem AddRow(String sPictureKey, BitmapData oBitmapData)
        {
        return FindOrAddRow(sPictureKey, oBitmapData);
        }

    public LRUCacheItem FindRow(String sPictureKey)
        {
        return FindOrAddRow(sPictureKey, null);
        }
    }
