/*
 * Stores application settings as rows keyed by config source, source id and parameter enum, each
 * holding its value as the bytes of its text form. Setters delete any row for the same key, then
 * insert a new one, so at most one row per key is written. Lookups try the source-specific row
 * first and fall back to the generic row with source id 0. The typed getters parse that text and
 * return the caller's default when the row is missing or does not parse. The constructor defines
 * the columns, creates the table and then adds its indexes.
 */
package com.bellara.DB;

import android.database.Cursor;

import com.bellara.Enum.Enum_ConfigParm;
import com.bellara.Enum.Enum_ConfigSrc;
import com.bellara.Util.Global;

public class Table_Config extends Table_Base <Row_Config>
//=====================================================
{
  static final String TABLE_NAME = "config";

  public Table_Config(SQLAccess oSQLAccess)
  //---------------------------------------
  {
    super(oSQLAccess, TABLE_NAME);
    // Dropping before the columns are defined and Create runs makes the table come back empty when
    // the reset flag is set.
    if (Global.RESET_DB)
    {
      Drop();
    }
    AddCol("eConfigSource", "INT NOT NULL");
    AddCol("iSourceID", "INT NOT NULL");
    AddCol("eParmName", "INT NOT NULL");
    AddCol("oByteArray", "BLOB NOT NULL");
    Create();

    AddKey("_id");
    // Index over the three columns that SetParm and GetParm filter on together.
    AddKey("eConfigSource","iSourceID","eParmName");
  }

  private int SetParm(Row_Config oRowConfig)
  //----------------------------------------
  {
    // Returns the new row's _id from Insert.
    return Table_Config.this.Insert(oRowConfig, oRowConfig.RowData());
  }

  private int SetParm(int iSourceID, Enum_ConfigParm eParmName, byte[] oData)
  //-------------------------------------------------------------------------
  // Send iSourceID = zero for the default values not specific to a source
  {
    Enum_ConfigSrc eSrc;

    // Source id 0 is stored as WIDGET and any other id as OTHER, matching the pairs that GetParm
    // queries in its fallback.
    if (iSourceID == 0)
    {
      eSrc = Enum_ConfigSrc.WIDGET;
    }
    else
    {
      eSrc = Enum_ConfigSrc.OTHER;
    }

    String sCmd = "DELETE FROM config "
      + "WHERE  eConfigSource="+eSrc.Value()
      + " AND    iSourceID="+iSourceID
      + " AND    eParmName="+eParmName.Value();
    // Deleting first keeps a single row per key, so the later blob lookup cannot hit an older
    // value.
    ExecuteCmdNoResults(sCmd);

    Row_Config oConfig = new Row_Config();
    oConfig.eConfigSource = eSrc;
    oConfig.iSourceID = iSourceID;
    oConfig.eParmName = eParmName;
    oConfig.oByteArray = oData;
    return SetParm(oConfig);
  }

  public void SetParmStr(int iSourceID, Enum_ConfigParm eParmName, String sParm)
  //----------------------------------------------------------------------------
  {
    // Encoded with the platform default charset, the same one new String(byte[]) uses when
    // GetParmStr reads it back.
    SetParm(iSourceID, eParmName, sParm.getBytes());
  }

  public void SetParmStr(Enum_ConfigParm eParmName, String sParm)
  //-------------------------------------------------------------
  {
    SetParmStr(0,eParmName,sParm);
  }

  public void SetParmInt(int iSourceID, Enum_ConfigParm eParmName, int iParm)
  //-------------------------------------------------------------------------
  {
    // Stored as decimal text, so 42 becomes the bytes of "42" and GetParmInt parses it back.
    SetParm(iSourceID, eParmName, Integer.toString(iParm).getBytes());
  }

  public void SetParmInt(Enum_ConfigParm eParmName, int iParm)
  //----------------------------------------------------------
  {
    SetParmInt(0,eParmName,iParm);
  }

  public void SetParmLong(int iSourceID, Enum_ConfigParm eParmName, long iParm)
  //---------------------------------------------------------------------------
  {
    SetParm(iSourceID, eParmName, Long.toString(iParm).getBytes());
  }

  public void SetParmLong(Enum_ConfigParm eParmName, long iParm)
  //------------------------------------------------------------
  {
    SetParmLong(0,eParmName,iParm);
  }

  public void SetParmDouble(Enum_ConfigParm eParmName, double dParm)
  //----------------------------------------------------------------
  {
    SetParm(0, eParmName, Double.toString(dParm).getBytes());
  }

  private static int BoolToInt(boolean bValue) {
    return bValue ? 1 : 0;
  }
  /**
   * Only 1 counts as true, so a stored value such as 2 reads back as false.
   */
  private static boolean IntToBool(int iValue) {
    return iValue == 1;
  }

  public void SetParmBool(Enum_ConfigParm eParmName, boolean bParm)
  //------------------------------------------------------------------
  {
    SetParmInt(0, eParmName, BoolToInt(bParm));
  }

  private byte[] GetParm(Enum_ConfigSrc eConfigSource, int iSourceID, Enum_ConfigParm eParmName)
  //--------------------------------------------------------------------------------------------
  // iSourceID is an ID to look up the source.  The default iSourceID = zero is
  // the generic source
  {
    String sCmd = "SELECT oByteArray "
    + "FROM config "
    + "WHERE  eConfigSource="+eConfigSource.Value()
    + " AND    iSourceID="+iSourceID
    + " AND    eParmName="+eParmName.Value();
    return ExecuteCmdReturnOneBlob(sCmd);
  }

  /**
   * A non-zero source id first tries the OTHER row for that id; if none exists, or the id is 0,
   * the WIDGET row with id 0 is returned, or null if that is also missing.
   */
  private byte[] GetParm(Enum_ConfigParm eParmName, int iSourceID)
  //--------------------------------------------------------------
  {
    byte[] oResult = null;

    if (iSourceID != 0)
    {
      // If we have a source ID, lets see if we have a config record for it
      oResult = GetParm(Enum_ConfigSrc.OTHER, iSourceID, eParmName);
    }
    if (oResult == null)
    {
      // Didn't find one based on a source ID...we'll get a generic one
      oResult = GetParm(Enum_ConfigSrc.WIDGET, 0, eParmName);
    }
    return oResult;
  }

  private String GetParmStr(Enum_ConfigParm eParmName, int iSourceID, String sDefault)
  //----------------------------------------------------------------------------
  {
    try
    {
      // A missing row gives a null array, whose String constructor throws; the catch then leaves
      // sDefault as the result.
      sDefault = new String(GetParm(eParmName,iSourceID));
    }
    catch (Throwable t)
    {
    }
    return sDefault;
  }

  public String GetParmStr(Enum_ConfigParm eParmName, String sDefault)
  //-------------------------------------------------------------------
  {
    return GetParmStr(eParmName,0,sDefault);
  }

  public String GetParmStr(Enum_ConfigParm eParmName)
  //-------------------------------------------------
  // Uses the general default of 0
  {
    return GetParmStr(eParmName,"");
  }

  /**
   * Reads only the generic source 0; an empty result or non-numeric text makes parseInt throw, so
   * iDefault is returned.
   */
  public int GetParmInt(Enum_ConfigParm eParmName, int iDefault)
  //------------------------------------------------------------
  {
    try
    {
      iDefault = Integer.parseInt(GetParmStr(eParmName, 0, ""));
    }
    catch (Throwable t)
    {
    }
    return iDefault;
  }

  public long GetParmLong(Enum_ConfigParm eParmName, long iDefault)
  //---------------------------------------------------------------
  {
    try
    {
      iDefault = Long.parseLong(GetParmStr(eParmName, 0, ""));
    }
    catch (Throwable t)
    {
    }
    return iDefault;
  }

  public double GetParmDouble(Enum_ConfigParm eParmName, double dDefault)
  //-----------------------------------------------------------------------
  {
    try
    {
      dDefault = Double.parseDouble(GetParmStr(eParmName, 0, ""));
    }
    catch (Throwable t)
    {
    }
    return dDefault;
  }

  public boolean GetParmBool(Enum_ConfigParm eParmName, boolean bDefault)
  //---------------------------------------------------------------------
  {
    // The default goes through GetParmInt as 0 or 1, so a missing row returns bDefault unchanged.
    return (IntToBool(GetParmInt(eParmName, BoolToInt(bDefault))));
  }

  //
  //    Parameters
  /////////////////////////////////////////////////////////////////////////////////
  public String VersionGet()
  //------------------------
  {
    String sVersion = GetParmStr(Enum_ConfigParm.VERSION);
    // An empty result, whether missing or stored empty, is treated as no version, so the current
    // Global.sVersion is written and returned.
    if (sVersion.equals(""))
    {
      // No version stored yet, so record the current one
      VersionSet(Global.sVersion);
      sVersion = Global.sVersion;
    }
    return sVersion;
  }

  public void VersionSet(String sVersion)
  //-------------------------------------
  {
    SetParmStr(Enum_ConfigParm.VERSION, sVersion);
  }

  public boolean Paid_Get()
  //-----------------------
  {
      return (GetParmBool(Enum_ConfigParm.PAID, false));
  }

  public void Paid_Set(boolean bPaid)
  //--------------------------------
  {
    SetParmBool(Enum_ConfigParm.PAID,bPaid);
  }

  public boolean PaidTest_Get()
  //---------------------------
  {
    return (GetParmBool(Enum_ConfigParm.PAID_TEST, false));
  }

  public void PaidTest_Set(boolean bPaid)
  //-------------------------------------
  {
    SetParmBool(Enum_ConfigParm.PAID_TEST,bPaid);
  }

  public String PaidDt_Get()
  //------------------------
  {
    return (GetParmStr(Enum_ConfigParm.PAID_DT));
  }

  public void PaidDt_Set(String sVersion)
  //-------------------------------------
  {
    SetParmStr(Enum_ConfigParm.PAID_DT, sVersion);
  }

  /**
   * Loads the row with the lowest _id into a Row_Config; an empty table returns a newly
   * constructed Row_Config with its field defaults.
   */
  public Row_Config LoadFromDB()
  //--------------------------------------------------------
  {
    Cursor oCursor;
    Row_Config oRowConfig = new Row_Config();

    oCursor = FetchAll(false);
    oCursor.moveToFirst();
    if (!oCursor.isAfterLast())
    {
      oRowConfig.Load(oCursor);
    }
    oCursor.close();
    return oRowConfig;
  }

  public String DeviceIDGet()
  //-------------------------
  {
    return (GetParmStr(Enum_ConfigParm.DEVICE_ID));
  }

  public void DeviceIDSet(String sDeviceID)
  //----------------------------------------
  {
    SetParmStr(Enum_ConfigParm.DEVICE_ID,sDeviceID);
  }
}
