/*
 * Drives the server side of Bluetooth setup: Start records the callback and checks availability.
 * It then asks the user either to make the device discoverable or to enable Bluetooth, waits, and
 * reports the error to ShareLibServerActions. Both requests come back through the base
 * onActivityResult, which on acceptance calls BTTurnedOn to create
 * ThreadUtil_BTServerWaitForConnections with the shared ClientJoinedMgr.
 */
package com.melvilor.sharelib.Bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.melvilor.sharelib.Enum.Enum_BTRequest;
import com.melvilor.sharelib.Enum.Enum_Errors;
import com.melvilor.sharelib.Server.ClientJoinedMgr;
import com.melvilor.sharelib.Server.ShareLibServerActions;

public class BluetoothMgrServer extends BluetoothMgrBase
  {
  /*===================================================================================================
  Variables
  ===================================================================================================*/
	private ShareLibServerActions oShareLibServerActions;
	private final ClientJoinedMgr oClientJoinedMgr;
	private ThreadUtil_BTServerWaitForConnections oThreadUtil_BTServerWaitForConnections = null;
  /*===================================================================================================
  .ctor
  ===================================================================================================*/
	public BluetoothMgrServer(Activity oActivity, ClientJoinedMgr oClientJoinedMgr)
		{
		super(oActivity);
		this.oClientJoinedMgr = oClientJoinedMgr;
		}
  /*===================================================================================================
  Functions
  ===================================================================================================*/
	public void Start(ShareLibServerActions oShareLibServerActions, boolean bDiscoverable) 
		{
		// Stored before any request is made, so BluetoothRejected, reached from onActivityResult,
		// has a callback to call.
		this.oShareLibServerActions = oShareLibServerActions; // Callback to return back to when server is ready
		if((eError = BlueToothExists()) != Enum_Errors.NO_ERROR)
			oShareLibServerActions.ShareLibServerActions_BluetoothSetup(eError, sAdditionalInfo);
		else
			{
			// A discoverable request also asks the user to turn Bluetooth on if it is off;
			// Bluetooth turned on that way is turned off again by TurnOffBluetoothIfTurnedOn.
			if(bDiscoverable)
				{
				// Tested before the request because afterwards the adapter may already be on; the
				// flag stays set even if the user declines the dialog.
				if(!mBluetoothAdapter.isEnabled())
					bBluetoothTurnedOnByApp.set(true);
				MakeDiscoverable();
				}
			else
				EnableBT();

			WaitForInitialized(Enum_Errors.BLUETOOTH_TIMEOUT, 1000000);
			oShareLibServerActions.ShareLibServerActions_BluetoothSetup(eError, sAdditionalInfo);
			}
		}
	
	protected void BluetoothRejected()
		{
		oShareLibServerActions.ShareLibServerActions_BluetoothRejected();
		}
	
	// When the user has given permission for bluetooth to be turned on
	@Override
	protected void BTTurnedOn() 
		{
		// Only the first accepted request creates the connection waiter; later acceptances reuse
		// it.
		if(oThreadUtil_BTServerWaitForConnections == null)
			oThreadUtil_BTServerWaitForConnections = new ThreadUtil_BTServerWaitForConnections(mBluetoothAdapter, oClientJoinedMgr);
		}
	
	public void MakeDiscoverable()
		{
		Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		// The duration is in seconds. Android reports acceptance with this duration as the result
		// code rather than RESULT_OK, and the base handler treats only RESULT_CANCELED with the
		// adapter still off as a denial.
		discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 20);
		oActivity.startActivityForResult(discoverableIntent, Enum_BTRequest.REQUEST_DISCOVERABLE.Value());
		}
  }
