package com.melvilor.groupslideshow.GPS;

import android.location.Location;
import android.os.Looper;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.DB.Config;
import com.bellara.Util.Util_Log;

/**
 * Starts and stops the location requests that feed Application_GroupSlideShow.oUtil_GPS. Both
 * need oUtil_GPS to exist.
 */
public class GPSBroadcast
{
	private static final long		MIN_TIME_MS		= 60 * 1000;

	/**
	 * Asks every location provider for fixes at most once a minute, and only after a move of the
	 * Options' GPS search distance. Calling it again replaces the earlier requests. Until the first
	 * new fix, the newest fix a provider already holds becomes the last fix.
	 */
	public static void StartGPSRequest()
	{
		Util_GPS oUtil_GPS = Application_GroupSlideShow.oUtil_GPS;
		float fMinMeters = Config.GPSSearchDistance_Get().Value();
		try
		{
			for (String sProvider : oUtil_GPS.oLocationManager.getAllProviders())
			{
				Location oLocation = oUtil_GPS.oLocationManager.getLastKnownLocation(sProvider);
				if (oLocation != null && (oUtil_GPS.LastGPS() == null || oUtil_GPS.LastGPS().dtTaken < oLocation.getTime()))
					oUtil_GPS.onLocationChanged(oLocation);
				oUtil_GPS.oLocationManager.requestLocationUpdates(sProvider, MIN_TIME_MS, fMinMeters, oUtil_GPS, Looper.getMainLooper());
			}
		}
		catch (SecurityException e)
		{
			// The location permission is not granted; the device then has no fix.
			Util_Log.LogError("StartGPSRequest: " + e.getMessage());
		}
	}

	public static void StopGPSRequest()
	{
		Application_GroupSlideShow.oUtil_GPS.oLocationManager.removeUpdates(Application_GroupSlideShow.oUtil_GPS);
	}
}
