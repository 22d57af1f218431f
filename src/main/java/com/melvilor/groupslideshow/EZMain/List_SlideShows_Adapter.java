/*
 * Binds each discovered host's ServerPacket to a row view. CreateItem stores the packet in data
 * slot DATA_SERVERPACKET, and SetViewItems finds the button and image views in an inflated row.
 * SetViewData then fills the button text and click handler for the packet now shown. Rows are
 * keyed and ordered by device ID string.
 */
package com.melvilor.groupslideshow.EZMain;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.melvilor.groupslideshow.R;
import com.melvilor.sharelib.Common.ServerPacket;
import com.bellara.List.List_Adapter_NItems;
import com.bellara.List.List_Data;
import com.bellara.List.List_Data_ViewItems;

import java.util.Comparator;

class List_SlideShows_Adapter extends List_Adapter_NItems
{
	static private int iMenuID = 0;
	static private final int MENU_BUTTON_SERVERNAME = iMenuID++;
	static private final int MENU_IMAGEVIEW_IMAGE = iMenuID++;
	
	static private int iDataID = 0;
	static public final int DATA_SERVERPACKET = iDataID++;
	
	/**
	 * Slot indices come from counters, so the menu slots are 0 and 1 and the data slot is 0;
	 * NUM_ITEMS is max(2, 1) = 2, enough for both kinds of slot.
	 */
	private static final int NUM_ITEMS = Math.max(iMenuID, iDataID);

	public Context oContext; 
	public ClickJoinSlideShow oClickJoinSlideShow = null; 
	
	public List_SlideShows_Adapter(Context oContext)
	{
		super(oContext, NUM_ITEMS );  
		SetClickColor(Color.BLACK, Color.BLACK);
	}

	@Override
	public View InflateView(List_Data_ViewItems oVD) 	{   return oInflator.inflate(R.layout.ez_server_row, null); 		}

	@Override
	public void SetViewItems(View oView, List_Data_ViewItems oListRowData)
	{
		oListRowData.MenuItemSet(MENU_BUTTON_SERVERNAME,  oView.findViewById(R.id.EZServerRow_Button_Server)); 
		oListRowData.MenuItemSet(MENU_IMAGEVIEW_IMAGE,  oView.findViewById(R.id.EZServerRow_ImageView_Image)); 
	}

	@Override
	public void SetViewData(List_Data_ViewItems oListRowData, boolean bReused)
	{	
		final ServerPacket oServerPacket = (ServerPacket)oListRowData.DataItemGet(DATA_SERVERPACKET);
		// The label joins description and IP address with no space between them, as desc(ip).
		oListRowData.MenuItemGetButton(MENU_BUTTON_SERVERNAME).setText(oServerPacket.sDesc + "(" + oServerPacket.sIPAddr + ")");
		// The listener is set on every bind, reused views included, so a recycled button always
		// joins the packet it now shows, not an earlier one.
		oListRowData.MenuItemGetButton(MENU_BUTTON_SERVERNAME).setOnClickListener(new View.OnClickListener(){ @Override public void onClick(View oView){ oClickJoinSlideShow.Click(oServerPacket); }});
	}
	
	@Override  public boolean KeyUseKey()	{ return true; }
	
	/**
	 * Rows are keyed by device ID, as the client's server list is: Bluetooth hosts have no IP
	 * address. A second packet from the same device gets the same key as the first.
	 */
	@Override public String Key(List_Data oLD) 
	{ 
		ServerPacket oServerPacket = (ServerPacket)oLD.DataItemGet(List_SlideShows_Adapter.DATA_SERVERPACKET); 
		return oServerPacket.sDeviceID; 
	}
	
	@Override
	public Comparator<String> KeyComparator()
	{
		return new Comparator<String>()
		{
			@Override public int compare(String s1, String s2) 
			{
				// Keys sort in natural, case-sensitive String order, so "B1" comes before "a1".
				return s1.compareTo(s2); 
			}
		}; 
	}
	
	public static List_Data CreateItem(ServerPacket oServerPacket)
	{
		List_Data oListData = new List_Data(0, NUM_ITEMS); 
		oListData.DataSet(DATA_SERVERPACKET, oServerPacket); 
		return oListData; 
	}
}
