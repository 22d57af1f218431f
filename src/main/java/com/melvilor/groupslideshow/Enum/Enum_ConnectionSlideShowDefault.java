/*
 * Slide-show connection defaults, where each constant carries an int code and a short display
 * label. FromInt(3) gives PROMPT_FOR_EACH, whose Display() is "Prompt"; codes outside 1..3 give
 * null.
 */
package com.melvilor.groupslideshow.Enum;

public enum Enum_ConnectionSlideShowDefault
{
	AUTO_CONNECT(1, "Auto"), 
	AUTO_DENY(2, "Deny"), 
	PROMPT_FOR_EACH(3, "Prompt");
	
	private final int iValue;
	private final String sDisplay; 
	
	public int Value()
	{
		return iValue;
	}	
	public String Display()
	{
		return sDisplay;
	}	 
	
	Enum_ConnectionSlideShowDefault(int iValue, String sDisplay)
	{
		this.iValue = iValue; 
		this.sDisplay = sDisplay; 
	}
	
	public static Enum_ConnectionSlideShowDefault FromInt(int iValue)
	{
		for (Enum_ConnectionSlideShowDefault oValue: values())
		{
			if (oValue.Value() == iValue)
			{
				return oValue; 
			} 
		} 
		return null; 
	}

}
