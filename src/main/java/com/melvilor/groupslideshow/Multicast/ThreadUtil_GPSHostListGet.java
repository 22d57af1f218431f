/*
 * Asks a web service, again and again, for slideshow hosts near the device's last GPS fix, and
 * passes them to the owning ThreadUtil_MulticastClient as GPS host records. Each pass builds a
 * signature from the returned connect codes. The client's GPS entries are removed and replaced
 * only when that signature differs from the last one. The loop runs until it is aborted or the
 * total lookup time has passed, sleeping between passes. oRuns counts the finished passes so the
 * client can wait for at least one.
 */
package com.melvilor.groupslideshow.Multicast;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.Enum.Enum_GPSSearchDistance;
import com.melvilor.groupslideshow.GPS.Row_GPS;
import com.melvilor.groupslideshow.Web.Cmd_GPSNearby;
import com.bellara.Util.Global;
import com.bellara.Util.ThreadUtil;
import com.bellara.Util.Util;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

//------------------------------------------------------------------------------
// ThreadUtil_GPSHostListGet
//------------------------------------------------------------------------------
public class ThreadUtil_GPSHostListGet extends ThreadUtil {
	//--------------------------------------------------------------------------
	// Member Variables
	//--------------------------------------------------------------------------
	private static final int TIMEOUT_LEN = 60 * 1000;
	private final ThreadUtil_MulticastClient oThreadUtil_MulticastClient;
	private final AtomicBoolean bAbort = new AtomicBoolean(false);
	private final AtomicBoolean bLookupComplete = new AtomicBoolean(false);
	/**
	 * The client's search only ends on time once this count is above zero.
	 */
	private final AtomicInteger oRuns = new AtomicInteger(0);
	private int iTotalLookupTime;
	private int iLookupEvery;
	private String sLastSig = "";

	//--------------------------------------------------------------------------
	// Constructor (public)
	//--------------------------------------------------------------------------
	public ThreadUtil_GPSHostListGet(ThreadUtil_MulticastClient oThreadUtil_MulticastClient, int iTotalLookupTime, int iLookupEvery) {
		super("ThreadUtil_GPSHostListGet");
		this.oThreadUtil_MulticastClient = oThreadUtil_MulticastClient;
		this.iTotalLookupTime = iTotalLookupTime;
		this.iLookupEvery = iLookupEvery;
		
		// don't lookup if this is disabled
		if (Config.GPSSearchDistance_Get().Value() == Enum_GPSSearchDistance.DO_NOT_USE.Value()) {
			// When GPS search is disabled the thread is never started. The count is forced to 1 so
			// the client does not wait on it.
			oRuns.set(1);
			bLookupComplete.set(true);
		} else {
			Start();
		}
	}
	
	//--------------------------------------------------------------------------
	// Set Abort
	//--------------------------------------------------------------------------
	public void SetAbort() {
		bAbort.set(true);
		// Forcing the count to 1 also releases the client's wait when no pass has finished.
		oRuns.set(1);
	}
	
	//--------------------------------------------------------------------------
	// How many complete runs have there been
	//--------------------------------------------------------------------------
	public int NumRuns() {
		return oRuns.get();
	}
	
	//--------------------------------------------------------------------------
	// Host Signature
	//--------------------------------------------------------------------------
	private String HostSig(Cmd_GPSNearby oCmd_GPSNearby) {
		// Codes A and B give "A|B|". An empty response gives "", which matches the starting
		// sLastSig, so a first empty result changes nothing.
		String sSig = "";
		for (Cmd_GPSNearby.GPSNearby_ResponseOne oGPSNearby_ResponseOne : oCmd_GPSNearby.oResponse.oaGPSNearby_ResponseOne) {
			sSig += oGPSNearby_ResponseOne.sConnectCode + "|";
		}
		return sSig;
	}
	
	//--------------------------------------------------------------------------
	// add the nearby GPS hosts
	//--------------------------------------------------------------------------
	private void AddNetworkHosts() {
		Row_GPS oLastGPS = Application_GroupSlideShow.oUtil_GPS.LastGPS();
		// Without a GPS fix nothing is queried, and the existing GPS entries are left alone.
		if (oLastGPS != null) {
			int iDistanceMeters = Config.GPSSearchDistance_Get().Value();
			Cmd_GPSNearby oCmd_GPSNearby = new Cmd_GPSNearby(Global.sDeviceID, oLastGPS.dLatitude, oLastGPS.dLongitude, iDistanceMeters);
			
			oCmd_GPSNearby.RunIP(Application_GroupSlideShow.PerformXferSocket());
			String sCurrSig = HostSig(oCmd_GPSNearby);
			// An unchanged response skips the rebuild, so the client's list is not churned.
			if (sCurrSig.equals(sLastSig) == false) {
				sLastSig = sCurrSig;
				
				//--------------------------------------------------------------
				// Remove all GPS host packets
				//--------------------------------------------------------------
				oThreadUtil_MulticastClient.RemoveGPSHostPackets();
				
				//--------------------------------------------------------------
				// translate the list of devices into server packets and add these
				// servers to the list.
				//--------------------------------------------------------------
				for (Cmd_GPSNearby.GPSNearby_ResponseOne oGPSNearby_ResponseOne : oCmd_GPSNearby.oResponse.oaGPSNearby_ResponseOne) {
					String sConnectCode = oGPSNearby_ResponseOne.sConnectCode;
					
					if (bAbort.get() == false) {
						// The connect code fills both the address and connect code fields, and the
						// port is 0. The 60 second timeout lets the entry go stale once later
						// responses stop including it.
						ServerPacket oServerPacket = new ServerPacket(oGPSNearby_ResponseOne.sDeviceName, sConnectCode, 0, sConnectCode, false, TIMEOUT_LEN);
						oServerPacket.bGPSHostRecord = true;
						oServerPacket.dMeters = oGPSNearby_ResponseOne.dMeters;
						oThreadUtil_MulticastClient.AddMultiCast(oServerPacket, false);
					} else {
						break;
					}
				}
			}
		}
	}

	//--------------------------------------------------------------------------
	// Look up GPS hosts until aborted or the total lookup time has passed
	//--------------------------------------------------------------------------	
	public void DoInBackground() {
		//----------------------------------------------------------------------
		// Loop for Iteration through the GPS hosts
		//----------------------------------------------------------------------	
		long dtStart = Util.CurrentDateTime();
		while (bAbort.get() == false) {
			AddNetworkHosts();
			// Checked again after the network call, so a pass aborted midway is not counted.
			if (bAbort.get() == true) {
				break;
			} 
			
			// The elapsed check comes after the lookup, so a thread that is not aborted always
			// makes at least one pass, even with a total time of zero.
			oRuns.incrementAndGet();
			
			//------------------------------------------------------------------
			// are we done yet?
			//------------------------------------------------------------------
			if (Util.CurrentDateTime() - dtStart >= iTotalLookupTime) {
				break;
			}
			
			//------------------------------------------------------------------
			// wait to update again
			//------------------------------------------------------------------
			Util.Sleep(iLookupEvery);
		}
		bLookupComplete.set(true);
	}
}
