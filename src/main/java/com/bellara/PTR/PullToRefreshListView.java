package com.bellara.PTR;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView that refreshes when it is pulled down past its top. While refreshing it shows a line
 * of text above the rows until onRefreshComplete; a suspended list ignores pulls. The line is drawn
 * in the top padding rather than as a header view, so positions stay the adapter's own.
 */
public class PullToRefreshListView extends ListView
{
	public interface OnRefreshListener
	{
		void onRefresh();
	}

	private OnRefreshListener oOnRefreshListener = null;

	private final Paint oPaintText = new Paint( Paint.ANTI_ALIAS_FLAG );
	private final int iHeaderHeight;

	private boolean bRefreshing = false;
	private boolean bSuspended = false;

	/**
	 * Where the finger went down, or -1 when this touch did not start at the top of the list.
	 */
	private float fPullStartY = -1;
	private final float fPullDistance;

	public PullToRefreshListView( Context oContext )
	{
		super( oContext );

		float fDensity = getResources().getDisplayMetrics().density;
		fPullDistance = 60 * fDensity;
		iHeaderHeight = (int)( 40 * fDensity );

		oPaintText.setColor( Color.GRAY );
		oPaintText.setTextSize( 16 * fDensity );
		oPaintText.setTextAlign( Paint.Align.CENTER );
	}

	public void setOnRefreshListener( OnRefreshListener oOnRefreshListener )
	{
		this.oOnRefreshListener = oOnRefreshListener;
	}

	/**
	 * Shows the refreshing state without calling the listener.
	 */
	public void setRefreshing()
	{
		if( !bRefreshing )
			setPadding( getPaddingLeft(), getPaddingTop() + iHeaderHeight, getPaddingRight(), getPaddingBottom() );

		bRefreshing = true;
		// The rows take the new padding at the next layout, so the list goes to its top after it.
		post( new Runnable()
		{
			@Override public void run()
			{
				setSelection( 0 );
			}
		} );
	}

	public void onRefreshComplete()
	{
		if( bRefreshing )
			setPadding( getPaddingLeft(), getPaddingTop() - iHeaderHeight, getPaddingRight(), getPaddingBottom() );

		bRefreshing = false;
	}

	public void RefreshSuspend( boolean bSuspend )
	{
		bSuspended = bSuspend;
	}

	@Override protected void dispatchDraw( Canvas oCanvas )
	{
		super.dispatchDraw( oCanvas );

		if( bRefreshing )
			oCanvas.drawText( "Refreshing...", getWidth() / 2, getPaddingTop() - iHeaderHeight / 3, oPaintText );
	}

	/**
	 * Watches the touch before the rows get it, since a clickable row takes the finger-down.
	 */
	@Override public boolean dispatchTouchEvent( MotionEvent oEvent )
	{
		switch( oEvent.getAction() )
		{
			case MotionEvent.ACTION_DOWN:
				if( getFirstVisiblePosition() == 0
						&& ( getChildCount() == 0 || getChildAt( 0 ).getTop() >= getPaddingTop() ) )
					fPullStartY = oEvent.getY();
				else
					fPullStartY = -1;
				break;

			case MotionEvent.ACTION_MOVE:
				if( fPullStartY >= 0 && oEvent.getY() - fPullStartY > fPullDistance )
				{
					fPullStartY = -1;

					if( !bSuspended && !bRefreshing )
					{
						setRefreshing();

						if( oOnRefreshListener != null )
							oOnRefreshListener.onRefresh();
					}
				}
				break;

			default:
				break;
		}

		return super.dispatchTouchEvent( oEvent );
	}
}
