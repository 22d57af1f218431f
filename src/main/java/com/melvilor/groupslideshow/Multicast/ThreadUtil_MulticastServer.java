/*
 * A background thread that announces this device as a slideshow host: it multicasts a ServerPacket
 * from each local Wi-Fi address and also runs network-host updates. The constructor starts the
 * thread. DoInBackground loops: it sends packets, then waits on oWaitSem for the configured
 * interval, and runs an update every NetworkHostUpdateEveryMC cycles. SetDone sets bDone and
 * releases the semaphore so the wait ends early. The next pass then sends a packet flagged as
 * done, runs ThreadUtil_NetworkHostDone and exits. bStarted, bDatagramFailed and bNoValidIP are
 * public status flags that other threads can read.
 */
package com.melvilor.groupslideshow.Multicast;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.Web.ThreadUtil_NetworkHostDone;
import com.melvilor.groupslideshow.Web.ThreadUtil_NetworkHostUpdate;
import com.bellara.Util.ThreadUtil;
import com.bellara.Util.Util_Log;
import com.bellara.Util.Util_Semaphore;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class ThreadUtil_MulticastServer extends ThreadUtil {
	private final AtomicBoolean bDone = new AtomicBoolean(false);
	private final Util_Semaphore oWaitSem = new Util_Semaphore(0);
	/**
	 * Set once start-up is over, including on the early exit when there are no addresses and when
	 * a socket fails.
	 */
	public AtomicBoolean bStarted = new AtomicBoolean(false);
	/**
	 * Starts true and is cleared once a socket has been created.
	 */
	public final AtomicBoolean bDatagramFailed = new AtomicBoolean(true);
	/**
	 * Starts true and is cleared only when at least one Wi-Fi address exists.
	 */
	public final AtomicBoolean bNoValidIP = new AtomicBoolean(true);
	//==================================================================================================
	public ThreadUtil_MulticastServer() {
		super("MulticastServerThread");
		Start();
	}
	//==================================================================================================
	public void SetDone() {
		bDone.set(true);
		oWaitSem.Release();
	}
	//==================================================================================================
	private boolean SendMCPacket(String sIPAddress) {
		DatagramSocket socket;
		
		try {
			// A new socket bound to the host port is opened for each send and closed again on both
			// the success and the failure path.
			socket = new DatagramSocket(Config.MultiCastHostPort_Get());
			bDatagramFailed.set(false);
		} catch (Throwable ex) {
			bStarted.set(true);
			Util_Log.LogError("Error on DatagramSocket: " + ex.getMessage());
			return false;
		}

		// bDone is read once, so the packet's done flag and the return value agree even if SetDone
		// runs during the send.
		boolean bCheckDone = bDone.get();
		boolean bSent = false;
		try {
			String sInternetConnectCode = Config.SlideShowHostConnectCodeRaw_Get();
			ServerPacket oServerPacket = new ServerPacket(Config.ServerName_Get(), sIPAddress, Config.Port_Get(), sInternetConnectCode, bCheckDone, 0L);
			byte[] buf = oServerPacket.ToByte();
			InetAddress group = InetAddress.getByName(Config.MultiCastAddress_Get());
			DatagramPacket packet = new DatagramPacket(buf, buf.length, group, Config.MultiCastPort_Get());
			socket.send(packet);
			socket.close();
			// Returns false after sending a done packet, which stops the caller's address loop.
			// With two addresses and bDone set, only the first address gets the done announcement.
			bSent = !bCheckDone;
		} catch (Throwable ex) {
			socket.close();
			Util_Log.LogError("Error on Multicast Send: " + ex.getMessage());
		}
		return bSent;
	}
	//==================================================================================================
	@Override public void DoInBackground() {
		int iCnt;
		
		Application_GroupSlideShow.oUtil_GPS.SendLastGPSLoc();
		ArrayList<String> saIPAddress = Application_GroupSlideShow.sWifiAddress;
		
		// With no addresses, the thread exits at once and bNoValidIP stays true.
		if(saIPAddress.size() == 0) {
			bStarted.set(true);
			return;
		}
		
		bNoValidIP.set(false);

		bStarted.set(true);
		iCnt = 0;
		ThreadUtil_NetworkHostUpdate.Run();
		boolean bPerformMC = Config.FindUsersByMulticast_Get();
		while(true) {
			if(bPerformMC)
				for(String sIPAddress : saIPAddress)
					if(!SendMCPacket(sIPAddress)) break;
		    if(bDone.get()) {
		    	ThreadUtil_NetworkHostDone.Run();
		    	return;
		    }
			// Waits for the send interval; the Release in SetDone lets this return early.
			oWaitSem.Get(Config.MulticastServerSendEvery());
			iCnt++;
			// For example, if NetworkHostUpdateEveryMC is 3, a host update runs after every third
			// wait, and the counter then restarts at 0.
			if(iCnt >= Config.NetworkHostUpdateEveryMC()) {
				ThreadUtil_NetworkHostUpdate.Run();
				iCnt = 0;
			}
		}
	}
	//==================================================================================================
}
