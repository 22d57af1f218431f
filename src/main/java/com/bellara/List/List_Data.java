/*
 * Row model holding a fixed ID, a position that the adapter writes, and an array of untyped data
 * slots that the typed getters cast on read.
 */
package com.bellara.List;

import android.graphics.Bitmap;

public class List_Data
{
	private Object[] oItems;

	public int iPosition;
	private final int iID;

	/**
	 * Objects built this way have no slot array, so only the two-argument constructor allows
	 * DataSet and DataGet.
	 */
	public List_Data( int ID )
	{
		iID = ID;
	}

	public int ID()
	{
		return iID;
	}

	// List Data-------------------------------------------------------------------------------
	public void DataSet( int iIndex, Object oData )
	{
		oItems[ iIndex ] = oData;
	}

	/**
	 * Ints are stored as their decimal string, which DataItemGetInt parses back; for example, 42
	 * is stored as "42".
	 */
	public void DataSet( int iIndex, int iData )
	{
		String sData = Integer.toString( iData );
		DataSet( iIndex, sData );
	}

	public Object DataGet( int iIndex )
	{
		return oItems[ iIndex ];
	}

	public Object DataItemGet( int iIndex )
	{
		return DataGet( iIndex );
	}

	public int DataItemGetInt( int iIndex )
	{
		return Integer.parseInt( (String)DataItemGet( iIndex ) );
	}

	public String DataItemGetString( int iIndex )
	{
		return (String)DataItemGet( iIndex );
	}

	public Boolean DataItemGetBoolean( int iIndex )
	{
		return (Boolean)DataItemGet( iIndex );
	}

	public Bitmap DataItemGetBitmap( int iIndex )
	{
		return (Bitmap)DataItemGet( iIndex );
	}
	
	public List_Data( int ID, int iNumItems )
	{
		iID = ID;
		oItems = new Object[ iNumItems ];
	}
}
