/*
 * Holds one cached bitmap with its key, byte size and last-access stamp, plus a creation-order id.
 */
package com.melvilor.picturelib.Util;

public class LRUCacheItem
    {
    //
    //  VARIABLES
    //
    private static int iCacheID      = 0;
    /**
     * Each new item takes the next value of the class-wide counter.
     */
    public  int        iID           = iCacheID++;

    public String      sPictureKey;
    public BitmapData  oBitmapData;
    public int         iBytes;
    public int         iLastAccessed;

    //
    //  ACTIONS
    //
    public LRUCacheItem(String sPictureKey, BitmapData oBitmapData)
        {
        this.sPictureKey = sPictureKey;

        SetBitmap(oBitmapData);
        }

    private void SetBitmap(BitmapData oBitmapData)
        {
        this.oBitmapData = oBitmapData;

        // A null bitmap counts as 0 bytes.
        if (oBitmapData != null)
            iBytes = oBitmapData.BitmapBytes().length;
        else
            iBytes = 0;
        }

    public LRUCacheItem(String sPictureKey)
        {
        this(sPictureKey, null);
        }

    }
