/*
 * Defines the slide_show table, with name, path, modified time, display order, slide counters and
 * remote flags, and adds the remote columns when upgrading from before 1.3. Delete removes a
 * slideshow together with its slide and directory rows inside one transaction. SortAlphaAsc loads
 * every slideshow, sorts them by name ignoring case and rewrites each iOrder from its sorted
 * position.
 */
package com.melvilor.groupslideshow.DB;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.bellara.DB.Row_Base;
import com.bellara.DB.SQLAccess;
import com.bellara.DB.Table_Base;
import com.bellara.Util.Global;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Table_SlideShow extends Table_Base<Row_SlideShow>

{
   public static final String TABLE_NAME = "slide_show";
   
   public Table_SlideShow(SQLAccess oSqlAccess)
   {
      super(oSqlAccess,TABLE_NAME);
                          // NOCASE makes name and path comparisons, and DBLoadOneByPath, ignore
                          // letter case.
                          AddCol("sName",                   "                   TEXT NOT NULL COLLATE NOCASE");
                          AddCol("sPath",                   "                   TEXT NOT NULL COLLATE NOCASE");
                          AddCol("lDtModified",             "             INT  NOT NULL");
                          AddCol("iOrder",                    "                  INT  NOT NULL");
                          AddCol("iNextSlideAddOrder",   "      INT  NOT NULL");
                          AddCol("iPicturesWideShort",  "      INT  NOT NULL");
                          AddCol("iPictureWideLong",    "        INT  NOT NULL");
                          AddCol("bRemoteSlideShow",        "        INT     NOT NULL");
                          AddCol("bRemoteSlideShowVisible"," INT     NOT NULL");

      Create();
      
      AddKey("_id");
      AddKey("sName","_id");
      
      if ( Global.bVersionChanged && Global.dPrevVer<1.3)
      {
         ExecuteCmdNoResults("ALTER TABLE slide_show ADD COLUMN bRemoteSlideShow INT");
         ExecuteCmdNoResults("ALTER TABLE slide_show ADD COLUMN bRemoteSlideShowVisible INT");
         ExecuteCmdNoResults("UPDATE slide_show SET " + "bRemoteSlideShow"        +"=" + Row_Base.ConvertBoolToInt(false));
         ExecuteCmdNoResults("UPDATE slide_show SET " + "bRemoteSlideShowVisible" +"=" + Row_Base.ConvertBoolToInt(false));
      }
   }

   public int Insert(Row_SlideShow oRowSlideShow)
   {
      return Insert(oRowSlideShow,oRowSlideShow.RowData());
   }
   
   public int Update(Row_SlideShow oRowSlideShow)
   {
      return Update(oRowSlideShow._id,oRowSlideShow.RowData());
   }
   
   public Row_SlideShow DBLoadOne(final int iSlideShowID)
   {
      return DBLoadOne(Row_SlideShow.class,"_id",iSlideShowID);
   }

   public Row_SlideShow DBLoadOneByPath(final String sPath)
   {
      return DBLoadOne(Row_SlideShow.class,"sPath" + "=?",new String[]{sPath});
   }


   public ArrayList<Row_SlideShow> DBLoadAll()
   {
      return DBLoadAll(Row_SlideShow.class,false);
   }
   
   public void Delete(final int iRowSlideShowID)
   {
      // The slide rows, the directory rows and the slideshow row are deleted between BeginTran and
      // Commit, so they are committed together.
      Global.oSqlAccess.BeginTran();           
      
      // Child rows are removed through the shared application tables before the parent row.
      Application_GroupSlideShow.oTableSlideShowSlide.DeleteBySlideShowID(iRowSlideShowID);
      Application_GroupSlideShow.oTableSlideShow_Dir.DeleteBySlideShowID(iRowSlideShowID);
      
      DeleteRow(iRowSlideShowID);
        
      Global.oSqlAccess.Commit();
   }

   public void SortAlphaAsc()
   {
      ArrayList<Row_SlideShow> oRowSlideShowList = DBLoadAll();
      
      Comparator<Row_SlideShow> oRowSlideShowCompare = new Comparator<Row_SlideShow>()
      {
         @Override
         public int compare(Row_SlideShow object1, Row_SlideShow object2)
         {
            // Ignoring case means "apple" sorts before "Banana".
            return object1.sName.compareToIgnoreCase(object2.sName);
         }
      };
      
      // Collections.sort is stable, so names equal apart from case keep their load order.
      Collections.sort(oRowSlideShowList,oRowSlideShowCompare);
      
      Global.oSqlAccess.BeginTran();
      // Orders are assigned 0, 1, 2 by sorted position; rows named Zoo, apple and Mid get 2, 0 and
      // 1, all in one transaction.
      for (int iRi=0;iRi<oRowSlideShowList.size();iRi++)
      {
         Row_SlideShow oRowSlideShow = oRowSlideShowList.get(iRi);
         oRowSlideShow.iOrder = iRi;
         // Writes through the shared application table instance.
         Application_GroupSlideShow.oTableSlideShow.Update(oRowSlideShow);
      }
      Global.oSqlAccess.Commit();           
   }
}
