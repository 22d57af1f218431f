/*
 * Sends a GPS fix (device ID, latitude, longitude, accuracy, time taken and provider) as the
 * GPSUpdate command over the socket, and reads back a single error string into oResponse.
 */
package com.melvilor.groupslideshow.Web;

import com.melvilor.groupslideshow.Xfer.PerformXfer_Socket;

public class Cmd_GPSUpdate extends Cmd_Base
{
	final private String						sDeviceID;
	final private double						dLatitude;
	final private double						dLongitude;
	final private double						dAccuracy;
	final private long							dtTaken;
	final private String						sProvider;

	public Boolean								bSuccess		= false;

	public class Cmd_GPSUpdate_Response extends Cmd_Response
	{
		/**
		 * Keeps its non-empty default until a reply arrives, so ErrorOccurred is true for a reply
		 * that was never received.
		 */
		public String						sError							= "An Unknown Error Occurred - please try again later";

		@Override
		protected void Restore()
		{
			sError = GetString();
		}

		public boolean ErrorOccurred()
		{
			return !sError.equals("");
		}

		public String ErrorMsg()
		{
			String sErrorMsg = "";
			// An empty error string means success and gives an empty message.
			if (!sError.equals(""))
				sErrorMsg = "An Internal Error Occurred: " + sError;
			return sErrorMsg;
		}
	}

	public Cmd_GPSUpdate_Response				oResponse		= new Cmd_GPSUpdate_Response();


	public Cmd_GPSUpdate(String sDeviceID, double dLatitude, double dLongitude, double dAccuracy, long dtTaken, String sProvider)
	{
		super("GPSUpdate");
		this.sDeviceID = sDeviceID;
		this.dLatitude = dLatitude;
		this.dLongitude = dLongitude;
		this.dAccuracy = dAccuracy;
		this.dtTaken = dtTaken;
		this.sProvider = sProvider;
	}

	// -----------------------------------------------------------------------------------------------------
	@Override
	protected void Build()
	{
		AddData(sDeviceID);
		AddData(dLatitude);
		AddData(dLongitude);
		AddData(dAccuracy);
		// The time is sent as a long, after the three doubles and before the provider string.
		AddData(dtTaken);
		AddData(sProvider);
	}

	// -----------------------------------------------------------------------------------------------------
	@Override
	public boolean RunIPReal(PerformXfer_Socket oPerformXfer_Socket)
	{
		// Success depends only on reading the reply, not on Send's result.
		Send(oPerformXfer_Socket);
		return oResponse.Receive(oPerformXfer_Socket);
	}
}
