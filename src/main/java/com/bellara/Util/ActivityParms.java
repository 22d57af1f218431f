/*
 * Hands objects from one activity to another through a process-wide registry. Each instance gets
 * the next id from a shared counter and is stored under it, or also under a name via
 * AddParms(String). The sender appends objects with AddParm; the receiver looks the instance up by
 * id or name, which rewinds the read position, then takes the objects back in the same order with
 * GetParm.
 */
package com.bellara.Util;

import android.os.Bundle;

import java.util.Hashtable;

public class ActivityParms
{
    private static Hashtable<String,ActivityParms>    oAllParmsByName	= new Hashtable<String,ActivityParms>();
    private static Hashtable<Integer,ActivityParms>   oAllParms		= new Hashtable<Integer,ActivityParms>();
    private static Async_Counter                      oCounter        = new Async_Counter();
    private final        int                                iParmID;

    /**
     * At most 20 objects are kept; AddParm quietly drops any further ones and still returns this
     * so calls can be chained.
     */
    private final int MAX_PARMS = 20;
    private final Object[]  oParms      = new Object[MAX_PARMS];
    private int             iNumParms   = 0;
    private int             iParmIndex  = 0;

    private Bundle oBundle = null;

    public ActivityParms()
    {
        iParmID = oCounter.ValuePlusPlus();
        oAllParms.put(iParmID, this);
    }

    public ActivityParms(Bundle oBundle)
    {
        this.oBundle = oBundle;
        iParmID = oCounter.ValuePlusPlus();
        oAllParms.put(iParmID, this);
    }

    public Bundle GetBundle()
    {
        return oBundle;
    }

	public static ActivityParms AddParms(String sByName)
	{
		ActivityParms oParms = new ActivityParms();
		oAllParmsByName.put(sByName, oParms);
		return oParms;
	}

	public static ActivityParms GetParms(String sByName)
	{
        ActivityParms oParms = oAllParmsByName.get(sByName);
        if (oParms != null)
        {
            oParms.iParmIndex = 0;
        }

		return oParms;

	}

    public void Reset()
    {
        iParmIndex = 0;
    }

    public static ActivityParms GetParms(int iParmID)
    {
        ActivityParms oActivityParm = oAllParms.get(iParmID);
        if (oActivityParm != null)
        {
            oActivityParm.iParmIndex = 0;
        }

        return oActivityParm;
    }

    public int ParmID()
    {
        return iParmID;
    }

	public ActivityParms AddParm(Object oParm)
	{
		if (iNumParms < MAX_PARMS)
		{
			oParms[iNumParms++] = oParm;
		}

        return this;
	}

	/**
	 * Reads advance one slot per call and return null once every added object has been read, so a
	 * null entry and the end look alike; GetParms or Reset start again from the first.
	 */
	public Object GetParm()
	{
        Object oResult;
		if (iParmIndex >= iNumParms)
		{
			oResult = null;
		}
		else
		{
			oResult = oParms[iParmIndex];
			iParmIndex++;
		}

        return oResult;
	}
}
