/*
 * Binds Row_Connection items to list rows using one of two layouts: a plain name row or, when
 * bConnectionsMgrRow is set, a manager row with a join or remove button. The name is colored by
 * connection state. The button reports taps to an optional listener, so the owner can change
 * whether that connection is allowed.
 */
package com.melvilor.groupslideshow.SlideShowServer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.DB.Row_Connection;
import com.melvilor.groupslideshow.R;
import com.bellara.List.List_Adapter_NItems;
import com.bellara.List.List_Data_ViewItems;
import com.bellara.Util.Util_Resource;
import com.bellara.Util.Util_Span;

public class List_Connections_Adapter extends List_Adapter_NItems
{
	/**
	 * A single view type is reported, so the adapter does not tell the two row layouts apart when
	 * recycling views.
	 */
	@Override
	public int getViewTypeCount()
	{
		return(1);
	}

	@Override
	public int getItemViewType(int position)
	{
		return(0);
	}
	
	public List_Connections_Adapter(Context context)
	{
		super(context,
			  NUM_ITEMS);
		
		SetClickColor(Color.BLACK, Color.BLACK);
	}

	@Override
	public View InflateView(List_Data_ViewItems oVD)
	{
    	View oView=oInflator.inflate(bConnectionsMgrRow ? R.layout.connections_mgr_row : R.layout.connections_row,
    							  	 null);
		
		return(oView);
	}

	@Override
	public void SetViewItems(View oView,
						   	 List_Data_ViewItems oListRowData)
	{
		// The button slot is filled only for manager rows, and SetViewData reads it under the same
		// flag.
		oListRowData.MenuItemSet(MENU_TEXTVIEW_NAME,
								 oView.findViewById(R.id.ConnectionsRow_TextView_Name));
		
		if (bConnectionsMgrRow)
		{
			oListRowData.MenuItemSet(MENU_BUTTON_JOIN_OR_REMOVE,
					 				 oView.findViewById(R.id.ConnectionsRow_Button_JoinOrDeny));
		}
	}

	@Override
	public void SetViewData(List_Data_ViewItems oListRowData,
						   	boolean bReused)
	{
		final Row_Connection oRowConnection=(Row_Connection)oListRowData.DataItemGet(DATA_ROW_CONNECTION);
		
		// Allowed anonymous rows are orange, other allowed rows use the user source's connected
		// color, and denied rows use its denied color whatever bAnonymous is.
		oListRowData.MenuItemGetTextView(MENU_TEXTVIEW_NAME).setText(Util_Span.MakeWebLink(oRowConnection.DisplayName(),
																						   oRowConnection.bAllowed ? (oRowConnection.bAnonymous ?
																												   Config.COLOR_ORANGE :
																												   oRowConnection.eUserSource.ConnectedColor()) :
																						   						     oRowConnection.eUserSource.DeniedColor()));
		
		if (bConnectionsMgrRow)
		{
			// Allowed rows show the remove text on light blue; denied rows show join on red.
			oListRowData.MenuItemGetButton(MENU_BUTTON_JOIN_OR_REMOVE).setText(oRowConnection.bAllowed ? Util_Resource.GetStringFromResource(oContext,
																														   	   		  R.string.CONNECTIONS_MGR_ROW_REMOVE) :
																	   								 								   		  Util_Resource.GetStringFromResource(oContext,
																	   								 														  R.string.CONNECTIONS_MGR_ROW_JOIN));
			oListRowData.MenuItemGetButton(MENU_BUTTON_JOIN_OR_REMOVE).setBackgroundColor(oRowConnection.bAllowed ? Config.COLOR_LIGHT_BLUE : Config.COLOR_RED);
			
			// A new listener is set on every bind, so a recycled button reports the row it
			// currently shows. When no listener is set, a tap does nothing.
			oListRowData.MenuItemGetButton(MENU_BUTTON_JOIN_OR_REMOVE).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (oListener!=null)
					{
						oListener.List_Connections_Adapter_OnDeniedChanged(oRowConnection);
					}
				}
			});
		}
	}
	
	/**
	 * Slot indexes come from counters in declaration order. The menu slots get 0 and 1, leaving
	 * iMenuID at 2, and the data slot gets 0, leaving iDataID at 1, so NUM_ITEMS is 2. A new slot
	 * must be declared above NUM_ITEMS to be counted.
	 */
	private static int iMenuID=0;
	public static final int MENU_TEXTVIEW_NAME=iMenuID++;
	public static final int MENU_BUTTON_JOIN_OR_REMOVE=iMenuID++;
	
	private static int iDataID=0;
	public static final int DATA_ROW_CONNECTION=iDataID++;
	
	public static final int NUM_ITEMS=Math.max(iMenuID, iDataID);
	
	public interface List_Connections_Adapter_Actions
	{
		public void List_Connections_Adapter_OnDeniedChanged(Row_Connection oRowConnection);
	}
	
	/**
	 * Set by List_Connections after construction; SetViewData uses it to load the button strings.
	 */
	public Context oContext;
	public boolean bConnectionsMgrRow=false;
	public List_Connections_Adapter_Actions oListener=null;
}
