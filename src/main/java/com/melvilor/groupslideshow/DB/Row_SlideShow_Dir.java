/*
 * Links a slide show to one picture directory and records how many of its pictures were chosen,
 * whether the whole directory is used, and where new pictures are placed. The row is persisted
 * through Load and RowData like the other row classes. After LoadPictureDir fills oPictureDir, the
 * bitmap getters resolve pictures through it. AddSlide and DelSlide each run one transaction that
 * writes the slide row and keeps iNumChosen in step, then updates this row.
 */
package com.melvilor.groupslideshow.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.Enum.Enum_BuildBitmapType;
import com.melvilor.groupslideshow.Enum.Enum_NewPictureLoc;
import com.bellara.DB.Row_Base;
import com.bellara.Util.Global;

public class Row_SlideShow_Dir extends Row_Base {

  public int iSlideShowID;
  public int iPictureDirID;
  public int iNumChosen;
  public boolean bEntireDir;
  public boolean bAddMissing;
  public Enum_NewPictureLoc eEnumNewPictureLoc;
  public int iOrder;
  public String sPath;

	/**
	 * These two fields are not table columns. oPictureDir stays null until LoadPictureDir runs,
	 * and both bitmap getters dereference it.
	 */
	public PictureDir oPictureDir = null;
  public Bitmap oDirIcon = null;

  public static final String COL_sPath = "sPath";
  public static final String COL_iSlideShowID = "iSlideShowID";
  public static final String COL_iPictureDirID = "iPictureDirID";
  public static final String COL_iNumChosen = "iNumChosen";
  public static final String COL_bEntireDir = "bEntireDir";
  public static final String COL_bAddMissing = "bAddMissing";
  public static final String COL_iEnumNewPictureLoc = "iEnumNewPictureLoc";
  public static final String COL_iOrder = "iOrder";

  public Row_SlideShow_Dir() {
  }

  public Row_SlideShow_Dir(String sPath,
                           int iSlideShowID, int iPictureDirID, int iNumChosen, boolean bEntireDir,
                           boolean bAddMissing, Enum_NewPictureLoc eEnumNewPictureLoc, int iOrder) {
    super();

    this.sPath = sPath;
    this.iSlideShowID = iSlideShowID;
    this.iPictureDirID = iPictureDirID;
    this.iNumChosen = iNumChosen;
    this.bEntireDir = bEntireDir;
    this.bAddMissing = bAddMissing;
    this.eEnumNewPictureLoc = eEnumNewPictureLoc;
    this.iOrder = iOrder;
  }

  @Override
  public int Load(Cursor oCursor) {
    int iParmNum = super.Load(oCursor);

    sPath=oCursor.getString(iParmNum++);
    iSlideShowID=oCursor.getInt(iParmNum++);
    iPictureDirID=oCursor.getInt(iParmNum++);
    iNumChosen=oCursor.getInt(iParmNum++);
    bEntireDir=ConvertIntToBool(oCursor.getInt(iParmNum++));
    bAddMissing=ConvertIntToBool(oCursor.getInt(iParmNum++));
    // The enum is stored as its int value and rebuilt with FromInt. RowData writes it with
    // Value(), so eEnumNewPictureLoc must not be null when saving.
    eEnumNewPictureLoc =Enum_NewPictureLoc.FromInt(oCursor.getInt(iParmNum++));
    iOrder=oCursor.getInt(iParmNum++);

    return iParmNum;
  }

  @Override
  public ContentValues RowData() {
    ContentValues oParms = new ContentValues();

    oParms.put(COL_sPath, sPath);
    oParms.put(COL_iSlideShowID, iSlideShowID);
    oParms.put(COL_iPictureDirID, iPictureDirID);
    oParms.put(COL_iNumChosen, iNumChosen);
    oParms.put(COL_bEntireDir, ConvertBoolToInt(bEntireDir));
    oParms.put(COL_bAddMissing, ConvertBoolToInt(bAddMissing));
    oParms.put(COL_iEnumNewPictureLoc, eEnumNewPictureLoc.Value());
    oParms.put(COL_iOrder, iOrder);

    return oParms;
  }

  /**
   * iPictureIndex is a position in the sparse array, not a picture ID. Because SparseArray keeps
   * keys in ascending order, index 0 is the picture with the lowest ID. An empty directory returns
   * null. Otherwise the media store is allowed but not forced.
   */
  public BitmapData GetBitmapByIndex(final int iPictureIndex, final Enum_BuildBitmapType eBuildBitmapType) {
    if (oPictureDir.oPicturesByID.size() == 0) {
      return null;
    }

    final Row_Picture oPicture = oPictureDir.oPicturesByID.valueAt(iPictureIndex);
    return oPictureDir.GetBitmap(oPicture, eBuildBitmapType, true, false);
  }

  /**
   * Looks the picture up by its ID and passes the caller's media store flags straight through to
   * GetBitmap.
   */
  public BitmapData GetBitmapByID(final int iPictureID, final Enum_BuildBitmapType eBuildBitmapType, final boolean bUseMediaStoreIfAvail, boolean bForceMediaStore) {
    final Row_Picture oPicture = oPictureDir.oPicturesByID.get(iPictureID);

    return oPictureDir.GetBitmap(oPicture, eBuildBitmapType, bUseMediaStoreIfAvail, bForceMediaStore);
  }

  public void DelSlide(final Row_SlideShow_Slide oRowSlideShowSlide) {
    // The slide deletion and the count update commit together, so the stored count moves only when
    // the slide row is actually removed.
    Global.oSqlAccess.BeginTran();

    Application_GroupSlideShow.oTableSlideShowSlide.DeleteRow(oRowSlideShowSlide._id);

    // Undoes the increment that AddSlide made for a slide.
    iNumChosen--;
    Application_GroupSlideShow.oTableSlideShow_Dir.Update(this);

    Global.oSqlAccess.Commit();
  }

  public Row_SlideShow_Slide AddSlide(final SlideShow oSlideShow, final Row_Picture oPicture) {
    Global.oSqlAccess.BeginTran();

    // The post-increment gives the slide the current counter and advances it. For example, 5
    // goes to the slide and the field becomes 6. The slide row, the show row with its counter and
    // this dir row are written here.
    final Row_SlideShow_Slide oRowSlideShowSlide = new Row_SlideShow_Slide(
            oSlideShow.oRowSlideShow._id, _id, oPicture._id, oSlideShow.oRowSlideShow.iNextSlideAddOrder++);
    Application_GroupSlideShow.oTableSlideShowSlide.Insert(oRowSlideShowSlide);
    Application_GroupSlideShow.oTableSlideShow.Update(oSlideShow.oRowSlideShow);

    // Counts the new slide against this directory, mirroring the decrement in DelSlide.
    iNumChosen++;
    Application_GroupSlideShow.oTableSlideShow_Dir.Update(this);

    Global.oSqlAccess.Commit();

    return oRowSlideShowSlide;
  }

  public void LoadPictureDir() {
    // Loads the Row_PictureDir for iPictureDirID and builds its PictureDir. This must run before
    // the bitmap getters or slide sorting use oPictureDir.
    oPictureDir = PictureDir.LoadDir(Application_GroupSlideShow.oTablePictureDir.DBLoadOne(iPictureDirID));
  }
}
