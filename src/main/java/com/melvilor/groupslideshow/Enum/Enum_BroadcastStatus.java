/*
 * Broadcast state codes 1 to 3 round-trip through Value and FromInt; FromInt(4), or any code
 * outside 1..3, yields null, which callers must handle.
 */
package com.melvilor.groupslideshow.Enum;

public enum Enum_BroadcastStatus
{
	OFF(1), 
	ACTIVE(2),
	SUSPENDED(3);
	
	private final int iValue;
	
	public int Value()
	{
		return iValue;
	}	 
	
	Enum_BroadcastStatus(int iValue)
	{
		this.iValue = iValue; 
	}
	
	public static Enum_BroadcastStatus FromInt(int iValue)
	{
		for (Enum_BroadcastStatus oValue: values())
		{
			if (oValue.Value() == iValue)
			{
				return oValue; 
			} 
		} 
		return null; 
	}
}
