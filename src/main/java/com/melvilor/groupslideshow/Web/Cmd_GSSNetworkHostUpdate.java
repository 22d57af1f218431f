/*
 * Sends the same values as the host-find request under the update command name: device identity,
 * connect code, display size, and private IP list and port. It reads back only an error string.
 * The response helpers turn that string into an error check, a retry hint and a user message,
 * treating an empty string as success.
 */
package com.melvilor.groupslideshow.Web;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.Xfer.PerformXfer_Socket;

public class Cmd_GSSNetworkHostUpdate extends Cmd_Base {
	final private String sDeviceID;
	final private String sDeviceName;
	final private String sConnectCode;
	/**
	 * Public and non-final, so a caller can change the private IP list and port after construction
	 * and Build will send the new values.
	 */
	public String sPrivateIPList;
	public int iPrivatePort;
	public Boolean bSuccess = false;

	public class Cmd_GSSNetworkHostUpdate_Response extends Cmd_Response {
		/**
		 * Because of this non-empty default, ErrorOccurred and TryAgainLater return true when no
		 * reply has been read.
		 */
		public String sError = "An Unknown Error Occurred - please try again later";
		protected void Restore() {
			sError = GetString(); // This error tag is first
		}
		public boolean ErrorOccurred() {
			return(!sError.equals(""));
		}
		/**
		 * For example, sError "bad code" gives "An Internal Error Occurred: bad code".
		 */
		public String ErrorMsg() {
			String sErrorMsg = "";
			if (!sError.equals(""))
				sErrorMsg = "An Internal Error Occurred: " + sError;
			return(sErrorMsg);		
		}
		public boolean TryAgainLater() {
			return(!sError.equals(""));
		}
	}
	public Cmd_GSSNetworkHostUpdate_Response oResponse = new Cmd_GSSNetworkHostUpdate_Response();

	public Cmd_GSSNetworkHostUpdate(String sDeviceID, String sDeviceName,
			String sConnectCode, String sPrivateIPList, int iPrivatePort) {
		super("GSSNetworkHostUpdate");
		this.sDeviceID = sDeviceID;
		this.sDeviceName = sDeviceName;
		this.sConnectCode = sConnectCode;
		this.sPrivateIPList = sPrivateIPList;
		this.iPrivatePort = iPrivatePort;
	}

	/**
	 * Needs Application_GroupSlideShow.oDisplay to be non-null when called. The private IP list
	 * and port go last.
	 */
	protected void Build() {
		AddData(sDeviceID);
		AddData(sDeviceName);
		AddData(sConnectCode);
		AddData(Application_GroupSlideShow.oDisplay.iPxWidth);
		AddData(Application_GroupSlideShow.oDisplay.iPxHeight);
		AddData(Application_GroupSlideShow.oDisplay.dInchWidth);
		AddData(Application_GroupSlideShow.oDisplay.dInchHeight);
		AddData(sPrivateIPList);
		AddData(iPrivatePort);
	}

	public boolean RunIPReal(PerformXfer_Socket oPerformXfer_Socket) {
		Send(oPerformXfer_Socket);
		return oResponse.Receive(oPerformXfer_Socket);
	}
}
