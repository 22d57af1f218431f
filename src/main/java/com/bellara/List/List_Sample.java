/*
 * List_Layout bound to a List_Sample_Adapter. Rows are added and removed by string key through the
 * adapter's key map. AddItem passes false for appending duplicates, so a new row replaces any rows
 * already under the same computed key.
 */
package com.bellara.List;

import android.content.Context;
import android.util.AttributeSet;

public class List_Sample extends List_Layout<List_Data>
{
	/*
	 * Master copy of Data in array
	 */
	public final List_Sample_Adapter oListConnectionsAdapter;

	public List_Sample( Context oContext )
	{
		super( oContext, new List_Sample_Adapter( oContext ) );
		oListConnectionsAdapter = (List_Sample_Adapter)Adapter();
		// Assigning here means List_Sample_Adapter declares its own writable oContext, because the
		// base adapter's field of that name is final.
		oListConnectionsAdapter.oContext = oContext;
	}

	public List_Sample( Context oContext, AttributeSet attrs )
	{
		super( oContext, attrs , new List_Sample_Adapter( oContext ) );
		oListConnectionsAdapter = (List_Sample_Adapter)Adapter();
		oListConnectionsAdapter.oContext = oContext;
	}

	public void DeleteItem( String oKey )
	{
		( (List_Sample_Adapter)Adapter() ).KeyDeleteItem( oKey );
	}
	
	public void AddItem( String sKey, String sText )
	{
		( (List_Sample_Adapter)Adapter() ).KeyAddItem(  List_Sample_Adapter.CreateItem( sKey, sText ), false );
	}
	
	@Override public void UpdateUI( String sLoc )
	{
		oListConnectionsAdapter.notifyDataSetChanged();
	}

	@Override public int Count()
	{
		return oListConnectionsAdapter.getCount();
	}

}
