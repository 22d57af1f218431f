/*
 * Asks the server to start a broadcast for a connect code. The request carries the device ID and
 * name, the local server address and port, this display's size and the local paid-for value. The
 * reply carries error text, a revocation reason, completed and reset flags, an address and port to
 * use, the server's paid-for value and the internet days left. The response object is created once
 * with the command, so its defaults stand until a reply is read.
 */
package com.melvilor.sharelib.Web;

import com.melvilor.sharelib.Common.PerformXfer_Socket;
import com.melvilor.sharelib.ShareLib;

public class Cmd_GSSStartBroadcast extends Cmd_Base {

	public class Cmd_GSSStartBroadcast_Response extends Cmd_Response {
		/**
		 * Because this default is non-empty, ErrorOccurred reports true for a response that was
		 * never filled.
		 */
		public String sError = "An Unknown Error Occurred - please try again later";
		public String sReasonRevoked = "";
		public boolean bCompleted = false;
		public boolean bReset = false;
		public String sServerIP = "";
		public int iPort = 0;
		public int iDBPaidFor = 0;
		/**
		 * The -1 default counts as expired here in ErrorMsg and also in TxMgrWeb.SendStart.
		 */
		public int iDaysInternetLeft = -1;

		@Override
		protected void Restore() {
			sError = GetString();
			sReasonRevoked = GetString();
			bCompleted = GetBool();
			bReset = GetBool();
			sServerIP = GetString();
			iPort = GetInt();
			iDBPaidFor = GetInt();
			iDaysInternetLeft = GetInt();
		}

		/**
		 * A completed key counts as an error here, but the days left are not checked; TxMgrWeb
		 * checks iDaysInternetLeft separately.
		 */
		public boolean ErrorOccurred() {
			return ((!sError.equals("")) || (!sReasonRevoked.equals("")) || (bCompleted));
		}

		/**
		 * Picks the first cause in this priority: error, revocation, no days left, completed. For
		 * example, with both strings empty, iDaysInternetLeft -1 and bCompleted true, the result
		 * is the expiry message. If no cause applies, it returns an empty string.
		 */
		public String ErrorMsg() {
			String sErrorMsg = "";
			if (!sError.equals("")) {
				sErrorMsg = "An Internal Error Occurred: " + sError;
			} else if (!sReasonRevoked.equals("")) {
				sErrorMsg = sReasonRevoked;
			} else if (iDaysInternetLeft < 0) {
				sErrorMsg = "Your 30 free trial of Internet Slids Shows has expired.";
			} else if (bCompleted) {
				sErrorMsg = "The slide show key is no longer valid";
			}
			return sErrorMsg;
		}

		/**
		 * Only a set sError counts as retryable; a revocation or a completed key does not.
		 */
		public boolean TryAgainLater() {
			return (!sError.equals(""));
		}
	}

	public Boolean bSuccess = false;

	public Cmd_GSSStartBroadcast_Response oResponse = new Cmd_GSSStartBroadcast_Response();

	private final String sDeviceID;
	private final String sDeviceName;
	private final String sConnectCode;

	public String sServerIP;
	public int iPort;

	public Cmd_GSSStartBroadcast(String ParmsDeviceID, String ParmsDeviceName, String ParmsConnectCode, String ParmsServerIP, int ParmsPort) {
		super("GSSStartBroadcast");
		sDeviceID = ParmsDeviceID;
		sDeviceName = ParmsDeviceName;
		sConnectCode = ParmsConnectCode;
		sServerIP = ParmsServerIP;
		iPort = ParmsPort;
	}

	@Override
	protected void Build() {
		AddData(sDeviceID);
		AddData(sDeviceName);
		AddData(sConnectCode);
		AddData(sServerIP);
		AddData(iPort);
		// The size and paid-for values come from shared ShareLib state at build time, not from the
		// constructor.
		AddData(ShareLib.oUtilSize.oDisplay.iPxWidth);
		AddData(ShareLib.oUtilSize.oDisplay.iPxHeight);
		AddData(ShareLib.oUtilSize.oDisplay.dInchWidth);
		AddData(ShareLib.oUtilSize.oDisplay.dInchHeight);
		AddData(ShareLib.ePaidFor.Value());
	}

	@Override
	public boolean RunIPReal(PerformXfer_Socket oPerformXfer_Socket) {
		Send(oPerformXfer_Socket);
		return (oResponse.Receive(oPerformXfer_Socket));
	}
}
