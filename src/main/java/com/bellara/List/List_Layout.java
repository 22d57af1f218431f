/*
 * LinearLayout that owns a single ListView child and the List_Adapter that feeds it, and gives
 * callers adapter operations, item click wiring and visible-row helpers. Init clears the layout,
 * attaches the adapter and adds the list. SetPulltoRefresh repeats that with a
 * PullToRefreshListView, which the Refresh methods then cast to. The Invalidate methods turn
 * adapter positions into child indexes by subtracting the first visible position, then call the
 * adapter's getView on the existing child so it is redrawn in place.
 */
package com.bellara.List;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bellara.PTR.PullToRefreshListView;

public class List_Layout<LD extends List_Data> extends LinearLayout
{
	private List_Adapter<LD> oListAdapter;

	public ListView oListView;
	
	public List_Adapter<LD> Adapter()
	{
		return oListAdapter;
	}

	public void UpdateUI( String sLoc )
	{
		oListAdapter.notifyDataSetChanged();
	}

	public int Count()
	{
		return oListAdapter.getCount();
	}

	public void SetOnItemClickListener( final List_Click oItemClick )
	{
		oListView.setOnItemClickListener( new AdapterView.OnItemClickListener()
		{
			@Override public void onItemClick( AdapterView<?> arg0, View oView, int iPosition, long arg3 )
			{
				// Positions are resolved through the adapter's GetItemByIndex, so they follow the
				// keyed order when the adapter uses keys.
				final List_Data oViewItems = oListAdapter.GetItemByIndex( iPosition );

				oItemClick.OnClick( oView, oViewItems.ID(), oViewItems, false );
			}
		});
	}

	public void SetOnItemLongClickListener( final List_Click oItemClick )
	{
		oListView.setOnItemLongClickListener( null );

		oListView.setOnItemLongClickListener( new AdapterView.OnItemLongClickListener()
		{
			@Override public boolean onItemLongClick( AdapterView<?> arg0, View oView,
					int iPosition, long arg3 )
			{
				final List_Data oViewItems = oListAdapter.GetItemByIndex( iPosition );

				oItemClick.OnClick( oView, oViewItems.ID(), oViewItems, true );

				// Returning true consumes the long press, so no ordinary item click follows it.
				return true;
			}
		});
	}

	public void ResetViews( String sLoc )
	{
		oListView.setAdapter( oListAdapter );
	}

	private void Init( Context oContext, List_Adapter<LD> oListAdapter, ListView oListView )
	{
		this.oListView = oListView;

		this.oListAdapter = oListAdapter;

		// Removing the current children first lets SetPulltoRefresh swap in a new list without
		// leaving the old one in the layout.
		removeAllViews();

		oListView.setAdapter( oListAdapter );

		addView( oListView );
		
		oListView.getSelectedItemId();
	}
	
	private void Init( Context oContext, List_Adapter<LD> oListAdapter )
	{
		Init( oContext, oListAdapter, new ListView( oContext ) );
	}

	public void SetPulltoRefresh( Context oContext, PullToRefreshListView.OnRefreshListener oOnRefreshListener )
	{
		PullToRefreshListView oPullToRefreshListView = new PullToRefreshListView( oContext );
		oPullToRefreshListView.setOnRefreshListener( oOnRefreshListener );
		
		Init( oContext, oListAdapter, oPullToRefreshListView );
		
		RefreshShow();
	}

	/**
	 * Valid only after SetPulltoRefresh; with the plain ListView the cast throws
	 * ClassCastException, and the same holds for RefreshSuspend and RefreshComplete.
	 */
	public void RefreshShow()
	{
		( (PullToRefreshListView)oListView ).setRefreshing();
	}

	public void RefreshSuspend( boolean bRefreshComplete )
	{
		( (PullToRefreshListView)oListView ).RefreshSuspend( bRefreshComplete );
	}

	public void RefreshComplete()
	{
		( (PullToRefreshListView)oListView ).onRefreshComplete();
	}

	public List_Layout( Context oContext, List_Adapter<LD> oLA )
	{
		super( oContext );

		Init( oContext, oLA );
	}

	public List_Layout( Context oContext, AttributeSet attrs, List_Adapter<LD> oLA )
	{
		super( oContext, attrs );

		Init( oContext, oLA );
	}

	public List_Layout( Context oContext )
	{
		super( oContext );

		// Leaves the layout without an adapter; the methods here that use the adapter need one of
		// the constructors that take a List_Adapter.
		Init( oContext, null );
	}

	public List_Layout( Context oContext, AttributeSet attrs )
	{
		super( oContext, attrs );

		Init( oContext, null );
	}
	
	public void AddClickHandler( List_Click oClick )
	{
		oListAdapter.AddClickHandler( oClick );
	}
	
	public void AddLongClickHandler( List_Click oClick )
	{
		oListAdapter.AddLongClickHandler( oClick );
	}
	
	public LD ArrayGetItem( int iID )
	{
		return Adapter().ArrayGetItemByID( iID );
	}

	public void ArrayDeleteItem( int iID )
	{
		Adapter().ArrayDeleteItem( iID );
	}

	public void notifyDataSetChanged()
	{
		Adapter().notifyDataSetChanged();
	}

	public boolean InRange( int iRowPosition )
	{
		boolean bInRange;
		
		// A list that has laid out no rows reports first 0 and last -1, and that case counts as
		// nothing in range.
		if( oListView.getFirstVisiblePosition() == 0 && oListView.getLastVisiblePosition() == -1 )
			bInRange = false;
		else
			bInRange = ( iRowPosition >= (oListView.getFirstVisiblePosition() - 1)
							&& iRowPosition <= (oListView.getLastVisiblePosition() + 1) );
		
		return bInRange;
	}
	
	public int GetFirstVisiblePosition()
	{
		int iFirstVisiblePosition = oListView.getFirstVisiblePosition();
		
		return iFirstVisiblePosition;
	}
	
	public int GetChildCount()
	{
		int iChildCount = oListView.getChildCount();
		
		return iChildCount;
	}
	
	/**
	 * Takes an index among the current child views, not an adapter position; index 0 is the row at
	 * GetFirstVisiblePosition.
	 */
	public View GetViewAt( int iRowPosition )
	{
		View oView = oListView.getChildAt( iRowPosition );
		
		return oView;
	}
	
	/*
	 * Rebinds the row at the given list position if it is visible
	 */
	public void InvalidateViewAt( final int iFirstVisibleSubListPosition )
	{
		if( iFirstVisibleSubListPosition >= oListView.getFirstVisiblePosition()
				&& iFirstVisibleSubListPosition <= oListView.getLastVisiblePosition() )
		{
			int iPosition = iFirstVisibleSubListPosition;
			int iFirstListItemPosition = oListView.getFirstVisiblePosition();
			
			// The child index is the position minus the first visible position; for example,
			// position 12 with row 10 first visible is child 2.
			View oView = oListView.getChildAt( iPosition - iFirstListItemPosition );
			// The view that getView returns is discarded, so the refresh only shows when the
			// adapter updates the passed view in place instead of building a new one.
			oListView.getAdapter().getView( iPosition, oView, oListView );
		}
	}

	/**
	 * Queues the runnable on this view's UI thread message queue; the result tells whether it was
	 * queued.
	 */
	public boolean Post( Runnable oRunnable )
	{
		boolean bResult = post( oRunnable );
		return bResult;
	}
	
	/*
	 * Rebinds all visible rows
	 */
	public void InvalidateViews( boolean bPost )
	{
        final int start = oListView.getFirstVisiblePosition();
        final int end = oListView.getLastVisiblePosition();

        for( int i = start; i <= end; i++ )
        {
        	// Uses the same position-to-child mapping as InvalidateViewAt, for every visible row
        	// from start to end.
        	View oView = oListView.getChildAt( i - start );
        	
        	oListView.getAdapter().getView( i, oView, oListView );
        }
	}

	public void Clear()
	{
		Adapter().Clear();
	}
}
