/*
 * A horizontal list view that owns a List_SSH_Adapter and acts as that adapter's list-actions
 * callback. The adapter and PictureInRange tasks use it to post work, test visibility and re-bind
 * children. SetSlideListFixed either rebuilds the whole strip and sets its height, or appends one
 * row. Re-binding calls the adapter's getView with the existing child as the reused view. Click
 * listeners pass positions on to a List_Click as picture indexes.
 */
package com.melvilor.groupslideshow.SlideShowServer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.melvilor.groupslideshow.DB.SlideShow;
import com.melvilor.groupslideshow.GSSTabs.Directories.List_SlideShowIndex_Adapter;
import com.melvilor.groupslideshow.Util.HorizontalListView;
import com.bellara.List.List_Click;
import com.bellara.List.List_Data_ViewItems;

public class List_SlideShowIndexHorizontal extends HorizontalListView
    implements List_SlideShowIndex_Adapter.List_SlideShowIndex_Adapter_Actions
{
    /**
     * Strip height returned by the adapter's SetSlideShow; stays 0 until a full load.
     */
    public int iHeight = 0;
    
    protected final List_SSH_Adapter oListSSHAdapter;
    /**
     * Both constructors give the adapter its context and a link back to this view before setting
     * it as the adapter.
     */
    public List_SlideShowIndexHorizontal(Context oContext) {
        super(oContext);
        oListSSHAdapter = new List_SSH_Adapter(oContext);
        oListSSHAdapter.oContext = oContext;
        oListSSHAdapter.oList_SlideShowIndex = this;
        setAdapter(oListSSHAdapter);
    }
    public List_SlideShowIndexHorizontal(Context oContext, AttributeSet attrs) 
    {
        super(oContext, attrs);
        oListSSHAdapter = new List_SSH_Adapter(oContext);
        oListSSHAdapter.oContext = oContext;
        oListSSHAdapter.oList_SlideShowIndex = this;
        setAdapter(oListSSHAdapter);
    }

    public List_SSH_Adapter Adapter()
    {
        return oListSSHAdapter;
    }

    public int Width()
    {
        return getRight() - getLeft();
    }

    /**
     * Rebuilds on a full load, or when the slide show has at most one slide by order; otherwise it
     * only appends a row for the newest picture.
     */
    public void SetSlideListFixed(final SlideShow oSlideShow, boolean bLoadFull)
    {
        if(bLoadFull
               || oSlideShow.oaRowSlideShowSlideByOrder.size() <= 1)
        {
            ResetViews("");
            iHeight = oListSSHAdapter.SetSlideShow(oListSSHAdapter.oContext, oSlideShow, this);
            ViewGroup.LayoutParams params = this.getLayoutParams();
            params.height = iHeight;
            this.setLayoutParams(params);
        }
        else
        {
            oListSSHAdapter.AddLastPictureToEnd();
        }
    }
    

    @Override
    public int GetChildCount()
    {
        return getChildCount();
    }

    /**
     * The argument is a child index among visible items, not an adapter position.
     */
    @Override
    public View GetViewAt(int iPosition)
    {
        return getChildAt(iPosition);
    }

    /**
     * Also accepts one position past each visible edge. With positions 3 to 8 visible, 2 through 9
     * pass, so a task for a row just scrolled off still runs.
     */
    @Override
    public boolean InRange(int iPosition)
    {
        // First 0 with last -1 means no items have been laid out yet.
        if(GetFirstVisiblePosition() == 0 && GetLastVisiblePosition() == -1)
            return false;
        return iPosition >= GetFirstVisiblePosition() - 1
               && iPosition <= GetLastVisiblePosition() + 1;
    }

    @Override
    public boolean Post(Runnable oRunnable)
    {
        return post(oRunnable);
    }
    public void PostNotifyDataSetChanged()
    {
        Post(new Runnable() {
            public void run() {
                oListSSHAdapter.NotifyDataSetChanged();
            }
        });
    }
    
    /**
     * Maps the adapter position to a child index and re-binds that child in place. Positions off
     * screen are ignored, and a caught Throwable leaves the view as it was.
     */
    @Override
    public void InvalidateViewAt(int iIndex)
    {
        try
        {
            if(iIndex >= GetFirstVisiblePosition()
                   && iIndex <= GetLastVisiblePosition())
            {
                int iStart = GetFirstVisiblePosition();
                View view = getChildAt(iIndex - iStart);
                oListSSHAdapter.getView(iIndex, view, this);
            }
        }
        catch(Throwable t)
        {
        }
    }

    /**
     * With bPost true, it posts itself once and then takes the other branch. Otherwise it re-binds
     * every visible child in place, and the first exception ends the loop.
     */
    @Override
    public void InvalidateViews(boolean bPost) 
    {
        if(bPost)
        {
            post(new Runnable() {
                public void run() {
                    InvalidateViews(false);
                }
            });
        }
        else
        {
            try
            {
                int iStart = GetFirstVisiblePosition();
                int iEnd = GetLastVisiblePosition();
                View view;
                for(int i = iStart; i <= iEnd; i++)
                {
                    view = getChildAt(i - iStart);
                    getAdapter().getView(i, view, this);
                }
            }
            catch(Throwable t)
            {
                
            }
        }
    }

    @Override
    public void ResetViews(String sLoc) 
    {
        ClearWidth();
        setAdapter(getAdapter());
    }

    /**
     * Passes the item position as the picture index, with no row data and the long-click flag
     * false.
     */
    public void AddClickHandler(final List_Click oClick) 
    {
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View oView, int iSlideIndex, long arg3) { 
                oClick.OnClick(oView, iSlideIndex, (List_Data_ViewItems) null, false);
            }
        });
    }

    public void AddLongClickHandler(final List_Click oClick) 
    {
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> arg0, View oView, int iSlideIndex, long arg3) {
                oClick.OnClick(oView, iSlideIndex, (List_Data_ViewItems) null, true);
                // Returning true consumes the long click.
                return true;
            }
        });
    }
}
