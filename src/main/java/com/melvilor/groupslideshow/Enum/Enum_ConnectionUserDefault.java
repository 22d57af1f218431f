/*
 * Per-user connection choices coded 0 to 3, with 0 being USE_GLOBAL_DEFAULT; FromInt returns the
 * matching constant, or null for any other code.
 */
package com.melvilor.groupslideshow.Enum;

public enum Enum_ConnectionUserDefault
{
	USE_GLOBAL_DEFAULT(0),
	ALWAYS_PROMPT(1),
	ALWAYS_CONNECT(2),
	ALWAYS_DENY(3);
	
	private final int iValue;

	public int Value()
	{
		return iValue;
	}	 
	
	Enum_ConnectionUserDefault(int iValue)
	{
		this.iValue = iValue; 
	}
	
	public static Enum_ConnectionUserDefault FromInt(int iValue)
	{
		for (Enum_ConnectionUserDefault oValue: values())
		{
			if (oValue.Value() == iValue)
			{
				return oValue; 
			} 
		} 
		return null; 
	}

}
