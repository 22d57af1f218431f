/*
 * Opens the connection options dialog for whichever connection row is tapped, passing along the
 * activity, inflater and listener given at construction.
 */
package com.melvilor.groupslideshow.SlideShowServer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.melvilor.groupslideshow.DB.Row_Connection;
import com.bellara.List.List_Click;
import com.bellara.List.List_Data_ViewItems;

public class List_ConnectionsClick extends List_Click
{
	public List_ConnectionsClick(Activity oActivity,
								 LayoutInflater oLayoutInflater,
								 Dialog_ConnectionOptions.Dialog_ConnectionOptions_Actions oListener)
	{
		this.oActivity=oActivity;
		this.oLayoutInflater=oLayoutInflater;
		this.oListener=oListener;
	}
	
	/**
	 * The slide ID and long-click flag are ignored, so short and long clicks act the same. The row
	 * comes from the item's DATA_ROW_CONNECTION slot, and false is passed as the dialog's last
	 * argument.
	 */
	@Override
	public void OnClick(View v,
						int iSlideID,
						List_Data_ViewItems oViewItems,
						Boolean bLongClick)
	{
		Row_Connection oRowConnection=(Row_Connection)oViewItems.DataItemGet(List_Connections_Adapter.DATA_ROW_CONNECTION);
		Dialog_ConnectionOptions.Run(oActivity,
									 oLayoutInflater,
									 oRowConnection,
									 oListener,
									 false);
	}
	
	private final Activity oActivity;
	private final LayoutInflater oLayoutInflater;
	private final Dialog_ConnectionOptions.Dialog_ConnectionOptions_Actions oListener;
}
