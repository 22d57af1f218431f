package com.melvilor.groupslideshow.Util;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * Lays its adapter's views out side by side and scrolls them horizontally by touch. Only the
 * positions on screen have a child, in position order, so child i shows position
 * GetFirstVisiblePosition() + i. Views that scroll off are handed back to the adapter as
 * convertView.
 */
public class HorizontalListView extends AdapterView<ListAdapter>
{
    private ListAdapter oAdapter = null;

    // Position shown by child 0 and the left edge of that child inside the padding (0 or less).
    // With no child they are the next position to add and where it goes.
    private int iFirstPosition = 0;
    private int iFirstLeft = 0;

    // Set when the adapter's data changed: the next Fill rebinds every child
    private boolean bDataChanged = false;

    private final LinkedList<View> oaRecycled = new LinkedList<View>();

    private final Scroller oScroller;
    private int iFlingX = 0;
    private final GestureDetector oGestureDetector;

    private final DataSetObserver oDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            bDataChanged = true;
            requestLayout();
        }
    };

    private final Runnable oFlingStep = new Runnable() {
        public void run() {
            // The fling stops early once the list has reached an end
            if(oScroller.computeScrollOffset())
            {
                int iX = oScroller.getCurrX();
                if(ScrollBy(iX - iFlingX) || iX == iFlingX)
                {
                    iFlingX = iX;
                    postOnAnimation(this);
                    return;
                }
            }
            oScroller.forceFinished(true);
        }
    };

    private final GestureDetector.SimpleOnGestureListener oGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent oEvent) {
            oScroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent oEvent1, MotionEvent oEvent2, float fDistanceX, float fDistanceY) {
            ScrollBy((int)fDistanceX);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent oEvent1, MotionEvent oEvent2, float fVelocityX, float fVelocityY) {
            iFlingX = 0;
            oScroller.fling(0, 0, (int)-fVelocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
            postOnAnimation(oFlingStep);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent oEvent) {
            int iIndex = ChildIndexAt(oEvent.getX());
            if(iIndex >= 0)
            {
                int iPosition = iFirstPosition + iIndex;
                performItemClick(getChildAt(iIndex), iPosition, oAdapter.getItemId(iPosition));
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent oEvent) {
            int iIndex = ChildIndexAt(oEvent.getX());
            OnItemLongClickListener oListener = getOnItemLongClickListener();
            if(iIndex >= 0 && oListener != null)
            {
                int iPosition = iFirstPosition + iIndex;
                oListener.onItemLongClick(HorizontalListView.this, getChildAt(iIndex), iPosition, oAdapter.getItemId(iPosition));
            }
        }
    };

    public HorizontalListView(Context oContext)
    {
        super(oContext);
        oScroller = new Scroller(oContext);
        oGestureDetector = new GestureDetector(oContext, oGestureListener);
    }

    public HorizontalListView(Context oContext, AttributeSet attrs)
    {
        super(oContext, attrs);
        oScroller = new Scroller(oContext);
        oGestureDetector = new GestureDetector(oContext, oGestureListener);
    }

    @Override
    public ListAdapter getAdapter()
    {
        return oAdapter;
    }

    @Override
    public void setAdapter(ListAdapter oNewAdapter)
    {
        if(oAdapter != null)
        {
            oAdapter.unregisterDataSetObserver(oDataSetObserver);
        }
        oAdapter = oNewAdapter;
        if(oAdapter != null)
        {
            oAdapter.registerDataSetObserver(oDataSetObserver);
        }
        ClearWidth();
    }

    /**
     * The list draws no selection of its own; its adapter marks the current item.
     */
    @Override
    public View getSelectedView()
    {
        return null;
    }

    /**
     * Scrolls only when the position is not wholly on screen. It then becomes the first one shown,
     * or as far left as the end of the list allows.
     */
    @Override
    public void setSelection(int iPosition)
    {
        int iIndex = iPosition - iFirstPosition;
        if(iIndex >= 0 && iIndex < getChildCount()
               && getChildAt(iIndex).getLeft() >= getPaddingLeft()
               && getChildAt(iIndex).getRight() <= getWidth() - getPaddingRight())
        {
            return;
        }
        oScroller.forceFinished(true);
        iFirstPosition = Math.max(iPosition, 0);
        iFirstLeft = 0;
        bDataChanged = true;
        Fill();
        invalidate();
    }

    public int GetFirstVisiblePosition()
    {
        return iFirstPosition;
    }

    public int GetLastVisiblePosition()
    {
        return iFirstPosition + getChildCount() - 1;
    }

    /**
     * Forgets every view measured so far, with the scroll over them, so that the next layout
     * builds views of the adapter's current size from position 0.
     */
    public void ClearWidth()
    {
        oScroller.forceFinished(true);
        removeAllViewsInLayout();
        oaRecycled.clear();
        iFirstPosition = 0;
        iFirstLeft = 0;
        requestLayout();
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent oEvent)
    {
        boolean bHandled = super.dispatchTouchEvent(oEvent);
        return oGestureDetector.onTouchEvent(oEvent) || bHandled;
    }

    @Override
    protected void onLayout(boolean bChanged, int iLeft, int iTop, int iRight, int iBottom)
    {
        super.onLayout(bChanged, iLeft, iTop, iRight, iBottom);
        for(int i = 0; i < getChildCount(); i++)
        {
            Measure(getChildAt(i));
        }
        Fill();
    }

    /**
     * Moves the items iDx pixels to the left (right when negative). Returns false when the list
     * was already at that end.
     */
    private boolean ScrollBy(int iDx)
    {
        int iFirstPositionWas = iFirstPosition;
        int iFirstLeftWas = iFirstLeft;
        iFirstLeft -= iDx;
        Fill();
        invalidate();
        return iFirstPosition != iFirstPositionWas || iFirstLeft != iFirstLeftWas;
    }

    private int ChildIndexAt(float fX)
    {
        for(int i = 0; i < getChildCount(); i++)
        {
            if(fX >= getChildAt(i).getLeft() && fX < getChildAt(i).getRight())
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * A child is as wide as its layout params say, at most the list's width when it wraps.
     */
    private void Measure(View oView)
    {
        LayoutParams oParams = oView.getLayoutParams();
        oView.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                                          getPaddingLeft() + getPaddingRight(), oParams.width),
                      getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY),
                                          getPaddingTop() + getPaddingBottom(), oParams.height));
    }

    private int AddChild(int iPosition, int iIndex)
    {
        View oView = oAdapter.getView(iPosition, oaRecycled.poll(), this);
        LayoutParams oParams = oView.getLayoutParams();
        addViewInLayout(oView, iIndex, oParams == null ? generateDefaultLayoutParams() : oParams, true);
        Measure(oView);
        return oView.getMeasuredWidth();
    }

    private void Recycle(int iIndex)
    {
        View oView = getChildAt(iIndex);
        removeViewInLayout(oView);
        oaRecycled.add(oView);
    }

    /**
     * Adds the positions that go left of the first child, and stops position 0 from leaving a gap.
     */
    private void FillLeft()
    {
        while(iFirstLeft > 0 && iFirstPosition > 0)
        {
            iFirstPosition--;
            iFirstLeft -= AddChild(iFirstPosition, 0);
        }
        iFirstLeft = Math.min(iFirstLeft, 0);
    }

    /**
     * Gives a child to every position that is at least partly on screen, drops the others and lays
     * the children out. The last position is never left short of the right edge while earlier
     * ones are off screen.
     */
    private void Fill()
    {
        int iCount = (oAdapter == null ? 0 : oAdapter.getCount());
        int iWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        if(bDataChanged)
        {
            while(getChildCount() > 0)
            {
                Recycle(0);
            }
            bDataChanged = false;
        }
        if(iFirstPosition + getChildCount() > iCount)
        {
            while(getChildCount() > 0)
            {
                Recycle(0);
            }
            iFirstPosition = Math.max(iCount - 1, 0);
            iFirstLeft = 0;
        }

        FillLeft();

        int iRight = iFirstLeft;
        for(int i = 0; i < getChildCount(); i++)
        {
            iRight += getChildAt(i).getMeasuredWidth();
        }
        for(;;)
        {
            while(getChildCount() > 1 && iFirstLeft + getChildAt(0).getMeasuredWidth() <= 0)
            {
                iFirstLeft += getChildAt(0).getMeasuredWidth();
                Recycle(0);
                iFirstPosition++;
            }
            if(iRight >= iWidth || iFirstPosition + getChildCount() >= iCount)
            {
                break;
            }
            iRight += AddChild(iFirstPosition + getChildCount(), -1);
        }

        if(iRight < iWidth)
        {
            // At the end with room after it: shift right, bringing back earlier positions
            iFirstLeft += iWidth - iRight;
            FillLeft();
        }

        int iLast = getChildCount() - 1;
        iRight = iFirstLeft;
        for(int i = 0; i < getChildCount(); i++)
        {
            iRight += getChildAt(i).getMeasuredWidth();
        }
        while(iLast > 0 && iRight - getChildAt(iLast).getMeasuredWidth() >= iWidth)
        {
            iRight -= getChildAt(iLast).getMeasuredWidth();
            Recycle(iLast);
            iLast--;
        }

        int iLeft = getPaddingLeft() + iFirstLeft;
        for(int i = 0; i < getChildCount(); i++)
        {
            View oView = getChildAt(i);
            oView.layout(iLeft, getPaddingTop(), iLeft + oView.getMeasuredWidth(), getPaddingTop() + oView.getMeasuredHeight());
            iLeft += oView.getMeasuredWidth();
        }
    }
}
