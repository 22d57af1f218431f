/*
 * Maps one picture folder row to fields and back: a user name, a path, a MediaStore bucket and
 * five flags (MediaStore, hidden, cache images, remote slide show, remote visible). Load reads
 * them by position, and RowData writes them by column name. The flags are stored as integers
 * through the base class helpers.
 */
package com.melvilor.groupslideshow.DB;

import android.content.ContentValues;
import android.database.Cursor;

import com.bellara.DB.Row_Base;

public class Row_PictureDir extends Row_Base {
    public static final String COL_sUserName = "sUserName";
    public static final String COL_sPath = "sPath";
    public static final String COL_sMediaStoreBucket = "sMediaStoreBucket";
    public static final String COL_bMediaStore = "bMediaStore";
    public static final String COL_bHideDir = "bHideDir";
    public static final String COL_bCacheImages = "bCacheImages";
    public static final String COL_bRemoteSlideShow = "bRemoteSlideShow";
    public static final String COL_bRemoteSlideShowVisible = "bRemoteSlideShowVisible";

    public String sUserName;
    public String sPath;
    public String sMediaStoreBucket;
    public boolean bMediaStore;
    public boolean bCacheImages;
    public boolean bHideDir;
    public boolean bRemoteSlideShow;
    public boolean bRemoteSlideShowVisible;

    /**
     * Empty constructor for rows that Load fills.
     */
    public Row_PictureDir() {
    }

    /**
     * bHideDir is not a parameter: rows built here always start not hidden, and only Load or
     * direct assignment sets it.
     */
    public Row_PictureDir(String sUserName, String sPath, String sMediaStoreBucket, boolean bMediaStore, boolean bCacheImages,
                          boolean bRemoteSlideShow, boolean bRemoteSlideShowVisible) {
        this.sUserName = sUserName;
        this.sPath = sPath;
        this.sMediaStoreBucket = sMediaStoreBucket;
        this.bMediaStore = bMediaStore;
        this.bCacheImages = bCacheImages;
        this.bHideDir = false;
        this.bRemoteSlideShow = bRemoteSlideShow;
        this.bRemoteSlideShowVisible = bRemoteSlideShowVisible;
    }

    @Override
    public int Load(Cursor oCursor) {
        // bHideDir is read before bCacheImages, unlike the field and constructor order, so the
        // cursor's columns must follow this read order.
        int iParmNum = super.Load(oCursor);
        sUserName = oCursor.getString(iParmNum++);
        sPath = oCursor.getString(iParmNum++);
        sMediaStoreBucket = oCursor.getString(iParmNum++);
        // Each flag comes back from its stored integer through ConvertIntToBool.
        bMediaStore = ConvertIntToBool(oCursor.getInt(iParmNum++));
        bHideDir = ConvertIntToBool(oCursor.getInt(iParmNum++));
        bCacheImages = ConvertIntToBool(oCursor.getInt(iParmNum++));
        bRemoteSlideShow = ConvertIntToBool(oCursor.getInt(iParmNum++));
        bRemoteSlideShowVisible = ConvertIntToBool(oCursor.getInt(iParmNum++));
       return iParmNum;
    }

    @Override
    public ContentValues RowData() {
        // Values are written by column name, so their order here does not matter, but each name
        // must match the column Load reads at that position.
        ContentValues oValues = new ContentValues();
        oValues.put(COL_sUserName, sUserName);
        oValues.put(COL_sPath, sPath);
        oValues.put(COL_sMediaStoreBucket, sMediaStoreBucket);
        oValues.put(COL_bMediaStore, ConvertBoolToInt(bMediaStore));
        oValues.put(COL_bHideDir, ConvertBoolToInt(bHideDir));
        oValues.put(COL_bCacheImages, ConvertBoolToInt(bCacheImages));
        oValues.put(COL_bRemoteSlideShow, ConvertBoolToInt(bRemoteSlideShow));
        oValues.put(COL_bRemoteSlideShowVisible, ConvertBoolToInt(bRemoteSlideShowVisible));
        return oValues;
    }
}
