/*
 * Maps the slide_show_slide table, which links a slide show, one of its directory entries and a
 * picture at a given position. The constructor declares the columns and the key, and the methods
 * insert, update or load rows through Row_SlideShow_Slide or delete every slide of one show.
 */
package com.melvilor.groupslideshow.DB;

import com.bellara.DB.SQLAccess;
import com.bellara.DB.Table_Base;

import java.util.ArrayList;

public class Table_SlideShow_Slide extends Table_Base<Row_SlideShow_Slide>{
    public static final String TABLE_NAME = "slide_show_slide";

    public Table_SlideShow_Slide(SQLAccess oSqlAccess){
        super(oSqlAccess, TABLE_NAME);

        AddCol("iSlideShowID",    "   INT     NOT NULL");
        AddCol("iSlideShowDirID", "INT     NOT NULL");
        AddCol("iPictureID",      "     INT     NOT NULL");
        AddCol("iOrder",          "         INT     NOT NULL");

        Create();
        // The key covers show, order and picture, so one show may hold the same picture at
        // different positions.
        AddKey("iSlideShowID", "iOrder", "iPictureID");
    }

    public int Insert(Row_SlideShow_Slide oRowSlide){
        return Insert(oRowSlide, oRowSlide.RowData());
    }

    public int Update(Row_SlideShow_Slide oRowSlide){
        return Update(oRowSlide._id, oRowSlide.RowData());
    }

    public Row_SlideShow_Slide DBLoadOne(int iSlideID){
        return DBLoadOne(Row_SlideShow_Slide.class, "_id", iSlideID);
    }

    public ArrayList<Row_SlideShow_Slide> DBLoadAll(){
        return DBLoadAll(Row_SlideShow_Slide.class, false);
    }

    /**
     * Removes every slide of the show in a single statement, and does nothing if the show has
     * none.
     */
    public void DeleteBySlideShowID(int iSlideShowID){
        ExecuteCmdNoResults(String.format("DELETE FROM %s WHERE %s=?", "slide_show_slide", "iSlideShowID"), iSlideShowID);
    }
}
