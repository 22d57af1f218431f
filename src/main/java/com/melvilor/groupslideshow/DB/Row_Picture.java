/*
 * Maps one picture row to fields and back. Load reads the columns in a fixed order, with the
 * full-size and thumbnail cache locations each read as an offset and length pair by CacheImage,
 * and RowData writes them out under the column names. The two cache locations are guarded by the
 * row's monitor; getters return copies, and setters replace the whole object. Changed resets
 * rotation, cache locations and the damaged flag and marks the row BOTH_CHANGED. The thumbnail and
 * full-image resolutions are static, shared by every row.
 */
package com.melvilor.groupslideshow.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.melvilor.groupslideshow.Enum.Enum_PictureLoc;
import com.bellara.DB.Row_Base;
import com.bellara.Util.Util_Bitmap;

public class Row_Picture extends Row_Base {
    public static final String COL_iPictureDirID = "iPictureDirID";
    public static final String COL_sFileName = "sFileName";
    public static final String COL_sPath = "sPath";
    public static final String COL_lDtChanged = "lDtChanged";
    public static final String COL_lSize = "lSize";
    public static final String COL_iRotateDegrees = "iRotateDegrees";
    public static final String COL_lImageOffset = "lImageOffset";
    public static final String COL_iImageLen = "iImageLen";
    public static final String COL_lThumbOffset = "lThumbOffset";
    public static final String COL_iThumbLen = "iThumbLen";
    public static final String COL_bDamaged = "bDamaged";
    public static final String COL_iWidth = "iWidth";
    public static final String COL_iHeight = "iHeight";
    public static final String COL_bCacheOnly = "bCacheOnly";
    public static final String COL_sMediaStoreID = "sMediaStoreID";

    /**
     * Offset and length of one cached image; the no-argument form (0, 0) is what every reset in
     * this class assigns.
     */
    public static class CacheImage {
        public long lImageOffset;
        public int iImageLen;

        public CacheImage(long lImageOffset, int iImageLen) {
            this.lImageOffset = lImageOffset;
            this.iImageLen = iImageLen;
        }

        public CacheImage() {
            this(0l, 0);
        }

        /**
         * Reads the offset and then the length starting at iParmNum and returns the next index, so
         * Load can chain the full-size and thumbnail reads.
         */
        public int Load(Cursor oCursor, int iParmNum) {
            lImageOffset = oCursor.getLong(iParmNum++);
            iImageLen = oCursor.getInt(iParmNum++);
            return iParmNum;
        }

        public CacheImage Copy() {
            return new CacheImage(lImageOffset, iImageLen);
        }
    }

    /**
     * These are static and mutable: SetPictureRes changes PICTURE_RES for every row, and
     * BuildBitmap reads it at call time.
     */
    public static int THUMB_RES = 200;
    public static int PICTURE_RES = 1500;
    public static int INTERNET_RES = 600;

    public Enum_PictureLoc ePictureLoc = Enum_PictureLoc.DB_ONLY;
    public int iPictureDirID;
    public String sFileName;
    public String sPath;
    public long lDtChanged;
    public long lSize;
    public int iRotateDegrees;
    private CacheImage oCacheFullSize;
    private CacheImage oCacheThumb;
    public boolean bDamaged;
    public int iWidth;
    public int iHeight;
    public boolean bCacheOnly;
    public String sMediaStoreID;

    /**
     * Leaves both cache locations null until Load runs, so the cache getters and RowData need Load
     * first.
     */
    public Row_Picture() {
    }

    public Row_Picture(int iPictureDirID, String sFileName, String sPath, long lDtChanged, long lSize,
                       boolean bDamaged, int iWidth, int iHeight, boolean bCacheOnly, String sMediaStoreID) {
        this.iPictureDirID = iPictureDirID;
        this.sFileName = sFileName;
        this.sPath = sPath;
        this.lDtChanged = lDtChanged;
        this.lSize = lSize;
        this.iRotateDegrees = 0;
        oCacheFullSize = new CacheImage();
        oCacheThumb = new CacheImage();
        this.bDamaged = bDamaged;
        this.iWidth = iWidth;
        this.iHeight = iHeight;
        this.bCacheOnly = bCacheOnly;
        this.sMediaStoreID = sMediaStoreID;
    }

    public static void SetPictureRes(int iPictureRes) {
        PICTURE_RES = iPictureRes;
    }

    public void CacheSetFullSize(CacheImage oCacheImage) {
        synchronized (this) {
            oCacheFullSize = oCacheImage;
        }
    }

    public void CacheSetThumb(CacheImage oCacheImage) {
        synchronized (this) {
            oCacheThumb = oCacheImage;
        }
    }

    /**
     * The copy is taken under the lock, so its offset and length come from the same CacheImage,
     * and changing it does not touch the row.
     */
    public CacheImage CacheFullSize() {
        synchronized (this) {
            return oCacheFullSize.Copy();
        }
    }

    public CacheImage CacheThumb() {
        synchronized (this) {
            return oCacheThumb.Copy();
        }
    }

    /**
     * Rotation goes back to 0, both cache locations to (0, 0) and bDamaged to false; the cache
     * fields are replaced inside the lock.
     */
    public void Changed(long lDtChanged, long lSize, String sMediaStoreID) {
        this.lDtChanged = lDtChanged;
        this.lSize = lSize;
        this.sMediaStoreID = sMediaStoreID;
        this.iRotateDegrees = 0;
        synchronized (this) {
            this.oCacheFullSize = new CacheImage();
            this.oCacheThumb = new CacheImage();
            this.bDamaged = false;
        }
        this.ePictureLoc = Enum_PictureLoc.BOTH_CHANGED;
    }

    @Override
    public int Load(Cursor oCursor) {
        // After the base columns the order is: dir ID, file name, path, change time, size,
        // rotation, full-size offset and length, thumb offset and length, damaged, width, height,
        // cache-only, MediaStore ID.
        int iParmNum = super.Load(oCursor);
        iPictureDirID = oCursor.getInt(iParmNum++);
        sFileName = oCursor.getString(iParmNum++);
        sPath = oCursor.getString(iParmNum++);
        lDtChanged = oCursor.getLong(iParmNum++);
        lSize = oCursor.getLong(iParmNum++);
        iRotateDegrees = oCursor.getInt(iParmNum++);
        oCacheFullSize = new CacheImage();
        // Each CacheImage.Load consumes two columns and returns the index after them.
        iParmNum = oCacheFullSize.Load(oCursor, iParmNum);
        oCacheThumb = new CacheImage();
        iParmNum = oCacheThumb.Load(oCursor, iParmNum);
        bDamaged = ConvertIntToBool(oCursor.getInt(iParmNum++));
        iWidth = oCursor.getInt(iParmNum++);
        iHeight = oCursor.getInt(iParmNum++);
        bCacheOnly = ConvertIntToBool(oCursor.getInt(iParmNum++));
        sMediaStoreID = oCursor.getString(iParmNum++);
        // A null MediaStore ID becomes an empty string, so the loaded field is never null.
        if (sMediaStoreID == null)
            sMediaStoreID = "";
        return iParmNum;
    }

    @Override
    public ContentValues RowData() {
        ContentValues oValues = new ContentValues();
        oValues.put(COL_iPictureDirID, iPictureDirID);
        oValues.put(COL_sFileName, sFileName);
        oValues.put(COL_sPath, sPath);
        oValues.put(COL_lDtChanged, lDtChanged);
        oValues.put(COL_lSize, lSize);
        oValues.put(COL_iRotateDegrees, iRotateDegrees);
        // Both pairs are read under one lock, so the four values come from the cache objects held
        // at a single moment.
        synchronized (this) {
            oValues.put(COL_lImageOffset, oCacheFullSize.lImageOffset);
            oValues.put(COL_iImageLen, oCacheFullSize.iImageLen);
            oValues.put(COL_lThumbOffset, oCacheThumb.lImageOffset);
            oValues.put(COL_iThumbLen, oCacheThumb.iImageLen);
        }
        // Booleans are stored as integers through the base class helper, and Load turns them back
        // with ConvertIntToBool.
        oValues.put(COL_bDamaged, ConvertBoolToInt(bDamaged));
        oValues.put(COL_iWidth, iWidth);
        oValues.put(COL_iHeight, iHeight);
        oValues.put(COL_bCacheOnly, ConvertBoolToInt(bCacheOnly));
        oValues.put(COL_sMediaStoreID, sMediaStoreID);
        return oValues;
    }

    public Bitmap BuildBitmap(boolean bThumb) {
        // A thumbnail uses THUMB_RES (200); a full image uses the current PICTURE_RES, 1500 unless
        // SetPictureRes has changed it.
        return Util_Bitmap.FileToBitmap(sPath,bThumb ? THUMB_RES : PICTURE_RES);
    }

    public void ClearPictureImageFields() {
        // Rows flagged bCacheOnly keep their cache locations; every other row has both reset to
        // (0, 0).
        if (!bCacheOnly) {
            synchronized (this) {
                oCacheFullSize = new CacheImage();
                oCacheThumb = new CacheImage();
            }
        }
    }
}
