/*
 * Screen that shows a List_Sample inflated from the list_sample layout and fills it with 100 keyed
 * rows; Run launches it from any Context with an explicit Intent.
 */
package com.bellara.List;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bellara.Util.ActivityUtil;
import com.bellara.wyvc.util.R;

public class Activity_List_Sample extends ActivityUtil
{
	public Activity_List_Sample()
	{
		super( "Activity_List_Sample" );
	}

	static public void Run( Context oContext )
	{
	       Intent oIntent = new Intent ( oContext, Activity_List_Sample.class );

	       oContext.startActivity( oIntent );
	}

    @Override
    protected void OnCreate( Bundle oBundle )
    {
    	setContentView( R.layout.list_sample );
    	
    	List_Sample oList_Sample = (List_Sample)findViewById( R.id.ListSample_ListSample_List );

    	for( int iIndex = 0; iIndex < 100; iIndex++ )
    	{
        	// Five-digit zero padding makes string order match numeric order, so "00009" sorts
        	// before "00010", while unpadded "9" would sort after "10".
        	String sKey = String.format( "%05d", iIndex );
        	String sText1 = Integer.toString( iIndex );
        	
        	oList_Sample.AddItem( sKey, sText1 );
    	}
    }
}
