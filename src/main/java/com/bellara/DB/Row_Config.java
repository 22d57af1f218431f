/*
 * Row holding one configuration value: a source enum and a source id identify the owner, a
 * parameter enum names the setting, and the value itself is kept as raw bytes in a blob column.
 */
package com.bellara.DB;

import android.content.ContentValues;
import android.database.Cursor;

import com.bellara.Enum.Enum_ConfigParm;
import com.bellara.Enum.Enum_ConfigSrc;

public class Row_Config extends Row_Base
{
    public static final String COL_eConfigSource = "eConfigSource";
    public static final String COL_iSourceID = "iSourceID";
    public static final String COL_eParmName = "eParmName";
    public static final String COL_oByteArray = "oByteArray";

    public Enum_ConfigSrc eConfigSource;
    public int iSourceID;
    public Enum_ConfigParm eParmName;
    public byte[] oByteArray;

    public ContentValues RowData()
    {
        ContentValues oValues = new ContentValues();
        // Enums are stored as their integer Value and turned back with FromInt in Load, so the two
        // mappings must agree.
        oValues.put(COL_eConfigSource, eConfigSource.Value());
        oValues.put(COL_iSourceID, iSourceID);
        oValues.put(COL_eParmName, eParmName.Value());
        oValues.put(COL_oByteArray, oByteArray);

        return oValues;
    }

    public int Load(Cursor oCursor)
    {
        int iParmNum = super.Load(oCursor);

        // Columns are read by position after _id, so the query must return them in exactly this
        // order.
        eConfigSource = Enum_ConfigSrc.FromInt(oCursor.getInt(iParmNum++));
        iSourceID = oCursor.getInt(iParmNum++);

        eParmName = Enum_ConfigParm.FromInt(oCursor.getInt(iParmNum++));
        oByteArray = oCursor.getBlob(iParmNum++);

        return iParmNum;
    }
}
