/*
 * Wraps Wi-Fi Direct peer discovery and connection for a host activity, which must call OnCreate
 * first and then OnResume and OnPause in step with its own lifecycle. OnCreate stores the activity
 * and the callback, builds the intent filter, and gets the P2P manager and channel. OnResume wraps
 * this object in a new WiFiDirectBroadcastReceiver and registers it. Peer lists given to
 * onPeersAvailable are kept and turned into address/name records for the callback, and
 * FindSlideShows later sends a connect request to every device in the kept list. Discover starts
 * peer discovery, or opens the wireless settings screen while P2P is flagged as disabled.
 */
package com.melvilor.groupslideshow.WifiDirect;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.provider.Settings;

import com.melvilor.groupslideshow.R;
import com.bellara.Util.ToastMsg;
import com.bellara.Util.Util_Log;

import java.util.ArrayList;

@TargetApi(14)
public class WifiDirectMgr implements DeviceActionListener, WifiP2pManager.PeerListListener, WifiP2pManager.ConnectionInfoListener
{
    /**
     * Plain record of one peer's address and name, copied from a WifiP2pDevice in
     * onPeersAvailable.
     */
    public static class WifiDirectMgr_OneDevice
    {
        public String sDeviceAddress;
        public String sDeviceName;
    }

    /**
     * Callback the host passes to OnCreate; it gets a new list each time peers are reported.
     */
    public interface WifiDirectMgr_Actions
    {
        void WifiDirectMgr_PeersAvailable(final ArrayList<WifiDirectMgr_OneDevice> oaPeers);
    }

    /**
     * Starts false, so Discover opens the settings screen until setIsWifiP2pEnabled(true) is
     * called.
     */
    private boolean isWifiP2pEnabled = false;

    private final IntentFilter intentFilter = new IntentFilter();
    private WifiP2pManager.Channel channel;
    private WifiP2pManager manager;
    private BroadcastReceiver receiver = null;
    private Activity oActivity = null;
    /**
     * Last peer list given to onPeersAvailable; while it is null, FindSlideShows does nothing.
     */
    private WifiP2pDeviceList oPeerList = null;

    private WifiDirectMgr_Actions oWifiDirectMgr_Actions = null;

    /**
     * Must run before any other method, because OnResume, Discover and the connect and disconnect
     * calls use the activity, manager and channel set here.
     */
    public void OnCreate(Activity oCreateActivity, final WifiDirectMgr_Actions oNewActions)
    {
        this.oActivity = oCreateActivity;
        oWifiDirectMgr_Actions = oNewActions;
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);

        // P2P Step 3: Create a Manager
        manager = (WifiP2pManager)oActivity.getSystemService(Context.WIFI_P2P_SERVICE);
        // P2P Step 4: Create a Channel
        channel = manager.initialize(oActivity, oActivity.getMainLooper(), null);
    }

    public void OnResume()
    {
        // A new receiver is built on each resume and replaces the field, so OnPause unregisters
        // the one from the latest OnResume.
        receiver = new WiFiDirectBroadcastReceiver(manager, channel, this);

        oActivity.registerReceiver(receiver, intentFilter);
    }

    public void OnPause()
    {
        // Needs an earlier OnResume; the field is not cleared afterwards.
        oActivity.unregisterReceiver(receiver);
    }

    // -------------------
    //  WifiP2P interface impl
    // -------------------

    public void setIsWifiP2pEnabled(boolean bNewValue)
    {
        // This is the flag that Discover checks before it starts a scan.
        isWifiP2pEnabled = bNewValue;
    }

    public void Discover()
    {
        // With P2P flagged off, the user goes to wireless settings and no scan starts; Discover
        // must be called again afterwards.
        if (!this.isWifiP2pEnabled)
            oActivity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        else
        {
            Util_Log.LogError("Discover Started");
            // Success only means the discovery request was accepted; found peers are reported
            // separately through onPeersAvailable.
            this.manager.discoverPeers(this.channel, new WifiP2pManager.ActionListener()
            {
                @Override
                public void onSuccess()
                {
                    ToastMsg.Toast(oActivity, "Discovery Initiated", R.drawable.group_slide_show_toast);
                }

                @Override
                public void onFailure(int reasonCode)
                {
                    ToastMsg.Toast(oActivity, "Discovery Failed", R.drawable.group_slide_show_toast);
                }
            });
        }
    }

    public void updateThisDevice(WifiP2pDevice oDevice)
    {
    }

    public void resetData()
    {
    }

    public void FindSlideShows()
    {

        // Sends a connect request to each peer from the last report in turn; each connect call is
        // asynchronous, so the loop does not wait for one before starting the next.
        if(oPeerList != null)
        {
            for(WifiP2pDevice oDevice : oPeerList.getDeviceList())
            {
                Util_Log.LogError("FindSlideShows: " + oDevice.deviceName);
                WifiP2pConfig config = new WifiP2pConfig();
                config.deviceAddress =  oDevice.deviceAddress;
                // PBC selects push-button WPS setup, so no PIN is exchanged.
                config.wps.setup = WpsInfo.PBC;
                DeviceActionListener_Connect(config);
            }
        }
    }

    @Override
    public void onPeersAvailable(WifiP2pDeviceList oPeerList)
    {
        // Kept so FindSlideShows can connect to these devices later.
        this.oPeerList = oPeerList;

        // A fresh list is built for each report, so the callback sees only the current peers; an
        // empty device list still yields an empty list, and that list is still delivered.
        ArrayList<WifiDirectMgr_OneDevice> oaWifiDirectMgr_OneDevice = new ArrayList<>();
        Util_Log.LogError("------------------");
        Util_Log.LogError("Devices Available:");
        for(WifiP2pDevice oDevice : oPeerList.getDeviceList())
        {
            WifiDirectMgr_OneDevice oWifiDirectMgr_OneDevice = new WifiDirectMgr_OneDevice();
            oWifiDirectMgr_OneDevice.sDeviceAddress = oDevice.deviceAddress;
            oWifiDirectMgr_OneDevice.sDeviceName = oDevice.deviceName;
            oaWifiDirectMgr_OneDevice.add(oWifiDirectMgr_OneDevice);
            Util_Log.LogError("Device: " + oDevice.deviceAddress + ", " + oDevice.deviceName);
        }
        Util_Log.LogError("Done");

        if (oWifiDirectMgr_Actions != null)
            oWifiDirectMgr_Actions.WifiDirectMgr_PeersAvailable(oaWifiDirectMgr_OneDevice);
    
    }
    
    public void DeviceActionListener_ShowDetails(WifiP2pDevice device)
    {
        Util_Log.LogError("DeviceActionListener: showDetails");
    }

    public void DeviceActionListener_CancelDisconnect()
    {
        Util_Log.LogError("DeviceActionListener: cancelDisconnect");
    }
    
    public void DeviceActionListener_Connect(final WifiP2pConfig config)
    {
        Util_Log.LogError("DeviceActionListener: connect started");

        // The result is only logged; nothing here waits for a group to form.
        this.manager.connect(this.channel, config, new WifiP2pManager.ActionListener()
        {
            @Override
            public void onSuccess()
            {
                Util_Log.LogError("DeviceActionListener_Connect " + config.deviceAddress + ": onSuccess");
            }

            @Override
            public void onFailure(int reason)
            {
                Util_Log.LogError("DeviceActionListener_Connect " + config.deviceAddress + ": onFailure, " + reason);
            }
        });
    }

    public void DeviceActionListener_Disconnect()
    {
        Util_Log.LogError("DeviceActionListener: disconnect started");
        // Tears down the current P2P group on the same channel; only a failure is logged, with the
        // framework's reason code.
        this.manager.removeGroup(this.channel, new WifiP2pManager.ActionListener() {
            @Override
            public void onFailure(int reasonCode) {
                Util_Log.LogError("DeviceActionListener: onFailure:" + reasonCode);
            }

            @Override
            public void onSuccess() {
                //Code for Success in removing group
            }
        });
    }

    @Override
    public void onConnectionInfoAvailable(final WifiP2pInfo info)
    {
        Util_Log.Log("onConnectionInfoAvailable: isGroupOwner: " + info.isGroupOwner + ", ip " + info.groupOwnerAddress.getHostAddress());

        // neither role takes any action here yet
        if (info.groupFormed && info.isGroupOwner)
        {
        }
        else if (info.groupFormed)
        {
        }

    }
}
