/*
 * Drives the client side of Bluetooth setup: Start checks availability, asks the base class to
 * turn Bluetooth on, waits, and reports the resulting error to ShareLibClientActions. Once the
 * user accepts, the base class calls BTTurnedOn, which starts a BTFindDevices thread. That thread
 * loops through every known device address, handing each to ThreadUtil_BTClientConfirmServerAvail
 * with the shared ServerListMgr. It then runs a discovery scan, and the base receiver feeds any
 * devices found into the same map for the next pass. The map is shared between the receiver
 * callbacks and the background thread, and SetDone stops both.
 */
package com.melvilor.sharelib.Bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;

import com.melvilor.sharelib.Client.ServerListMgr;
import com.melvilor.sharelib.Client.ShareLibClientActions;
import com.melvilor.sharelib.Common.DoneActions;
import com.melvilor.sharelib.DB.Config;
import com.melvilor.sharelib.DB.Row_Bluetooth;
import com.melvilor.sharelib.Enum.Enum_Errors;
import com.melvilor.sharelib.ShareLib;
import com.bellara.Util.ThreadUtil;
import com.bellara.Util.Util;
import com.bellara.Util.Util_Log;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class BluetoothMgrClient extends BluetoothMgrBase
  {
  /*===================================================================================================
  Variables
  ===================================================================================================*/
	private BTFindDevices oBTFindDevices = null;
	/**
	 * Keyed by MAC address, so a device seen again, from the database, from bonding or from
	 * discovery, replaces its earlier row. A concurrent map lets the receiver add entries while
	 * BTFindDevices iterates, without a ConcurrentModificationException.
	 */
	private final ConcurrentHashMap<String,Row_Bluetooth> oaPairedDevices = new ConcurrentHashMap<String, Row_Bluetooth>();
	private final ShareLibClientActions oShareLibClientActions;
	private final ServerListMgr oServerListMgr;
  /*===================================================================================================
  .ctor
  ===================================================================================================*/
	public BluetoothMgrClient(Activity oActivity, ShareLibClientActions oShareLibClientActions, ServerListMgr oServerListMgr)
		{
		super(oActivity);
		this.oServerListMgr = oServerListMgr;
		this.oShareLibClientActions = oShareLibClientActions;
		// Preload our bluetooth devices
		ArrayList<Row_Bluetooth> oaRowBluetooth = ShareLib.oTable_Bluetooth.DBLoadAll();
		for(Row_Bluetooth oRow_Bluetooth: oaRowBluetooth)
			oaPairedDevices.put(oRow_Bluetooth.sBluetoothMacAddress,oRow_Bluetooth);
		}
  /*===================================================================================================
  Functions
  ===================================================================================================*/
	public void Start(ShareLibClientActions oShareLibClientActions) 
		{
		// Assigns the inherited eError so the same report call serves both branches; a disallowed
		// or absent adapter is reported without asking the user anything.
		if((eError = BlueToothExists()) != Enum_Errors.NO_ERROR)
			oShareLibClientActions.ShareLibClientActions_BluetoothSetup(eError, sAdditionalInfo);
		else
			{
			// If Bluetooth is already on, this runs onActivityResult synchronously and may already
			// start BTFindDevices; otherwise the system enable dialog is shown and its result has
			// to reach onActivityResult later.
			EnableBT();
			WaitForInitialized(Enum_Errors.BLUETOOTH_TIMEOUT, 1000000);
			oShareLibClientActions.ShareLibClientActions_BluetoothSetup(eError, sAdditionalInfo);
			}
		}
	
	protected void BluetoothRejected()
		{
		oShareLibClientActions.ShareLibClientActions_BluetoothRejected();
		}
	
	/**
	 * Called by the base receiver for each ACTION_FOUND broadcast and by GetPairedDevices; the row
	 * gets an empty second field and whatever name the device reports, which can be null.
	 */
	protected void AddDeviceToMasterList(BluetoothDevice oBluetoothDevice)
		{
		// Add the device, keyed by its address, to the list of devices to try
		Row_Bluetooth oRow_Bluetooth = new Row_Bluetooth(oBluetoothDevice.getAddress(), "", oBluetoothDevice.getName());
		oaPairedDevices.put(oRow_Bluetooth.sBluetoothMacAddress,oRow_Bluetooth);
		}
	
	private void GetPairedDevices()
		{
		// Get a set of currently paired devices
    Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();

    // Loop through paired devices
    for(BluetoothDevice oBluetoothDevice : pairedDevices) 
    	{
    	AddDeviceToMasterList(oBluetoothDevice);
    	}
		}	
	// When the user has given permission for bluetooth to be turned on
	public void BTTurnedOn()
		{
		// A finished finder is replaced, but a running one is kept, so a repeated acceptance does
		// not start a second scan while one runs.
		if(oBTFindDevices == null || oBTFindDevices.CheckDone())
			oBTFindDevices = new BTFindDevices();
		}
	
	public void SetDone()
		{
		// The base SetDone unregisters the receiver and cancels discovery; the finder is stopped
		// separately because its loops check only its own bDone.
		super.SetDone();
		if(oBTFindDevices != null)
			oBTFindDevices.SetDone();
		}
	
	@Override
	protected void BluetoothDiscoveryStarted()	{Util_Log.LogError("BluetoothDiscoveryStarted()");}
	@Override
	protected void BluetoothDiscoveryEnded() {Util_Log.LogError("BluetoothDiscoveryEnded()"); if(oBTFindDevices != null) {oBTFindDevices.bDiscoveryActive.set(false);}	}
		
	class BTFindDevices extends ThreadUtil implements DoneActions
		{
		/**
		 * Shadows the outer class's bDone, so only SetDone on this object stops the thread's
		 * loops.
		 */
		private final AtomicBoolean bDone = new AtomicBoolean(false);
		public final AtomicBoolean bDiscoveryActive = new AtomicBoolean(false);
	
		public BTFindDevices()
			{
			// Thread is started immediately
			super("BTFindDevices");
			Start();
			}
		
		public boolean CheckDone() { return bDone.get();}
	
		private void FindOne()
			{
			Util_Log.LogError("BTFindDevices.FindOne()");
			// First try all the already paired devices
			for(Map.Entry<String,Row_Bluetooth> entry : oaPairedDevices.entrySet())
				{
				Row_Bluetooth oRowBluetooth = entry.getValue();
				ThreadUtil_BTClientConfirmServerAvail oThreadUtil_BTClientConfirmServerAvail = new ThreadUtil_BTClientConfirmServerAvail(mBluetoothAdapter, mBluetoothAdapter.getRemoteDevice(oRowBluetooth.sBluetoothMacAddress), oRowBluetooth, Config.GetUUID(), oServerListMgr);
				// Up to 20 WaitForDone(1) calls per device, with bDone checked before each, so
				// SetDone interrupts a pass between waits; after the 20th wait the loop moves to
				// the next device whatever the checker's state.
				for(int iWaitCnt = 0; iWaitCnt < 20; iWaitCnt++) 
					{
					if(bDone.get())
						return;
					oThreadUtil_BTClientConfirmServerAvail.WaitForDone(1);
					}
				}
			
			if(!bDone.get())
				{
				// Discover 
				bDiscoveryActive.set(true);
				mBluetoothAdapter.startDiscovery();
				while(!bDone.get())
					{
					// BluetoothDiscoveryEnded flipped to false when discovery ends.
					if(!bDiscoveryActive.get())
						return;
					Util.Sleep(1000);
					}
				// Reached only when bDone ended the wait, so the still-running scan is cancelled
				// explicitly.
				bDiscoveryActive.set(false);
				Util_Log.LogError("FindOne: Cancel Discovery");
				mBluetoothAdapter.cancelDiscovery();
				}
			}
	
		public void DoInBackground()
			{
			Util_Log.LogError("BTFindDevices()");
			while(!bDone.get())
				{
				// Each pass retries every address, including ones that discovery added during the
				// previous pass.
				FindOne();
				Util.Sleep(1000);
				}
			}
	
		public void SetDone()
			{
			bDone.set(true);
			}
		}
  }
