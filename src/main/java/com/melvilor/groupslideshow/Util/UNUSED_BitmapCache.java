/*
 * Keeps a fixed-size array of BitmapCacheItem slots matched by picture index, build type and
 * rotation, with the array work in each method done under one ReentrantLock so threads see a
 * consistent array. FindRow returns a matching slot, fills the first empty slot, or replaces the
 * slot with the smallest lLastAccessed. Resize keeps existing slots up to the new length and
 * destroys those cut off, while ClearCache destroys and empties every slot. Both constructors call
 * Resize first, since Size and FindRow dereference the array without a null check.
 */
package com.melvilor.groupslideshow.Util;

import com.melvilor.groupslideshow.Enum.Enum_BuildBitmapType;
import com.bellara.Util.Util;
import com.bellara.Util.Util_Log;

import java.util.concurrent.locks.ReentrantLock;

public class UNUSED_BitmapCache
{
    private BitmapCacheItem[] oCacheRows;
    private final ReentrantLock oCacheLock   = new ReentrantLock();
    public  String              sName        = "unknown";
    
    private final boolean       SHOW_ACTIVITY = false;

    public UNUSED_BitmapCache(int iCacheRows)
    {
        Resize(iCacheRows);
    }

    public UNUSED_BitmapCache(String sName_in, int iCacheRows)
    {
        sName = sName_in;
        
        Resize(iCacheRows);
    }

    // Resize the Cache Objects array
    public void Resize(int iCacheRows)
    {
        Util_Log.LogError("BitmapCache.Resize: " + sName + ", rows " + iCacheRows);

        oCacheLock.lock();

        try
        {
            // Keeping the old reference lets surviving slots be copied and trimmed ones destroyed
            // after the swap; for example 4 rows resized to 2 copies rows 0 and 1 and destroys 2
            // and 3, while 2 resized to 4 leaves rows 2 and 3 null.
            BitmapCacheItem[] oOldCacheRows = oCacheRows;
            
            oCacheRows = new BitmapCacheItem[iCacheRows];

            // Copy the pointers into the new arrays
            if (oOldCacheRows != null)
            {
                int iLen = Math.min(oOldCacheRows.length, oCacheRows.length);
                int iCi;
                
                for (iCi = 0; iCi < iLen; iCi++)
                {
                    oCacheRows[iCi] = oOldCacheRows[iCi];
                }
                
                // Clean out any pictures that are beyond the new size 
                for (iCi = iLen; iCi < oOldCacheRows.length; iCi++)
                {
                    if (oOldCacheRows[iCi] != null)
                    {
                        oOldCacheRows[iCi].Destroy(true);
                    }
                }
            }
        }
        finally 
        {
            oCacheLock.unlock();
        }
    }

    // Clear all the cached rows
    public void ClearCache()
    {
        Util_Log.LogError("BitmapCache.ClearCache " + sName);
        
        oCacheLock.lock();
        
        try
        {
            if (oCacheRows == null)
            {
                return;
            }

            for (int iCi = 0; iCi < oCacheRows.length; iCi++)
            {
                if (oCacheRows[iCi] != null)
                {
                    // Nulling each slot after Destroy lets FindRow treat it as free again.
                    oCacheRows[iCi].Destroy(false);
                    oCacheRows[iCi] = null;
                }
            }
        }
        finally 
        {
            oCacheLock.unlock();
        }
    }
    
    // Return the size of the cache
    public int Size()
    {
        oCacheLock.lock();
        
        try
        {
            return oCacheRows.length;
        }
        finally 
        {
            oCacheLock.unlock();
        }    	
    }

    // Find a slot to use/reuse in the cache
    public BitmapCacheItem FindRow(int iPictureIndex, Enum_BuildBitmapType eBuildBitmapType, int iRotateDegrees)
    {
        oCacheLock.lock();
        
        try
        {
            // An empty first slot is filled directly, which also guarantees oOldestItem below
            // starts non-null.
            if (this.oCacheRows[0] == null)
            {
                return this.oCacheRows[0] = new BitmapCacheItem(iPictureIndex, eBuildBitmapType, iRotateDegrees);
            }
            
            int iOldestIndex = 0;
            BitmapCacheItem oOldestItem = this.oCacheRows[iOldestIndex];
            for (int iCi = 0; iCi < this.oCacheRows.length; iCi++)
            {
                BitmapCacheItem oItem = this.oCacheRows[iCi];
                
                // If the row is not in use, then use it
                if (oItem == null)
                {
                    return this.oCacheRows[iCi] = new BitmapCacheItem(iPictureIndex, eBuildBitmapType, iRotateDegrees);
                }
                
                // If the row matches, then use it
                if (oItem.Compare(iPictureIndex, eBuildBitmapType, iRotateDegrees))
                {
                    // A hit refreshes its access time so it moves away from eviction.
                    oItem.lLastAccessed = Util.CurrentDateTime();
                    
                    return oItem;
                }
                
                // Keep track of the most LRU
                if (oItem.lLastAccessed < oOldestItem.lLastAccessed)
                {
                    // Strict less-than keeps the earliest index on ties; access times 5, 3, 3 pick
                    // index 1.
                    iOldestIndex = iCi;
                    oOldestItem = oItem;
                }
            }
            
            // Re-use the oldest row
            this.oCacheRows[iOldestIndex].bInCache = false;
            // The evicted item is flagged as out of cache but not destroyed here; the new item
            // takes its slot.
            return this.oCacheRows[iOldestIndex] = new BitmapCacheItem(iPictureIndex, eBuildBitmapType, iRotateDegrees);
        }
        finally 
        {
            oCacheLock.unlock();
        }
    }

}
