package com.melvilor.sharelib.DB;

import com.bellara.DB.SQLAccess;
import com.bellara.DB.Table_Base;

import java.util.ArrayList;

public class Table_Bluetooth extends Table_Base<Row_Bluetooth> {
    
	public static final String TABLE_NAME = "bluetooth";
	
	// constructor
	public Table_Bluetooth( SQLAccess oSqlAccess )
		{
		super( oSqlAccess, TABLE_NAME );
		
		// Column order must match Row_Bluetooth.Load. All three are NOT NULL, so every row needs a
		// non-null value for each.
		AddCol( Row_Bluetooth.COL_sBluetoothMacAddress, "TEXT     NOT NULL" );
		AddCol( Row_Bluetooth.COL_sDeviceID, 			"           TEXT     NOT NULL" );
		AddCol( Row_Bluetooth.COL_sDeviceName, 			"         TEXT     NOT NULL" );
		
		Create();
		
		AddKey( "_id" );
		AddKey( Row_Bluetooth.COL_sBluetoothMacAddress );
		
		}	// Table_Bluetooth( )
	
	// methods
	public int Insert( Row_Bluetooth oRowBluetooth )
		{
		return( Insert( oRowBluetooth, oRowBluetooth.RowData() ));
		
		}	// Insert
	
	public int Update( Row_Bluetooth oRowBluetooth )
		{
		return( Update( oRowBluetooth._id, oRowBluetooth.RowData() ));
		
		}	// Update
	
	public Row_Bluetooth AddDeviceToDB( String sMacAddress, String sName, boolean bUpdateName )
		{
		Row_Bluetooth oRow_Bluetooth = null;
		
		// Add this one to the DB if it doesn't already exist
		oRow_Bluetooth = DBLoadOne( sMacAddress );
		// A new device is stored with an empty device ID, because the column cannot hold null.
		if ( oRow_Bluetooth == null )
			{
			oRow_Bluetooth = new Row_Bluetooth( sMacAddress, "", sName );
			Insert( oRow_Bluetooth );
			}
		else
			{
			// An existing row keeps its stored name unless bUpdateName is set. sName must not be
			// null, since the column is NOT NULL.
			if ( bUpdateName )
				{
				// Update with latest and greatest just in case it changed
				oRow_Bluetooth.sDeviceName = sName;
				Update( oRow_Bluetooth );
				}	// If we want to update the name
			}
		
		return( oRow_Bluetooth );
		
		}	// AddDeviceToDB
	
	// DB Load 1 / N
	public Row_Bluetooth DBLoadOne( String sBluetoothMacAddress )
		{
		return( DBLoadOne( Row_Bluetooth.class, Row_Bluetooth.COL_sBluetoothMacAddress + "=?", new String[] { sBluetoothMacAddress } ) );
		
		}	// DBLoadOne
	
	public ArrayList<Row_Bluetooth> DBLoadAll()
		{
		return( DBLoadAll(Row_Bluetooth.class, false) );
		
		}	// DBLoadAll
   
}	// Table_Bluetooth
