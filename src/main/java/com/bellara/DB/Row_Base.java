/*
 * Base for database row objects: a subclass supplies RowData to turn its fields into ContentValues
 * and extends Load, which reads _id from cursor column 0 and returns the next column index for the
 * subclass to continue from.
 */
package com.bellara.DB;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class Row_Base
{
    public static final int TRUE = 1;
    public static final int FALSE = 0;
    public static AtomicInteger oUnique = new AtomicInteger();
    public static final String COL__id = "_id";
    public static final int COLNUM__id = 0;

    public int _id = 0;
    public int iUnique = 0;


    // every row gets its own in-memory number, independent of the DB _id
    public Row_Base()
    {
        iUnique = oUnique.getAndIncrement();
    }

    abstract public ContentValues RowData();

    /**
     * Returns 1 here, so subclasses start reading their own columns at index 1.
     */
    protected int Load(Cursor oCursor)
    {
        int iParmNum = 0;
        _id = oCursor.getInt(iParmNum++);

        return iParmNum;
    }

    public static Boolean ConvertIntToBool(int iRowData)
    {
        return (iRowData != 0);
    }

    public static int ConvertBoolToInt(Boolean bRowData)
    {
        return (bRowData) ? TRUE : FALSE;
    }
}
