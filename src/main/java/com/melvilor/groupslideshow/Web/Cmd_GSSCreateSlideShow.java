/*
 * Sends a request to create a slide show and reads the server's reply into oResponse. The request
 * carries this device's ID, name and connect code plus the screen size from the shared
 * Application_GroupSlideShow.oDisplay object. RunIPReal sends the request over the given socket
 * transfer, then has the nested response read the reply, and returns the result of that read.
 */
package com.melvilor.groupslideshow.Web;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.Xfer.PerformXfer_Socket;

public class Cmd_GSSCreateSlideShow extends Cmd_Base {
	final private String sDeviceID;
	final private String sDeviceName;
	final private String sConnectCode;
	public Boolean bSuccess = false;
	
	/**
	 * Holds the reply. Until Restore runs, sError keeps its non-empty default, so a caller that
	 * checks it without a completed read sees an error.
	 */
	public class Cmd_GSSCreateSlideShow_Response  extends Cmd_Response {
		public String sError = "An Unknown Error Occurred - please try again later";
		public int iGSSDeviceID = 0;
		public String dtRevoked = "N";
		public String sReasonRevoked = "";
		public String bPaid = "N";
		public String dtPaid = "";
		public int iPaidFor = 0;
		public String sConnectCode = "";
		/**
		 * Values are read by position from the reply, so the order of these calls must match the
		 * order the reply carries them in. Adding or moving one call shifts every field after it.
		 */
		protected void Restore() {
			sError = GetString();    //This error tag is first
			iGSSDeviceID = GetInt();
			dtRevoked = GetString();
			sReasonRevoked = GetString();
			bPaid = GetString();
			dtPaid = GetString();
			iPaidFor = GetInt();
			sConnectCode = GetString();
		}
	}
	public Cmd_GSSCreateSlideShow_Response oResponse = new Cmd_GSSCreateSlideShow_Response();
	public Cmd_GSSCreateSlideShow(String sDeviceID, String sDeviceName, String sConnectCode) 
	{
		super("GSSCreateSlideShow");
		this.sDeviceID = sDeviceID;
		this.sDeviceName = sDeviceName;
		this.sConnectCode = sConnectCode;
	}

	/**
	 * Screen values are taken from Application_GroupSlideShow.oDisplay at build time, so it must
	 * be non-null then. The sequence of AddData calls sets the request layout.
	 */
	protected void Build() {
		AddData(sDeviceID);
		AddData(sDeviceName);
		AddData(sConnectCode);
		AddData(Application_GroupSlideShow.oDisplay.iPxWidth);
		AddData(Application_GroupSlideShow.oDisplay.iPxHeight);
		AddData(Application_GroupSlideShow.oDisplay.dInchWidth);
		AddData(Application_GroupSlideShow.oDisplay.dInchHeight);
	}
	
	/**
	 * Send comes first because the reply answers the request just written. The method returns
	 * whatever Receive reports.
	 */
	public boolean RunIPReal(PerformXfer_Socket oPerformXfer_Socket) {
		Send(oPerformXfer_Socket);
		return oResponse.Receive(oPerformXfer_Socket);
	}
}
