/*
 * Picture location states DB_ONLY to BOTH_SAME, coded 1 to 4; FromInt maps a code back by linear
 * search and returns null otherwise.
 */
package com.melvilor.groupslideshow.Enum;

public enum Enum_PictureLoc
{
	DB_ONLY(1), 
	DISK_ONLY(2),
	BOTH_CHANGED(3),
	BOTH_SAME(4);
	
	private final int iValue;
	
	public int Value()
	{
		return iValue;
	}	 
	
	Enum_PictureLoc(int iValue)
	{
		this.iValue = iValue; 
	}
	
	public static Enum_PictureLoc FromInt(int iValue)
	{
		for (Enum_PictureLoc oValue: values())
		{
			if (oValue.Value() == iValue)
			{
				return oValue; 
			} 
		} 
		return null; 
	}

}
