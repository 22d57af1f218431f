/*
 * Maps the slide_show_dir table: the constructor declares its columns, creates the table and adds
 * a key, and the other methods insert, update, load and delete rows. Rows go to the database
 * through Row_SlideShow_Dir.RowData() and come back through Load(Cursor). DBLoadByOrder returns
 * one slide show's rows keyed by their iOrder value rather than as a list. SetNewPictureLoc
 * changes both the in-memory row and its stored column, and writes only when the value actually
 * changes.
 */
package com.melvilor.groupslideshow.DB;

import android.database.Cursor;
import android.util.SparseArray;

import com.melvilor.groupslideshow.Enum.Enum_NewPictureLoc;
import com.bellara.DB.SQLAccess;
import com.bellara.DB.Table_Base;

import java.util.ArrayList;

public class Table_SlideShow_Dir extends Table_Base<Row_SlideShow_Dir>{
    public static final String TABLE_NAME = "slide_show_dir";

    public Table_SlideShow_Dir(SQLAccess oSqlAccess){
        super(oSqlAccess, TABLE_NAME);

        AddCol("sPath",    "             INT     NOT NULL COLLATE NOCASE");
        AddCol("iSlideShowID",   "      INT     NOT NULL");
        AddCol("iPictureDirID",  "     INT     NOT NULL");
        AddCol("iNumChosen",     "        INT     NOT NULL");
        AddCol("bEntireDir",     "        INT     NOT NULL");
        AddCol("bAddMissing",    "       INT     NOT NULL");
        AddCol("iEnumNewPictureLoc",   "INT     NOT NULL");
        AddCol("iOrder",    "            INT     NOT NULL");

        // The columns must all be added before Create() is called, and the key is added after it.
        Create();
        AddKey("iSlideShowID", "iNumChosen", "iPictureDirID");
    }

    public int Insert(Row_SlideShow_Dir oRowSlide){
        return Insert(oRowSlide, oRowSlide.RowData());
    }

    public int Update(Row_SlideShow_Dir oRowSlide){
        return Update(oRowSlide._id, oRowSlide.RowData());
    }

    public Row_SlideShow_Dir DBLoadOne(int iSlideID){
        return DBLoadOne(Row_SlideShow_Dir.class, "_id", iSlideID);
    }

    public ArrayList<Row_SlideShow_Dir> DBLoadAll(){
        return DBLoadAll(Row_SlideShow_Dir.class, false);
    }

    /**
     * Rows are read in ascending iOrder, so each append normally adds at the end. If two rows
     * share an order, SparseArray.append falls back to put and the later row replaces the earlier
     * one: orders 0, 1, 1 give two entries, with key 1 holding the third row.
     */
    public SparseArray<Row_SlideShow_Dir> DBLoadByOrder(int iSlideShowID){
        final SparseArray<Row_SlideShow_Dir> oaRowSlideShowDir = new SparseArray<Row_SlideShow_Dir>();

        final String sQuery = "SELECT * FROM %s WHERE %s=?  ORDER BY %s";
        String sFormat = String.format(sQuery,
                "slide_show_dir",
                "iSlideShowID",
                "iOrder"
        );

        Cursor oCursor = ExecuteCmdWithResults(sFormat, iSlideShowID);

        // Any exception ends the loop, and the rows read so far are still returned.
        try {
            oCursor.moveToFirst();
            while (!oCursor.isAfterLast()) {
                Row_SlideShow_Dir oRowSlideShowDir = new Row_SlideShow_Dir();
                oRowSlideShowDir.Load(oCursor);

                oaRowSlideShowDir.append(oRowSlideShowDir.iOrder, oRowSlideShowDir);
                oCursor.moveToNext();
            }
            oCursor.close();
        }catch (Throwable e) {
        }

        return oaRowSlideShowDir;
    }

    public void DeleteBySlideShowID(int iSlideShowID){
        ExecuteCmdNoResults(String.format("DELETE FROM %s WHERE %s=?", "slide_show_dir", "iSlideShowID"), iSlideShowID);
    }

    /**
     * Enum values are compared by identity, so an unchanged location costs no database write. The
     * column holds eEnumNewPictureLoc.Value(), not the enum itself.
     */
    public void SetNewPictureLoc(Row_SlideShow_Dir oRow_SlideShow_Dir, Enum_NewPictureLoc eEnumNewPictureLoc){
        if(oRow_SlideShow_Dir.eEnumNewPictureLoc != eEnumNewPictureLoc){
            oRow_SlideShow_Dir.eEnumNewPictureLoc = eEnumNewPictureLoc;
            ExecuteCmdNoResults("UPDATE slide_show_dir SET iEnumNewPictureLoc =? WHERE _id =? ", eEnumNewPictureLoc.Value(), oRow_SlideShow_Dir._id);
        }
    }
}
