/*
 * Runs small jobs on the UI thread from any thread. AsyncTaskUI objects are queued and the
 * semaphore is released once per job. The background loop wakes and calls publishProgress, whose
 * onProgressUpdate runs on the UI thread and takes one job from the queue. A single shared
 * instance is created by Setup and used by AddASyncToMaster.
 */
package com.bellara.Util;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class AsyncTaskMgr extends AsyncTask<Context, Void, Void>
{
    private static AsyncTaskMgr oMasterAsyncTaskMgr = null;

    private final Util_Semaphore oPublishProgress = new Util_Semaphore(0);
    private final Queue<AsyncTaskUI> oUITasks = new ConcurrentLinkedQueue<AsyncTaskUI>();
    private final AtomicBoolean bDone = new AtomicBoolean(false);

    /**
     * Execution starts from the constructor, so each new instance begins its loop straight away.
     */
    public AsyncTaskMgr()
    {
        execute();
    }

    /**
     * Setup must have run first, as the static field is null until then.
     */
    public static void AddASyncToMaster(AsyncTaskUI oAsyncTaskUI)
    {
        oMasterAsyncTaskMgr.AddAsyncTaskUI(oAsyncTaskUI);
    }

    public static void Setup()
    {
        if (oMasterAsyncTaskMgr == null)
        {
            oMasterAsyncTaskMgr = new AsyncTaskMgr();
        }
    }

    public void AddAsyncTaskUI(AsyncTaskUI oAsyncTaskUI)
    {
        if (oAsyncTaskUI != null)
        {
            oUITasks.add(oAsyncTaskUI);
            oPublishProgress.Release();
        }
    }
    public void SetDone()
    {
        // The flag is set before the release so the woken loop sees it and exits.
        bDone.set(true);
        oPublishProgress.Release();
    }

    @Override
    protected Void doInBackground(Context ... oContexts)
    {
        while (true)
        {
            oPublishProgress.Get();
            if (bDone.get())
            {
                break;
            }
            publishProgress();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Void ... aValues)
    {
        super.onProgressUpdate(aValues);
        AsyncTaskUI oAsyncTaskUI = oUITasks.poll();
        if (oAsyncTaskUI != null)
        {
            try
            {
                oAsyncTaskUI.RunInUIThread();
            }
            catch (Throwable t)
            {
                Util_Log.LogError("oAsyncTaskUI.RunInUIThread Failed: " + oAsyncTaskUI.sName + ", " + t.getMessage());
            }
        }
    }
}
