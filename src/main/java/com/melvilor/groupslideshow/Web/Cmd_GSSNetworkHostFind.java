/*
 * Sends a host-find request and reads back a list of host records. The request carries device ID,
 * name and connect code, the display size from Application_GroupSlideShow.oDisplay, and this
 * device's private IP list and port. The reply is an error string, a count, then that many host
 * records, each with public and private addresses and ports. The outer response reads the count
 * and builds one record object per entry, and each record reads from the same input stream as the
 * parent.
 */
package com.melvilor.groupslideshow.Web;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.Xfer.PerformXfer_Socket;

import java.util.ArrayList;

public class Cmd_GSSNetworkHostFind extends Cmd_Base {
	final private String sDeviceID;
	final private String sDeviceName;
	final private String sConnectCode;
	public String sPrivateIPList;
	public int iPrivatePort;
	public Boolean bSuccess = false;

	/**
	 * One host record. It is not received on its own but is filled by the outer response's
	 * Restore, in sequence after the count.
	 */
	public class Cmd_GSSNetworkHostFind_ResponseOne extends Cmd_Response {
		public int iGSSNetworkHostID;
		public int iGSSDeviceID;
		public String sDeviceName;
		public String sConnectCode;
		public String sPublicIP;
		public int iPublicPort;
		public String sPrivateIPList;
		public int iPrivatePort;

		protected void Restore() {
			iGSSNetworkHostID = GetInt();
			iGSSDeviceID = GetInt();
			sDeviceName = GetString();
			sConnectCode = GetString();
			sPublicIP = GetString();
			iPublicPort = GetInt();
			sPrivateIPList = GetString();
			iPrivatePort = GetInt();
		}
	}

	public class Cmd_GSSNetworkHostFind_Response extends Cmd_Response {
		public String sError = "An Unknown Error Occurred - please try again later";
		/**
		 * Count as sent in the reply. The loop reads exactly this many records, so zero or a
		 * negative value yields an empty list.
		 */
		public int iNumItems;

		/**
		 * Restore appends to this list without clearing it; the list starts empty with each new
		 * command object.
		 */
		public ArrayList<Cmd_GSSNetworkHostFind_ResponseOne> oaGSSNetworkHostFind_ResponseOne = new ArrayList<Cmd_GSSNetworkHostFind_ResponseOne>();

		protected void Restore() {
			sError = GetString(); // This error tag is first
			iNumItems = GetInt();
			for (int iOu = 0; iOu < iNumItems; iOu++) {
				Cmd_GSSNetworkHostFind_ResponseOne oCmd_GSSNetworkHostFind_ResponseOne = new Cmd_GSSNetworkHostFind_ResponseOne();
				// Handing over the parent's stream makes the record read from the position the
				// parent has reached. The records therefore follow the count one after another.
				oCmd_GSSNetworkHostFind_ResponseOne.oSocketInputStream = oSocketInputStream;
				oCmd_GSSNetworkHostFind_ResponseOne.Restore();
				oaGSSNetworkHostFind_ResponseOne
						.add(oCmd_GSSNetworkHostFind_ResponseOne);
			}
		}
		/**
		 * Only the error text decides failure, so an empty list with an empty sError counts as
		 * success.
		 */
		public boolean ErrorOccurred() {
			return(!sError.equals(""));
		}
		public String ErrorMsg() {
			String sErrorMsg = "";
			if (!sError.equals(""))
				sErrorMsg = "An Internal Error Occurred: " + sError;
			return(sErrorMsg);		
		}
	}
	
	public Cmd_GSSNetworkHostFind_Response oResponse = new Cmd_GSSNetworkHostFind_Response();

	public Cmd_GSSNetworkHostFind(String sDeviceID, String sDeviceName,
			String sConnectCode, String sPrivateIPList, int iPrivatePort) {
		super("GSSNetworkHostFind");
		this.sDeviceID = sDeviceID;
		this.sDeviceName = sDeviceName;
		this.sConnectCode = sConnectCode;
		this.sPrivateIPList = sPrivateIPList;
		this.iPrivatePort = iPrivatePort;
	}

	/**
	 * Request layout, in this order: identity, four display values, then the private IP list and
	 * port.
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
