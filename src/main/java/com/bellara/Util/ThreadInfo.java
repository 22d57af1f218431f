package com.bellara.Util;

/**
 * This class is to hold a "UniqueID" (ThreadID), function name, and is an instance of the thread object
 *
 */
class ThreadInfo
{
	public int ID;						// A unique ID for tracking
	public String Name;
	/**
	 * Null for entries added through AddThread(String), which has no Thread object.
	 */
	public final Thread oThread;

	public ThreadInfo(int iID, String sName, Thread oThread)
	{
		this.ID = iID;
		this.Name = sName;
		this.oThread = oThread;
	}
}
