/*
 * Shows a ConcurrentHashMap keyed by a field of the stored object, then iterates its entries and
 * writes each key and data pair to the error log.
 */
package com.bellara.Util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HashTable_Sample
{
	private final ConcurrentHashMap<String, MyObj> oaHm = new ConcurrentHashMap<>();

	public HashTable_Sample()	{    }

	public void Test()
	{
		{
			MyObj oMyObj = new MyObj("Key", "data");
			oaHm.put(oMyObj.sKey, oMyObj);
		}

		for (Map.Entry<String, MyObj> entry : oaHm.entrySet())
		{
			MyObj oMyObj = entry.getValue();
			Util_Log.LogError("MyObj: " + oMyObj.sKey + ": " + oMyObj.sData);
		}
	}

	class MyObj
	{
		String sKey;
		String sData;

		public MyObj(String sKey, String sData)
		{
			this.sKey = sKey;
			this.sData = sData;
		}
	}
}
