/*
 * Periodically announces this device on a multicast group from a background thread until the
 * inherited timeout fires. DoInBackground sends one packet per local Wi-Fi address each round,
 * reports Ready once after the first full round, and waits on a semaphore between rounds;
 * SetTimedOut releases that semaphore so the wait ends at once. A failed send, or a send made
 * after the timeout, ends the thread.
 */
package com.melvilor.sharelib.Common;

import com.melvilor.sharelib.DB.Config;
import com.melvilor.sharelib.Enum.Enum_Errors;
import com.bellara.Util.Util;
import com.bellara.Util.Util_Log;
import com.bellara.Util.Util_Semaphore;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;

public class ThreadUtil_MulticastTransmit extends ThreadUtil_Timeout {

	private final ThreadUtil_MulticastTransmitActions oMulticastTransmitActions;
	private final Util_Semaphore oWaitSem = new Util_Semaphore(0);
	private final int iMCHostPort;
	private final String sMCIPAddr;
	private final int iMCPort;
	private final int iConnectToMePort;
	private final boolean bMasterRequest;
	/**
	 * Captured once at construction, so every packet of this run carries the same start time.
	 */
	private final long dtRunStarted = Util.CurrentDateTime();

	public ThreadUtil_MulticastTransmit(ThreadUtil_MulticastTransmitActions oMulticastTransmitActions, int iMCHostPort, String sMCIPAddr, int iMCPort, int iConnectToMePort, boolean bMasterRequest) {
		super(Config.SEARCH_FOR_SLIDESHOW_SAFETY_TIMEOUT_MS);
		this.oMulticastTransmitActions = oMulticastTransmitActions;
		this.iMCHostPort = iMCHostPort;
		this.sMCIPAddr = sMCIPAddr;
		this.iMCPort = iMCPort;
		this.iConnectToMePort = iConnectToMePort;
		this.bMasterRequest = bMasterRequest;
		Start();
	}

	@Override
	public void SetTimedOut()
	{
		super.SetTimedOut();
		oWaitSem.Release();  // should quickly exit from thread
	}

	private boolean SendMCPacket(String sMyIPAddress)
	{
		DatagramSocket MCSocket;

		try
		{
			// A fresh socket bound to the host port is opened and closed for each packet; failing
			// to bind is reported as fatal and ends the thread.
			MCSocket = new DatagramSocket(iMCHostPort);
		}
		catch (Throwable e)
		{
			oMulticastTransmitActions.MulticastTransmit_FatalError(Enum_Errors.MULTICAST_SERVER_DATAGRAM_SOCKET_CREATE_FAILURE, e.getLocalizedMessage());
			
			return false;
		}

		// Sampled before building the packet: if the timeout has already passed, the packet goes
		// out flagged as check-done and the method returns false, which stops DoInBackground.
		boolean bCheckDone = IsTimedOut();
		
		try
		{
			if (Config.MC_VERBOSE)
			{
				Util_Log.LogError("MC Sent: " + bMasterRequest + ", " + sMyIPAddress + ":" + iConnectToMePort + ", " + Util.UniqueID());
			}
			
			ServerPacket oServerPacket = new ServerPacket(null,Config.DeviceID_Get(),Config.ServerName_Get(),sMyIPAddress,iConnectToMePort,Config.SlideShowHostConnectCodeRaw_Get(),dtRunStarted,bMasterRequest,bCheckDone,0L);
			
		    byte[] bPacket = oServerPacket.ToByte();
		    
		    InetAddress MCAddr = InetAddress.getByName(sMCIPAddr);
		   
		    DatagramPacket dgPacket = new DatagramPacket(bPacket,bPacket.length,MCAddr,iMCPort);
		    
		    MCSocket.send(dgPacket);
			
			MCSocket.close();
			
			return !bCheckDone;
		}
		catch (Throwable e)
		{
			MCSocket.close();
			
			oMulticastTransmitActions.MulticastTransmit_FatalError(Enum_Errors.MULTICAST_SERVER_UNKNOWN, e.getLocalizedMessage());
			
			return false;
		}
	}

	@Override
	public void DoInBackground() {
		ArrayList<String> saIPAddress = IPAddress.WifiAddress();

		// With no Wi-Fi address nothing is sent and Ready is never reported.
		if (saIPAddress.size()==0)
		{
			oMulticastTransmitActions.MulticastTransmit_FatalError(Enum_Errors.MULTICAST_SERVER_NO_VALID_IP_ADDRESS, "");
		}
		else
		{
			boolean bSentReady = false;
	
			while(true)
			{
				for (String sIPAddress : saIPAddress)
				{
					if (!SendMCPacket(sIPAddress))
					{
						return;
					}
				}
	
				if (!bSentReady)
				{ 
					oMulticastTransmitActions.MulticastTransmit_Ready();
					bSentReady = true; 
				}
	
				// exit without wait
				
				if (IsTimedOut())
				{
					break;
				}
	
				oWaitSem.Get(Config.MULTICAST_SERVER_SEND_EVERY);
	
				// exit without SendMCPacket
				
				if (IsTimedOut())
				{
					break;
				}
			}
		}
	}

}
