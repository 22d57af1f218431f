/*
 * Maps bitmap save choices to fixed int codes and back; FromInt scans values() and returns null
 * for an unknown code such as 0.
 */
package com.melvilor.groupslideshow.Enum;

public enum Enum_BitmapSaveOptions 
{
	BITMAP(1), 
	BYTES(2),
	BOTH(3);
	
	private final int iValue;
	
	public int Value()
	{
		return iValue;
	}	 
	
	Enum_BitmapSaveOptions(int iValue)
	{
		this.iValue = iValue; 
	}
	
	public static Enum_BitmapSaveOptions FromInt(int iValue)
	{
		for (Enum_BitmapSaveOptions oValue: values())
		{
			if (oValue.Value() == iValue)
			{
				return oValue; 
			} 
		} 
		return null; 
	}
}
