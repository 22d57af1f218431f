/*
 * An activity, started through the static Run helper, that sets up Wi-Fi P2P. OnCreate fills an
 * intent filter with the four P2P broadcast actions and gets the system WifiP2pManager and a
 * channel on the main looper. OnResume registers the receiver field with that filter, and OnPause
 * unregisters it only when the field is non-null. The peer, connection and device-action callbacks
 * it implements have empty bodies, so P2P events cause no action here.
 */
package com.melvilor.groupslideshow.WifiDirect;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Bundle;

import com.bellara.Util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

@TargetApi(14)
public class UNUSED_Activity_WifiDirect extends ActivityUtil implements DeviceActionListener, WifiP2pManager.PeerListListener, WifiP2pManager.ConnectionInfoListener
{
    private final boolean isWifiP2pEnabled = false;
    private final boolean retryChannel = false;

    private final List<WifiP2pDevice> peers = new ArrayList<WifiP2pDevice>();

    private final IntentFilter intentFilter = new IntentFilter();
    private WifiP2pManager.Channel channel;
    private WifiP2pManager manager;
    private final BroadcastReceiver receiver = null;

    /**
     * Starts this activity from the given one with an explicit intent that carries no extras.
     */
    public static void Run(Activity oActivity)
    {
        Intent oIntent = new Intent(oActivity, UNUSED_Activity_WifiDirect.class);
        oActivity.startActivity(oIntent);
    }

    public UNUSED_Activity_WifiDirect()
    {
        super("UNUSED_Activity_WifiDirect");
    }

    /**
     * Must complete before OnResume registers with the filter, which the lifecycle order
     * guarantees.
     */
    @Override
    public void OnCreate(Bundle oIcicle)
    {
        // The four actions report P2P on/off state, peer list changes, connection changes and
        // changes to this device's own details.
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);

        // P2P Step 3: Create a Manager
        this.manager = (WifiP2pManager) getSystemService(Context.WIFI_P2P_SERVICE);
        // P2P Step 4: Create a Channel
        this.channel = this.manager.initialize(this, getMainLooper(), null);
    }

    @Override
    public void OnResume()
    {
        registerReceiver(this.receiver, this.intentFilter);
    }

    @Override
    public void OnPause()
    {
        // The check keeps unregisterReceiver from being called when no receiver object exists.
        if (this.receiver != null)
            unregisterReceiver(this.receiver);
    }

    @Override
    public void OnDestroy()
    {
    }

    // -------------------
    //  WifiP2P interface impl
    // -------------------

    public void onPeersAvailable(WifiP2pDeviceList oPeerList)
    {
    }

    public void onConnectionInfoAvailable(final WifiP2pInfo info)
    {
    }

    public void DeviceActionListener_ShowDetails(WifiP2pDevice device)
    {
    }

    public void DeviceActionListener_CancelDisconnect()
    {
    }

    public void DeviceActionListener_Connect(final WifiP2pConfig config)
    {
    }

    public void DeviceActionListener_Disconnect()
    {
    }
}
