/*
 * Represents one stored user connection. Five columns are persisted through Load and RowData, read
 * in a fixed order after the base row's columns. The remaining fields (slide show membership, user
 * source, order, screen size in inches and pixels, allowed and anonymous flags) live only in
 * memory and are never written by RowData.
 */
package com.melvilor.groupslideshow.DB;

import android.content.ContentValues;
import android.database.Cursor;

import com.melvilor.groupslideshow.Enum.Enum_ConnectionUserDefault;
import com.melvilor.groupslideshow.Enum.Enum_UserSource;
import com.bellara.DB.Row_Base;

public class Row_Connection extends Row_Base {
    public static final String COL_sUserName = "sUserName";
    public static final String COL_sDisplayName = "sDisplayName";
    public static final String COL_iDeviceID = "iDeviceID";
    public static final String COL_sDeviceID = "sDeviceID";
    public static final String COL_iConnectionUserDefault = "iConnectionUserDefault";

    public boolean bInSlideShow = false;
    public Enum_UserSource eUserSource = Enum_UserSource.NOT_CONNECTED;
    public int iOrder = 0;
    public String sUserName;
    private String sDisplayName;
    public int iGSSDeviceID;
    public String sDeviceID;
    public Enum_ConnectionUserDefault eConnectionUserDefault;
    public double dInchWidth;
    public double dInchHeight;
    public int iPxWidth;
    public int iPxHeight;
    public boolean bAllowed;
    public boolean bAnonymous;

    public Row_Connection() {
    }

    /**
     * The display name is stored exactly as given here, without the user-name check that
     * DisplayName_Set applies.
     */
    public Row_Connection(String sUserName, String sDisplayName, int iDeviceID, String sDeviceID, Enum_ConnectionUserDefault eConnectionUserDefault) {
        this.sUserName = sUserName;
        this.sDisplayName = sDisplayName;
        iGSSDeviceID = iDeviceID;
        this.sDeviceID = sDeviceID;
        this.eConnectionUserDefault = eConnectionUserDefault;
    }

    /**
     * Stores an empty string when the name equals the user name, so DisplayName falls back to it;
     * for user ann, setting ann stores an empty string, while setting Ann stores Ann. sDisplayName
     * must be non-null.
     */
    public void DisplayName_Set(String sDisplayName) {
        if (sDisplayName.equals(sUserName)) {
            this.sDisplayName = "";
        } else {
            this.sDisplayName = sDisplayName;
        }
    }

    public String DisplayName() {
        // sDisplayName must be non-null here, so a row built with the empty constructor needs Load
        // or DisplayName_Set first.
        return sDisplayName.equals("") ? sUserName : sDisplayName;
    }

    @Override
    public int Load(Cursor oCursor) {
        // Reads continue from the index left by super.Load and must follow the cursor's column
        // order; the returned index lets a subclass keep reading.
        int iParmNum = super.Load(oCursor);
        sUserName = oCursor.getString(iParmNum++);
        sDisplayName = oCursor.getString(iParmNum++);
        iGSSDeviceID = oCursor.getInt(iParmNum++);
        sDeviceID = oCursor.getString(iParmNum++);
        // The stored int is mapped back through FromInt, the counterpart of the Value() that
        // RowData writes.
        eConnectionUserDefault = Enum_ConnectionUserDefault.FromInt(oCursor.getInt(iParmNum++));
        return iParmNum;
    }

    @Override
    public ContentValues RowData() {
        ContentValues oValues = new ContentValues();
        oValues.put(COL_sUserName, sUserName);
        oValues.put(COL_sDisplayName, sDisplayName);
        oValues.put(COL_iDeviceID, iGSSDeviceID);
        oValues.put(COL_sDeviceID, sDeviceID);
        // eConnectionUserDefault must be set before RowData is called.
        oValues.put(COL_iConnectionUserDefault, eConnectionUserDefault.Value());
        return oValues;
    }
}
