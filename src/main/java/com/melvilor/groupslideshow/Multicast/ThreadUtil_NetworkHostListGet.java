/*
 * Polls a network-host lookup for other hosts, verifies their private addresses, and passes
 * reachable ones to the multicast client as ServerPackets marked as network-host records. The
 * thread starts only when finding users by network host is enabled; otherwise the constructor
 * records one run and marks the lookup complete at once. DoInBackground repeats AddNetworkHosts
 * every iLookupEvery ms until iTotalLookupTime has elapsed or SetAbort is called. A lookup whose
 * response signature matches the previous one is skipped. Otherwise the client's earlier
 * network-host packets are removed and rebuilt, with oServers remembering each address's
 * verification result across lookups.
 */
package com.melvilor.groupslideshow.Multicast;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.Web.Cmd_GSSNetworkHostFind;
import com.melvilor.groupslideshow.Xfer.ThreadUtil_VerifyConnection;
import com.bellara.Util.Global;
import com.bellara.Util.ThreadUtil;
import com.bellara.Util.Util;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtil_NetworkHostListGet extends ThreadUtil {
	/**
	 * 1000 * 60 = 60,000. It is passed as the last ServerPacket argument, where the multicast
	 * server passes 0.
	 */
	private static final int TIMEOUT_LEN = 1000 * 60;
	private final ThreadUtil_MulticastClient oThreadUtil_MulticastClient;
	private final AtomicBoolean bAbort = new AtomicBoolean(false);
	private final AtomicBoolean bLookupComplete = new AtomicBoolean(false);
	/**
	 * An address maps to "" while its check is pending or after it failed, and to itself once it
	 * is reachable; an address that was never checked is absent.
	 */
	private final HashMap<String, String> oServers = new HashMap<String, String>();
	/**
	 * Counts completed lookups; SetAbort and a disabled lookup both set it to 1.
	 */
	private final AtomicInteger oRuns = new AtomicInteger(0);
	private int iTotalLookupTime; 
	private int iLookupEvery;
	/**
	 * Starts empty, so a first response with no hosts gives an equal signature and changes
	 * nothing.
	 */
	private String sLastSig = "";
	//==================================================================================================
	public ThreadUtil_NetworkHostListGet(ThreadUtil_MulticastClient oThreadUtil_MulticastClient, int iTotalLookupTime, int iLookupEvery) {
		super("ThreadUtil_NetworkHostListGet");
		this.oThreadUtil_MulticastClient = oThreadUtil_MulticastClient;
		this.iTotalLookupTime = iTotalLookupTime; 
		this.iLookupEvery = iLookupEvery;
		if(!Config.FindUsersByNetworkHost_Get()) {
			oRuns.set(1);
			bLookupComplete.set(true);
		} else {
			Start();
		}
	}
	//==================================================================================================
	public void SetAbort() {
		bAbort.set(true);
		oRuns.set(1);
	}
	//==================================================================================================
	public int NumRuns() {
		return oRuns.get();
	}
	//==================================================================================================
	private String HostSig(Cmd_GSSNetworkHostFind oCmd_GSSNetworkHostFind) {
		String sSig = "";
		// Entries are joined with no separator. For example, private list "a|b", public IP "p" and
		// name "n" give "a|bXp|n".
		for(Cmd_GSSNetworkHostFind.Cmd_GSSNetworkHostFind_ResponseOne oCmd_GSSNetworkHostFind_ResponseOne : oCmd_GSSNetworkHostFind.oResponse.oaGSSNetworkHostFind_ResponseOne)
			sSig += oCmd_GSSNetworkHostFind_ResponseOne.sPrivateIPList + "X" + oCmd_GSSNetworkHostFind_ResponseOne.sPublicIP + "|" +oCmd_GSSNetworkHostFind_ResponseOne.sDeviceName;
		return sSig;
	}
	//==================================================================================================
	private void AddNetworkHosts() {
		Cmd_GSSNetworkHostFind oCmd_GSSNetworkHostFind = new Cmd_GSSNetworkHostFind(Global.sDeviceID, Config.ServerName_Get(), 
			Config.SlideShowHostConnectCodeRaw_Get(), Application_GroupSlideShow.WifiAddressDelimited(), Config.Port_Get());
		oCmd_GSSNetworkHostFind.RunIP(Application_GroupSlideShow.PerformXferSocket());
		String sCurrSig = HostSig(oCmd_GSSNetworkHostFind);
		// An unchanged signature leaves the client's packets as they are.
		if(sCurrSig.equals(sLastSig)) return;
		sLastSig = sCurrSig;
		// Removing before re-adding makes hosts that are gone from the response disappear from the
		// client.
		oThreadUtil_MulticastClient.RemoveNetworkHostPackets();
		for(Cmd_GSSNetworkHostFind.Cmd_GSSNetworkHostFind_ResponseOne oCmd_GSSNetworkHostFind_ResponseOne : oCmd_GSSNetworkHostFind.oResponse.oaGSSNetworkHostFind_ResponseOne) {
			String[] oAddresses = oCmd_GSSNetworkHostFind_ResponseOne.sPrivateIPList.split("\\|");
			for(String sAddress : oAddresses) {
				// Abort is checked for each address, so an abort mid-list leaves only the packets
				// added so far, while sLastSig has already been updated.
				if(bAbort.get()) return; 
				String sSeen = oServers.get(sAddress);
				// An address that failed earlier is skipped without being checked again.
				if("".equals(sSeen)) continue;
				if(sSeen == null) {
					// The address is marked "" before the check, so a failed check stays recorded.
					oServers.put(sAddress, "");
					if(!ThreadUtil_VerifyConnection.CheckConnection(sAddress, Config.PortVerify_Get())) continue;
					// A reachable address is marked so it is added again after later removals.
					oServers.put(sAddress, sAddress);
				}
				ServerPacket oServerPacket = new ServerPacket(oCmd_GSSNetworkHostFind_ResponseOne.sDeviceName, sAddress,
					oCmd_GSSNetworkHostFind_ResponseOne.iPrivatePort, oCmd_GSSNetworkHostFind_ResponseOne.sConnectCode, false, TIMEOUT_LEN);
				oServerPacket.bNetworkHostRecord = true;
				oThreadUtil_MulticastClient.AddMultiCast(oServerPacket, false);
			}
		}
	}
	//==================================================================================================
	@Override public void DoInBackground() {
		long dtStart = Util.CurrentDateTime();
		// Example with a total of 10000 and an interval of 3000, ignoring lookup time: lookups run
		// near 0, 3000, 6000, 9000 and 12000. The fifth pass sees 12000 >= 10000 and stops.
		while(!bAbort.get()) {
			AddNetworkHosts();
			// A lookup cut short by an abort is not counted.
			if(bAbort.get()) break;
			oRuns.incrementAndGet();
			if(Util.CurrentDateTime() - dtStart >= iTotalLookupTime) break;
			Util.Sleep(iLookupEvery);
		}
		// Set after both an abort and a timeout.
		bLookupComplete.set(true);
	}
	//==================================================================================================
}
