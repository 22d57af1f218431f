package com.melvilor.groupslideshow.GPS;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.Web.Cmd_GPSUpdate;
import com.bellara.Util.Global;

/**
 * Keeps this device's last position fix. GPSBroadcast starts and stops the location requests that
 * deliver the fixes here.
 */
public class Util_GPS implements LocationListener
{
	final LocationManager			oLocationManager;
	private volatile Row_GPS		oLastGPS		= null;

	public Util_GPS(Context oContext)
	{
		oLocationManager = (LocationManager) oContext.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Null until the first fix arrives.
	 */
	public Row_GPS LastGPS()
	{
		return oLastGPS;
	}

	/**
	 * Sends the last fix to the server and waits for the reply, so call it on a worker thread.
	 * Without a fix nothing is sent.
	 */
	public void SendLastGPSLoc()
	{
		Row_GPS oGPS = oLastGPS;
		if (oGPS != null)
		{
			Cmd_GPSUpdate oCmd_GPSUpdate = new Cmd_GPSUpdate(Global.sDeviceID, oGPS.dLatitude, oGPS.dLongitude,
					oGPS.dAccuracy, oGPS.dtTaken, oGPS.sProvider);
			oCmd_GPSUpdate.RunIP(Application_GroupSlideShow.PerformXferSocket());
		}
	}

	@Override
	public void onLocationChanged(Location oLocation)
	{
		oLastGPS = new Row_GPS(oLocation);
	}
}
