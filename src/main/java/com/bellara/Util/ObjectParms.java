/*
 * Attaches an ordered list of parameters to an object so they can be fetched later by that object
 * or by a numeric ID. Each instance registers itself in two static registries when constructed.
 * AddParm appends, and GetParm reads in order through a cursor. Both GetParms lookups and Reset
 * rewind that cursor to zero. Nothing removes entries from the registries.
 */
package com.bellara.Util;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicInteger;

public class ObjectParms
{
	private final static AtomicInteger oUniqueInt = new AtomicInteger(0);
	private final static Hashtable<Object, ObjectParms> oAllParms = new Hashtable<>();
	private final static android.util.SparseArray<ObjectParms> oAllParmsByID = new android.util.SparseArray<>();
	private final ArrayList<Object> oaParms = new ArrayList<>();
	private int iParmIndex = 0;
	/**
	 * IDs come from one shared counter, starting at 0 and rising by one per instance.
	 */
	private final int iID = oUniqueInt.getAndIncrement();

	public ObjectParms(Object oObject)
	{
		oAllParms.put(oObject, this);
		// IDs only increase, so append keeps the SparseArray in key order.
		oAllParmsByID.append(iID, this);
	}

	public int ID()
	{
		return iID;
	}

	public void Reset()
	{
		iParmIndex = 0;
	}

	public static ObjectParms GetParms(Object oObject)
	{
		ObjectParms oActivityParm = oAllParms.get(oObject);
		if (oActivityParm != null)
			oActivityParm.iParmIndex = 0;

		return oActivityParm;
	}

	public static ObjectParms GetParms(int iID)
	{
		ObjectParms oActivityParm = oAllParmsByID.get(iID);
		if (oActivityParm != null)
			oActivityParm.iParmIndex = 0;

		return oActivityParm;
	}

	public ObjectParms AddParm(Object oParm)
	{
		oaParms.add(oParm);

		return this;
	}

	// Returns the next parm in order, or null when all have been read
	public Object GetParm()
	{
		return (iParmIndex >= oaParms.size() ? null : oaParms.get(iParmIndex++));
	}
}
