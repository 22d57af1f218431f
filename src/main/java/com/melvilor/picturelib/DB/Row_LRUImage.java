/*
 * Maps one cached image entry to and from a database row: a key, a group key, a length, an insert
 * time and the encoded bitmap bytes. Load reads the fields from a cursor and RowData builds the
 * values to write. Table_LRUImage uses both to store and read these rows.
 */
package com.melvilor.picturelib.DB;

import android.content.ContentValues;
import android.database.Cursor;

import com.bellara.DB.Row_Base;

public class Row_LRUImage extends Row_Base {
    public static final String COL_iLen = "iLen";
    public static final String COL_lDtInserted = "lDtInserted";
    public static final String COL_oBitmapBytes = "oBitmapBytes";
    public static final String COL_sBoardKey = "sBoardKey";
    public static final String COL_sKey = "sKey";
    public int iLen;
    public long lDtInserted;
    public byte[] oBitmapBytes;
    public String sBoardKey;
    public String sKey;

    public Row_LRUImage() {
    }

    public Row_LRUImage(String sKey, String sBoardKey, int iLen, long lDtInserted, byte[] oBitmapBytes) {
        this.sKey = sKey;
        this.sBoardKey = sBoardKey;
        this.iLen = iLen;
        this.lDtInserted = lDtInserted;
        this.oBitmapBytes = oBitmapBytes;
    }

    @Override
    public int Load(Cursor oCursor) {
        // The base class reads its own columns first and returns the next index, which is read
        // here as sKey. If the base returns 1, sKey through oBitmapBytes come from columns 1 to 5
        // and 6 is returned. The order must match the column order added in Table_LRUImage.
        int iParmNum = super.Load(oCursor) + 1;
        this.sKey = oCursor.getString(iParmNum - 1);
        int iParmNum2 = iParmNum + 1;
        this.sBoardKey = oCursor.getString(iParmNum);
        int iParmNum3 = iParmNum2 + 1;
        this.iLen = oCursor.getInt(iParmNum2);
        int iParmNum4 = iParmNum3 + 1;
        this.lDtInserted = oCursor.getLong(iParmNum3);
        int iParmNum5 = iParmNum4 + 1;
        this.oBitmapBytes = oCursor.getBlob(iParmNum4);
        return iParmNum5;
    }

    @Override
    public ContentValues RowData() {
        // Keys equal the COL_ constants and the table's column names. _id is left out, so Update
        // targets the row by id and does not change it.
        ContentValues oValues = new ContentValues();
        oValues.put("sKey", this.sKey);
        oValues.put("sBoardKey", this.sBoardKey);
        oValues.put("iLen", Integer.valueOf(this.iLen));
        oValues.put("lDtInserted", Long.valueOf(this.lDtInserted));
        oValues.put("oBitmapBytes", this.oBitmapBytes);
        return oValues;
    }
}
