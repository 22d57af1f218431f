/*
 * Tells the server a device is leaving a slide show. It sends the device ID, name and connect
 * code, and RunIPReal then reads back a single flag saying whether the device was removed.
 */
package com.melvilor.groupslideshow.Web;

import com.melvilor.groupslideshow.Xfer.PerformXfer_Socket;

public class Cmd_GSSLeaveSlideShow extends Cmd_Base {
	final private String sDeviceID;
	final private String sDeviceName;
	final private String sConnectCode;
	public Boolean bSuccess = false;
	
	/**
	 * The reply has no error text, so bRemoved is the only outcome. It stays false if Restore
	 * never runs.
	 */
	public class Cmd_GSSLeaveSlideShow_Response  extends Cmd_Response {
		public boolean bRemoved = false;
		protected void Restore() {
			bRemoved = GetBool();
		}
	}
	public Cmd_GSSLeaveSlideShow_Response oResponse = new Cmd_GSSLeaveSlideShow_Response();
	public Cmd_GSSLeaveSlideShow(String sDeviceID, String sDeviceName, String sConnectCode) 
	{
		super("GSSLeaveSlideShow");
		this.sDeviceID = sDeviceID;
		this.sDeviceName = sDeviceName;
		this.sConnectCode = sConnectCode;
	}

	protected void Build() {
		AddData(sDeviceID);
		AddData(sDeviceName);
		AddData(sConnectCode);
	}

	public boolean RunIPReal(PerformXfer_Socket oPerformXfer_Socket) {
		Send(oPerformXfer_Socket);
		return oResponse.Receive(oPerformXfer_Socket);
	}
}
