/*
 * Defines the lru_image table that stores encoded images, and gives insert, update, lookup by key,
 * delete by group key and delete-oldest calls over Row_LRUImage rows.
 */
package com.melvilor.picturelib.DB;

import com.bellara.DB.SQLAccess;
import com.bellara.DB.Table_Base;

import java.util.ArrayList;

public class Table_LRUImage extends Table_Base<Row_LRUImage> {
    public static final String TABLE_NAME = "lru_image";

    public Table_LRUImage(SQLAccess oSqlAccess) {
        super(oSqlAccess, TABLE_NAME);
        // Columns must be added before Create, and their order must match what Row_LRUImage.Load
        // reads. The AddKey calls follow Create.
        AddCol("sKey", "        TEXT     NOT NULL");
        AddCol("sBoardKey", "   TEXT     NOT NULL");
        AddCol("iLen", "        INT      NOT NULL");
        AddCol("lDtInserted", " INT      NOT NULL");
        AddCol("oBitmapBytes", "BLOB     NOT NULL");
        Create();
        AddKey("sKey");
        AddKey("sBoardKey");
        AddKey("lDtInserted");
    }

    public int Insert(Row_LRUImage oRowLRUImage) {
        return Insert(oRowLRUImage, oRowLRUImage.RowData());
    }

    public int Update(Row_LRUImage oRowLRUImage) {
        // Finds the row by the _id from Row_Base, so the row must have been loaded or inserted
        // first.
        return Update(oRowLRUImage._id, oRowLRUImage.RowData());
    }

    public Row_LRUImage DBLoadOne(String sKey) {
        // Passes the key as a bound argument rather than joining it into the SQL.
        return DBLoadOne(Row_LRUImage.class, "sKey=?", new String[]{sKey});
    }

    public ArrayList<Row_LRUImage> DBLoadAll() {
        return DBLoadAll(Row_LRUImage.class, false);
    }

    public void DeleteAllByBoardKey(String sBoardKey) {
        ExecuteCmdNoResults("DELETE FROM lru_image WHERE sBoardKey =? ", sBoardKey);
    }

    public void DeleteOldestRow() {
        // Deletes every row that ties for the smallest lDtInserted, so more than one row can go.
        // On an empty table nothing is deleted.
        ExecuteCmdNoResults("DELETE FROM lru_image WHERE lDtInserted = (SELECT MIN(lDtInserted) FROM lru_image)");
    }
}
