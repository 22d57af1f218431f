/*
 * Ways a slide show moves between slides, each with a fixed number that FromInt maps back to its
 * constant.
 */
package com.melvilor.groupslideshow.Enum;

public enum Enum_SlideTransitions
{
	SWIPE(1), 
	AUTO(2);
	
	private final int iValue;
	
	public int Value()
	{
		return iValue;
	}	 
	
	Enum_SlideTransitions(int iValue)
	{
		this.iValue = iValue; 
	}
	
	/**
	 * Returns null for anything other than 1 or 2.
	 */
	public static Enum_SlideTransitions FromInt(int iValue)
	{
		// A linear search over both constants.
		for (Enum_SlideTransitions oValue: values())
		{
			if (oValue.Value() == iValue)
			{
				return oValue; 
			} 
		} 
		return null; 
	}
}
