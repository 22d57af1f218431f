/*
 * Shows a toast on the UI thread from any thread: the constructor stores the context, message and
 * icon, then queues itself, so creating the object is enough to show the toast later.
 */
package com.bellara.Util;

import android.content.Context;

public class AsyncTaskUI_Toast extends AsyncTaskUI
{
    private final Context oContext;
    private final CharSequence sMsg;
    private final int iDrawableIcon;

    public AsyncTaskUI_Toast(Context oContext, CharSequence sMsg, int iDrawableIcon)
    {
        super("AsyncTaskUI_Toast Item");
        this.oContext = oContext;
        this.sMsg = sMsg;
        this.iDrawableIcon = iDrawableIcon;
        Ready();
    }
    @Override
    public void RunInUIThread()
    {
        ToastMsg.Toast(oContext, sMsg, iDrawableIcon);
    }
}
