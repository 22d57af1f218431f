/*
 * Collects this machine's non-loopback, site-local IP addresses from every network interface. The
 * first result is cached in a static list, and it can also be returned joined into one
 * pipe-separated string.
 */
package com.melvilor.sharelib.Common;

import com.bellara.Util.Util_Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

public class IPAddress {

	private static ArrayList<String> sWifiAddress = null;
	
	public static ArrayList<String> WifiAddress()
	{
		// The lookup runs only on the first call. An empty result is cached too, so later
		// interface changes are not seen.
		if (sWifiAddress==null)
		{
			sWifiAddress=MachineIPAddress();
		}
		return sWifiAddress;
	}
	public static String WifiAddressDelimited()
	{
		String sWifiDelim = "";
		for (String sAddr : WifiAddress())
		{
			if (sWifiDelim.equals("")) sWifiDelim = sAddr;
			else sWifiDelim += "|" + sAddr;
		}
		return sWifiDelim;
	}
	 
	public static ArrayList<String> GetLocalIpAddress() {
        
		ArrayList<String> saAddresses = new ArrayList<String>();
				
	    try {
	        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
	            NetworkInterface intf = en.nextElement();
	            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
	                    InetAddress inetAddress = enumIpAddr.nextElement();
	                if (!inetAddress.isLoopbackAddress()) {
	                    
	                    // Site-local covers private ranges such as 10.x, 172.16–31.x and
	                    // 192.168.x, so public and link-local addresses are skipped.
	                    if (inetAddress.isSiteLocalAddress()) saAddresses.add(inetAddress.getHostAddress());
	                }
	            }
	        }
	        return saAddresses;

	    } catch (SocketException ex) {
	        // On failure the error is logged and the addresses gathered so far are returned,
	        // possibly none.
	        Util_Log.LogError("IP: " + ex.getMessage());
	    }
	    
	    return saAddresses;
	    
	}
	
    public static ArrayList<String> MachineIPAddress() {
    	
    	return GetLocalIpAddress();

    }
}
