/*
 * Display modes coded 1 to 3; FromInt searches values() for the code and returns null when none
 * match.
 */
package com.melvilor.groupslideshow.Enum;

public enum Enum_DisplayMode
{
	V1(1), 
	V2(2),
	EZ(3);
	
	private final int iValue;
	
	public int Value()
	{
		return iValue;
	}	 
	
	Enum_DisplayMode(int iValue)
	{
		this.iValue = iValue; 
	}
	
	public static Enum_DisplayMode FromInt(int iValue)
	{
		for (Enum_DisplayMode oValue: values())
		{
			if (oValue.Value() == iValue)
			{
				return oValue; 
			} 
		} 
		return null; 
	}
}
