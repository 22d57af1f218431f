package com.melvilor.groupslideshow.GPS;

import android.location.Location;

/**
 * One position fix of this device, with the fields that Cmd_GPSUpdate sends.
 */
public class Row_GPS
{
	public final double			dLatitude;
	public final double			dLongitude;
	public final double			dAccuracy;		// meters
	public final long			dtTaken;		// milliseconds since 1970 (UTC)
	public final String			sProvider;

	public Row_GPS(Location oLocation)
	{
		dLatitude = oLocation.getLatitude();
		dLongitude = oLocation.getLongitude();
		dAccuracy = oLocation.getAccuracy();
		dtTaken = oLocation.getTime();
		sProvider = oLocation.getProvider();
	}
}
