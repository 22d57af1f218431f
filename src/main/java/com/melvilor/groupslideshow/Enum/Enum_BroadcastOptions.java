/*
 * Broadcast choices with fixed int codes 1 to 3; FromInt finds the matching constant by linear
 * search, or returns null for any other int.
 */
package com.melvilor.groupslideshow.Enum;

public enum Enum_BroadcastOptions
{
	ON(1), 
	ONCE(2),
	AUTO(3);
	
	private final int iValue;
	
	public int Value()
	{
		return iValue;
	}	 
	
	Enum_BroadcastOptions(int iValue)
	{
		this.iValue = iValue; 
	}
	
	public static Enum_BroadcastOptions FromInt(int iValue)
	{
		for (Enum_BroadcastOptions oValue: values())
		{
			if (oValue.Value() == iValue)
			{
				return oValue; 
			} 
		} 
		return null; 
	}
	
}
