/*
 * Schedules notifyDataSetChanged on the UI thread for an adapter. The constructor queues the job
 * itself, and Ready is called only after the adapter field is set.
 */
package com.bellara.Util;

import android.widget.BaseAdapter;

public class AsyncTaskUI_AdapterDataSetChanged extends AsyncTaskUI {
    private final BaseAdapter oAdapter;

    public AsyncTaskUI_AdapterDataSetChanged(BaseAdapter oList_PictureSelect_Adapter)
    {
        super("AsyncTaskUI_AdapterDataSetChanged");
        oAdapter = oList_PictureSelect_Adapter;
        this.Ready();
    }

    @Override
    public void RunInUIThread()
    {
        oAdapter.notifyDataSetChanged();
    }
}
