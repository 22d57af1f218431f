/*
 * Adds a lock-guarded timeout to a worker thread: the period starts at construction, IsTimedOut
 * sets a sticky flag once it has elapsed, ResetTimeout restarts it only while not yet timed out,
 * and SetTimedOut forces it from any thread.
 */
package com.melvilor.sharelib.Common;

import com.bellara.Util.ThreadUtil;
import com.bellara.Util.Util;

import java.util.concurrent.locks.ReentrantLock;

public class ThreadUtil_Timeout extends ThreadUtil {

	private final ReentrantLock oTimeoutLock = new ReentrantLock();
	private final int iTimeoutMs;
	private long dtTimeoutStart = Util.CurrentDateTime();
	private boolean bTimedOut = false;

	public ThreadUtil_Timeout(int iTimeoutMs)
	{
		super("ThreadUtil_Timeout");
		
		this.iTimeoutMs = iTimeoutMs;
	}

	// may be over-ridden
	public void SetTimedOut()
	{
		oTimeoutLock.lock();
		try
		{
			bTimedOut = true;
		}
		finally
		{
			oTimeoutLock.unlock();
		}
	}

	protected boolean IsTimedOut(boolean bUpdateStartTime)
	{
		oTimeoutLock.lock();
		try
		{
			if (bTimedOut)
			{
				return true;
			}
			else
			{
				if (bUpdateStartTime)
				{
					// restart the timeout period from now
					dtTimeoutStart = Util.CurrentDateTime();
				}
				
				long dtDelta = Util.CurrentDateTime() - dtTimeoutStart;

				// With iTimeoutMs 5000, a check 4999 after the start returns false and one at 5000
				// returns true; TimeOutOccurred runs only on that first detection, with the lock
				// held.
				if (dtDelta >= iTimeoutMs)
				{
					bTimedOut = true;

					TimeOutOccurred();
				}

				return bTimedOut;
			}
		}
		finally
		{
			oTimeoutLock.unlock();
		}
	}

	protected boolean IsTimedOut()
	{
		return IsTimedOut(false);
	}

	public boolean ResetTimeout()
	{
		return !IsTimedOut(true);
	}
	
	public void TimeOutOccurred()
	{
	}
}
