/*
 * Keeps a registry of discovered servers keyed by device ID and tells the client actions object
 * when servers appear or disappear. AddMasterToList stores a new packet, or merges one transport
 * detail into the entry already held for that ID. RemoveMasterFromList drops an entry, and
 * ServerList returns a filtered list of the stored entries. Every map access happens under one
 * lock, and both callbacks are made after that lock is released.
 */
package com.melvilor.sharelib.Client;

import android.content.Context;

import com.melvilor.sharelib.Common.ServerPacket;
import com.melvilor.sharelib.Enum.Enum_ServerPacketType;
import com.bellara.Util.Util_Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class ServerListMgr {
	/**
	 * Guards oaRxConn, which may be touched by several discovery threads at once.
	 */
	private final ReentrantLock oConnLock = new ReentrantLock();
	private final HashMap<String, ServerPacket> oaRxConn = new HashMap<String,ServerPacket>();
	private final ShareLibClientActions oRxActions;

	public ServerListMgr(Context oContext, ShareLibClientActions oActionsRx)
	{
		Util_Log.LogError("ServerList Started");
		oRxActions = oActionsRx;
		
	}
	// Return a copy of the server list
	public ArrayList<ServerPacket> ServerList(Enum_ServerPacketType eServerPacketType)
	{
		// A new list is built on each call, but it holds the same ServerPacket objects as the map,
		// so later in-place merges by AddMasterToList show through.
		ArrayList<ServerPacket> oaServerPacket = new ArrayList<>();
		oConnLock.lock();
		try {
		
		   for (Map.Entry<String, ServerPacket> entry : oaRxConn.entrySet()) {
			   ServerPacket oServerPacket = entry.getValue();
			   // Servers still initializing are only listed when ALL is requested
			   if (oServerPacket.bInitializing.get())
			   {
				   if (eServerPacketType == Enum_ServerPacketType.ALL) oaServerPacket.add(oServerPacket);
				   continue;
			   }
			   
			   boolean bBluetooth = oServerPacket.Bluetooth();
			   boolean bIP = oServerPacket.IPNetwork();	
			   boolean bInternet = oServerPacket.Internet();
			   
			   // The transport filters are tiered: a server with both Bluetooth and IP is listed
			   // under BLUETOOTH_ONLY but not IP_ONLY, and INTERNET_ONLY takes only servers with
			   // neither. A server with none of the three flags appears only in ALL_ACTIVE and
			   // ALL.
			   switch(eServerPacketType)
			   {
			   case ALL_ACTIVE:
				   oaServerPacket.add(oServerPacket);
				   break;
			   case BLUETOOTH_ONLY:				   				   
				   if (bBluetooth) oaServerPacket.add(oServerPacket);
				   break;
			   case IP_ONLY:
				   if (bIP && !bBluetooth)  oaServerPacket.add(oServerPacket);
				   break;
			   case INTERNET_ONLY:
				   if (bInternet && !bIP && !bBluetooth)  oaServerPacket.add(oServerPacket);
				   break;
			   case ALL:
				   oaServerPacket.add(oServerPacket);
			   }		
	
		}
		return oaServerPacket;
		}
		finally
		{
			oConnLock.unlock();
		}
		
	}
	
	public void RemoveMasterFromList(ServerPacket oServerPacket)
	{
		ServerPacket oFindConn;
		
		oConnLock.lock();
		try {
		    oFindConn =  oaRxConn.get(oServerPacket.sDeviceID);
		    // An unknown device ID returns here, so no removal callback is made.
		    if (oFindConn == null) return;
		    oaRxConn.remove(oServerPacket.sDeviceID);
		}
		finally
		{
			oConnLock.unlock();
		}
		// Runs outside the lock and passes the stored entry, not the caller's packet.
		oRxActions.ShareLibClientActions_ServerRemoved(oFindConn);
	}
	public void AddMasterToList(ServerPacket oServerPacket)
	{
	
		oConnLock.lock();
		try {  // Find the server; if not found, add it to the list
		   ServerPacket oFindConn =  oaRxConn.get(oServerPacket.sDeviceID);
		   if (oFindConn == null)
		   {
			   oaRxConn.put(oServerPacket.sDeviceID,oServerPacket);
		   }
		   else // if found, update with appropriate connection udata
		   {
			  // Only one field is merged per call, checked in order: Bluetooth, then IP address,
			  // otherwise the internet connect code. All other fields of the stored entry are
			  // kept.
			  if (oServerPacket.Bluetooth())
			   {
				  oFindConn.SetBluetooth(oServerPacket);
			   }
			   else
				if (oServerPacket.IPNetwork()) {
					oFindConn.sIPAddr = oServerPacket.sIPAddr;
				} else {
					oFindConn.sInternetConnectCode = oServerPacket.sInternetConnectCode;
				}
		   }
		}
		finally
		{
			oConnLock.unlock();
		}
		// Fires for repeat packets as well as new ones, and passes the incoming packet rather than
		// the merged stored entry.
		oRxActions.ShareLibClientActions_ServerFound(oServerPacket);	
	}
}
