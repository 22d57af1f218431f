/*
 * Describes the picture table: one row per image in a picture directory, with its path, size,
 * rotation, dimensions, damage flag and the offsets and lengths of its cached image and thumbnail.
 * Besides the generic load, insert and update wrappers, it counts and logs pictures still needing
 * a thumbnail, deletes a directory's pictures and resets all cache offsets. On a version change
 * the constructor adds the columns older databases lack.
 */
package com.melvilor.groupslideshow.DB;

import android.database.Cursor;

import com.melvilor.groupslideshow.GSoftSpinnerEnum.Enum_ThumbnailResolution;
import com.bellara.DB.Row_Base;
import com.bellara.DB.SQLAccess;
import com.bellara.DB.Table_Base;
import com.bellara.Util.Global;
import com.bellara.Util.Util_Log;

import java.util.ArrayList;

public class Table_Picture extends Table_Base<Row_Picture>
{
   public static final String TABLE_NAME = "picture";
   
   public Table_Picture(SQLAccess oSqlAccess)
   {
      super(oSqlAccess,TABLE_NAME);

      AddCol("iPictureDirID",     "     INT     NOT NULL");
      // NOCASE makes comparisons on the file name and path, and the sFileName key, ignore letter
      // case.
      AddCol("sFileName",         "         TEXT    NOT NULL COLLATE NOCASE");
      AddCol("sPath",             "             TEXT    NOT NULL COLLATE NOCASE");
      AddCol("lDtChanged",        "        INT     NOT NULL");
      AddCol("lSize",             "             INT     NOT NULL");
      AddCol("iRotateDegrees",    "    INT     NOT NULL");
      AddCol("lImageOffset",      "      INT     NOT NULL");
      AddCol("iImageLen",         "         INT     NOT NULL");
      AddCol("lThumbOffset",      "      INT     NOT NULL");
      AddCol("iThumbLen",         "         INT     NOT NULL");
      AddCol("bDamaged",          "          INT     NOT NULL");
      AddCol("iWidth",            "            INT     NOT NULL");
      AddCol("iHeight",           "           INT     NOT NULL");
      AddCol("bCacheOnly",        "        INT     NOT NULL");
      AddCol("sMediaStoreID",     "     TEXT     NOT NULL");

      Create();
      
      AddKey("_id");
      // Supports loading a directory's pictures filtered by the damaged flag.
      AddKey("iPictureDirID","bDamaged");
      AddKey("sFileName");
      
      //Upgrade tables created by older versions
      if ( Global.bVersionChanged )
      {
         // The upgrade steps add up: a database from 1.2 runs both blocks, one from 1.31 only the
         // second.
         if (Global.dPrevVer<1.3)
         {
            ExecuteCmdNoResults("ALTER TABLE picture ADD COLUMN bCacheOnly INT");
            // Existing rows get an explicit false because the added column has no default.
            ExecuteCmdNoResults("UPDATE picture SET bCacheOnly=" + Row_Base.ConvertBoolToInt(false));
         }
         
         if (Global.dPrevVer < 1.32)
         {
            ExecuteCmdNoResults("ALTER TABLE picture ADD COLUMN sMediaStoreID TEXT");
            ExecuteCmdNoResults("UPDATE picture SET sMediaStoreID=?","");
            // Upgraded installs also have the thumbnail resolution setting reset to 200x200.
            Config.ThumbnailResolution_Set(Enum_ThumbnailResolution.SIZE_200x200);
         }
      }

   }

   public int Insert(Row_Picture oRowPicture)
   {
      return Insert(oRowPicture,oRowPicture.RowData());
   }
   
   public int Update(Row_Picture oRowPicture)
   {
      return Update(oRowPicture._id,oRowPicture.RowData());
   }
   
   public Row_Picture DBLoadOne(final int iFrameID)
   {
      return DBLoadOne(Row_Picture.class,"_id",iFrameID);
   }
   
   public ArrayList<Row_Picture> DBLoadAll()
   {
      return DBLoadAll(Row_Picture.class,false);
   }
      
   public ArrayList<Row_Picture> DBLoadAllByDirID(final int iDirID)
   {
      Cursor oCursor = ExecuteCmdWithResults("SELECT * FROM " + TABLE_NAME + " WHERE " +
                                             "iPictureDirID" + " =? ",
                                             iDirID);
      return LoadFromCursor(Row_Picture.class,oCursor);
   }
   
   public void DeleteAllByDirID(final int iDirID)
   {
      ExecuteCmdNoResults("DELETE FROM " + TABLE_NAME + " WHERE " +
                          "iPictureDirID" + " =? ",iDirID);
   }
      
   public int NumThumbsToBuild()
   {
      // A thumbnail is pending while its offset is zero and the picture is not flagged damaged, so
      // damaged pictures are never counted as work.
      return ExecuteCmdReturnOneInt("SELECT COUNT(*) FROM " + TABLE_NAME +
                                    " WHERE " + "lThumbOffset" + " = 0 AND " +
                                     "bDamaged" + "=?",0,
                                     Row_Base.ConvertBoolToInt(false));
   }

   public void ShowThumbsToBuild()
   {
      // Same filter as NumThumbsToBuild, logging the path of each pending picture as an error.
      Cursor oCursor = ExecuteCmdWithResults("SELECT * FROM " + TABLE_NAME +
                                             " WHERE " + "lThumbOffset" + " = 0 AND " +
                                             "bDamaged" + "=?",
                                             Row_Base.ConvertBoolToInt(false));
      ArrayList<Row_Picture> oaRowPicture = LoadFromCursor(Row_Picture.class,oCursor);
      for (Row_Picture oPicture : oaRowPicture)
         Util_Log.LogError("Pic not built: " + oPicture.sPath);
   }
   
   public void ClearCache()
   {
      // Has no WHERE clause, so it zeroes every row, and every undamaged picture then counts as
      // needing a thumbnail again.
      ExecuteCmdNoResults("UPDATE picture SET "+
                          "lImageOffset"  + " = 0, " +
                          "iImageLen"     + " = 0, " +
                          "lThumbOffset"  + " = 0, " +
                          "iThumbLen"     + " = 0 " );
   }
}
