/*
 * Declares the callbacks for Wi-Fi Direct peer actions: showing a device's details, connecting
 * with a config, disconnecting, and cancelling a disconnect.
 */
package com.melvilor.groupslideshow.WifiDirect;

import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;

public interface DeviceActionListener
{
    public void DeviceActionListener_ShowDetails(WifiP2pDevice device);
    public void DeviceActionListener_CancelDisconnect();
    public void DeviceActionListener_Connect(WifiP2pConfig config);
    public void DeviceActionListener_Disconnect();
}
