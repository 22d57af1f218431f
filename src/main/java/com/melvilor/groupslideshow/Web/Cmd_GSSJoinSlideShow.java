/*
 * Asks to join a slide show by connect code. The request sends device identity, a server address
 * and port, the display size from Application_GroupSlideShow.oDisplay and a paid-for count. The
 * reply reports whether the show was found, denied, completed or active, where its server is, and
 * device and payment numbers. After RunIPReal, callers use ErrorOccurred, TryAgainLater and
 * ErrorMsg on oResponse to decide whether to proceed, retry or show a message.
 */
package com.melvilor.groupslideshow.Web;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.Xfer.PerformXfer_Socket;

public class Cmd_GSSJoinSlideShow extends Cmd_Base {
	final private String sDeviceID;
	final private String sDeviceName;
	final private String sConnectCode;
	/**
	 * Unlike the identity fields, sServerIP, iPort and iPaidFor are public and non-final. Build
	 * reads them when the request is built, so changes made before sending go out in the request.
	 */
	public String sServerIP;
	public int iPort;
	public int iPaidFor;
	public Boolean bSuccess = false;
	
	public class Cmd_GSSJoinSlideShow_Response  extends Cmd_Response {
		public String sError = "An Unknown Error Occurred - please try again later";
		public boolean bFound = false;
		public boolean bDenied = false;
		public boolean bCompleted = false;
		public boolean bActive = false;
		public String sServerIP = "";
		public int iPort = 0;
		public String sServerName = "";
		public int iClientGSSDeviceID = 0;  
		public int iClientDBPaidFor = 0;
		public int iClientDaysInternetLeft = 0;
		public int iHostDBPaidFor = 0;
		protected void Restore() {
			sError = GetString();    //This error tag is first
			bFound = GetBool();
			bDenied = GetBool();
			bCompleted = GetBool();
			bActive = GetBool();
			sServerIP = GetString();
			iPort = GetInt();
			sServerName = GetString();
			iClientGSSDeviceID = GetInt();
			iClientDBPaidFor = GetInt();
			iClientDaysInternetLeft = GetInt();
			iHostDBPaidFor = GetInt();
		}
		
		/**
		 * Returns true when any check fails: a non-empty error, not found, completed, or not
		 * active. Because sError starts non-empty and bFound and bActive start false, an unread
		 * reply counts as an error.
		 */
		public boolean ErrorOccurred() {
			return(!sError.equals("") || !bFound || bCompleted || !bActive);
		}
		
		/**
		 * Ignores bFound and bCompleted. A show that is missing or completed therefore gives false
		 * here while ErrorOccurred gives true. With sError "" and bActive false, both return true.
		 */
		public boolean TryAgainLater() {
			return(!sError.equals("") || !bActive);
		}
		
		/**
		 * Checks run in priority order and only the first match sets the message, so a non-empty
		 * sError hides every flag. For example, sError "", bFound true and bCompleted true gives
		 * the "no longer valid" text even when bActive is false. An empty result means no check
		 * applied.
		 */
		public String ErrorMsg() {
			String sErrorMsg = "";
			
			if (!sError.equals(""))
				sErrorMsg = WebConst.ERROR_CONNECT_TO_SLIDESHOW;
			else if (!bFound)
				sErrorMsg = "There is no Internet Slide Show with that Key.";
			else if (bCompleted)
				sErrorMsg = "The Slide Show key is no longer valid.";
			else if (!bActive)
				sErrorMsg = "The Slide Show for this key is not currently active.";
			return(sErrorMsg);		
		}			
	}
	public Cmd_GSSJoinSlideShow_Response oResponse = new Cmd_GSSJoinSlideShow_Response();
	public Cmd_GSSJoinSlideShow(String sDeviceID, String sDeviceName, String sConnectCode, 
								String sServerIP, int iPort, int iPaidFor) 
	{
		super("GSSJoinSlideShow");
		this.sDeviceID = sDeviceID;
		this.sDeviceName = sDeviceName;
		this.sConnectCode = sConnectCode;
		this.sServerIP = sServerIP;
		this.iPort = iPort;
		this.iPaidFor = iPaidFor;
	}

	/**
	 * The sequence here sets the request layout. The four display values sit between the port and
	 * the paid-for count.
	 */
	protected void Build() {
		AddData(sDeviceID);
		AddData(sDeviceName);
		AddData(sConnectCode);
		AddData(sServerIP);
		AddData(iPort);
		AddData(Application_GroupSlideShow.oDisplay.iPxWidth);
		AddData(Application_GroupSlideShow.oDisplay.iPxHeight);
		AddData(Application_GroupSlideShow.oDisplay.dInchWidth);
		AddData(Application_GroupSlideShow.oDisplay.dInchHeight);
		AddData(iPaidFor);
	}
	
	public boolean RunIPReal(PerformXfer_Socket oPerformXfer_Socket) {
		Send(oPerformXfer_Socket);
		return oResponse.Receive(oPerformXfer_Socket);
	}
}
