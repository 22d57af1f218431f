/*
 * One slide ties a picture both to its slide show and to the slide show directory row it was
 * chosen through. Load and RowData mirror each other's column order and names.
 */
package com.melvilor.groupslideshow.DB;

import android.content.ContentValues;
import android.database.Cursor;

import com.bellara.DB.Row_Base;

public class Row_SlideShow_Slide extends Row_Base {

  public static final String COL_iSlideShowID = "iSlideShowID";
  public static final String COL_iSlideShowDirID = "iSlideShowDirID";
  public static final String COL_iPictureID = "iPictureID";
  public static final String COL_iOrder = "iOrder";

  public int iSlideShowID;
  public int iSlideShowDirID;
  public int iPictureID;
  /**
   * When AddSlide creates a slide, this value comes from the show's iNextSlideAddOrder counter, so
   * each later slide gets a higher value.
   */
  public int iOrder;

  public Row_SlideShow_Slide() {}

  public Row_SlideShow_Slide(int iSlideShowID, int iSlideShowDirID, int iPictureID, int iOrder) {
    super();

    this.iSlideShowID = iSlideShowID;
    this.iSlideShowDirID = iSlideShowDirID;
    this.iPictureID = iPictureID;
    this.iOrder = iOrder;
  }

  @Override
  public int Load(Cursor oCursor) {
    // The four columns follow the base columns in this order, the same order the fields are
    // declared in.
    int iParmNum = super.Load(oCursor);

    iSlideShowID = oCursor.getInt(iParmNum++);
    iSlideShowDirID = oCursor.getInt(iParmNum++);
    iPictureID = oCursor.getInt(iParmNum++);
    iOrder=oCursor.getInt(iParmNum++);

    return iParmNum;
  }

  @Override
  public ContentValues RowData() {
    ContentValues oParms = new ContentValues();

    oParms.put(COL_iSlideShowID, iSlideShowID);
    oParms.put(COL_iSlideShowDirID, iSlideShowDirID);
    oParms.put(COL_iPictureID, iPictureID);
    oParms.put(COL_iOrder, iOrder);

    return oParms;
  }
}
