/*
 * Base for jobs run on the UI thread: Ready queues the object on the shared AsyncTaskMgr, which
 * later calls RunInUIThread.
 */
package com.bellara.Util;

public abstract class AsyncTaskUI
{
	public final String sName;

	public AsyncTaskUI()
	{
		this.sName = "";
	}

	public AsyncTaskUI(String sName)
	{
		this.sName = sName;
	}

	public void Ready()
	{
		AsyncTaskMgr.AddASyncToMaster(this);
	}

	public abstract void RunInUIThread();
}
