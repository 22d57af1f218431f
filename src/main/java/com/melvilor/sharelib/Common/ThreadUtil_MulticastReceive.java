/*
 * Listens on a multicast group on a background thread until the inherited timeout fires, passing
 * each decoded packet from another device of the opposite role to the owner. DoInBackground takes
 * a Wi-Fi multicast lock, reports Ready, collects the local Wi-Fi addresses and runs MCOne, which
 * owns the socket. Any throwable from MCOne becomes a fatal-error callback, and the lock is
 * released afterwards either way.
 */
package com.melvilor.sharelib.Common;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.melvilor.sharelib.DB.Config;
import com.melvilor.sharelib.Enum.Enum_Errors;
import com.bellara.Util.Util_Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

public class ThreadUtil_MulticastReceive extends ThreadUtil_Timeout {

	private final ThreadUtil_MulticastReceiveActions oMulticastReceiveActions;
	private final Context oContext;
	private final boolean bServer;
	private final String sMCIPAddr;
	private final int iMCPort;
	private WifiManager.MulticastLock multicastLock;

	public ThreadUtil_MulticastReceive(ThreadUtil_MulticastReceiveActions oMulticastReceiveActions, Context oContext, boolean bServer, String sMCIPAddr, int iMCPort) {
		super(Config.SEARCH_FOR_SLIDESHOW_SAFETY_TIMEOUT_MS);
		this.oMulticastReceiveActions = oMulticastReceiveActions;
		this.oContext = oContext;
		this.bServer = bServer;
		this.sMCIPAddr = sMCIPAddr;
		this.iMCPort = iMCPort;
		Start();
	}

	private void MCOne(ArrayList<String> saIPAddress) throws IOException
	{
		MulticastSocket MCSocket = new MulticastSocket(iMCPort);
		try
		{

		// The receive timeout makes receive return periodically so the loop can recheck
		// IsTimedOut; without it a silent group would block past the search timeout.
		MCSocket.setSoTimeout(Config.MulticastWaitTimeout());

		InetAddress MCAddr = InetAddress.getByName(sMCIPAddr);

		MCSocket.joinGroup(MCAddr);

		// Passing false leaves the timeout period running from its start, so incoming packets do
		// not extend the search.
		while (!IsTimedOut(false))
		{
			byte[] bPacket = new byte[1024];

			DatagramPacket dgPacket = new DatagramPacket(bPacket, bPacket.length);

			try
			{
				MCSocket.receive(dgPacket);
			} catch (SocketTimeoutException e)
			{
				continue;
			}

			ServerPacket oServerPacket = ServerPacket.Decode(bPacket);

			if (oServerPacket != null) // packet may be corrupted
			{
				if (Config.MC_VERBOSE)
				{
					Util_Log.LogError("MC Received: " + oServerPacket.sDesc + ", " + oServerPacket.sIPAddr + ":" + oServerPacket.iPort + ", " + oServerPacket.bServer);
				}

				// is this my own packet?
				boolean bMe = false;

				// A packet whose advertised address matches any local Wi-Fi address is treated as
				// this device's own and dropped.
				for (String sIPAddress : saIPAddress)
				{
					if (sIPAddress.equals(oServerPacket.sIPAddr))
					{
						bMe = true;
						break;
					}
				}

				if (!bMe)
				{
					// if server/client is different
					if (bServer != oServerPacket.bServer)
					{
						// received a server from a client or received a client from a server
						oMulticastReceiveActions.MulticastReceiveActions_PacketReceived(oServerPacket);
					}
				}
			}
		}

		MCSocket.leaveGroup(MCAddr);
		}
		finally
		{
		
			// Runs even when receive or leaveGroup throws, so the port is freed before the
			// exception reaches DoInBackground.
			MCSocket.close();
		}
	}

	@Override
	public void DoInBackground() {

		WifiManager wifi = (WifiManager)oContext.getSystemService(Context.WIFI_SERVICE);

		// The role letter keeps server and client lock tags apart; with reference counting on,
		// this acquire must be matched by the release at the end.
		multicastLock = wifi.createMulticastLock("multicastLock" + (bServer ? "S" : "C"));
		multicastLock.setReferenceCounted(true);
		multicastLock.acquire();

		oMulticastReceiveActions.MulticastReceiveActions_Ready();

		ArrayList<String> saIPAddress = IPAddress.WifiAddress();

		// we will join multicast group
		try
		{
			MCOne(saIPAddress);
		}
		catch (Throwable e)
		{
			oMulticastReceiveActions.MulticastReceiveActions_FatalError(Enum_Errors.MULTICAST_RECEIVE_UNKNOWN, e.getLocalizedMessage());
		}
		
		multicastLock.release();
	}

}
