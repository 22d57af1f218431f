package com.melvilor.groupslideshow.Util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns a fling to the left or right and a single tap on a view into the OnSwipeLeft(),
 * OnSwipeRight() and OnSingleTap() hooks, which do nothing here; users override them.
 */
public class OnSwipeTouchListener implements View.OnTouchListener
{
	private final GestureDetector	oGestureDetector;
	private final int				iMinSwipeDistance;

	public OnSwipeTouchListener(Context oContext)
	{
		iMinSwipeDistance = ViewConfiguration.get(oContext).getScaledPagingTouchSlop();
		oGestureDetector = new GestureDetector(oContext, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onDown(MotionEvent oEvent)
			{
				// Claiming the down event is what lets the rest of the gesture reach the detector.
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent oEvent)
			{
				OnSingleTap();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent oEventStart, MotionEvent oEventEnd, float fVelocityX, float fVelocityY)
			{
				if (oEventStart == null)
					return false;
				float fDistanceX = oEventEnd.getX() - oEventStart.getX();
				float fDistanceY = oEventEnd.getY() - oEventStart.getY();
				// Mostly sideways and far enough: the finger moving left is a swipe left.
				if (Math.abs(fDistanceX) <= Math.abs(fDistanceY) || Math.abs(fDistanceX) < iMinSwipeDistance)
					return false;
				if (fDistanceX < 0)
					OnSwipeLeft();
				else
					OnSwipeRight();
				return true;
			}
		});
	}

	@Override
	public boolean onTouch(View oView, MotionEvent oEvent)
	{
		return oGestureDetector.onTouchEvent(oEvent);
	}

	public void OnSwipeLeft()
	{
	}

	public void OnSwipeRight()
	{
	}

	public void OnSingleTap()
	{
	}
}
