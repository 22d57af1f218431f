/*
 * View holder stored as a row view's tag. It keeps a fixed-size array of child widgets filled by
 * the adapter, plus a reference to the List_Data currently bound to that view. The typed
 * MenuItemGet accessors cast the stored widgets. The DataItem methods forward to the bound
 * List_Data, so they always read the row that was set most recently.
 */
package com.bellara.List;

import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class List_Data_ViewItems
{
	/**
	 * Replaced on every bind by List_Data_Set; ID and every DataItem method need it set first.
	 */
	private List_Data oDataObj;
	private final Object[] oMenuItems;

	public List_Data_ViewItems( int iNumItems )
	{
		oMenuItems = new Object[ iNumItems ];
	}

	public int ID()
	{
		return oDataObj.ID();
	}

	public void MenuItemSet( int iIndex, Object oMenuItem )
	{
		oMenuItems[ iIndex ] = oMenuItem;
	}

	public Object MenuItemGet( int iIndex )
	{
		return oMenuItems[ iIndex ];
	}

	public TextView MenuItemGetTextView( int iIndex )
	{
		return (TextView)MenuItemGet( iIndex );
	}

	public ImageView MenuItemGetImageView( int iIndex )
	{
		return (ImageView)MenuItemGet( iIndex );
	}

	public Button MenuItemGetButton( int iIndex )
	{
		return (Button)MenuItemGet( iIndex );
	}

	public ImageButton MenuItemGetImageButton( int iIndex )
	{
		return (ImageButton)MenuItemGet( iIndex );
	}

	public LinearLayout MenuItemGetLinearLayout( int iIndex )
	{
		return (LinearLayout)MenuItemGet( iIndex );
	}

	// List Data-------------------------------------------------------------------------------
	public void List_Data_Set( List_Data oDataObj )
	{
		this.oDataObj = oDataObj;
	}

	public List_Data ListDataGet()
	{
		return oDataObj;
	}

	public void DataItemSet( int iIndex, Object oDataItem )
	{
		oDataObj.DataSet( iIndex, oDataItem );
	}

	public Object DataItemGet( int iIndex )
	{
		return oDataObj.DataItemGet( iIndex );
	}

	public String DataItemGetString( int iIndex )
	{
		return oDataObj.DataItemGetString( iIndex );
	}

	public CharSequence DataItemGetCharSequence( int iIndex )
	{
		// Casts directly, so the slot must hold a CharSequence such as a String; an int stored
		// through List_Data.DataSet(int, int) becomes a String and qualifies.
		return (CharSequence)DataItemGet( iIndex );
	}

	public int DataItemGetInt( int iIndex )
	{
		return oDataObj.DataItemGetInt( iIndex );
	}

	public Boolean DataItemGetBoolean( int iIndex )
	{
		return oDataObj.DataItemGetBoolean( iIndex );
	}

	public Bitmap DataItemGetBitmap( int iIndex )
	{
		return oDataObj.DataItemGetBitmap( iIndex );
	}
}
