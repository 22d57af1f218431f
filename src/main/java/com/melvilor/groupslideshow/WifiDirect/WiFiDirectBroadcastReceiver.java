/*
 * Routes four Wi-Fi P2P broadcasts to WifiDirectMgr. The on/off state is passed straight through.
 * A peer change or a formed group starts an asynchronous request, and WifiDirectMgr gets the
 * answer as the listener. A lost group resets its data, and a change to this device passes the new
 * details along. Any other action is ignored.
 */
package com.melvilor.groupslideshow.WifiDirect;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;

/**
 * Hands the Wi-Fi P2P broadcasts that WifiDirectMgr registers for on to its callbacks.
 */
@TargetApi(14)
public class WiFiDirectBroadcastReceiver extends BroadcastReceiver
{
    /**
     * The manager and the channel are the pair that every request made here needs.
     */
    private final WifiP2pManager oManager;
    private final WifiP2pManager.Channel oChannel;
    private final WifiDirectMgr oWifiDirectMgr;

    public WiFiDirectBroadcastReceiver(WifiP2pManager oManager, WifiP2pManager.Channel oChannel, WifiDirectMgr oWifiDirectMgr)
    {
        this.oManager = oManager;
        this.oChannel = oChannel;
        this.oWifiDirectMgr = oWifiDirectMgr;
    }

    @Override
    public void onReceive(Context oContext, Intent oIntent)
    {
        // An intent with no action matches none of the branches and is ignored.
        String sAction = oIntent.getAction();

        if(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(sAction))
        {
            // A missing extra counts as disabled, so WifiDirectMgr is then told that P2P is off.
            int iState = oIntent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, WifiP2pManager.WIFI_P2P_STATE_DISABLED);
            oWifiDirectMgr.setIsWifiP2pEnabled(iState == WifiP2pManager.WIFI_P2P_STATE_ENABLED);
        }
        else if(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(sAction))
        {
            // The new list arrives in WifiDirectMgr.onPeersAvailable
            oManager.requestPeers(oChannel, oWifiDirectMgr);
        }
        else if(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(sAction))
        {
            // A formed group's details arrive in WifiDirectMgr.onConnectionInfoAvailable
            WifiP2pInfo oInfo = (WifiP2pInfo)oIntent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_INFO);
            // A missing info extra is handled like no group, so resetData runs.
            if(oInfo != null && oInfo.groupFormed)
            {
                oManager.requestConnectionInfo(oChannel, oWifiDirectMgr);
            }
            else
            {
                oWifiDirectMgr.resetData();
            }
        }
        else if(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION.equals(sAction))
        {
            oWifiDirectMgr.updateThisDevice((WifiP2pDevice)oIntent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE));
        }
    }
}
