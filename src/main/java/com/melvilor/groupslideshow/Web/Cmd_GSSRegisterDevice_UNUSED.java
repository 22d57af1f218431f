/*
 * Describes a device-registration request carrying the device ID and name. Its reply holds error
 * text, a device number, a revocation date and reason, a payment flag and date, and a paid-for
 * count. The response helpers treat either error text or a revocation reason as failure and build
 * a matching message.
 */
package com.melvilor.groupslideshow.Web;

import com.melvilor.groupslideshow.Xfer.PerformXfer_Socket;

public class Cmd_GSSRegisterDevice_UNUSED extends Cmd_Base {
	final private String sDeviceID;
	final private String sDeviceName;
	public Boolean bSuccess = false;
	
	public class Cmd_GSSRegisterDevice_Response  extends Cmd_Response {
		/**
		 * Unlike the other replies, these fields have no defaults. The strings stay null until
		 * Restore runs, and calling the helper methods before then throws NullPointerException.
		 */
		public String sError;       //This error tag is first
		public int iGSSDeviceID;
		public String dtRevoked;
		public String sReasonRevoked;
		public String bPaid;
		public String dtPaid;
		public int iPaidFor;
		protected void Restore() {
			sError = GetString();    //This error tag is first
			iGSSDeviceID = GetInt();
			dtRevoked = GetString();
			sReasonRevoked = GetString();
			bPaid = GetString();
			dtPaid = GetString();
			iPaidFor = GetInt();
		}
		/**
		 * A revocation reason counts as an error even when sError is empty.
		 */
		public boolean ErrorOccurred() {
			return(!sError.equals("") || !sReasonRevoked.equals(""));
		}
		/**
		 * Error text takes precedence over revocation. With an empty sError and a non-empty
		 * reason, the message is dtRevoked, a colon and a space, then sReasonRevoked.
		 */
		public String ErrorMsg() {
			String sErrorMsg = "";
			if (!sError.equals(""))
				sErrorMsg = "An Internal Error Occurred: " + sError;
			else if (!sReasonRevoked.equals(""))
				sErrorMsg = dtRevoked + ": " + sReasonRevoked;
			return(sErrorMsg);		
		}
		/**
		 * Only error text suggests retrying; a revocation on its own returns false.
		 */
		public boolean TryAgainLater() {
			return(!sError.equals(""));
		}
	}
	public Cmd_GSSRegisterDevice_Response oaResponse = new Cmd_GSSRegisterDevice_Response();
	public Cmd_GSSRegisterDevice_UNUSED(String sDeviceID, String sDeviceName) 
	{
		super("GSSRegisterDevice");
		this.sDeviceID = sDeviceID;
		this.sDeviceName = sDeviceName;		
	}

	protected void Build() {
		AddData(sDeviceID);
		AddData(sDeviceName);
	}

	public boolean RunIPReal(PerformXfer_Socket oPerformXfer_Socket) {
		return(true);
	}	
}
