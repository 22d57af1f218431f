/*
 * Stores one previous server connection: a name given locally, the server's own name and a connect
 * code, with Load and RowData for the three columns and helpers that format them for display.
 */
package com.melvilor.groupslideshow.DB;

import android.content.ContentValues;
import android.database.Cursor;

import com.bellara.DB.Row_Base;

public class Row_PrevConnection extends Row_Base {
    public static final String COL_sYourName = "sYourName";
    /**
     * The column holding sServerActualName is named sTextData, not after the field.
     */
    public static final String COL_sServerActualName = "sTextData";
    public static final String COL_sConnectCode = "sConnectCode";

    public String sYourName;
    public String sServerActualName;
    public String sConnectCode;

    public String DisplayName() {
        // An empty local name falls back to the server's name; sYourName must be non-null.
        return sYourName.equals("") ? sServerActualName : sYourName;
    }

    public String ConnectCode() {
        // A 10-character code is split five and five with a hyphen, so ABCDE12345 becomes
        // ABCDE-12345; any other length is returned unchanged.
        return (sConnectCode.length() == 10 ? sConnectCode.substring(0, 5) + "-" + sConnectCode.substring(5, 10) : sConnectCode);
    }
    public Row_PrevConnection() {
    }

    public Row_PrevConnection( String sYourName, String sServerActualName, String sConnectCode) {
        this.sYourName = sYourName;
        this.sServerActualName = sServerActualName;
        this.sConnectCode = sConnectCode;
    }

    @Override
    public int Load(Cursor oCursor) {
        // The three strings are read after the base columns, in the same order as the fields.
        int iParmNum = super.Load(oCursor);
        sYourName = oCursor.getString(iParmNum++);
        sServerActualName = oCursor.getString(iParmNum++);
        sConnectCode = oCursor.getString(iParmNum++);
        return iParmNum;
    }

    @Override
    public ContentValues RowData() {
        ContentValues oValues = new ContentValues();
        oValues.put(COL_sYourName, sYourName);
        oValues.put(COL_sServerActualName, sServerActualName);
        oValues.put(COL_sConnectCode, sConnectCode);
        return oValues;
    }
}
