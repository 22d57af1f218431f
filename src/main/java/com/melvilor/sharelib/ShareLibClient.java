/*
 * Runs a client-side search for servers on a background thread. It starts wait-for-server,
 * multicast receive and transmit, and Bluetooth discovery, all feeding one ServerListMgr. The
 * thread then blocks on a semaphore until the search timeout ends or SetClientDone releases it.
 * After that it stops multicast, finishes Bluetooth and reports that searching is done. Callers
 * read results with ServerList and connect with ConnectToServer.
 */
package com.melvilor.sharelib;

import android.app.Activity;
import android.content.Intent;

import com.melvilor.sharelib.Bluetooth.BluetoothMgrClient;
import com.melvilor.sharelib.Client.ClientMulticastReceive;
import com.melvilor.sharelib.Client.ClientMulticastTransmit;
import com.melvilor.sharelib.Client.ClientWaitForServerExistConnections;
import com.melvilor.sharelib.Client.ServerListMgr;
import com.melvilor.sharelib.Client.ShareLibClientActions;
import com.melvilor.sharelib.Common.ServerPacket;
import com.melvilor.sharelib.Common.ShareLibConnectToDeviceActions;
import com.melvilor.sharelib.DB.Config;
import com.melvilor.sharelib.Enum.Enum_ServerPacketType;
import com.melvilor.sharelib.Server.ServerClientConnect;
import com.bellara.Util.ThreadUtil;
import com.bellara.Util.Util_Log;
import com.bellara.Util.Util_Semaphore;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class ShareLibClient extends ShareLib {
	/**
	 * Keeps two searches from overlapping. It is cleared only after the whole search window ends.
	 */
	private final AtomicBoolean bClientInitializing=new AtomicBoolean(false);
	
	protected BluetoothMgrClient oBluetoothMgrClient=null;
	private Util_Semaphore oSearchWaitSem=null;

	// ==================================================
    public ShareLibClient(Activity oContext){
    	super(oContext);
    }
    
    public boolean StartClient(final ShareLibClientActions oShareLibClientActions){
    	// getAndSet returns the old value, so a call made while a search is running returns false
    	// and starts nothing.
    	if(bClientInitializing.getAndSet(true)) return false;
		
    	// Created once and kept across later searches, so it keeps the actions object from the
    	// first StartClient call.
    	if(oServerListMgr==null)
    		oServerListMgr=new ServerListMgr(oContext, oShareLibClientActions);
    	
    	final ThreadUtil oThreadUtil=new ThreadUtil("SetupClient"){
    		@Override
			public void DoInBackground(){
				StartClientReal(oShareLibClientActions);
				bClientInitializing.set(false);
			}
    	};
    	oThreadUtil.Start();
    	
    	return true;
    }
    
    private boolean StartClientReal(final ShareLibClientActions oShareLibClientActions){
	    Util_Log.LogError("StartClientReal Start");
	
	    SetupIPAddress();
	        	           	
	    // Create client search threads
	    oShareLibClientActions.Reset();
		// Gets true when either multicast direction is enabled.
		ClientWaitForServerExistConnections.Create(oShareLibClientActions, oServerListMgr, bMulticastRXPackets || bMulticastTXPackets);
		
		ClientMulticastReceive.Create(oContext, oServerListMgr, oShareLibClientActions, bMulticastRXPackets);
		ClientMulticastTransmit.Create(oShareLibClientActions, bMulticastTXPackets);
		
		oBluetoothMgrClient=new BluetoothMgrClient(oContext, oShareLibClientActions, oServerListMgr);
		
		oBluetoothMgrClient.Start(oShareLibClientActions);
		 	    
	    Util_Log.LogError("StartClientReal Initialized, Searching...");
	    
	    // Wait until the search times out or SetClientDone is called
	    oSearchWaitSem=new Util_Semaphore(0);
	    oSearchWaitSem.Get(Config.SEARCH_FOR_SLIDESHOW_SEARCH_TIMEOUT_MS);
	    // Runs whether the wait timed out or was released early.
	    ClientMulticastReceive.SetTimedOut();
	    ClientMulticastTransmit.SetTimedOut();
	    
	    oBluetoothMgrClient.SetDone();
	    
	    // Keeps the Bluetooth manager only if Bluetooth reported done. Otherwise the field is
	    // cleared, and onActivityResult stops forwarding.
	    if(!oShareLibClientActions.bBluetoothDone.get())
	    	oBluetoothMgrClient=null;
	    
	    oShareLibClientActions.ShareLibClientActions_SearchingDone();
	    
	    return true;
    }
    
    public void SetClientDone(){
    	// If no search has created the semaphore yet, the exception is swallowed and the call does
    	// nothing.
    	try {
    		oSearchWaitSem.Release();
    	} catch(Throwable e){}
    }

	@Override
	public void SetDone(){
		SetClientDone();
	}
	
	@Override
	public void onActivityResult(final int iRequestCode, int iResultCode, Intent oIntentData){
		if(oBluetoothMgrClient!=null)
			oBluetoothMgrClient.onActivityResult(iRequestCode,  iResultCode,  oIntentData);
	}
	
	/**
	 * StartClient must have run first, since the manager is created there.
	 */
	public ArrayList<ServerPacket> ServerList(Enum_ServerPacketType eServerPacketType){
	    return oServerListMgr.ServerList(eServerPacketType);
	}

	public void ConnectToServer(ShareLibConnectToDeviceActions oThreadUtil_SocketConnectToDeviceActions, ServerPacket oServerPacket){
	    ServerClientConnect.ConnectToServer(oThreadUtil_SocketConnectToDeviceActions, oServerPacket);
	}

	/**
	 * Ends the transfer held by the packet. It must already have one.
	 */
	public void StopConnectToServer(ServerPacket oServerPacket){
		oServerPacket.oPerformXfer.Close();
	}
}
