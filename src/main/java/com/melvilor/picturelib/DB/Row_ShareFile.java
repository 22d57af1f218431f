/*
 * Maps a shared-file row, holding a share id, folder, file path and rotation, to and from the
 * database. Row_Picture can be built from one of these rows.
 */
package com.melvilor.picturelib.DB;

import android.content.ContentValues;
import android.database.Cursor;

import com.bellara.DB.Row_Base;

public class Row_ShareFile extends Row_Base {
    public static final String Col_iRotateDegrees = "iRotateDegrees";
    public static final String Col_iRowShareID = "iRowShareID";
    public static final String Col_sFileSystemPath = "sFileSystemPath";
    public static final String Col_sFolder = "sFolder";
    public int iRotateDegrees;
    public int iRowShareID = 0;
    public String sFolder;
    public String sFileSystemPath;

    public Row_ShareFile() {
    }

    public Row_ShareFile(int iRowShareID, String sFolder, String sFileSystemPath, int iRotateDegrees) {
        this.iRowShareID = iRowShareID;
        this.sFolder = sFolder;
        this.sFileSystemPath = sFileSystemPath;
        this.iRotateDegrees = iRotateDegrees;
    }

    @Override
    public int Load(Cursor oCursor) {
        // Columns start at the index the base class returns and are read as id, folder, path,
        // rotation. If the base returns 1, these are columns 1 to 4 and 5 is returned. The table
        // must define its columns in this order.
        int iParmNum = super.Load(oCursor) + 1;
        this.iRowShareID = oCursor.getInt(iParmNum - 1);
        int iParmNum2 = iParmNum + 1;
        this.sFolder = oCursor.getString(iParmNum);
        int iParmNum3 = iParmNum2 + 1;
        this.sFileSystemPath = oCursor.getString(iParmNum2);
        int iParmNum4 = iParmNum3 + 1;
        this.iRotateDegrees = oCursor.getInt(iParmNum3);
        return iParmNum4;
    }

    @Override
    public ContentValues RowData() {
        // Puts values by column name, so their order here does not have to match Load.
        ContentValues oValues = new ContentValues();
        oValues.put("iRowShareID", Integer.valueOf(this.iRowShareID));
        oValues.put("sFileSystemPath", this.sFileSystemPath);
        oValues.put("sFolder", this.sFolder);
        oValues.put("iRotateDegrees", Integer.valueOf(this.iRotateDegrees));
        return oValues;
    }
}
