/*
 * Example row covering each kind of stored value: int, boolean, date as long, text and double. The
 * boolean is written as 1 or 0 through ConvertBoolToInt and read back with ConvertIntToBool, where
 * any nonzero value counts as true.
 */
package com.bellara.DB;

import android.content.ContentValues;
import android.database.Cursor;

public class Row_Sample extends Row_Base
{
    public static final String COL_iIntData = "iIntData";
    public static final String COL_bBooleanData = "bBooleanData";
    public static final String COL_dtDateData = "dtDataData";
    public static final String COL_sTextData = "sTextData";
    public static final String COL_dDoubleData = "dDoubleData";

    public int iIntData;
    public boolean bBooleanData;
    public long dtDateData;
    public String sTextData;
    public double dDoubleData;

    public Row_Sample()
    {
    }

    public Row_Sample(int iIntData, boolean bBooleanData, long dtDateData, String sTextData, double dDoubleData)
    {
        this.iIntData = iIntData;
        this.bBooleanData = bBooleanData;
        this.dtDateData = dtDateData;
        this.sTextData = sTextData;
        this.dDoubleData = dDoubleData;
    }

    public ContentValues RowData()
    {
        ContentValues oValues = new ContentValues();
        oValues.put(COL_iIntData, iIntData);
        // The flag goes into the column as an integer, so true is stored as 1 and false as 0.
        oValues.put(COL_bBooleanData, ConvertBoolToInt(bBooleanData));
        oValues.put(COL_dtDateData, dtDateData);
        oValues.put(COL_sTextData, sTextData);
        oValues.put(COL_dDoubleData, dDoubleData);

        return oValues;
    }

    public int Load(Cursor oCursor)
    {
        int iParmNum = super.Load(oCursor);

        // Columns 1 to 5 must hold int, flag, date, text and double in that order, since they are
        // read by position.
        iIntData = oCursor.getInt(iParmNum++);
        bBooleanData = ConvertIntToBool(oCursor.getInt(iParmNum++));
        dtDateData = oCursor.getLong(iParmNum++);
        sTextData = oCursor.getString(iParmNum++);
        dDoubleData = oCursor.getDouble(iParmNum++);

        return iParmNum;
    }
}
