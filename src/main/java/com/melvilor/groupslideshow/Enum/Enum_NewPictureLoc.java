/*
 * Where a new picture goes, START coded 1 or END coded 2; FromInt returns null for any other int.
 */
package com.melvilor.groupslideshow.Enum;

public enum Enum_NewPictureLoc
{
	START(1), 
	END(2);
	
	private final int iValue;
	
	public int Value()
	{
		return iValue;
	}	 
	
	Enum_NewPictureLoc(int iValue)
	{
		this.iValue = iValue; 
	}
	
	public static Enum_NewPictureLoc FromInt(int iValue)
	{
		for (Enum_NewPictureLoc oValue: values())
		{
			if (oValue.Value() == iValue)
			{
				return oValue; 
			} 
		} 
		return null; 
	}
}
