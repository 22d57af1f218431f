/*
 * Shows connection rows in a list layout backed by List_Sample_Adapter. Each added item carries a
 * Row_Connection in the adapter's data slot, and UI refreshes and counts go straight to the
 * adapter.
 */
package com.melvilor.groupslideshow.GSSTabs.SlideShowClient;

import android.content.Context;
import android.util.AttributeSet;

import com.melvilor.groupslideshow.DB.Row_Connection;
import com.bellara.List.List_Data;
import com.bellara.List.List_Layout;

public class List_Sample extends List_Layout<List_Data>
  {
  private final List_Sample_Adapter oListConnectionsAdapter;

  public List_Sample( Context oContext )
    {
    super( oContext, new List_Sample_Adapter( oContext ) );

    oListConnectionsAdapter = (List_Sample_Adapter) super.Adapter();

    // The adapter is built inside the super call, so its context can only be filled in once super
    // returns.
    oListConnectionsAdapter.oContext = oContext;
    }

  public List_Sample(Context oContext, AttributeSet attrs )
    {
    super( oContext, attrs, new List_Sample_Adapter( oContext ) );

    oListConnectionsAdapter = (List_Sample_Adapter) super.Adapter();

    oListConnectionsAdapter.oContext = oContext;
    }

  public void AddItem( int iID, Row_Connection oRowConnection, boolean bAddToFront )
    {
    // Each item gets NUM_ITEMS slots so that every menu and data index of the adapter fits.
    List_Data oListData = new List_Data(
            iID,
            List_Sample_Adapter.NUM_ITEMS );

    oListData.DataSet( List_Sample_Adapter.DATA_ROW_CONNECTION, oRowConnection );

    Adapter().ArrayAddItem( oListData, bAddToFront );
    }

  @Override
  public void UpdateUI( String sLoc )
    {
    // sLoc is ignored; every refresh redraws all rows.
    Adapter().notifyDataSetChanged();
    }

  @Override
  public int Count()
    {
    return Adapter().getCount();
    }
  }
