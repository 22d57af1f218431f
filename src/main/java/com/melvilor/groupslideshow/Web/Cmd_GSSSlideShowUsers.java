/*
 * Polls the users of a slide show. The request sends the device ID, connect code, a changed-only
 * flag, the caller's current users string and a load value. The reply is read as a count, three
 * status flags and that many user records. Each user record reads from the outer response's stream
 * in turn, and both the summary and each user are written to the log. oResponse is created anew
 * inside RunIPReal.
 */
package com.melvilor.groupslideshow.Web;

import com.melvilor.groupslideshow.Xfer.PerformXfer_Socket;
import com.bellara.Util.Util_Log;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Cmd_GSSSlideShowUsers extends Cmd_Base {
	final private String sDeviceID;
	final private String sConnectCode;
	final private boolean bOnChanged;
	final private String sCurrentUsers;
	final private long lCurrentLoad;
	public Boolean bSuccess = false;
	/**
	 * Null until RunIPReal has run, so read it only after a run.
	 */
	public Cmd_GSSSlideShowUsers_Response oResponse;
	
	/**
	 * Static nested class, so records can be created without a command instance. Each record holds
	 * one user's identity, denied and anonymous flags, and screen size in pixels and inches.
	 */
	public static class Response_GSSSlideShowOneUser extends Cmd_Response {
		public int iGSSDeviceID = 0;
		public String sDeviceID = "";
		public String sDeviceName = "";
		public Boolean bDenied = false;
		public int iPxWidth = 0;
		public int iPxHeight = 0;
		public double dInchWidth = 0;
		public double dInchHeight = 0;
		public Boolean bAnonymous = false;
		protected void Restore() {
			iGSSDeviceID = GetInt();
			sDeviceID = GetString();
			sDeviceName = GetString();
			bDenied = GetBool();
			iPxWidth = GetInt();
			iPxHeight = GetInt();
			dInchWidth = GetDouble();
			dInchHeight = GetDouble();
			bAnonymous= GetBool();
		}
	}

	public static class Cmd_GSSSlideShowUsers_Response extends Cmd_Response {
		public Boolean bSlideShowNonExistant = false;
		public Boolean bSlideShowInactive = false;
		public Boolean bOldWait = false;
		public ArrayList<Response_GSSSlideShowOneUser> oaGSSSlideShowOneUser = new ArrayList<Response_GSSSlideShowOneUser>();
		protected void Restore() {
			// The count is read first, but the loop runs only after the three flags. The flags
			// therefore sit between the count and the records in the reply.
			int iCnt = GetInt();
			bSlideShowNonExistant = GetBool();
			bSlideShowInactive = GetBool();
			bOldWait = GetBool();
Util_Log.Log("Cmd_GSSSlideShowUsers_Response " + iCnt + ", " + bSlideShowNonExistant + ", " + bSlideShowInactive);
			for (int iOu=0; iOu<iCnt; iOu++)  {
				Response_GSSSlideShowOneUser oGSSSlideShowOneUser = new Response_GSSSlideShowOneUser();
				// Sharing the stream makes each record continue reading where the previous read
				// stopped.
				oGSSSlideShowOneUser.oSocketInputStream = oSocketInputStream;
				
				oGSSSlideShowOneUser.Restore();
				
Util_Log.Log("User: " + oGSSSlideShowOneUser.sDeviceID + ", " + oGSSSlideShowOneUser.sDeviceName 
				+ ", bDenied: " + oGSSSlideShowOneUser.bDenied + ", size: " + oGSSSlideShowOneUser.iPxWidth + " x " + oGSSSlideShowOneUser.iPxHeight
				+ ", " + oGSSSlideShowOneUser.dInchWidth + " x " + oGSSSlideShowOneUser.dInchHeight);
				oaGSSSlideShowOneUser.add(oGSSSlideShowOneUser);
			}
		}
	}
	
	public Cmd_GSSSlideShowUsers(String sDeviceID, String sConnectCode, boolean bOnChanged, String sCurrentUsers,
								long lCurrentLoad) 
	{
		super("GSSSlideShowUsers");
		this.sDeviceID = sDeviceID;
		this.sConnectCode = sConnectCode;
		this.bOnChanged = bOnChanged;
		this.sCurrentUsers = sCurrentUsers;
		this.lCurrentLoad = lCurrentLoad;
	}

	protected void Build() {
		AddData(sDeviceID);
		AddData(sConnectCode);
		AddData(bOnChanged);
		AddData(sCurrentUsers);
		AddData(lCurrentLoad);
	}
	
	/**
	 * Leaves the given XML document and root element unchanged; this command's values go through
	 * Build.
	 */
	protected void AddParms(Document doc, Element root) {		
	}

	public boolean RunIPReal(PerformXfer_Socket oPerformXfer_Socket) {
		Send(oPerformXfer_Socket);
		// A fresh response on every run keeps users from an earlier poll out of the new list.
		oResponse = new Cmd_GSSSlideShowUsers_Response();
		return oResponse.Receive(oPerformXfer_Socket);
	}	
}
