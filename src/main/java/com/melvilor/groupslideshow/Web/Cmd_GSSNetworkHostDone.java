/*
 * Sends only the device ID to report a network host as done, and reads back an error string that
 * is empty on success. The nested response's helpers turn that string into an error check, a retry
 * hint and a user message.
 */
package com.melvilor.groupslideshow.Web;

import com.melvilor.groupslideshow.Xfer.PerformXfer_Socket;

public class Cmd_GSSNetworkHostDone extends Cmd_Base {
	final private String sDeviceID;
	public Boolean bSuccess = false;

	/**
	 * sError starts non-empty, so all three helpers report an error until Restore replaces it with
	 * the reply's text.
	 */
	public class Cmd_GSSNetworkHostDone_Response extends Cmd_Response {
		public String sError = "An Unknown Error Occurred - please try again later";
		protected void Restore() {
			sError = GetString(); // This error tag is first
		}
		public boolean ErrorOccurred() {
			return(!sError.equals(""));
		}
		/**
		 * Prefixes the server's text. For example, sError "timeout" gives "An Internal Error
		 * Occurred: timeout", and an empty sError gives an empty message.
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
	public Cmd_GSSNetworkHostDone_Response oResponse = new Cmd_GSSNetworkHostDone_Response();

	public Cmd_GSSNetworkHostDone(String sDeviceID) {
		super("GSSNetworkHostDone");
		this.sDeviceID = sDeviceID;
	}

	protected void Build() {
		AddData(sDeviceID);
	}

	public boolean RunIPReal(PerformXfer_Socket oPerformXfer_Socket) {
        Send(oPerformXfer_Socket);
		return oResponse.Receive(oPerformXfer_Socket);
	}
}
