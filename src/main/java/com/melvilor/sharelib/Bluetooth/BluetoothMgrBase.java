package com.melvilor.sharelib.Bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melvilor.sharelib.Common.CallbackCmd;
import com.melvilor.sharelib.Common.DoneActions;
import com.melvilor.sharelib.Enum.Enum_BTRequest;
import com.melvilor.sharelib.Enum.Enum_Errors;
import com.bellara.Util.Util_Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shared base for the client and server managers. Each instance registers its own broadcast
 * receiver on construction and routes adapter events and request results to the no-op hooks below,
 * which subclasses override.
 */
public abstract class BluetoothMgrBase extends CallbackCmd implements DoneActions
  {	
  /*===================================================================================================
  Variables
  ===================================================================================================*/
	protected static AtomicBoolean bAllowed = new AtomicBoolean(false);
	protected static BluetoothAdapter mBluetoothAdapter = null;
	protected final static AtomicBoolean bBluetoothTurnedOnByApp = new AtomicBoolean(false); 
  private BroadcastReceiver mReceiver = null;
  protected final AtomicBoolean bDone = new AtomicBoolean(false);
  protected final Activity oActivity;
  /*===================================================================================================
  .ctor
  ===================================================================================================*/
  public BluetoothMgrBase(Activity oActivity)
    { 
    this.oActivity = oActivity;
  	// The receiver is registered while the object is still being constructed, so oActivity must be
  	// usable here. It stays registered until SetDone or OnDestroy.
  	RegisterReceiver();
    }
  /*===================================================================================================
  Functions
  ===================================================================================================*/
  @Override
  public void SetDone()  			
  	{
  	bDone.set(true);
  	// When the channel is done, we need to unregister our receivers or else they would fire when our activity/app instance is destroyed.
  	UnregisterReceiver();
  	}
  
  /**
   * Default no-op hooks, called from the receiver or from onActivityResult; subclasses override
   * only the ones they need.
   */
  protected void AddDeviceToMasterList(BluetoothDevice oBluetoothDevice) {	}
	protected void BluetoothEnableDiscoverableStarted() {}
	protected void BluetoothEnableDiscoverableEnded() {}
	protected void BluetoothDiscoveryStarted() {}
	protected void BluetoothDiscoveryEnded() {}
	protected void BTTurnedOn() {}
	protected void BluetoothSetup(Enum_Errors eError) {}
	protected void BluetoothRejected() {}
  
	/**
	 * The adapter is fetched only the first time Bluetooth is allowed and is kept if it is later
	 * disallowed. getDefaultAdapter returns null on devices without Bluetooth, which
	 * BlueToothExists reports as BLUETOOTH_NOT_SUPPORTED.
	 */
	public static void SetAllowed(boolean bAllowed)
	  {
		BluetoothMgrBase.bAllowed.set(bAllowed);
		// Ensure that bluetooth is supported by the device and get a common handle to BluetoothAdapter
    if(bAllowed && mBluetoothAdapter == null)
    		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	  }
	
	public void OnDestroy()
  	{
		// When the activity instance is destroyed, we need to unregister our receivers or else they would fire when our new instance (say on configuration change) starts.
		UnregisterReceiver();
  	}
	
	/**
	 * May be called repeatedly (SetDone, then OnDestroy) or before any receiver exists; every
	 * failure is swallowed. It also cancels any running discovery on each call, including the call
	 * made from RegisterReceiver.
	 */
	private void UnregisterReceiver()
		{
		try 
			{
			Util_Log.LogError("UnregisterReceiver: Cancel Discovery");
			if(mBluetoothAdapter != null)
				mBluetoothAdapter.cancelDiscovery();
			oActivity.unregisterReceiver(mReceiver);
			} 
		catch (Throwable e){}
		} // private void UnregisterReceiver()
	
	private void RegisterReceiver()
		{
		// Drops any previous receiver before mReceiver is replaced, so the old one is not left
		// registered.
		UnregisterReceiver();
		
		// Create a BroadcastReceiver for BluetoothDevice.ACTION_FOUND and BluetoothAdapter.ACTION_SCAN_MODE_CHANGED
		this.mReceiver = new BroadcastReceiver() 
			{
			public void onReceive(Context context, Intent intent) 
		    {
		    String action = intent.getAction();
		    // When discovery finds a device
		    if (BluetoothDevice.ACTION_FOUND.equals(action))
		    	{
		      // Get the BluetoothDevice object from the Intent
		      BluetoothDevice oBluetoothDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		      AddDeviceToMasterList(oBluetoothDevice);
		    	}
		    else if(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equals(action)) 
		    	{
		    	// The scan mode changed: report the discoverable state
		    	int iScanMode = intent.getIntExtra(BluetoothAdapter.EXTRA_SCAN_MODE, 0);
		    	if(iScanMode == BluetoothAdapter.SCAN_MODE_NONE)
		    		{
		    		Util_Log.LogError("BluetoothAdapter.ACTION_SCAN_MODE_CHANGED: SCAN_MODE_NONE");
		    		}
		    	else if(iScanMode == BluetoothAdapter.SCAN_MODE_CONNECTABLE)
		    		{
		    		BluetoothEnableDiscoverableEnded();
		    		} 
		    	else if(iScanMode == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE)
		    		{
		    		BluetoothEnableDiscoverableStarted();
		    		}
		    	}
		    else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) 
		    	{
		    	BluetoothDiscoveryStarted();
		    	}
		    else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) 
		    	{
		    	BluetoothDiscoveryEnded();
					}
		    } 
			};
			
		// Register the BroadcastReceiver
		oActivity.registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
		// The same receiver is registered under four filters, and the single unregisterReceiver
		// call removes all of them.
		oActivity.registerReceiver(mReceiver, new IntentFilter(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED));
		oActivity.registerReceiver(mReceiver, new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
		oActivity.registerReceiver(mReceiver, new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		} // private void RegisterReceiver()
	
	public static Enum_Errors BlueToothExists()
		{
		// The allowed flag is checked before the adapter, so a manager that was never allowed
		// reports BLUETOOTH_NOT_ENABLED even on a device without Bluetooth.
		return !bAllowed.get() ? Enum_Errors.BLUETOOTH_NOT_ENABLED : mBluetoothAdapter == null ? Enum_Errors.BLUETOOTH_NOT_SUPPORTED : Enum_Errors.NO_ERROR;
		}
	
	public static boolean BlueToothEnabled()
		{
		return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
		}
	
	public static void TurnOffBluetoothIfTurnedOn()
		{
		try
			{
			// Only disables Bluetooth that this app turned on (REQUEST_ENABLE, or a discoverable
			// request made while it was off); a null adapter is absorbed by the catch.
			if(bBluetoothTurnedOnByApp.get())
				mBluetoothAdapter.disable();
			} 
		catch (Throwable e) {}
		}
	/*===================================================================================================
  If the user picked to enable bluetooth or make the device enabled (in REQUEST_ENABLE or REQUEST_DISCOVERABLE scenario),
  we only continue on when the user accepted the request.
  ===================================================================================================*/
  public void onActivityResult(int iRequestCode, int iResultCode, Intent data) 
	  {
	  // Any request code that maps to none of the listed cases falls to default and is treated as
	  // success.
	  Enum_BTRequest eBTRequest = Enum_BTRequest.FromInt(iRequestCode);
		switch (eBTRequest) 
			{
			case REQUEST_ENABLE:			
			case REQUEST_ALREADY_ENABLED:
				Util_Log.LogError("onActivityResult: " + eBTRequest.Value() + ", " + iResultCode);
				if(iResultCode != Activity.RESULT_OK) 
					{
					OnDone(Enum_Errors.BLUETOOTH_USER_DENIED);
					BluetoothRejected();
					return;
					}
				
				// If the result is REQUEST_ENABLE, then BTManager turned on the BT...should be turned off when done
				if(eBTRequest == Enum_BTRequest.REQUEST_ENABLE)
					bBluetoothTurnedOnByApp.set(true);
				break;
				
		  case REQUEST_DISCOVERABLE:
				// For the discoverable request, a cancel counts as a denial only when Bluetooth is
				// still off; otherwise setup carries on.
				if(iResultCode == Activity.RESULT_CANCELED && !mBluetoothAdapter.isEnabled()){
					OnDone(Enum_Errors.BLUETOOTH_USER_DENIED);
					return;	
				}
				break;
		  default:
		  		break;
			}
		// Reached only on acceptance: the outcome is reported first, then BTTurnedOn starts the
		// subclass's work.
		OnDone(Enum_Errors.NO_ERROR);
		
		// We are here if the user said OK to one of the alerts.
		BTTurnedOn();
	  } 
	
  protected void OnDone(Enum_Errors eError)
    {
    SetError(eError, "");
    BluetoothSetup(eError);
    }
  
  protected void EnableBT()
  	{
  	Util_Log.LogError("EnableBT()");
  	// Requires a non-null adapter, so callers check BlueToothExists first. When Bluetooth is
  	// already on, the REQUEST_ALREADY_ENABLED path leaves bBluetoothTurnedOnByApp unset, so
  	// Bluetooth the user enabled is not switched off later.
  	if(mBluetoothAdapter.isEnabled())
  		onActivityResult(Enum_BTRequest.REQUEST_ALREADY_ENABLED.Value(), Activity.RESULT_OK, null);
  	else
  		{
  		// Request user to enable Bluetooth
  		Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
  		// The activity must pass its onActivityResult call on to this object, or setup never
  		// completes.
  		oActivity.startActivityForResult(enableBtIntent, Enum_BTRequest.REQUEST_ENABLE.Value()); // This goes to the alert
  		}
  	}
  }
