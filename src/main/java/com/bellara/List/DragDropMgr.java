/*
 * Touch listener that passes the view and the coordinates of each ACTION_DOWN to the adapter's
 * DragStarted.
 */
package com.bellara.List;

import android.view.MotionEvent;
import android.view.View;

public class DragDropMgr implements View.OnTouchListener
{
	private final List_Adapter<?> oListAdapter;

	public DragDropMgr( List_Adapter<?> oListAdapter )
	{
		this.oListAdapter = oListAdapter;
	}

	@Override
	public boolean onTouch( View v, MotionEvent event )
	{
		switch( event.getAction() )
		{
			case MotionEvent.ACTION_DOWN:
				oListAdapter.DragStarted( v, event.getX(), event.getY() );
				break;

			default:
				break;
		}
		
		// Returning false leaves the touch unconsumed, so the view's own click and long-click
		// handling still runs.
		return false;
	}
}
