/*
 * Wraps a fair java.util.concurrent Semaphore so that acquiring a permit reports success as a
 * boolean instead of throwing on interrupt.
 */
package com.bellara.Util;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

//
// A simple wrapper class for using a semaphore
//

public class Util_Semaphore {
	private final Semaphore available;

	public Util_Semaphore(int iStartValue) {
		available = new Semaphore(iStartValue, true);
	}

	public boolean Get(int iTimeOutMs) 
	{
		boolean bRetValue = false;
		
		// A timeout of zero means wait without limit; otherwise false comes back when no permit
		// arrives in time or the thread is interrupted.
		if (iTimeOutMs == 0)
			bRetValue = Get();
		else {
			try {
				bRetValue = available.tryAcquire(iTimeOutMs, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) { }
		}
		return(bRetValue);
	}
	
	public int AvailablePermits()
	{
		return available.availablePermits();
	}
	
	public boolean Get() {
		boolean bRetValue = true;
		try {
			available.acquire();
		} catch (InterruptedException e) {
			bRetValue = false;
		}
		return(bRetValue);
	}

	public void Release() {
		available.release();
	}

	public void Release(int iNumTimes) {
		available.release(iNumTimes);
	}
	
}
