/*
 * Binds list rows to the connections row layout with a single view type. Each row registers its
 * name TextView as the one menu item and then fills it with fixed text and a click listener.
 */
package com.melvilor.groupslideshow.GSSTabs.SlideShowClient;

import android.content.Context;
import android.view.View;

import com.melvilor.groupslideshow.R;
import com.bellara.List.List_Adapter_NItems;
import com.bellara.List.List_Data_ViewItems;

class List_Sample_Adapter extends List_Adapter_NItems
  {
  /**
   * Static fields initialise in textual order, so each counter is read right after its constants
   * take numbers from it.
   */
  private static int iMenuID = 0;

  public static final int MENU_BUTTON_JOIN_OR_REMOVE = iMenuID++;

  private static int iDataID = 0;

  public static final int DATA_ROW_CONNECTION = iDataID++;

  /**
   * With one menu item and one data item, both indices are 0 and both counters end at 1, so
   * NUM_ITEMS is 1.
   */
  public static final int NUM_ITEMS = Math.max( iMenuID, iDataID );

  public Context oContext;

  public List_Sample_Adapter( Context context )
    {
    super( context, NUM_ITEMS );

    // Both colours are opaque black in ARGB form.
    SetClickColor( 0xFF000000, 0xFF000000 );
    }

  @Override
  public int getViewTypeCount()
    {
    // Every row shares one layout, so view recycling never has to choose between types.
    return 1;
    }

  @Override
  public int getItemViewType( int position )
    {
    return 0;
    }

  /////////////////////////////////////////////////////////////
  //
  // Views With Only ONE MenuItem, a Button
  //
  /////////////////////////////////////////////////////////////

  @Override
  public View InflateView( List_Data_ViewItems oVD )
    {
    // A null parent inflates the row without attaching it to any container.
    View oView = oInflator.inflate( R.layout.connections_mgr_row, null );

    return oView;
    }

  @Override
  public void SetViewItems( View oView , List_Data_ViewItems oListRowData )
    {
    ////////////////////////////////
    //
    // All Views
    //
    ////////////////////////////////

    oListRowData.MenuItemSet(
            MENU_BUTTON_JOIN_OR_REMOVE,
            oView.findViewById(  R.id.ConnectionsRow_TextView_Name ) );
    }

  @Override
  public void SetViewData( List_Data_ViewItems oListRowData, boolean bReused )
    {
    oListRowData.MenuItemGetButton( MENU_BUTTON_JOIN_OR_REMOVE ).setText( "Sample Text" );

    // A new listener is set on every bind, replacing the one a recycled view had for an earlier
    // item.
    oListRowData.MenuItemGetButton( MENU_BUTTON_JOIN_OR_REMOVE ).setOnClickListener
      (
      new View.OnClickListener()
        {
        @Override
        public void onClick( View v )
          {
          }
        }
      );
    }
  }
