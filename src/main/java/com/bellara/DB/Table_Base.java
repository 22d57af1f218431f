/*
 * Maps a Java row type onto one SQLite table through the SQLAccess helper, building the CREATE
 * TABLE text and the column list from AddCol calls and loading query results into Row_Base
 * objects. A subclass calls AddCol for each column, then Create, then AddKey, because Create uses
 * only the columns added so far and the indexes need the table to exist. Reads go through query or
 * RawQuery cursors, which the load methods turn into rows via newInstance and Load and then close.
 * Writes go straight to the writable database, or through a small buffer that batches inserts
 * inside one transaction under a reentrant lock.
 */
package com.bellara.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.bellara.Util.Util_Log;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The type parameter T is the row class built by the load methods; each T needs a public
 * no-argument constructor for newInstance.
 */
public class Table_Base<T extends Row_Base>
//======================================
{
  /**
   * Name of the autoincrement key column that the constructor always adds first, so it is index 0
   * in sCols and in ColList.
   */
  private static String COL_NAME = "_id";

  /**
   * Counter that gives each AddKey index a distinct name suffix within this instance, starting at
   * 0.
   */
  private int iKeyNum = 0;
  /**
   * Comma-separated column definitions that AddCol builds and BuildTableCreate puts inside the
   * parentheses.
   */
  private String sTableCreateStr;
  /**
   * Column names in AddCol order; ColList turns this into the projection for every query here, so
   * Load receives columns in this order.
   */
  private final ArrayList<String> sCols;

  /**
   * Guards the insert buffer so BufferedInsert and BufferedFlush from different threads do not
   * interleave; being reentrant lets BufferedInsert call BufferedFlush while holding it.
   */
  private final ReentrantLock oAccessDataLock = new ReentrantLock();

  protected SQLAccess oSQLAccess;
  protected   String sTableName;

  public Table_Base(SQLAccess oSQLAccess, String TABLE_NAME)
  //--------------------------------------------------------
  {
    this.oSQLAccess = oSQLAccess;
    this.sTableName = TABLE_NAME;
    this.sTableCreateStr = "";

    sCols = new ArrayList<String>();
    // Adding the key column here means every table starts with "_id integer primary key
    // autoincrement" before any subclass column.
    AddCol(COL_NAME, "integer primary key autoincrement");
    BufferedSetup(BUFFERED_DEFAULT_SIZE);
  }

  /**
   * Needs at least one column, since oCols[0] is read directly. For example, the first
   * AddKey("a","b") on table "config" runs "CREATE INDEX IF NOT EXISTS config_Pkey0 ON config(a,
   * b)"; the next call gets _Pkey1.
   */
  public void AddKey(String... oCols)
  //---------------------------------
  {
    String sCmd = "CREATE INDEX IF NOT EXISTS "+sTableName+"_Pkey" + iKeyNum++ + " ON " + sTableName + "(";
    sCmd += oCols[0];
    for (int iColIndex = 1; iColIndex < oCols.length; iColIndex++)
    {
      sCmd += ", "+oCols[iColIndex];
    }
    sCmd += ")";
    ExecuteCmdNoResults(sCmd);
  }

  public void BeginTran()
  //---------------------
  {
    oSQLAccess.BeginTran();
  }

  public void Commit()
  //------------------
  {
    oSQLAccess.Commit();
  }

  /**
   * Only affects the table if called before Create; Create uses IF NOT EXISTS, so columns added to
   * an existing table definition later never reach the database.
   */
  public void AddCol(String sColName, String sColDef)
  //-------------------------------------------------
  {
    sCols.add(sColName);
    if (!sTableCreateStr.equals(""))
    {
      sTableCreateStr += ", ";
    }
    sTableCreateStr += sColName+" "+sColDef;
  }

  /**
   * Probes by selecting the column with LIMIT 1; any failure, such as SQLite reporting no such
   * column or a missing table, yields false.
   */
  public boolean ColExists(String sColName)
  //---------------------------------------
  {
    boolean bFound = false;
    try
    {
      Cursor oCursor = ExecuteCmdWithResults("SELECT "+sColName+" FROM " + sTableName + " LIMIT 1");
      CloseCursor(oCursor);
      bFound = true;
    }
    catch (Throwable t)
    {
    }
    return bFound;
  }

  /**
   * SQLiteDatabase.insert returns the new rowid as a long, or -1 on failure; it is narrowed to int
   * and written into the row's _id, so the row object learns its key here.
   */
  public int Insert(Row_Base oRowBase, ContentValues oValues)
  //---------------------------------------------------------
  {
    oRowBase._id = (int) oSQLAccess.getWritableDatabase().insert(sTableName, null, oValues);
    return oRowBase._id;
  }

  /**
   * Reads every source row in ascending _id order and inserts it into the target with its original
   * _id put into the values, so both tables end up with the same keys.
   */
  public static void CopyToTable(Class<? extends Row_Base> oClass, Table_Base<?> oTableFrom, Table_Base<?> oTableTo)
  //-----------------------------------------------------------------------------------------------------------------
  {
    ArrayList<Row_Base> oaRow = oTableFrom.DBLoadAllRB(oClass, false);
    for (Row_Base oRow : oaRow)
    {
      ContentValues oValues = oRow.RowData();
      oValues.put(COL_NAME, oRow._id);
      oTableTo.Insert(oRow, oValues);
    }
  }

  /**
   * Pending rows for BufferedInsert; oBufferedFrames and oContentValues are parallel arrays and
   * iBufferedCurrentFrame counts filled slots.
   */
  private static int BUFFERED_DEFAULT_SIZE = 15;
  private int BUFFERED_INSERT_LEN;
  private Row_Base[] oBufferedFrames;
  private ContentValues oContentValues[];
  private int iBufferedCurrentFrame;
  private boolean bFirstRecord;

  /**
   * Replaces both arrays and resets the count and first-record flag, so any rows still pending are
   * discarded; flush before resizing.
   */
  public void BufferedSetup(int iBufferedInsertLen)
  //-----------------------------------------------
  {
    BUFFERED_INSERT_LEN  = iBufferedInsertLen;
    oBufferedFrames      = new Row_Base[BUFFERED_INSERT_LEN];
    oContentValues       = new ContentValues[BUFFERED_INSERT_LEN];
    iBufferedCurrentFrame  = 0;
    bFirstRecord         = true;
  }

  /**
   * Writes all pending rows in one transaction and clears their slots. The count is reset in
   * finally, so after an error the buffer starts empty rather than retrying the same rows; an
   * empty buffer returns without opening a transaction.
   */
  public void BufferedFlush()
  //-------------------------
  {
    oAccessDataLock.lock();
    try
    {
      if (iBufferedCurrentFrame == 0)
      {
        return;
      }
      BeginTran();

      for (int iBi = 0; iBi < iBufferedCurrentFrame; iBi++)
      {
        Insert (oBufferedFrames[iBi], oContentValues[iBi]);
        oBufferedFrames[iBi] = null;
        oContentValues[iBi] = null;
      }
      Commit();
    }
    catch (Throwable t)
    {
      Util_Log.LogError("BufferedFlush Error: " + t.getMessage());
    }
    finally
    {
      iBufferedCurrentFrame = 0;
      oAccessDataLock.unlock();
    }
  }

  /**
   * The row's _id is set only when its entry is actually inserted, so buffered rows keep their old
   * _id until a flush. Callers must call BufferedFlush after their last insert to write any
   * remainder.
   */
  public void BufferedInsert(Row_Base oRowBase, ContentValues oValues)
  //------------------------------------------------------------------
  {
    oAccessDataLock.lock();
    try
    {
      if (bFirstRecord)
      {
        // Immediately write the first record - it may be the only one and we don't
        // want to build the database on premature optimization. Once we know that
        // there are more records (i.e. the first time through this routine with the
        // first record) we will use the buffered input method subsequently.
        bFirstRecord = false;
        Insert (oRowBase, oValues);
        return;
      }

      // With the default size 15, the first call inserts at once, calls 2 to 16 fill slots 0 to
      // 14, and the 16th call reaches the limit and flushes all 15 in one transaction.
      oBufferedFrames[iBufferedCurrentFrame] = oRowBase;
      oContentValues[iBufferedCurrentFrame] = oValues;
      iBufferedCurrentFrame++;
      if (iBufferedCurrentFrame >= BUFFERED_INSERT_LEN)
      {
        BufferedFlush();
      }
    }
    catch (Throwable t)
    {
      Util_Log.LogError("BufferedInsert Error: " + t.getMessage());
    }
    finally
    {
      oAccessDataLock.unlock();
    }
  }

  /**
   * Returns the number of rows changed, 0 when no row has that _id.
   */
  public int Update(int rowId, ContentValues oValues)
  //-------------------------------------------------
  {
    return oSQLAccess.getWritableDatabase().update(sTableName, oValues, "_id=" + rowId, null);
  }

  public int Update(Row_Base oRowBase, ContentValues oValues)
  {
    return Update(oRowBase._id, oValues);
  }

  /**
   * True only when at least one row with that _id was removed.
   */
  public boolean DeleteRow(int rowId)
  {
    return oSQLAccess.getWritableDatabase().delete(sTableName, "_id=" + rowId, null) > 0;
  }

  private String BuildTableCreate()
  //-------------------------------
  {
    return "CREATE TABLE IF NOT EXISTS " + sTableName + "(" + sTableCreateStr + ");";
  }

  public void Create()
  {
    try
    {
      oSQLAccess.getWritableDatabase().execSQL(BuildTableCreate());
    }
    catch (Throwable t)
    {
      Util_Log.LogError("Table_Base:Create: " + t.getMessage());
    }
  }

  public void Drop()
  {
    oSQLAccess.getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + sTableName);
  }

  /**
   * Any exception, for example the table not existing, is ignored.
   */
  public void DeleteAll()
  //---------------------
  {
    try
    {
      oSQLAccess.getWritableDatabase().delete(sTableName, null, null);
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Removes this table's entry in sqlite_sequence, which holds the autoincrement counter, so after
   * DeleteAll the next insert starts numbering again from 1.
   */
  public void ResetID()
  //-------------------
  {
    ExecuteCmdNoResults("delete from sqlite_sequence where name='" + sTableName + "'");
  }

  protected String[] ColList()
  {
    String[] oResults = new String[sCols.size()];
    for (int iSIndex = 0; iSIndex < sCols.size(); iSIndex++)
    {
      oResults[iSIndex] = sCols.get(iSIndex);
    }
    return oResults;
  }

  /**
   * Joins column names from iStartCol to the end with commas and no spaces; with columns _id, a,
   * b, ColString(1) gives "a,b".
   */
  protected String ColString(int iStartCol)
  {
    String sFinal = "";
    String[] oColumns = ColList();
    for (int iColIndex=iStartCol; iColIndex < oColumns.length; iColIndex++)
    {
      sFinal += oColumns[iColIndex];
      if (iColIndex < oColumns.length - 1)
      {
        sFinal += ",";
      }
    }
    return sFinal;
  }

  /**
   * Distinct query on _id, left on its first row; the caller checks isAfterLast for a missing row
   * and closes the cursor.
   */
  public Cursor FetchOne(int rowId) throws SQLException
  //---------------------------------------------------
  {
    Cursor mCursor = oSQLAccess.getReadableDatabase().query(
      true,
      sTableName,
      ColList(),
      COL_NAME + "=" + rowId,
      null,
      null,
      null,
      null,
      null);
    if (mCursor != null)
    {
      mCursor.moveToFirst();
    }
    return mCursor;
  }

  /**
   * Each ? in sWhereClause is bound in order to an entry of sArgs; the cursor is moved to its
   * first row, which DBLoadOne relies on.
   */
  private Cursor CursorByCmd(String sWhereClause, String... sArgs)
  //--------------------------------------------------------------
  {
    Cursor mCursor = oSQLAccess.getReadableDatabase().query(
      true,
      sTableName,
      ColList(),
      sWhereClause,
      sArgs,
      null,
      null,
      null,
      null);
    if (mCursor != null)
    {
      mCursor.moveToFirst();
    }
    return mCursor;
  }

  private Cursor CursorByColInt(String sColName, int iColID) throws SQLException
  //------------------------------------------------------------------------------
  {
    return CursorByCmd(sColName+"= ?",Integer.toString(iColID));
  }

  /**
   * Sorts ascending unless bDescending is true; unlike FetchOne the cursor is not moved, and
   * callers call moveToFirst themselves.
   */
  public Cursor FetchAll(String sOrderByCol, Boolean bDescending)
  //-------------------------------------------------------------
  {
    return oSQLAccess.getReadableDatabase().query(sTableName, ColList(), null, null, null, null, sOrderByCol + (bDescending ? " DESC" : ""));
  }

  public Cursor FetchAll(Boolean bDescending)
  {
    return FetchAll (COL_NAME,bDescending);
  }

  /**
   * Returns column 0 of the first result row, or iDefault when there are no rows; each ? in sCmd
   * is bound to the string form of the matching oParms entry.
   */
  public int ExecuteCmdReturnOneInt(String sCmd, int iDefault, Object... oParms)
  //----------------------------------------------------------------------------
  {
    int iValue = iDefault;
    Cursor oCursor = oSQLAccess.RawQuery(sCmd,ObjToStr(oParms));
    oCursor.moveToFirst();
    if (!oCursor.isAfterLast())
    {
      iValue = oCursor.getInt(0);
    }
    CloseCursor(oCursor);
    return iValue;
  }

  public long ExecuteCmdReturnOneLong(String sCmd, long lDefault, Object... oParms)
  //-------------------------------------------------------------------------------
  {
    long lValue = lDefault;
    Cursor oCursor = oSQLAccess.RawQuery(sCmd,ObjToStr(oParms));
    oCursor.moveToFirst();
    if (!oCursor.isAfterLast())
    {
      lValue = oCursor.getLong(0);
    }
    CloseCursor(oCursor);
    return lValue;
  }

  /**
   * Returns null when the query yields no rows, which Table_Config uses to detect a missing
   * setting.
   */
  public byte[] ExecuteCmdReturnOneBlob(String sCmd)
  //------------------------------------------------
  {
    byte[] oResults = null;
    Cursor oCursor = oSQLAccess.RawQuery(sCmd);
    oCursor.moveToFirst();
    if (!oCursor.isAfterLast())
    {
      oResults = oCursor.getBlob(0);
    }
    CloseCursor(oCursor);
    return oResults;
  }

  public String ExecuteCmdReturnOneStr(String sCmd, String sDefault)
  //----------------------------------------------------------------
  {
    String sValue;
    Cursor oCursor = oSQLAccess.RawQuery(sCmd);
    oCursor.moveToFirst();
    if (!oCursor.isAfterLast())
    {
      sValue = oCursor.getString(0);
    }
    else
    {
      sValue = sDefault;
    }
    CloseCursor(oCursor);
    return sValue;
  }

  /**
   * Each element's toString is used, so every element must be non-null.
   */
  public String[] ObjToStr(Object... oaObj)
  //---------------------------------------
  {
    String [] oStrings = new String[oaObj.length];
    for (int iO=0; iO<oaObj.length; iO++)
    {
      oStrings[iO] = oaObj[iO].toString();
    }
    return oStrings;
  }

  public Cursor ExecuteCmdWithResults(String sCmd, Object... oParms)
  //----------------------------------------------------------------
  {
    Cursor oCursor = oSQLAccess.RawQuery(sCmd,ObjToStr(oParms));
    oCursor.moveToFirst();
    return oCursor;
  }

  public Cursor ExecuteCmdWithResults(String sCmd)
  {
    Cursor oCursor;

    oCursor = oSQLAccess.RawQuery(sCmd);
    oCursor.moveToFirst();
    return oCursor;
  }

  public void ExecuteCmdNoResults(String sCmd, Object...oParms)
  //------------------------------------------------------------
  {
    SQLiteDatabase oDB;

    oDB = oSQLAccess.getWritableDatabase();
    oDB.execSQL(sCmd,oParms);
  }

  public void ExecuteCmdNoResults(String sCmd)
  //------------------------------------------
  {
    SQLiteDatabase oDB;

    oDB = oSQLAccess.getWritableDatabase();
    oDB.execSQL(sCmd);
  }

  /**
   * Reads from the first row regardless of the cursor's position and closes the cursor on both
   * paths; any failure during loading returns null instead of a partial list.
   */
  public ArrayList<T> LoadFromCursor(Class<T> oClass, Cursor oCursor)
  //-----------------------------------------------------------------
  {
    ArrayList<T> oaRow;

    try
    {
      oaRow = new ArrayList<T>();
      oCursor.moveToFirst();
      while (!oCursor.isAfterLast())
      {
        T oRow = oClass.newInstance();
        oRow.Load(oCursor);
        oaRow.add(oRow);
        oCursor.moveToNext();
      }
      CloseCursor(oCursor);
    }
    catch (Throwable t)
    {
      CloseCursor(oCursor);
      oaRow = null;
    }
    return oaRow;
  }

  /**
   * Keys each row by its _id after Load, so two rows with the same _id leave only the later one.
   */
  public SparseArray<T> LoadSparseArrayFromCursor(Class<T> oClass, Cursor oCursor)
  //-------------------------------------------------------------------------------
  {
    SparseArray<T> oaRow;

    try
    {
      oaRow = new SparseArray<T>();
      oCursor.moveToFirst();
      while (!oCursor.isAfterLast())
      {
        T oRow = oClass.newInstance();
        oRow.Load(oCursor);
        oaRow.put(oRow._id, oRow);
        oCursor.moveToNext();
      }
      CloseCursor(oCursor);
    }
    catch (Throwable t)
    {
      CloseCursor(oCursor);
      oaRow = null;
    }
    return oaRow;
  }

  /**
   * Returns null if the query or any row load throws.
   */
  public ArrayList<T> DBLoadAll(Class<T> oClass, String sOrderByCol, Boolean bDescending)
  //------------------------------------------------------------------------------------
  {
    ArrayList<T> oaRow;

    try
    {
      oaRow = new ArrayList<T>();
      Cursor oCursor = FetchAll(sOrderByCol, bDescending);
      oCursor.moveToFirst();
      while (!oCursor.isAfterLast())
      {
        T oRow = oClass.newInstance();
        oRow.Load(oCursor);
        oaRow.add(oRow);
        oCursor.moveToNext();
      }
      CloseCursor(oCursor);
    }
    catch (Throwable t)
    {
      oaRow = null;
    }
    return oaRow;
  }

  public ArrayList<T> DBLoadAll(Class<T> oClass, Boolean bDescending)
  //-----------------------------------------------------------------
  {
    return DBLoadAll(oClass, COL_NAME, bDescending);
  }

  /**
   * Filters on sColEqual equal to iColValue. Unlike the other loaders, a failure returns the rows
   * loaded before it, or an empty list, never null.
   */
  public ArrayList<T> DBLoadAll(Class<T> oClass, String sColEqual, int iColValue, String sSortBy, Boolean bDescending)
  //-------------------------------------------------------------------------------------------------------------------
  {
    ArrayList<T> oaRow = new ArrayList<T>();
    try
    {
      Cursor oCursor = oSQLAccess.getReadableDatabase().query(
        true,
        sTableName,
        ColList(),
        sColEqual+"="+iColValue,
        null,
        null,
        null,
      sSortBy + (bDescending ? " DESC" : ""),
      null);
      oCursor.moveToFirst();
      while (!oCursor.isAfterLast())
      {
        T oRow = oClass.newInstance();
        oRow.Load(oCursor);
        oaRow.add(oRow);
        oCursor.moveToNext();
      }
      CloseCursor(oCursor);
    }
    catch (Throwable t)
    {
    }
    return oaRow;
  }

  /**
   * Same loop as DBLoadAll but typed to Row_Base with a wildcard class, which lets the static
   * CopyToTable use it without knowing T.
   */
  public ArrayList<Row_Base> DBLoadAllRB(Class<? extends Row_Base> oClass, String sOrderByCol, Boolean bDescending)
  //-------------------------------------------------------------------------------------------------------------------
  {
    ArrayList<Row_Base> oaRow;

    try
    {
      oaRow = new ArrayList<Row_Base>();
      Cursor oCursor = FetchAll(sOrderByCol, bDescending);
      oCursor.moveToFirst();
      while (!oCursor.isAfterLast())
      {
        Row_Base oRow = oClass.newInstance();
        oRow.Load(oCursor);
        oaRow.add(oRow);
        oCursor.moveToNext();
      }
      CloseCursor(oCursor);
    }
    catch (Throwable t)
    {
      oaRow = null;
    }
    return oaRow;
  }

  public ArrayList<Row_Base> DBLoadAllRB(Class<? extends Row_Base> oClass, Boolean bDescending)
  //-----------------------------------------------------------------
  {
    return DBLoadAllRB(oClass, "_id", bDescending);
  }

  /**
   * Swallows any throwable, so a null or already closed cursor is ignored.
   */
  protected void CloseCursor(Cursor oCursor)
  {
    try
    {
      oCursor.close();
    }
    catch (Throwable t)
    {
    }
  }

  /**
   * Expects the cursor already on the row to read; it loads only that row and closes the cursor on
   * every path, returning null for an empty cursor or a failed load.
   */
  public T DBLoadOne(Class<T> oClass, Cursor oCursor)
  //-------------------------------------------------
  {
    T oReturnRow;

    if (oCursor.isAfterLast())
    {
      CloseCursor(oCursor);
      oReturnRow = null;
    }
    else
    {
      try
      {
        oReturnRow = oClass.newInstance();
        oReturnRow.Load(oCursor);
        CloseCursor(oCursor);
      }
      catch (Throwable t)
      {
        Util_Log.LogError("Table_Base:DBLoadOne: "+t.getMessage());
        CloseCursor(oCursor);
        oReturnRow = null;
      }
    }
    return oReturnRow;
  }

  public T DBLoadOne(Class<T> oClass, String sWhereClause, String... sArgs)
  //-----------------------------------------------------------------------
  {
    Cursor oCursor = CursorByCmd(sWhereClause, sArgs);
    return DBLoadOne(oClass, oCursor);
  }

  public T DBLoadOne(Class<T> oClass, String sColName, int iColID)
  //--------------------------------------------------------------
  {
    Cursor oCursor = CursorByColInt(sColName, iColID);
    return DBLoadOne(oClass, oCursor);
  }

  public int Count()
  {
    int iCnt;

    iCnt = ExecuteCmdReturnOneInt("SELECT COUNT(*) FROM "+sTableName,0);
    return iCnt;
  }

  /**
   * Takes a raw Table_Base so tables of any row type can be logged.
   */
  public static void ShowCount(Table_Base oTable)
  //---------------------------------------------
  {
    Util_Log.Log(oTable.sTableName+": "+oTable.Count());
  }
}
