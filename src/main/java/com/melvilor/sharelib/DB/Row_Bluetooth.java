/*
 * Holds one row of the bluetooth table: MAC address, device ID and device name. Load fills the
 * fields from a cursor after the base columns, and RowData packs them into ContentValues under the
 * COL_ names for inserting or updating.
 */
package com.melvilor.sharelib.DB;

import android.content.ContentValues;
import android.database.Cursor;

import com.bellara.DB.Row_Base;

public class Row_Bluetooth extends Row_Base {
	
	// Fields
	public String sBluetoothMacAddress;
	public String sDeviceID;
	public String sDeviceName;
	
	// Constants		
	// Column names
	public static final String COL_sBluetoothMacAddress = "sBluetoothMacAddress";
	public static final String COL_sDeviceID = "sDeviceID";
	public static final String COL_sDeviceName = "sDeviceName";
	
	
	// constructor
	public Row_Bluetooth()
		{
		}	//Row_Bluetooth()
	
	public Row_Bluetooth( String sBluetoothMacAddress, String sDeviceID, String sDeviceName )
		{		
		this.sBluetoothMacAddress = sBluetoothMacAddress;
		this.sDeviceID = sDeviceID;
		this.sDeviceName = sDeviceName;
		
		}	//Row_Bluetooth( )
	
	// methods
	@Override
	public int Load( Cursor oCursor )
		{
		int iParmNum;
		
		// super.Load returns the index of the first column past the base ones, and the reads below
		// go MAC, ID, name, which must match the order in which the bluetooth table adds its
		// columns.
		iParmNum = super.Load( oCursor );
		this.sBluetoothMacAddress = oCursor.getString(iParmNum++);
		this.sDeviceID = oCursor.getString(iParmNum++);
		this.sDeviceName = oCursor.getString(iParmNum++);
		
		return( iParmNum );
		
		}		// Load( Cursor )
	
	@Override
	public ContentValues RowData()
		{
		ContentValues oValues;
		
		oValues = new ContentValues();
		oValues.put( Row_Bluetooth.COL_sBluetoothMacAddress, sBluetoothMacAddress );
		oValues.put( Row_Bluetooth.COL_sDeviceID, sDeviceID );
		oValues.put( Row_Bluetooth.COL_sDeviceName, sDeviceName );
		
		return( oValues );
		
		}	// RowData()
	
	}	// Row_Bluetooth
