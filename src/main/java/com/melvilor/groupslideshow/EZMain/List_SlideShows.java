/*
 * Shows discovered slide-show hosts as a keyed list, one row per ServerPacket. AddItem turns each
 * packet into a row through the adapter's CreateItem, and DeleteItem removes a row by key. A tap
 * on a row goes to the ClickJoinSlideShow that SetupClick installs, so SetupClick must run before
 * a row is tapped.
 */
package com.melvilor.groupslideshow.EZMain;

import android.content.Context;
import android.util.AttributeSet;

import com.melvilor.sharelib.Common.ServerPacket;
import com.melvilor.sharelib.ShareLib;
import com.bellara.List.List_Data;
import com.bellara.List.List_Layout;

public class List_SlideShows extends List_Layout<List_Data>
{
	public final List_SlideShows_Adapter oListConnectionsAdapter; 
	
	public List_SlideShows(Context oContext)
	{
		super(oContext, new List_SlideShows_Adapter(oContext));
		// The adapter is built inside the super call, so it is fetched back through Adapter() and
		// cast, then given the context.
		oListConnectionsAdapter = (List_SlideShows_Adapter)Adapter();
		oListConnectionsAdapter.oContext = oContext; 
	}
	public List_SlideShows(Context oContext, AttributeSet attrs)
	{
		super(oContext, attrs, new List_SlideShows_Adapter(oContext));
		oListConnectionsAdapter = (List_SlideShows_Adapter)Adapter();
		oListConnectionsAdapter.oContext = oContext; 
	}
	
	/**
	 * sKey must be a device ID, the same key the adapter's Key method gives a row.
	 */
	public void DeleteItem(String sKey)
	{
		oListConnectionsAdapter.KeyDeleteItem(sKey); 
	}

	public void AddItem(ServerPacket oServerPacket)
	{
		// The row is keyed by the packet's sDeviceID.
		oListConnectionsAdapter.KeyAddItem(List_SlideShows_Adapter.CreateItem(oServerPacket), false); 
	}

	@Override
	public void UpdateUI(String sLoc)
	{
		oListConnectionsAdapter.notifyDataSetChanged();
	}

	@Override
	public int Count()
	{
		return oListConnectionsAdapter.getCount(); 
	}

	public void SetupClick(TabActivity_GroupSlideShowEZ oTabActivity_GroupSlideShowEZ, ShareLib oShareLib,
												 EZShareLibClientActions oShareLibClient)
	{
		oListConnectionsAdapter.oClickJoinSlideShow = new ClickJoinSlideShow(oTabActivity_GroupSlideShowEZ);
	}
}
