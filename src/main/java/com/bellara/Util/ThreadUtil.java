package com.bellara.Util;

import android.annotation.SuppressLint;
import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs DoInBackground() on a new thread (Start) or on the UI thread (StartOnUIThread),
 * tracking running threads in a list by unique ID. Override DoInBackground() with the work to do.
 */
public class ThreadUtil
{
	private static final boolean bSilent = true;
	@SuppressLint("UseSparseArrays")
	private static HashMap<Integer, ThreadInfo> oThreadList = new HashMap<>();	// Each started thread by its unique ID
    /**
     * Set once DoInBackground returns or throws.
     */
    private final AtomicBoolean bDone = new AtomicBoolean(false);			// Use as a handle to wait for the thread to be done
	private Thread oThread;
	private final String sThreadName;

	// Displayed in both AddThread() and ShowActive()
	public ThreadUtil(String sThreadName)
	{
		this.sThreadName = sThreadName;
	}

	public boolean Done()
	{
		return bDone.get();
	}

	/**
	 * Waits for Max 'iMaxSeconds' Seconds for the thread to complete
	 * @param iMaxSeconds
	 * @return true if the thread completed in time
	 */
	public boolean WaitForDone(int iMaxSeconds)
	{
		// Checks once per second, so it can return up to a second late. An iMaxSeconds of 0 or
		// less returns false without checking.
		for (int iSeconds = 0; iSeconds < iMaxSeconds; iSeconds++)
		{
			if (bDone.get())
				return true;
			Util.Sleep(1000);
		}

		return iMaxSeconds > 0 && bDone.get();
	}

	public ThreadUtil WaitForDone()
	{
		// No time limit.
		while (!bDone.get())
			Util.Sleep(1000);
		return this;
	}

	// This is for where you already have a 'UNIQUE' iID assigned
	public static synchronized int AddThread(int iID, String sThreadName, Thread oThread)
	{
		ThreadInfo oThreadInfo = new ThreadInfo(iID, sThreadName, oThread);
		// An entry already held under the same ID is replaced.
		oThreadList.put(oThreadInfo.ID, oThreadInfo);

		return iID;
	}

	// This is for the user of Thread(new Runnable(){ ... }) and you want to GET A NEW UNIQUE ID
	public static int AddThread(String sThreadName)
	{
		return AddThread(Util.UniqueID(), sThreadName, null);
	}

	// This runs DoInBackground on the UI thread
	public int StartOnUIThread(Activity oActivity)
	{
		final int iUniqueID = Util.UniqueID();

		Runnable oRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					DoInBackground();
				} catch (Throwable t)
				{
					Util_Log.LogError("ThreadUtil: DoInBackground Error: " + t.getMessage());
				}

				End(iUniqueID);
				bDone.set(true);
			}
		};

		// On the UI thread runOnUiThread runs the work immediately, so it is finished before this
		// returns. Otherwise the work is queued.
		oActivity.runOnUiThread(oRunnable);

		return iUniqueID;
	}

	/**
	 * Creating a new thread, putting it in the thread list, running it, and when complete removing it from the list
	 * @param iPriority - Typically 5
	 * @return - returns the threadID of the thread started
	 */
	public int Start(int iPriority)
	{
		final int iUniqueID = Util.UniqueID();
		// Reset so a restarted instance does not look done from its previous run.
		bDone.set(false);

		Runnable oRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					DoInBackground();
				} catch (Throwable t)
				{
					Util_Log.LogError("ThreadUtil: " + sThreadName + ": " + t.getMessage());
				}

				// The entry is removed before bDone is set, so waiters see the list already
				// updated.
				End( iUniqueID );
				bDone.set(true);
			}
		};

		oThread = new Thread( oRunnable );

		// Added before start, so End inside the thread always finds the entry.
		AddThread(iUniqueID, sThreadName, oThread);
		oThread.start();
		// iPriority must be within Thread.MIN_PRIORITY..MAX_PRIORITY (1..10), or setPriority
		// throws IllegalArgumentException.
		oThread.setPriority( iPriority );

		return iUniqueID;
	}

	public int Start()
	{
		// 5 is Thread.NORM_PRIORITY.
		return Start(5);
	}

	/////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Removes the thread from the list of active threads
	 *
	 * @param iThreadID
	 */
	public static synchronized void End(int iThreadID)
	{
		// An unknown ID is ignored, so a second End for the same ID has no effect.
		ThreadInfo oThreadInfo = oThreadList.get(iThreadID);
		if (oThreadInfo != null)
		{
			String s = oThreadInfo.Name;
			oThreadList.remove(iThreadID);
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////
	public void DoInBackground()
	{

	}

	/////////////////////////////////////////////////////////////////////////////////////
	public static synchronized void ShowActive()
	{
		// Lists every entry not yet removed by End.
		Util_Log.LogError("Active Threads Start");

		Set<?> set = oThreadList.entrySet();
        Iterator<?> i = set.iterator();
        while (i.hasNext())
		{
            Map.Entry oMe = (Map.Entry) i.next();
			ThreadInfo oThreadInfo = (ThreadInfo) oMe.getValue();
			Util_Log.Log("Thread " + oThreadInfo.ID + ": " + oThreadInfo.Name);
        }
		Util_Log.LogError("Active Threads End");
	}
}
