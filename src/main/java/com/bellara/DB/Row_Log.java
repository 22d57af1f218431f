/*
 * Row for one log entry: an insert timestamp as a long, a group id, the name of the logging class
 * and the message text, written through RowData and read back by Load.
 */
package com.bellara.DB;

import android.content.ContentValues;
import android.database.Cursor;

public class Row_Log extends Row_Base
{
    public static final String COL_dtInserted = "dtInserted";
    public static final String COL_iGroupID = "iGroupID";
    public static final String COL_sClassName = "sClassName";
    public static final String COL_sMsg = "sMsg";
    public long dtInserted;
    public int iGroupID;
    public String sClassName;
    public String sMsg;

    public Row_Log()
    {
    }

    /**
     * Fills all four fields; _id stays 0 until the row is read back from the database through
     * Load.
     */
    public Row_Log(long dtInserted, int iGroupID, String sClassName, String sMsg)
    {
        this.dtInserted = dtInserted;
        this.iGroupID = iGroupID;
        this.sClassName = sClassName;
        this.sMsg = sMsg;
    }

    public ContentValues RowData()
    {
        ContentValues oValues = new ContentValues();
        oValues.put(COL_dtInserted, dtInserted);
        oValues.put(COL_iGroupID, iGroupID);
        oValues.put(COL_sClassName, sClassName);
        oValues.put(COL_sMsg, sMsg);

        return oValues;
    }

    public int Load(Cursor oCursor)
    {
        int iParmNum = super.Load(oCursor);

        // Reads by position: the timestamp is expected in column 1, right after _id, then group
        // id, class name and message.
        dtInserted = oCursor.getLong(iParmNum++);
        iGroupID = oCursor.getInt(iParmNum++);
        sClassName = oCursor.getString(iParmNum++);
        sMsg = oCursor.getString(iParmNum++);

        return iParmNum;
    }
}
