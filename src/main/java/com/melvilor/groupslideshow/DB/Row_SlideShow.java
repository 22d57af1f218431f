/*
 * Maps one slide show record between a database cursor row and the ContentValues used to write it.
 * Load reads the fields in a fixed column order after the base columns, and RowData writes the
 * same fields under the COL_ names, so both must stay in step with the table layout. Dir reports
 * whether the show is built from a directory path.
 */
package com.melvilor.groupslideshow.DB;

import android.content.ContentValues;
import android.database.Cursor;

import com.bellara.DB.Row_Base;
import com.bellara.Util.Util;

public class Row_SlideShow extends Row_Base {

  public String sName;
  public String sPath;
  public long lDtModified;
  public int iOrder;
  public int iNextSlideAddOrder;
  public int iPicturesWideShort;
  public int iPictureWideLong;
  public boolean bRemoteSlideShow;
  public boolean bRemoteSlideShowVisible;

  public static final String COL_sName = "sName";
  public static final String COL_sPath = "sPath";
  public static final String COL_lDtModified = "lDtModified";
  public static final String COL_iOrder = "iOrder";
  public static final String COL_iNextSlideAddOrder = "iNextSlideAddOrder";
  public static final String COL_iPicturesWideShort = "iPicturesWideShort";
  public static final String COL_iPictureWideLong = "iPictureWideLong";
  public static final String COL_bRemoteSlideShow = "bRemoteSlideShow";
  public static final String COL_bRemoteSlideShowVisible = "bRemoteSlideShowVisible";

  /**
   * A show counts as a directory show when sPath is non-empty. A null sPath throws here, so sPath
   * has to be set by Load or by the four-argument constructor before this is called.
   */
  public boolean Dir() {
    return !sPath.equals("");
  }

  public Row_SlideShow() {
  }

  /**
   * A new show is stamped with the current time, starts its order and next-slide counter at 0, and
   * copies the picture side sizes from Config's settings at this moment. Changing Config later
   * does not alter rows that were already built.
   */
  public Row_SlideShow(String sName, String sPath,
                       boolean bRemoteSlideShow, boolean bRemoteSlideShowVisible) {
    super();

    this.sName = sName;
    this.sPath = sPath;
    this.lDtModified = Util.CurrentDateTime();
    this.iOrder = 0;
    this.iNextSlideAddOrder = 0;
    this.iPicturesWideShort = Config.IndexPicturesShortSide_Get();
    this.iPictureWideLong = Config.IndexPicturesLongSide_Get();
    this.bRemoteSlideShow = bRemoteSlideShow;
    this.bRemoteSlideShowVisible = bRemoteSlideShowVisible;
  }

  @Override
  public int Load(Cursor oCursor) {
    // super.Load returns the index of the first column after the base columns. Each read below
    // post-increments that index, so these lines must follow the table's column order exactly.
    int iParmNum = super.Load(oCursor);

    sName=oCursor.getString(iParmNum++);
    sPath=oCursor.getString(iParmNum++);
    lDtModified=oCursor.getLong(iParmNum++);
    iOrder=oCursor.getInt(iParmNum++);
    iNextSlideAddOrder=oCursor.getInt(iParmNum++);
    iPicturesWideShort=oCursor.getInt(iParmNum++);
    iPictureWideLong=oCursor.getInt(iParmNum++);
    // Booleans are stored as int columns and converted back here. RowData does the reverse with
    // ConvertBoolToInt.
    bRemoteSlideShow = ConvertIntToBool(oCursor.getInt(iParmNum++));
    bRemoteSlideShowVisible = ConvertIntToBool(oCursor.getInt(iParmNum++));

    // Returns the index of the next unread column, so a subclass could go on reading from there.
    return iParmNum;
  }

  @Override
  public ContentValues RowData() {
    // Values are keyed by column name, so unlike in Load the order of the puts does not matter.
    ContentValues oParms = new ContentValues();

    oParms.put(COL_sName, sName);
    oParms.put(COL_sPath, sPath);
    oParms.put(COL_lDtModified, lDtModified);
    oParms.put(COL_iOrder, iOrder);
    oParms.put(COL_iNextSlideAddOrder, iNextSlideAddOrder);
    oParms.put(COL_iPicturesWideShort, iPicturesWideShort);
    oParms.put(COL_iPictureWideLong, iPictureWideLong);
    oParms.put(COL_bRemoteSlideShow, ConvertBoolToInt(bRemoteSlideShow));
    oParms.put(COL_bRemoteSlideShowVisible, ConvertBoolToInt(bRemoteSlideShowVisible));

    return oParms;
  }

}
