package com.bellara.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Works in one of two modes, fixed when the adapter is built by KeyUseKey. In array mode rows live
 * in mItems. In key mode they live in a sorted TreeMap of lists, which is flattened into
 * mItemsArray when read.
 */
public abstract class List_Adapter<LD extends List_Data> extends BaseAdapter
{
	final protected List<LD> mItems = new ArrayList<LD>();
	
	private List_Click oClick = null;
	private List_Click oLongClick = null;

	protected BaseAdapter oAdapter = (BaseAdapter)this;

	private Boolean bForceNewViewEachLoad = false;

	public String sDisplayStr = "";

	/*
	 * These variables are used with TreeMap
	 */
	private final ArrayList<LD> mItemsArray = new ArrayList<LD>();
	/**
	 * Dirty flag: every keyed add, delete or clear sets it, and KeyAfterChanges clears it after
	 * rebuilding mItemsArray.
	 */
	private boolean mItemsBuildRequired = true;

	/**
	 * KeyComparator and KeyUseKey run during field initialization, before any subclass constructor
	 * body, so overrides must not read subclass fields.
	 */
	private final Map<String, List<LD>> mItemsMap = new TreeMap<String, List<LD>>( KeyComparator() );
	/*
	 * Determines if using TreeMap
	 */
	private final boolean bUseKey = KeyUseKey();

	public final Context oContext;

	public List_Adapter()
	{
		oContext = null;
	}

	protected LayoutInflater oInflator;

	public List_Adapter( Context oContext, Boolean bForceNewViewEachLoad )
	{
		this.oContext = oContext;
		oInflator = LayoutInflater.from( oContext );

		this.bForceNewViewEachLoad = bForceNewViewEachLoad;
	}

	@Override public int getViewTypeCount()
	{
		return 1;
	}

	@Override public int getItemViewType( int position )
	{
		return 0;
	}

	public void AddClickHandler( List_Click oClick )
	{
		this.oClick = oClick;
	}

	public void AddLongClickHandler( List_Click oClick )
	{
		this.oLongClick = oClick;
	}

	public void ProcessClick( View v, int iID, List_Data_ViewItems oViewItems )
	{
		if( oClick != null )
			oClick.OnClick( v, iID, oViewItems, false );
	}

	public Boolean ProcessLongClick( View v, int iID, List_Data_ViewItems oViewItems )
	{
		Boolean bResult = false;

		if( oLongClick != null )
		{
			oLongClick.OnClick( v, iID, oViewItems, true );	
			bResult = true;
		}
			
		return bResult;
	}
	
	/*
	 * This method is used to sort keys in the list.
	 * By default Tree Map will sort alphabetically, given you a sort order
	 *  based on the keys.
	 * You could sort the same but make newest entries bubble up to the top,
	 *  or you could sort on previous use time etc.
	 */
	public Comparator<String> KeyComparator()
	{
		return new Comparator<String>()
		{
			public int compare( String key1, String key2 )
			{
				return key1.compareTo( key2 );
			}
		};
	}

	public boolean KeyUseKey()
	{
		return false;
	}

	public String Key( LD oLD )
	{
		return "";
	}

	/**
	 * Rebuilds only when dirty. Positions follow comparator order, and items under one key keep
	 * insertion order. For example, "00001"→[a,b] and "00002"→[c] give a=0, b=1, c=2.
	 */
	private void KeyAfterChanges()
	{
		if( mItemsBuildRequired == true )
		{
			mItemsArray.clear();

			int iPosition = 0;

			/*
			 * Load ListData in tree, by sort order
			 *  while cross referencing the position
			 */
			for( Map.Entry<String, List<LD>> entry : mItemsMap.entrySet() )
			{
				List<LD> oaLD = entry.getValue();

				/*
				 * Each item in the map is an list of items.
				 * We only have iPosition values >= 0
				 */
				for( LD oLD : oaLD )
				{
					oLD.iPosition = iPosition;
					iPosition++;
					mItemsArray.add( oLD );
				}
			}

			mItemsBuildRequired = false;
		}
	}

	/*
	 * This adds an item to the list with an associated key
	 */
	public void KeyAddItem( LD oLD, boolean bAppendDup )
	{
		String sKey = Key( oLD );
		// The map only ever holds ArrayLists created below, so this cast holds.
		ArrayList<LD> oaLD = (ArrayList<LD>)mItemsMap.get( sKey );

		// With bAppendDup false, an existing key's list is emptied, so the new item replaces every
		// earlier row for that key.
		if( oaLD == null )
			oaLD = new ArrayList<LD>();
		else if( bAppendDup == false )
			oaLD.clear();

		oaLD.add( oLD );
		mItemsMap.put( Key( oLD ), oaLD );

		// Does not call notifyDataSetChanged; callers must refresh the view themselves.
		mItemsBuildRequired = true;
	}

	/*
	 * Delete a key from the list
	 */
	public void KeyDeleteItem( String sKey )
	{
		mItemsMap.remove( sKey );
		mItemsBuildRequired = true;
	}

	/*
	 * This will clear all rows with the key of oLD
	 */
	public void KeyDeleteItem( LD oLD )
	{
		KeyDeleteItem( Key( oLD ) );
	}

	/*
	 * This returns all records with the associated key of oLD
	 */
	public ArrayList<LD> KeyGetItemList( LD oLD )
	{
		KeyAfterChanges();
		String sKey = Key( oLD );

		// Returns the list stored in the map, or null for an unknown key; edits to it do not set
		// the rebuild flag.
		return (ArrayList<LD>)mItemsMap.get( sKey );
	}

	public LD KeyGetFirstItem( LD oLD )
	{
		ArrayList<LD> oaLD = KeyGetItemList( oLD );
		return ( ( oaLD == null || oaLD.size() == 0 ) ? null : oaLD.get( 0 ) );
	}

	/*
	 * This method returns the position of the first item with the key of oLD,
	 *  or 0 if there is none
	 */
	public int KeyGetPosition( LD oLD )
	{
		final LD oFindLD = KeyGetFirstItem( oLD );
		return ( oFindLD == null ? 0 : oFindLD.iPosition );
	}

	// mItems-----------------------------------------------------------------------------------------
	public int ArrayAddItem( LD oLD, Boolean bAddToFront )
	{
		// Array-mode adds notify the view at once, unlike the keyed methods.
		if( bAddToFront )
			mItems.add( 0, oLD );
		else
			mItems.add( oLD );
		
		notifyDataSetChanged();

		return oLD.ID();
	}

	/**
	 * Removes only the first row whose ID matches.
	 */
	public void ArrayDeleteItem( int iID )
	{
		for ( int iIndex = 0; iIndex < mItems.size(); iIndex++ )
			if ( mItems.get( iIndex ).ID() == iID )
			{
				mItems.remove( iIndex );
				notifyDataSetChanged();
				break;
			}
	}

	public LD ArrayGetItemByID( int iID )
	{
		LD oCBData = null;

		for ( Iterator<LD> oIterator = mItems.iterator(); oIterator.hasNext(); )
		{
			oCBData = oIterator.next();
			if ( oCBData.ID() == iID )
				break;
			
			oCBData = null;
		}
		
		return oCBData;
	}

	public LD GetItemByIndex( int iIndex )
	{
		return (LD)getItem( iIndex );
	}

	@Override public int getCount()
	{
		int iCount;
		
		// In key mode mItems is ignored and the count comes from the flattened array.
		if( bUseKey == true )
		{
			KeyAfterChanges();
			iCount = mItemsArray.size();
		}
		else
			iCount = mItems.size();

		return iCount;
	}

	/**
	 * Empties both stores but does not notify the view.
	 */
	public void Clear()
	{
		if( bUseKey == true )
		{
			mItemsMap.clear();
			mItemsBuildRequired = true;
		}

		mItems.clear();
	}

	@Override public Object getItem( int position )
	{
		Object oData;
		
		if( bUseKey == true )
		{
			KeyAfterChanges();
			oData = mItemsArray.get( position );
		}
		else
			oData = mItems.get( position );
		
		return oData;
	}

	@Override public long getItemId( int position )
	{
		// The row id is the position, not LD.ID().
		return position;
	}

	/**
	 * Derived class to do misc processing
	 * 
	 * @param oView
	 */
	protected void ViewClicked( int iPosition, View oView )
	{
		
	}
	
	protected void ViewBuilt( int iPosition, View oView )
	{
		
	}
	
	/**
	 * Listeners are attached whenever a view is built or rebound, so ViewClicked receives the
	 * position of the row last bound to the view.
	 */
	private void SetOnClickListener( final int position, View oView )
	{
		oView.setClickable( true );
		
		oView.setOnClickListener( new View.OnClickListener()
		{
			@Override public void onClick( View v )
			{
				ViewClicked( position, v );
				Clicked( v );
			}
		} );

		oView.setOnLongClickListener( new View.OnLongClickListener()
		{
			@Override public boolean onLongClick( View v )
			{
				return LongClick( v );
			}
		} );

		oView.setOnTouchListener( new DragDropMgr( this ) );
	}

	@Override public View getView( final int position, View convertView, ViewGroup parent )
	{
		final LD oCBData = GetItemByIndex( position );
		// Overwrites iPosition with the displayed position, which in array mode can differ from
		// the keyed ordering.
		oCBData.iPosition = position;
		View oView;

		// When forced, convertView is ignored and a fresh view is built on every bind.
		if( bForceNewViewEachLoad == true || convertView == null )
		{
			oView = BuildViewFromData( oCBData );

			// Handlers must be registered before rows are built; views built earlier get no
			// listeners.
			if( oClick != null || oLongClick != null )
			{
				SetOnClickListener( position, oView );
			}
		}
		else
		{
			oView = SetViewFromData( convertView, oCBData );

			if( oClick != null || oLongClick != null )
			{
				SetOnClickListener( position, oView );
			}
		}
			
		ViewBuilt( position, oView );
		
		return oView;
	}

	public abstract View BuildViewFromData( LD oListRowData );

	public abstract Boolean LongClick( View v );

	public abstract void Clicked( View v );

	public abstract void DragEnded( View oView, float fX, float fY );

	public abstract void DragStarted( View oView, float fX, float fY );
	
	public abstract View SetViewFromData( View oView, LD oListRowData );
}
