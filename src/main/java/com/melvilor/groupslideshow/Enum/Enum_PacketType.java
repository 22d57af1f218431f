/*
 * Packet types coded 1 to 4; FromInt(2) returns IMAGE, and a code outside 1..4 returns null rather
 * than throwing.
 */
package com.melvilor.groupslideshow.Enum;

public enum Enum_PacketType
{
	USER_DENIED(1), 
	IMAGE(2), 
	KEEPALIVE(3), 
	DONE(4); 
	
	private final int iValue;
	
	public int Value()
	{
		return iValue;
	}	 
	
	Enum_PacketType(int iValue)
	{
		this.iValue = iValue; 
	}
	
	public static Enum_PacketType FromInt(int iValue)
	{
		for (Enum_PacketType oValue: values())
		{
			if (oValue.Value() == iValue)
			{
				return oValue; 
			} 
		} 
		return null; 
	}
	
}
