/*
 * Purchase tiers coded 0 to 2, with FREE being 0; FromInt maps a code back, or returns null when
 * none match.
 */
package com.melvilor.groupslideshow.Enum;

public enum Enum_PaidFor
{
	FREE(0), 
	HOME(1),
	PRO(2);
	
	private final int iValue;
	
	public int Value()
	{
		return iValue;
	}	 
	
	Enum_PaidFor(int iValue)
	{
		this.iValue = iValue; 
	}
	
	public static Enum_PaidFor FromInt(int iValue)
	{
		for (Enum_PaidFor oValue: values())
		{
			if (oValue.Value() == iValue)
			{
				return oValue; 
			} 
		} 
		return null; 
	}

}
