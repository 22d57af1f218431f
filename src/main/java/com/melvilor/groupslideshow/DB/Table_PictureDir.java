/*
 * Describes the picture_dir table of picture directories, with a media store bucket and flags for
 * hiding, caching images and remote slideshows, and adds the remote columns when upgrading from
 * before 1.3. It offers bulk unhide and hidden counts, loads by id or path, and LoadPictureDirs,
 * which reads every row into a PictureDirs map. That map keeps media store directories under their
 * bare path, so FindMediaStore can look them up by path.
 */
package com.melvilor.groupslideshow.DB;

import android.database.Cursor;

import com.bellara.DB.Row_Base;
import com.bellara.DB.SQLAccess;
import com.bellara.DB.Table_Base;
import com.bellara.Util.Global;

import java.util.ArrayList;
import java.util.TreeMap;

public class Table_PictureDir extends Table_Base<Row_PictureDir>
{
   public static final String TABLE_NAME = "picture_dir";
   
   public Table_PictureDir(SQLAccess oSqlAccess)
   {
      super(oSqlAccess,TABLE_NAME);
                          AddCol("sUserName",            "               TEXT    NOT NULL COLLATE NOCASE");
                          // NOCASE makes path matches, including DBLoadOne by path and the sPath
                          // key, ignore letter case.
                          AddCol("sPath",                "                   TEXT    NOT NULL COLLATE NOCASE");
                          AddCol("sMediaStoreBucket",    "       TEXT    NOT NULL");
                          AddCol("bMediaStore",          "             TEXT    NOT NULL");
                          AddCol("bHideDir",             "                INT     NOT NULL");
                          AddCol("bCacheImages",         "            INT     NOT NULL");
                          AddCol("bRemoteSlideShow",     "        INT     NOT NULL");
                          AddCol("bRemoteSlideShowVisible"," INT     NOT NULL");
      Create();
      
      AddKey("_id");
      AddKey("sPath","_id");
      
      // Existing directories start with both remote flags set to false, as the added columns have
      // no default.
      if ( Global.bVersionChanged && Global.dPrevVer<1.3)
      {
         ExecuteCmdNoResults("ALTER TABLE picture_dir ADD COLUMN bRemoteSlideShow INT");
         ExecuteCmdNoResults("ALTER TABLE picture_dir ADD COLUMN bRemoteSlideShowVisible INT");
         ExecuteCmdNoResults("UPDATE picture_dir SET " + "bRemoteSlideShow"        +"=" + Row_Base.ConvertBoolToInt(false));
         ExecuteCmdNoResults("UPDATE picture_dir SET " + "bRemoteSlideShowVisible" +"=" + Row_Base.ConvertBoolToInt(false));
      }
   }

   public void UnHideAll()
   {
      // No WHERE clause, so every directory's hide flag is cleared at once.
      ExecuteCmdNoResults("UPDATE picture_dir SET " + "bHideDir" + "=?",
                          Row_Base.ConvertBoolToInt(false));
   }

   public int HiddenCount()
   {
      // Counts rows whose hide flag equals the stored form of true.
      return ExecuteCmdReturnOneInt("SELECT COUNT(*) FROM " + TABLE_NAME +
                                    " WHERE " +
                                    "bHideDir" + "=?",0,
                                    Row_Base.ConvertBoolToInt(true));
   }


   public int Insert(Row_PictureDir oRowPictureDir)
   {
      return Insert(oRowPictureDir,oRowPictureDir.RowData());
   }
   
   public int Update(Row_PictureDir oRowPictureDir)
   {
      return Update(oRowPictureDir._id,oRowPictureDir.RowData());
   }
   
   public Row_PictureDir DBLoadOne(final int iFrameID)
   {
      return DBLoadOne(Row_PictureDir.class,"_id",iFrameID);
   }
   
   public Row_PictureDir DBLoadOne(String sPath)
   {
      return DBLoadOne(Row_PictureDir.class,"sPath" + "=?",new String[] {sPath});
   }
   
   public ArrayList<Row_PictureDir> DBLoadAll()
   {
      return DBLoadAll(Row_PictureDir.class,false);
   }

   /**
    * A TreeMap, so iteration follows ascending key order, and a later row with an equal key
    * replaces the earlier one.
    */
   public class PictureDirs
   {
      public TreeMap<String,Row_PictureDir> oTreeMap = new TreeMap<String,Row_PictureDir>();
      
      public void AddRowPictureDir(Row_PictureDir oRowPictureDir)
      {
         oTreeMap.put(KeyTreeMap(oRowPictureDir),oRowPictureDir);
      }
      
      //Media store dirs are keyed by path alone, other dirs by path plus id
      private String KeyTreeMap(Row_PictureDir oRowPictureDir)
      {
         // A non-media-store directory with path /a and _id 12 gets the key /a12, so such rows
         // sharing a path stay separate.
         return oRowPictureDir.bMediaStore ? oRowPictureDir.sPath : oRowPictureDir.sPath + oRowPictureDir._id;
      }
      
      public Row_PictureDir FindMediaStore(String  sPath)
      {
         // Matches media store entries, whose key is the bare path; other directories' keys carry
         // the _id appended.
         return  oTreeMap.get(sPath);
      }
      
   }
   
   public PictureDirs LoadPictureDirs()
   {
      PictureDirs oPictureDirs = new PictureDirs();
      
      Cursor oCursor = ExecuteCmdWithResults("SELECT * FROM picture_dir");
      try
      {
         // Walks from the first row until past the last; an empty result ends the loop at once.
         for (oCursor.moveToFirst(); !oCursor.isAfterLast(); oCursor.moveToNext())
         {
            Row_PictureDir oRowPictureDir = new Row_PictureDir();
            oRowPictureDir.Load(oCursor);
            oPictureDirs.AddRowPictureDir(oRowPictureDir);
         }
         // The cursor is closed only after the loop finishes; any Throwable is swallowed, and the
         // directories read so far are returned.
         oCursor.close();
      }
      catch (Throwable e)
      {
         
      }
      
      return oPictureDirs;
   }
  
}
