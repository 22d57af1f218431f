/*
 * Sends the device ID, position and a distance in meters over the socket as the GPSNearby command.
 * It then reads a reply of an error string and a list of nearby entries, each holding a name, a
 * connect code and a distance. RunIPReal fills oResponse, and callers read it afterwards.
 */
package com.melvilor.groupslideshow.Web;

import com.melvilor.groupslideshow.Xfer.PerformXfer_Socket;

import java.util.ArrayList;

public class Cmd_GPSNearby extends Cmd_Base
{
	final private String			sDeviceID;
	final private double			dLatitude;
	final private double			dLongitude;
	final private int				iMetersLE;

	public Boolean					bSuccess		= false;

	// ===============================================
	public class GPSNearby_ResponseOne extends Cmd_Response
	{
		public String	sDeviceName;
		public String	sConnectCode;
		public double	dMeters;

		@Override
		protected void Restore()
		{
			sDeviceName = GetString();
			sConnectCode = GetString();
			dMeters = GetDouble();
		}
	}

	// ===============================================
	public class GPSNearby_Response extends Cmd_Response
	{
		/**
		 * Stays non-empty until a reply is restored, so a response that was never received reports
		 * an error.
		 */
		public String									sError							= "An Unknown Error Occurred - please try again later";
		public ArrayList<GPSNearby_ResponseOne>	oaGPSNearby_ResponseOne			= new ArrayList<GPSNearby_ResponseOne>();

		@Override
		protected void Restore()
		{
			sError = GetString();

			// Entries follow the count on the stream; a count of zero or less leaves the list
			// empty.
			int iNumItems = GetInt();
			for (int iOu = 0; iOu < iNumItems; ++iOu)
			{
				GPSNearby_ResponseOne oGPSNearby_ResponseOne = new GPSNearby_ResponseOne();
				// Each entry reads from the same stream, so its three fields are consumed right
				// after the previous entry's.
				oGPSNearby_ResponseOne.oSocketInputStream = oSocketInputStream;
				oGPSNearby_ResponseOne.Restore();
				oaGPSNearby_ResponseOne.add(oGPSNearby_ResponseOne);
			}

		}

		public boolean ErrorOccurred()
		{
			return !sError.equals("");
		}

		public String ErrorMsg()
		{
			String sErrorMsg = "";
			if (!sError.equals(""))
				sErrorMsg = "An Internal Error Occurred: " + sError;
			return sErrorMsg;
		}
	}

	public GPSNearby_Response oResponse = new GPSNearby_Response();

	// ===============================================
	public Cmd_GPSNearby(String sDeviceID, double dLatitude, double dLongitude, int iMetersLE)
	{
		super("GPSNearby");
		this.sDeviceID = sDeviceID;
		this.dLatitude = dLatitude;
		this.dLongitude = dLongitude;
		this.iMetersLE = iMetersLE;
	}

	// -----------------------------------------------------------------------------------------------------
	@Override
	protected void Build()
	{
		// The field order here must match the order the server reads.
		AddData(sDeviceID);
		AddData(dLatitude);
		AddData(dLongitude);
		AddData(iMetersLE);
	}

	// -----------------------------------------------------------------------------------------------------
	@Override
	public boolean RunIPReal(PerformXfer_Socket oPerformXfer_Socket)
	{
		// Send's result is ignored; the exchange succeeds only if the whole reply is read.
		Send(oPerformXfer_Socket);
		return oResponse.Receive(oPerformXfer_Socket);
	}
}
