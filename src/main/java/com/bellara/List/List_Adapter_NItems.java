/*
 * Adapter base for rows whose widgets are kept in a fixed number of slots. BuildViewFromData
 * creates a List_Data_ViewItems holder, lets the subclass inflate the view, collect its widgets
 * and fill them, then stores the holder as the view's tag. SetViewFromData reuses that tag when a
 * view is recycled. Clicks read the tag to get the row ID, remember it, highlight the view and
 * then forward to the base click handlers. On each bind the highlight follows the remembered ID
 * unless bClearOnDraw is set.
 */
package com.bellara.List;

import android.content.Context;
import android.view.View;

import com.bellara.Util.Util_Log;

public abstract class List_Adapter_NItems extends List_Adapter<List_Data>
{
	private int iClickBGColor = 0;
	private int iClearBGColor = 0;
	/**
	 * Holds -1 until the first click or long click; after that, rows whose ID equals it get the
	 * click color when bound.
	 */
	private int iIDClicked = -1;

	private View oLastClicked = null;

	private boolean bClearOnDraw = false;

	int iNumItems;

	public void SetClickColor( int iClickColor, int iClearColor, boolean bClearInDraw )
	{
		this.iClickBGColor = iClickColor;
		this.iClearBGColor = iClearColor;
		this.bClearOnDraw = bClearInDraw;
	}
	
	public void SetClickColor( int iClickColor, int iClearColor )
	{
		this.SetClickColor( iClickColor, iClearColor, false );
	}

	public List_Adapter_NItems( Context oContext, int iNumItems, Boolean bForceNewViewEachLoad )
	{
		super( oContext, bForceNewViewEachLoad );
		this.iNumItems = iNumItems;
	}

	public List_Adapter_NItems( Context oContext, int iNumItems )
	{
		this( oContext, iNumItems, false );
	}

	/**
	 * Paints the view, and when a different view becomes the clicked one, resets the previous one
	 * to the clear color so clicks leave at most one view highlighted.
	 */
	private void UpdateColor( View oView, boolean bClicked )
	{
		oView.setBackgroundColor( bClicked ? iClickBGColor : iClearBGColor );

		if( bClicked && oView != oLastClicked )
		{
			if( oLastClicked != null )
				oLastClicked.setBackgroundColor( iClearBGColor );

			oLastClicked = oView;
		}
	}
	
	@Override public void Clicked( View v )
	{
		List_Data_ViewItems oVD = (List_Data_ViewItems)v.getTag();
		iIDClicked = oVD.ID();

		UpdateColor( v, true );

		super.ProcessClick( v, oVD.ID(), oVD );
	}

	@Override public Boolean LongClick( View v )
	{
		List_Data_ViewItems oVD = (List_Data_ViewItems)v.getTag();
		iIDClicked = oVD.ID();

		UpdateColor( v, true );

		// The base result is ignored; a long click is always reported as consumed.
		super.ProcessLongClick( v, oVD.ID(), oVD );

		return true;
	}

	public void DragStarted( List_Data_ViewItems oVD, float fX, float fY )
	{

	}

	@Override public void DragStarted( View oView, float fX, float fY )
	{
		List_Data_ViewItems oVD = (List_Data_ViewItems)oView.getTag();
		DragStarted( oVD, fX, fY );
	}

	@Override public void DragEnded( View oView, float fX, float fY )
	{
		List_Data_ViewItems oVD = (List_Data_ViewItems)oView.getTag();
		Util_Log.Log( "DragEnded: " + oVD.ID() );
	}

	@Override public View BuildViewFromData( List_Data oListRowData )
	{
		List_Data_ViewItems oVD = new List_Data_ViewItems( iNumItems );
		oVD.List_Data_Set( oListRowData );

		View oView = InflateView( oVD );
		SetViewItems( oView, oVD );
		SetViewData( oVD, false );

		oView.setTag( oVD );

		UpdateColor( oView, (bClearOnDraw ? false : oVD.ID() == iIDClicked) );

		return oView;
	}

	@Override public View SetViewFromData( View oConvertView, List_Data oListRowData )
	{
		// The recycled view must come from BuildViewFromData, since its tag is cast to
		// List_Data_ViewItems.
		List_Data_ViewItems oVD = (List_Data_ViewItems)oConvertView.getTag();
		oVD.List_Data_Set( oListRowData );

		SetViewData( oVD, true );

		UpdateColor( oConvertView, (bClearOnDraw ? false : oVD.ID() == iIDClicked) );

		return oConvertView;
	}

	public abstract View InflateView( List_Data_ViewItems oVD );

	public abstract void SetViewData( List_Data_ViewItems oVD, boolean bReuse );
	
	public abstract void SetViewItems( View oView, List_Data_ViewItems oVD );
}
