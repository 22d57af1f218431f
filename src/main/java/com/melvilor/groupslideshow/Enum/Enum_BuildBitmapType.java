/*
 * Kinds of bitmap to build, from full size through four thumbnail mark-mode states, coded 1 to 7;
 * FromInt maps a code back, or returns null outside 1..7.
 */
package com.melvilor.groupslideshow.Enum;

public enum Enum_BuildBitmapType
{
	FULL_SIZE(1), 
	THUMB_NORMAL(2),
	THUMB_MARKED(3),
	THUMB_MARK_MODE_UNCHECKED_UNHIGHLIGHTED(4),
	THUMB_MARK_MODE_UNCHECKED_HIGHLIGHTED(5),
	THUMB_MARK_MODE_CHECKED_UNHIGHLIGHTED(6),
	THUMB_MARK_MODE_CHECKED_HIGHLIGHTED(7);
	
	private final int iValue;
	
	public int Value()
	{
		return iValue;
	}	 
	
	Enum_BuildBitmapType(int iValue)
	{
		this.iValue = iValue; 
	}
	
	public static Enum_BuildBitmapType FromInt(int iValue)
	{
		for (Enum_BuildBitmapType oValue: values())
		{
			if (oValue.Value() == iValue)
			{
				return oValue; 
			} 
		} 
		return null; 
	}
}
