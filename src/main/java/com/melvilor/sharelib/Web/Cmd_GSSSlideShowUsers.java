/*
 * Builds a request that names the device, the connect code, whether this is a repeat poll, a user
 * string and a load timestamp, and reads back the slide show's state flags and a list of
 * per-device records. RunIPReal sends the built data, then creates a new response object and fills
 * it from the same socket transfer. The response reads a count, then three flags, then that many
 * device records. Each record reads from the parent's input stream, so the records continue the
 * same byte sequence.
 */
package com.melvilor.sharelib.Web;

import com.melvilor.sharelib.Common.PerformXfer_Socket;
import com.bellara.Util.Util_Log;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Cmd_GSSSlideShowUsers extends Cmd_Base {

	/**
	 * Holds one joined device's record: its numeric and string IDs, its name, a denial flag, its
	 * anonymity flag, and its screen size in pixels and in inches.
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

		@Override
		protected void Restore() {
			// Values are read one after another, so this order must match the order the reply
			// carries them; a swapped line would misalign every later value, including the records
			// that follow.
			iGSSDeviceID = GetInt();
			sDeviceID = GetString();
			sDeviceName = GetString();
			bDenied = GetBool();
			iPxWidth = GetInt();
			iPxHeight = GetInt();
			dInchWidth = GetDouble();
			dInchHeight = GetDouble();
			bAnonymous = GetBool();
		}
	}

	public static class Cmd_GSSSlideShowUsers_Response extends Cmd_Response {
		public Boolean bSlideShowNonExistant = false;
		public Boolean bSlideShowInactive = false;
		public Boolean bOldWait = false;
		public ArrayList<Response_GSSSlideShowOneUser> oaGSSSlideShowOneUser = new ArrayList<Response_GSSSlideShowOneUser>();

		@Override
		protected void Restore() {
			// The count comes before the three flags even though the records come after them; a
			// count of zero leaves the list empty.
			final int iCnt = GetInt();
			bSlideShowNonExistant = GetBool();
			bSlideShowInactive = GetBool();
			bOldWait = GetBool();
			Util_Log.Log("Cmd_GSSSlideShowUsers_Response " + iCnt + ", " + bSlideShowNonExistant + ", " + bSlideShowInactive);
			for (int iOu = 0; iOu < iCnt; iOu++) {
				Response_GSSSlideShowOneUser oGSSSlideShowOneUser = new Response_GSSSlideShowOneUser();
				// Sharing the parent's stream lets each record consume the bytes that follow the
				// previous one.
				oGSSSlideShowOneUser.oSocketInputStream = this.oSocketInputStream;
				oGSSSlideShowOneUser.Restore();
				Util_Log.Log("User: " + oGSSSlideShowOneUser.sDeviceID + ", " + oGSSSlideShowOneUser.sDeviceName + ", bDenied: " + oGSSSlideShowOneUser.bDenied
						+ ", size: " + oGSSSlideShowOneUser.iPxWidth + " x " + oGSSSlideShowOneUser.iPxHeight + ", " + oGSSSlideShowOneUser.dInchWidth + " x "
						+ oGSSSlideShowOneUser.dInchHeight);
				oaGSSSlideShowOneUser.add(oGSSSlideShowOneUser);
			}
		}

	}

	public Boolean bSuccess = false;

	public Cmd_GSSSlideShowUsers_Response oResponse;

	private final String sDeviceID;
	private final String sConnectCode;
	private final boolean bOnChanged;
	private final String sCurrentUsers;
	private final long lCurrentLoad;

	/**
	 * ThreadUtil_ShowUsers passes ParmsOnChanged as false on the first poll and true afterwards,
	 * and it keeps ParmLoadTime the same for every poll in a session.
	 */
	public Cmd_GSSSlideShowUsers(String ParmsDeviceID, String ParmsConnectCode, boolean ParmsOnChanged, String ParmsCurrentUsers, long ParmLoadTime) {
		super("GSSSlideShowUsers");
		sDeviceID = ParmsDeviceID;
		sConnectCode = ParmsConnectCode;
		bOnChanged = ParmsOnChanged;
		sCurrentUsers = ParmsCurrentUsers;
		lCurrentLoad = ParmLoadTime;
	}

	@Override
	protected void AddParms(Document oDoc, Element oRoot) {
	}

	@Override
	protected void Build() {
		// The write order here defines the request layout.
		AddData(sDeviceID);
		AddData(sConnectCode);
		AddData(bOnChanged);
		AddData(sCurrentUsers);
		AddData(lCurrentLoad);
	}

	@Override
	public boolean RunIPReal(PerformXfer_Socket oPerformXfer_Socket) {
		Send(oPerformXfer_Socket);
		// A new response is made on each run, so oResponse is null until the first run and is
		// replaced on every later run.
		oResponse = new Cmd_GSSSlideShowUsers_Response();
		return (oResponse.Receive(oPerformXfer_Socket));
	}
}
