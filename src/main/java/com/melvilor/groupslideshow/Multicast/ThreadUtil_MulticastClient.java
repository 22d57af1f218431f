/*
 * Finds slideshow servers by listening for multicast announcements on the configured group and
 * port. Two helper threads feed in more hosts: one for network hosts and one for GPS lookups near
 * the device. Every source goes through AddMultiCast into a priority queue guarded by
 * oServerListLock. UpdateUI builds the list of current entries, network servers first and then GPS
 * ones, and passes it to the listener only when the addresses have changed. The receive loop ends
 * in one of three ways: time runs out and both helpers have finished a run, a server is found
 * early after iMinLookupTime, or SetDone is called. On the first two, and on failure, it posts a
 * completion through ThreadUtil_MulticastClient_AsyncTaskUI.
 */
package com.melvilor.groupslideshow.Multicast;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.DB.Config;
import com.bellara.Util.ThreadUtil;
import com.bellara.Util.Util;
import com.bellara.Util.Util_Log;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.PriorityQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

//------------------------------------------------------------------------------
// ThreadUtil_MulticastClient
//------------------------------------------------------------------------------
public class ThreadUtil_MulticastClient extends ThreadUtil {
	//--------------------------------------------------------------------------
	// Actions to perform
	//--------------------------------------------------------------------------
	public interface ThreadUtil_MulticastClient_Actions {
		/**
		 * A true return makes UpdateUI post one more UI task, with its abort flag set to false.
		 */
		boolean ThreadUtil_MulticastClient_SetServerList(ArrayList<ServerPacket> oaServerPacket);
		void ThreadUtil_MulticastClient_SearchComplete();
		void ThreadUtil_MulticastClient_UpdateMenu();
	}
	
	//--------------------------------------------------------------------------
	// Member Variables
	//--------------------------------------------------------------------------
	private final AtomicBoolean bDone = new AtomicBoolean(false);
	private final Activity oActivity;
	private final ThreadUtil_MulticastClient_Actions oListener;
	private final ReentrantLock oServerListLock = new ReentrantLock();
	/**
	 * Signature of the last list handed to the listener. An empty string means none has been sent
	 * yet.
	 */
	private String sLastServerSig = "";
	private final int iTotalLookupTime;
	private final boolean bAbortEarlyIfFound;
	private final int iMinLookupTime;
	private WifiManager.MulticastLock multicastLock;
	private ThreadUtil_NetworkHostListGet oThreadUtil_NetworkHostListGet = null;
	private ThreadUtil_GPSHostListGet oThreadUtil_GPSHostListGet = null;

	// Known servers, ordered by priority
	private final PriorityQueue<ServerPacket> oServersPQ = new PriorityQueue<ServerPacket>(10, new PQServerPacket());
	
	//--------------------------------------------------------------------------
	// priority queue
	//--------------------------------------------------------------------------
	public class PQServerPacket implements Comparator<ServerPacket> {
		/**
		 * Sorts in ascending Priority() order, so lower values come first. Explicit comparisons
		 * are used instead of subtraction, so a large long difference cannot overflow the int
		 * result.
		 */
		public int compare(ServerPacket x, ServerPacket y) {
			long iXPriority = x.Priority();
			long iYPriority = y.Priority();
			return iXPriority < iYPriority ? -1 : iXPriority > iYPriority ? 1 : 0;
		}
	}
	
	//--------------------------------------------------------------------------
	// Constructor (private)
	//--------------------------------------------------------------------------
	private ThreadUtil_MulticastClient(Activity oActivity, ThreadUtil_MulticastClient_Actions oListener, int iTotalLookupTime, int iLookupEvery, boolean bAbortEarlyIfFound, int iMinLookupTime) {
		super("ThreadUtil_MulticastClient");
		this.oActivity = oActivity;
		this.oListener = oListener;
		this.iTotalLookupTime = iTotalLookupTime;
		this.bAbortEarlyIfFound = bAbortEarlyIfFound;
		this.iMinLookupTime = iMinLookupTime;

		// The helpers are built before Start, so DoInBackground can call NumRuns and SetAbort on
		// them. Each one reports hosts back through this client's AddMultiCast.
		oThreadUtil_NetworkHostListGet = new ThreadUtil_NetworkHostListGet(this, iTotalLookupTime, iLookupEvery);
		oThreadUtil_GPSHostListGet = new ThreadUtil_GPSHostListGet(this, iTotalLookupTime, iLookupEvery);
		
		Start();
	}
	
	//--------------------------------------------------------------------------
	// Constructor with abort early option
	//--------------------------------------------------------------------------
	public ThreadUtil_MulticastClient(Activity oActivity, ThreadUtil_MulticastClient_Actions oListener, int iTotalLookupTime, int iLookupEvery, int iMinLookupTime) {
		// Turns on the early exit: once iMinLookupTime has passed, the search ends as soon as any
		// current server is known.
		this(oActivity, oListener, iTotalLookupTime, iLookupEvery, true, iMinLookupTime);
	}
	
	//--------------------------------------------------------------------------
	// Constructor (no abort early)
	//--------------------------------------------------------------------------
	public ThreadUtil_MulticastClient(Activity oActivity, ThreadUtil_MulticastClient_Actions oListener, int iTotalLookupTime, int iLookupEvery) {
		// Disables the early exit. The search runs for the full iTotalLookupTime.
		this(oActivity, oListener, iTotalLookupTime, iLookupEvery, false, 0);
	}
	
	//--------------------------------------------------------------------------
	// Call this to set the done flag
	//--------------------------------------------------------------------------
	public boolean Done() { return bDone.get(); }
	/**
	 * Also aborts both helpers, which sets each one's run count to 1.
	 */
	public void SetDone() { 
		bDone.set(true);

		oThreadUtil_NetworkHostListGet.SetAbort();
		oThreadUtil_GPSHostListGet.SetAbort();
	}

	//--------------------------------------------------------------------------
	// Server List Signature
	//--------------------------------------------------------------------------
	private String ServerListSignature(ArrayList<ServerPacket> oServerList) {
		StringBuilder oSb = new StringBuilder();
		for (ServerPacket oServerPacket : oServerList) {
			oSb.append(oServerPacket.sIPAddr);
			oSb.append("|");
		}
		return oSb.toString();
	}

	//--------------------------------------------------------------------------
	// add the servers to the list
	//--------------------------------------------------------------------------
	private void AddServersToList(ArrayList<ServerPacket> oaServerPacket, boolean bGPSHostRecord) {
		// A PriorityQueue's iterator does not return entries in sorted order, and Assign can
		// change a priority after insertion. So a copy is sorted each time.
		ArrayList<ServerPacket> oaSortedPackets = new ArrayList<ServerPacket>(oServersPQ);
		Collections.sort(oaSortedPackets, new PQServerPacket());
		Iterator<ServerPacket> oServerPacketIterator = oaSortedPackets.iterator();
		while (oServerPacketIterator.hasNext()) {
			ServerPacket oServerPacket = oServerPacketIterator.next();
			
			// Note: lTimeout is in the past (subtract from the current datetime)
			long lOld = Util.CurrentDateTime() - oServerPacket.lTimeout;
			// Worked case: with lTimeout 60000 and a current time of 1000000, lOld is 940000, so
			// an entry last updated at 930000 is stale. Stale entries stay in the queue but are
			// hidden. Their time is zeroed even on the pass for the other kind, and AddMultiCast
			// uses that zero to publish again if the server comes back.
			if (oServerPacket.lLastUpdated >= lOld) {
				// Each call keeps only the requested kind, so the two calls in ServerList list all
				// network servers before all GPS servers.
				if (oServerPacket.bGPSHostRecord == bGPSHostRecord) {
					oaServerPacket.add(oServerPacket);
				}
			} else {
				// Set the time so we can detect it if it gets removed
				oServerPacket.lLastUpdated = 0;
			}
		}
	}
	
	//--------------------------------------------------------------------------
	// ServerList: the current (non-stale) servers
	//--------------------------------------------------------------------------
	private ArrayList<ServerPacket> ServerList() {
		// The lock stops the helper threads from adding or removing entries while the list is
		// built.
		ArrayList<ServerPacket> oaServerPacket = new ArrayList<ServerPacket>();
		oServerListLock.lock();
		try {
			// add network servers first
			AddServersToList(oaServerPacket, false);
			
			// Add GPS servers next
			AddServersToList(oaServerPacket, true);
		} finally {
			oServerListLock.unlock();
		}
		return oaServerPacket;
	}
	
	//--------------------------------------------------------------------------
	// Update the UI if the server list has changed
	//--------------------------------------------------------------------------
	public synchronized void UpdateUI() {
		
		// Do not updated the UI if this is done 
		if (bDone.get() == false) {
			ArrayList<ServerPacket> oServerList = ServerList();
			String oServerSig = ServerListSignature(oServerList);
			// The listener is called only when the signature changed. sLastServerSig is updated
			// whatever the listener returns, so the same list is not offered again.
			if (oServerSig.equals(sLastServerSig) == false) {
				if (oListener.ThreadUtil_MulticastClient_SetServerList(oServerList)) {
					 // false=do not abort the entire search loop!
					@SuppressWarnings("unused")
					ThreadUtil_MulticastClient_AsyncTaskUI oThreadUtil_MulticastClient_AsyncTaskUI = 
							new ThreadUtil_MulticastClient_AsyncTaskUI(this, oListener, false);
				}
				sLastServerSig = oServerSig;
			}
		}
	}
	
	//--------------------------------------------------------------------------
	// Remove all "network-host" records
	//--------------------------------------------------------------------------
	public void RemoveNetworkHostPackets() {
		// Matches are gathered first and removed afterwards, because removing from the queue while
		// iterating it would break the iterator.
		ArrayList<ServerPacket> oaServerPackets = new ArrayList<ServerPacket>();
		oServerListLock.lock();
		try {
			// collect the network hosts
			Iterator<ServerPacket> oServerPacketIterator = oServersPQ.iterator();
			while (oServerPacketIterator.hasNext()) {
				ServerPacket oServerPacket = oServerPacketIterator.next();
				if (oServerPacket.bNetworkHostRecord) {
					oaServerPackets.add(oServerPacket);
				}
			}
			
			// now remove them
			for (ServerPacket oServerPacket : oaServerPackets) {
				oServersPQ.remove(oServerPacket);
			}
		} finally {
			oServerListLock.unlock();
		}
		// Called after unlocking. UpdateUI takes the lock again itself, through ServerList.
		UpdateUI();
	}
	
	//--------------------------------------------------------------------------
	// Remove all of the GPS Host Records
	//--------------------------------------------------------------------------
	public void RemoveGPSHostPackets() {
		ArrayList<ServerPacket> oaServerPackets = new ArrayList<ServerPacket>();
		oServerListLock.lock();
		try {
			// collect the GPS hosts
			Iterator<ServerPacket> oServerPacketIterator = oServersPQ.iterator();
			while (oServerPacketIterator.hasNext()) {
				ServerPacket oServerPacket = oServerPacketIterator.next();
				if (oServerPacket.bGPSHostRecord) {
					oaServerPackets.add(oServerPacket);
				}
			}
			
			// now remove them
			for (ServerPacket oServerPacket : oaServerPackets) {
				oServersPQ.remove(oServerPacket);
			}
		} finally {
			oServerListLock.unlock();
		}
		UpdateUI();
	}
	
	//--------------------------------------------------------------------------
	// Find a server packet
	//--------------------------------------------------------------------------
	private ServerPacket FindPacket(ServerPacket oServerPacket) {
		// The caller must hold oServerListLock, since this walks the queue.
		String sKey = oServerPacket.Key();
		ServerPacket oLookupServerPacket;
		
		// Note: a GPS server packet can have the same key as a Network
		// server packet.
		Iterator<ServerPacket> oServerPacketIterator = oServersPQ.iterator();
		while (oServerPacketIterator.hasNext()) {
			oLookupServerPacket = oServerPacketIterator.next();
			if (oLookupServerPacket.Key().equals(sKey) == true) {
				// A stored entry matches when its Key equals the incoming one's and either the two
				// GPS flags differ, or both are network entries with the same IP address. Two GPS
				// entries with the same key never match here.
				if ((oServerPacket.bGPSHostRecord != oLookupServerPacket.bGPSHostRecord) 
						|| ((!oServerPacket.bGPSHostRecord 
							&& !oLookupServerPacket.bGPSHostRecord) 
							&& oLookupServerPacket.sIPAddr.equals(oServerPacket.sIPAddr))) {
					return oLookupServerPacket;
				}
			}
		}
		
		return null;
	}
	
	//--------------------------------------------------------------------------
	// Add a server packet to the list, or refresh the one already there
	//--------------------------------------------------------------------------
	public void AddMultiCast(ServerPacket oServerPacket, boolean bForceUpdate) {
		if (bDone.get() == false) {
			boolean bPublishProgress = false;
			oServerListLock.lock();
			try {
				// if this packet is already found, just update the update time
				ServerPacket oServerPacketLookedUp = FindPacket(oServerPacket);
				if (oServerPacketLookedUp != null) {
					//------------------------------------------------------------------
					// Change the priority of this record if it has changed
					//------------------------------------------------------------------
					if (oServerPacketLookedUp.Priority() < oServerPacket.Priority()) {
						oServerPacketLookedUp.Assign(oServerPacket);
					}
					
					// A done announcement from a known server makes it stale at once, so it drops
					// out of the next list.
					if (oServerPacket.bDone) {
						oServerPacketLookedUp.lLastUpdated = 0;
						bPublishProgress = true;
					} else {	
						// Zero means the entry had gone stale or been closed, so its return must
						// reach the UI.
						if (oServerPacketLookedUp.lLastUpdated == 0) {
							bPublishProgress = true;
						}
						oServerPacketLookedUp.lLastUpdated = Util.CurrentDateTime();
					}
				} else {
					// don't add closed packets to the list!
					if (oServerPacket.bDone == false) {
						// A new server is stored only when it is not announcing that it is done.
						oServersPQ.add(oServerPacket);
						bPublishProgress = true;
					}
				}
			} finally {
				oServerListLock.unlock();
			}
			
			// UpdateUI runs after the lock is released. bForceUpdate re-checks the list even when
			// nothing here changed.
			if (bPublishProgress || bForceUpdate) {
				UpdateUI();
			}
		}
	}
	
	//--------------------------------------------------------------------------
	// Do the actual work of retrieving the servers that respond to multicast requests
	//--------------------------------------------------------------------------
	public void DoInBackground() {
		// Android passes multicast datagrams to the app only while a Wi-Fi multicast lock is held.
		WifiManager wifi = (WifiManager)oActivity.getSystemService(Context.WIFI_SERVICE);
		multicastLock = wifi.createMulticastLock("multicastLock");
		multicastLock.setReferenceCounted(true);
		multicastLock.acquire();
		
        ArrayList<String> saIPAddress = Application_GroupSlideShow.sWifiAddress;
		
		MulticastSocket socket = null;
		boolean bSearchComplete = false;
		try {
			socket = new MulticastSocket(Config.MultiCastPort_Get());
			// The receive timeout limits each wait. This lets the time-based exits below be
			// checked, and stale entries be refreshed, even when no packets arrive.
			socket.setSoTimeout(Config.MulticastWaitTimeout());
			InetAddress address = InetAddress.getByName(Config.MultiCastAddress_Get());
			socket.joinGroup(address);
			
			//------------------------------------------------------------------
			// Loop for Multicast Receive
			//------------------------------------------------------------------
			long dtStart = Util.CurrentDateTime();
			while (bDone.get() == false) {	
				//--------------------------------------------------------------
				// Exit the loop if we're out of time, and the number of runs
				// that the other threads should have made has been met
				//--------------------------------------------------------------
				if (Util.CurrentDateTime() - dtStart >= iTotalLookupTime) {
					// Both helpers must report at least one finished run. The GPS helper reports 1
					// when it is disabled or aborted.
					if ((oThreadUtil_NetworkHostListGet.NumRuns() > 0) && (oThreadUtil_GPSHostListGet.NumRuns() > 0)) {
						oThreadUtil_NetworkHostListGet.SetAbort();
						oThreadUtil_GPSHostListGet.SetAbort();
						
						//----------------------------------------------------------
						// set listener on MainThread that we're done.
						//----------------------------------------------------------
						@SuppressWarnings("unused")
						ThreadUtil_MulticastClient_AsyncTaskUI oThreadUtil_MulticastClient_AsyncTaskUI = 
								new ThreadUtil_MulticastClient_AsyncTaskUI(this, oListener, true);
						bSearchComplete = true;
						
						break;
					}
				}
				
				//--------------------------------------------------------------
				// Exit the loop if we have found at least one server, and 
				// at least iMinLookupTime has passed
				//--------------------------------------------------------------
				if (bAbortEarlyIfFound) {
					// The early exit needs both the minimum time and at least one current server,
					// network or GPS.
					if (Util.CurrentDateTime() - dtStart >= iMinLookupTime) {
						if (ServerList().size() > 0) {
							//------------------------------------------------------
							// set listener on MainThread that we're done.
							//------------------------------------------------------
							@SuppressWarnings("unused")
							ThreadUtil_MulticastClient_AsyncTaskUI oThreadUtil_MulticastClient_AsyncTaskUI = 
									new ThreadUtil_MulticastClient_AsyncTaskUI(this, oListener, true);	
							bSearchComplete = true;
							break;
						}
					}
				}
				
				//--------------------------------------------------------------
				// otherwise continue the loop
				//--------------------------------------------------------------
				byte[] buf = new byte[1024];
				// receive truncates a datagram longer than 1024 bytes to the buffer size.
				DatagramPacket packet = new DatagramPacket(buf, buf.length);
				try {
					socket.receive(packet);
				} catch (SocketTimeoutException e) {
					// On a timeout the list is re-checked, so entries that have gone stale drop
					// out of the UI.
					UpdateUI();
					continue;
				}
				
				ServerPacket oServerPacket = ServerPacket.Decode(buf);
				if (oServerPacket != null) {
					boolean bMe = false;
					// An announcement whose address matches one of this device's Wi-Fi addresses
					// comes from this device's own server, so it is not added.
					for (String sIPAddress : saIPAddress) {
						if (sIPAddress.equals(oServerPacket.sIPAddr) == true) {
							bMe = true;
							break;
						}
					}
					
					// don't add myself!
					if (bMe == false) {
						AddMultiCast(oServerPacket, false);
					}
				}
			}
		    
			// Reached after SetDone or after either exit above; release order is group, socket,
			// then Wi-Fi lock.
			socket.leaveGroup(address);
			socket.close();	
			
			multicastLock.release();			      
		} catch (Throwable t) {
			Util_Log.LogError("ThreadUtil_MulticastClient Aborted!" + t.getMessage());
			
			// On any failure the helpers are stopped too, so they do not keep feeding a client
			// that has stopped.
			oThreadUtil_NetworkHostListGet.SetAbort();
			oThreadUtil_GPSHostListGet.SetAbort();
			
			if (socket != null) {
				socket.close();
			}
			// The Wi-Fi lock may already have been released on the normal path, so it is released
			// only if still held.
			if (multicastLock.isHeld()) {
				multicastLock.release();
			}
			
			// The listener still gets a completion, unless one was already posted or the search
			// was cancelled through SetDone.
			if (bSearchComplete == false && bDone.get() == false) {
				@SuppressWarnings("unused")
				ThreadUtil_MulticastClient_AsyncTaskUI oThreadUtil_MulticastClient_AsyncTaskUI = 
						new ThreadUtil_MulticastClient_AsyncTaskUI(this, oListener, true);
			}
		}
	}
}
