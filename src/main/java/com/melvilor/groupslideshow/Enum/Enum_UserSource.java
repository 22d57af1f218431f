package com.melvilor.groupslideshow.Enum;

import android.graphics.Color;

import com.melvilor.groupslideshow.DB.Config;

/**
 * Where a guest comes from. Each constant also holds that source's guest counters, which
 * ConnectionMgr keeps up to date, and its colours for connected and denied guests (orange stays
 * free for anonymous guests).
 */
public enum Enum_UserSource
{
	NOT_CONNECTED(0, Color.LTGRAY, Color.GRAY),
	MULTICAST(1, Config.COLOR_GREEN, Config.COLOR_LIGHT_RED),
	IP_PORT(2, Config.COLOR_LIGHT_BLUE, Config.COLOR_RED),
	WEBSITE(3, Config.COLOR_YELLOW, Color.MAGENTA);
	
	private final int iValue;
	private final int iConnectedColor;
	private final int iDeniedColor;
	
	public int iNumActiveUsers = 0;
	public int iNumDeniedUsers = 0;
	public int iNumTransmitted = 0;
	
	public int Value()
	{
		return iValue;
	}	 
	public int ConnectedColor()
	{
		return iConnectedColor;
	}	 
	public int DeniedColor()
	{
		return iDeniedColor;
	}	 
	
	Enum_UserSource(int iValue, int iConnectedColor, int iDeniedColor)
	{
		this.iValue = iValue; 
		this.iConnectedColor = iConnectedColor; 
		this.iDeniedColor = iDeniedColor; 
	}
	
	public static int Count()
	{
		return values().length;
	}
	
	/**
	 * iIndex runs from 0 to Count() - 1, in declaration order.
	 */
	public static Enum_UserSource ByIndex(int iIndex)
	{
		return values()[iIndex];
	}
}
