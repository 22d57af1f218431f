/*
 * Defines the connection table, with user and display names, a numeric and a text device ID and a
 * default-user flag, and wraps the generic Table_Base insert, update and load calls for
 * Row_Connection rows. Two helpers load every row and index it in memory.
 */
package com.melvilor.groupslideshow.DB;

import android.util.SparseArray;

import com.bellara.DB.SQLAccess;
import com.bellara.DB.Table_Base;

import java.util.ArrayList;
import java.util.HashMap;

public class Table_Connection extends Table_Base<Row_Connection>
{
   public static final String TABLE_NAME = "connection";
   
   public Table_Connection(SQLAccess oSqlAccess)
   {
      super(oSqlAccess,TABLE_NAME);
      AddCol("sUserName",                   "         TEXT     NOT NULL");
      AddCol("sDisplayName",                "      TEXT     NOT NULL");
      AddCol("iDeviceID",                    "         INT      NOT NULL");
      AddCol("sDeviceID",                   "         TEXT     NOT NULL");
      AddCol("iConnectionUserDefault",      "INT      NOT NULL");
      
      // The column list is complete before Create, and the sDeviceID key is added after it.
      Create();
      
      AddKey("sDeviceID");
   }

   public int Insert(Row_Connection oRowConnection)
   {
      return Insert(oRowConnection,oRowConnection.RowData());
   }
   
   public int Update(Row_Connection oRowConnection)
   {
      return Update(oRowConnection._id,oRowConnection.RowData());
   }
   
   public Row_Connection DBLoadOne(final int iFrameID)
   {
      return DBLoadOne(Row_Connection.class,"_id",iFrameID);
   }
   
   public Row_Connection DBLoadOne(String sDeviceID)
   {
      return DBLoadOne(Row_Connection.class,"sDeviceID=?",new String[] {sDeviceID});
   }
   
   public ArrayList<Row_Connection> DBLoadAll()
   {
      return DBLoadAll(Row_Connection.class,false);
   }
  
   
   /**
    * Entries are keyed by each row's _id value, not by sDeviceID.
    */
   public SparseArray<Row_Connection> DBLoadAll_SparseArrayByDeviceID()
   {
      SparseArray<Row_Connection> oaRowConnection = new SparseArray<Row_Connection>();
      
      ArrayList<Row_Connection> oList = DBLoadAll();
      for (Row_Connection oRowConnection : oList)
      {
         oaRowConnection.append(oRowConnection._id,oRowConnection);
      }
      return oaRowConnection;
   }
   
   /**
    * Keyed by sDeviceID; if two rows share a device ID, the later one in load order replaces the
    * earlier.
    */
   public HashMap<String,Row_Connection> DBLoadAll_HashByDeviceID()
   {
      HashMap<String,Row_Connection> oaRowConnection = new HashMap<String,Row_Connection>();
      
      ArrayList<Row_Connection> oList = DBLoadAll();
      for (Row_Connection oRowConnection : oList)
      {
         oaRowConnection.put(oRowConnection.sDeviceID,oRowConnection);
      }
      return oaRowConnection;
   }
}
