/*
 * Registers a slide show device with the server over a socket. Build queues the device identity,
 * connect code and display size. RunIPReal sends them and waits for a
 * Cmd_GSSCreateSlideShow_Response, whose Restore reads the reply fields in a fixed order.
 */
package com.melvilor.sharelib.Web;

import com.melvilor.sharelib.Common.PerformXfer_Socket;
import com.melvilor.sharelib.ShareLib;
import com.bellara.Util.Util_Log;

public class Cmd_GSSCreateSlideShow extends Cmd_Base {

	////////////////////////////////////////////////////////////
	// Members
	////////////////////////////////////////////////////////////
	private final String sDeviceID;
	private final String sDeviceName;
	private final String sConnectCode;

	public Boolean bSuccess = false;
	public Cmd_GSSCreateSlideShow_Response oResponse = new Cmd_GSSCreateSlideShow_Response();
	/**
	 * Restore must read values in the same order as the reply holds them: error text, device ID,
	 * revoke date and reason, paid flag, paid date, paid-for value, connect code. Reading one out
	 * of place shifts every later field. Until a reply is restored, the fields keep the defaults
	 * below.
	 */
	public class Cmd_GSSCreateSlideShow_Response extends Cmd_Response {

		// Variables
		public String sError = "An Unknown Error Occurred - please try again later";
		public int iGSSDeviceID = 0;
		public String dtRevoked = "N";
		public String sReasonRevoked = "";
		public String bPaid = "N";
		public String dtPaid = "";
		public int iPaidFor = 0;
		public String sConnectCode = "";

		// Response implementation
		protected void Restore() {
			sError = GetString();
			iGSSDeviceID = GetInt();
			dtRevoked = GetString();
			sReasonRevoked = GetString();
			bPaid = GetString();
			dtPaid = GetString();
			iPaidFor = GetInt();
			sConnectCode = GetString();
		}
	};
	
	////////////////////////////////////////////////////////////
	// Construction
	////////////////////////////////////////////////////////////
	public Cmd_GSSCreateSlideShow( String sDeviceID_Arg, String sDeviceName_Arg, String sConnectCode_Arg ) {
		super( "GSSCreateSlideShow" );
		sDeviceID = sDeviceID_Arg;
		sDeviceName = sDeviceName_Arg;
		sConnectCode = sConnectCode_Arg;
	}

	protected void Build() {
		// The order is part of the message: three strings, then pixel width and height, then width
		// and height in inches.
		AddData( sDeviceID );
		AddData( sDeviceName );
    	AddData( sConnectCode );
    	AddData( ShareLib.oUtilSize.oDisplay.iPxWidth );
    	AddData( ShareLib.oUtilSize.oDisplay.iPxHeight );
    	AddData( ShareLib.oUtilSize.oDisplay.dInchWidth );
    	AddData( ShareLib.oUtilSize.oDisplay.dInchHeight );
	}

	@Override
	public boolean RunIPReal( PerformXfer_Socket oPerformXfer_Socket ){
		Util_Log.LogError("GSSCreate running");
		Send( oPerformXfer_Socket );
		// The boolean from Receive is returned as the command's result.
		return oResponse.Receive( oPerformXfer_Socket );
	}
	
}
