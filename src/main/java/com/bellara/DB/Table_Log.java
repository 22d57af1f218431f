/*
 * Stores log messages in the "log" table. Each row is tagged with its insert time, the calling
 * class read from the stack, and a group number held in a static counter that all instances share.
 * Log buffers rows only when the global security level is above USER. LogToLogCat flushes that
 * buffer and writes one group's rows to the system log in insert order. The no-argument form then
 * moves the counter on, so later messages start a new group.
 */
package com.bellara.DB;

import android.database.Cursor;

import com.bellara.Enum.Enum_SecurityLevel;
import com.bellara.Util.Global;
import com.bellara.Util.Util;
import com.bellara.Util.Util_Log;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class Table_Log extends Table_Base<Row_Log> {

  public static final String TABLE_NAME  = "log";
  /**
   * Group number given to new rows; it is static, so every instance shares it and each constructor
   * resets it.
   */
  private static AtomicInteger oGroupStartNumber = new AtomicInteger(0);

  // stack index is use to find name of calling class - do not change without checking
  private static final int     STACK_INDEX = 3;

  public Table_Log(SQLAccess oSqlAccess) {
    super(oSqlAccess, TABLE_NAME);

    AddCol("dtInserted", "INT" +   "     NOT NULL");
    AddCol("iGroupID",   "  INT" + "     NOT NULL");
    AddCol("sClassName", "TEXT" + "    NOT NULL");
    AddCol("sMsg",       "      TEXT" + "    NOT NULL");
    Create();
    AddKey("_id");
    AddKey("iGroupID", "_id");
    // New groups start after the highest stored one; for example, stored groups up to 7 make new
    // rows go into group 8.
    oGroupStartNumber.set( ExecuteCmdReturnOneInt("SELECT MAX(iGroupID) FROM " +TABLE_NAME, 0) + 1);

    BufferedSetup(100);

  }

  public void Log(String sLogStr) {
    // uses call stack to get calling class name.  Putting this here uses index of 3, so do not rearrange the method calls without checking
    String sClass = Thread.currentThread().getStackTrace()[STACK_INDEX].getClassName();

    if( Global.eSecurityLevel != Enum_SecurityLevel.USER) {
      Row_Log oRowLog = new Row_Log(Util.CurrentDateTime(), oGroupStartNumber.get(), sClass, sLogStr);
      BufferedInsert(oRowLog, oRowLog.RowData());
    }
  }

  public void LogToLogCat(int iGroupID) {
    // Flushing first puts buffered rows into the table, so the query below sees them.
    BufferedFlush();
    Util_Log.Log("LogToLogCat Start: " + iGroupID);
    Cursor oCursor = ExecuteCmdWithResults("SELECT * FROM log WHERE iGroupID=?  ORDER BY _id", iGroupID);
    try {
      oCursor.moveToFirst();
      while (!oCursor.isAfterLast()) {
        Row_Log oRowLog = new Row_Log();
        oRowLog.Load(oCursor);
        Util_Log.Log(oRowLog.sClassName + ": " + oRowLog.sMsg);
        oCursor.moveToNext();
      }
      oCursor.close();
    } catch (Throwable t) {
      Util_Log.LogError("LogtoLogCat catch: " + t.getMessage());
    }
    Util_Log.Log("LogToLogCat Done : " + iGroupID);
  }

  public void LogToLogCat() {
      // Dumps the current group, then advances the counter for later messages.
      LogToLogCat(oGroupStartNumber.getAndIncrement());
  }

  public void ClearLog() {
    // Only moves to a new group; stored rows stay in the table.
    oGroupStartNumber.incrementAndGet();
  }

  public int Insert(Row_Log oRowLog) {
    return Insert(oRowLog, oRowLog.RowData());
  }

  public int Update(Row_Log oRowLog) {
    return Update(oRowLog._id, oRowLog.RowData());
  }

  public Row_Log DBLoadOne(int iFrameID) {
    return DBLoadOne(Row_Log.class, "_id", iFrameID);
  }

  public ArrayList<Row_Log> DBLoadAll()  { return DBLoadAll(Row_Log.class, false); }

}
