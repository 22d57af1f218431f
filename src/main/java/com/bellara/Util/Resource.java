/*
 * Caches resource strings by ID, loading each through Util_Resource on its first request.
 * SetContext must run before the first uncached lookup.
 */
package com.bellara.Util;

import android.content.Context;
import android.util.SparseArray;

// Caches resource strings; holds a static Context
public class Resource
{
	public static Context oContext;
	private static final android.util.SparseArray<String> oaRes = new android.util.SparseArray<>();

	public static void SetContext(Context oContext)
	{
		Resource.oContext = oContext;
	}

	public static String ResourceString(int iResID)
	{
		String sRes = oaRes.get(iResID);
		if (sRes == null)
		{
			sRes = Util_Resource.GetStringFromResource(oContext, iResID);
			oaRes.put(iResID, sRes);
		}
		return sRes;
	}
}
