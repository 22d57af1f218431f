/*
 * Holds a list of connection rows backed by List_Connections_Adapter, wrapping each Row_Connection
 * in a List_Data item. It can report the row count and the number of allowed connections.
 * SetConnectionsMgrRow switches the adapter to manager rows that carry a join or remove button.
 */
package com.melvilor.groupslideshow.SlideShowServer;

import android.content.Context;
import android.util.AttributeSet;

import com.melvilor.groupslideshow.DB.Row_Connection;
import com.bellara.List.List_Data;
import com.bellara.List.List_Layout;

public class List_Connections extends List_Layout<List_Data>
{
	public List_Connections(Context oContext)
	{
		super(oContext,
			  new List_Connections_Adapter(oContext));
		// The field below is already set here, because field initializers run right after the
		// super constructor that received the adapter.
		oListConnectionsAdapter.oContext=oContext;
	}
	
	public List_Connections(Context oContext, 
                            AttributeSet attrs)
	{
		super(oContext,
			  attrs,
			  new List_Connections_Adapter(oContext));
		oListConnectionsAdapter.oContext=oContext;
	}
	
	public void AddItem(int iID,
						Row_Connection oRowConnection,
						boolean bAddToFront)
	{
		// Each item gets NUM_ITEMS slots; only the DATA_ROW_CONNECTION slot is filled here.
		List_Data oListData=new List_Data(iID,
										  List_Connections_Adapter.NUM_ITEMS);
		oListData.DataSet(List_Connections_Adapter.DATA_ROW_CONNECTION,
						  oRowConnection);
		
		Adapter().ArrayAddItem(oListData, bAddToFront);
	}
	
	@Override
	public void UpdateUI(String sLoc)
	{
		Adapter().notifyDataSetChanged();
	}

	@Override
	public int Count()
	{
		return(Adapter().getCount());
	}
	
	/**
	 * Counts rows whose connection has bAllowed set; for example, three rows with one denied give
	 * 2.
	 */
	public int Connected()
	{
		int iNumConnected=0;
		
		int iNumItems=Adapter().getCount();
		for (int iCi=0; iCi<iNumItems; iCi++)
		{
			List_Data oListData=(List_Data)Adapter().getItem(iCi);
			Row_Connection oRowConnection=(Row_Connection)oListData.DataGet(List_Connections_Adapter.DATA_ROW_CONNECTION);
			if(oRowConnection.bAllowed)
				iNumConnected++;
		}
		
		return(iNumConnected);
	}
	
	/**
	 * The adapter checks the flag each time it inflates or binds a row, so the change applies from
	 * the next row it builds or binds.
	 */
	public void SetConnectionsMgrRow(List_Connections_Adapter.List_Connections_Adapter_Actions oListener)
	{
		oListConnectionsAdapter.bConnectionsMgrRow=true;
		oListConnectionsAdapter.oListener=oListener;
	}
	
	private final List_Connections_Adapter oListConnectionsAdapter=(List_Connections_Adapter)super.Adapter();
}
