/*
 * Stores earlier connections, each with a local name, text data and a connect code, and keeps one
 * row per connect code by replacing the old row and carrying its name over.
 */
package com.melvilor.groupslideshow.DB;

import com.bellara.DB.SQLAccess;
import com.bellara.DB.Table_Base;

import java.util.ArrayList;

public class Table_PrevConnection extends Table_Base<Row_PrevConnection>
{
   public static final String TABLE_NAME = "prev_connection";
   
   public Table_PrevConnection(SQLAccess oSqlAccess)
   {
      super(oSqlAccess,TABLE_NAME);
     
      AddCol("sYourName",        "        TEXT     NOT NULL");
      AddCol("sTextData",        "TEXT     NOT NULL");
      AddCol("sConnectCode",     "     TEXT     NOT NULL");

      Create();
      
      AddKey("_id");
   }

   public int Insert(Row_PrevConnection oRowPrevConnection)
   {
      return Insert(oRowPrevConnection,oRowPrevConnection.RowData());
   }
   
   public int Update(Row_PrevConnection oRowPrevConnection)
   {
      return Update(oRowPrevConnection._id,oRowPrevConnection.RowData());
   }
   
   public Row_PrevConnection DBLoadOne(final int iFrameID)
   {
      return DBLoadOne(Row_PrevConnection.class,"_id",iFrameID);
   }
   
   public ArrayList<Row_PrevConnection> DBLoadAll()
   {
      // Passes true to the base DBLoadAll, where the other tables pass false.
      return DBLoadAll(Row_PrevConnection.class,true);
   }   
   
   //Replaces any earlier entry with the same connect code, keeping its name
   public void AddPrevConnection(String sServerName,String sConnectCode)
   {
      String sYourName = "";
      // Finds any earlier row with this connect code so its saved name can be kept.
      Row_PrevConnection oRow_PrevConnection = DBLoadOne(Row_PrevConnection.class, "sConnectCode" + "=?",
                                                         new String[]{sConnectCode});
      if (oRow_PrevConnection != null)
      {
         sYourName   = oRow_PrevConnection.sYourName;
         // The old row is deleted before the insert, so the replacement gets a fresh _id.
         DeleteRow(oRow_PrevConnection._id);
      }
      
      // sServerName goes in as the middle argument; with no earlier row, the name starts empty.
      oRow_PrevConnection = new Row_PrevConnection(sYourName,sServerName,sConnectCode);
      Insert(oRow_PrevConnection);
   }
}
