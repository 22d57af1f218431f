/*
 * Defines the "sample" table with one column per stored value type, keeping booleans and dates as
 * INT, and wraps the base table's insert, update and load calls for Row_Sample.
 */
package com.bellara.DB;

import java.util.ArrayList;

public class Table_Sample extends Table_Base<Row_Sample> {

  public static final String TABLE_NAME  = "sample";

  public Table_Sample(SQLAccess oSqlAccess) {
    super(oSqlAccess, TABLE_NAME);

    AddCol("iIntData", "INT" +   "     NOT NULL");
    AddCol("bBooleanData", "INT" +   "     NOT NULL");
    AddCol("dtDataData", "INT" +   "     NOT NULL");
    AddCol("sTextData", "TEXT" +   "    NOT NULL");
    AddCol("dDoubleData", "REAL" +   "    NOT NULL");
    Create();
    AddKey("_id");
    // The second key spans the int and text columns together.
    AddKey("iIntData", "sTextData");

  }

  public int Insert(Row_Sample oRowSample) {
    return Insert(oRowSample, oRowSample.RowData());
  }

  public int Update(Row_Sample oRowSample) {
    return Update(oRowSample._id, oRowSample.RowData());
  }

  /**
   * Looks the row up by its _id column.
   */
  public Row_Sample DBLoadOne(int iFrameID) {
    return DBLoadOne(Row_Sample.class, "_id", iFrameID);
  }

  public ArrayList<Row_Sample> DBLoadAll()  { return DBLoadAll(Row_Sample.class, false); }
}
