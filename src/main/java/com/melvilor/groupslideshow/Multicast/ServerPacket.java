/*
 * Holds one advertised slideshow server, both as a message sent over the network and as an entry
 * in a client's server list. Build writes description, address, port, connect code and done flag,
 * and Restore reads them back in the same order. Decode turns received bytes into a packet and
 * stamps it as fresh. The other public fields live only on the receiving side and are never sent.
 * Priority and Key let a list order its entries and find duplicates.
 */
package com.melvilor.groupslideshow.Multicast;

import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.Util.XferDataSocket;
import com.melvilor.groupslideshow.Xfer.PerformXfer_Socket;
import com.bellara.Util.Util;
import com.bellara.Util.Util_Formatting;

//------------------------------------------------------------------------------
// ServerPacket
//------------------------------------------------------------------------------
public class ServerPacket extends XferDataSocket {
	
	//--------------------------------------------------------------------------
	// Variables
	//--------------------------------------------------------------------------
	public String sDesc;
	public String sIPAddr;
	public int iPort;
	public String sInternetConnectCode;
	public boolean bDone;
	
	// how long this record stays current without an update
	public long lTimeout;
	
	// Client-only variables
	public long lLastUpdated = 0; // time that this packet was last updated, for stale records
	/**
	 * These flags record where the entry came from. With bGPSHostRecord set, Priority and Display
	 * use sInternetConnectCode instead of the address.
	 */
	public boolean bNetworkHostRecord = false;
	public boolean bGPSHostRecord = false;
	public double dMeters = 0; // if this is a GPS host record, this variable holds the calculated meters
	
	//--------------------------------------------------------------------------
	// Constructors
	//--------------------------------------------------------------------------
	ServerPacket() {
		// Fields keep their defaults, with null strings, until Restore fills them.
		super();
	}
	
	ServerPacket(String sDesc, String sIPAddr, int iPort, String sInternetConnectCode, boolean bDone, long lTimeout) {
		this.sDesc = sDesc;
		this.sIPAddr = sIPAddr;
		this.iPort = iPort;
		this.sInternetConnectCode = sInternetConnectCode;
		this.bDone = bDone;
		this.lTimeout = lTimeout;
		// The record counts as current from this moment until lTimeout has passed.
		this.lLastUpdated = Util.CurrentDateTime();
	}
	
	//--------------------------------------------------------------------------
	// Assign from another packet
	//--------------------------------------------------------------------------
	public void Assign(ServerPacket oFromPacket) {
		// Copies only the identity and source fields. The target keeps its own bDone, lTimeout and
		// lLastUpdated, so the caller still controls freshness.
		this.sDesc = oFromPacket.sDesc;
		this.sIPAddr = oFromPacket.sIPAddr;
		this.iPort = oFromPacket.iPort;
		this.sInternetConnectCode = oFromPacket.sInternetConnectCode;
		this.bNetworkHostRecord = oFromPacket.bNetworkHostRecord;
		this.bGPSHostRecord = oFromPacket.bGPSHostRecord;
		this.dMeters = oFromPacket.dMeters;	
	}

	//--------------------------------------------------------------------------
	// IP Address to long
	//--------------------------------------------------------------------------
	static public long IPAddressToLong(String sIPAddress) {
		long lIPAddress = 0;
		String oPiece[] = sIPAddress.split("\\.");
		for (String sPiece : oPiece) {
			int iPiece = Integer.parseInt(sPiece);
			lIPAddress = (lIPAddress + iPiece) * 1000;
		}
		return lIPAddress;
	}
	
	//--------------------------------------------------------------------------
	// Network priority (larger number has lower priority!)
	// If the value can't be computed, the current time is used.
	//--------------------------------------------------------------------------
	public long Priority() {
		long l;
		try {
			if (bGPSHostRecord == false) {
				l = 100000000000L + IPAddressToLong(sIPAddr);
			} else {
				l = Long.parseLong(sInternetConnectCode);
			}
		} catch(Throwable t) {
			// Any failure, such as a null address or a non-numeric connect code, falls back to the
			// clock value. The comparator therefore never sees an exception.
			l = Util.CurrentDateTime();
		}
		return l;
	}
	
	//--------------------------------------------------------------------------
	// Decode a received packet (null if it can't be decoded)
	//--------------------------------------------------------------------------
	static public ServerPacket Decode(byte[] oData) {
		ServerPacket oServerPacket = new ServerPacket();
		if (oServerPacket.Receive(oData) == false) {
			oServerPacket = null;
		} else {
			oServerPacket.lLastUpdated = Util.CurrentDateTime();
			// The wire format carries no timeout, so the configured stale interval is applied
			// here.
			oServerPacket.lTimeout = Config.ServerListStaleItem();
		}
		return oServerPacket;
	}
		
	//--------------------------------------------------------------------------
	// Key to hash value
	//--------------------------------------------------------------------------
	public String Key() {
		// Uses the connect code when one is set, and the IP address otherwise.
		return (sInternetConnectCode.equals("") ? sIPAddr : sInternetConnectCode);
	}
	
	//--------------------------------------------------------------------------
	// Display string
	//--------------------------------------------------------------------------
	public String Display() {
		if (bGPSHostRecord == false) {
			return sDesc + " (" + sIPAddr + ")";
		} else {
			// A GPS entry shows its formatted connect code and its distance, cut to whole meters,
			// in place of an address.
			return sDesc + " (" + Config.ConnectCodeFormat(sInternetConnectCode) + ", " + Util_Formatting.FormatInt((long)dMeters) + " meters)";
		}
	}
	
	//--------------------------------------------------------------------------
	// Build object (virtual)
	//--------------------------------------------------------------------------
	public void Build() {
		// The order here is the wire layout and must match Restore field for field.
		AddData(sDesc);
		AddData(sIPAddr);
		AddData(iPort);
		AddData(sInternetConnectCode);
		AddData(bDone);
	}
	
	//--------------------------------------------------------------------------
	// Restore object (virtual)
	//--------------------------------------------------------------------------
	public void Restore() {
        sDesc = GetString();
        sIPAddr = GetString();
        iPort = GetInt();
        sInternetConnectCode = GetString();
        bDone = GetBool();
	}
	
	//--------------------------------------------------------------------------
	// CmdName (virtual)
	//--------------------------------------------------------------------------
	protected String CmdName() { return " "; }
	                                                          
	//--------------------------------------------------------------------------
	// RunIPReal (virtual)
	//--------------------------------------------------------------------------
	protected boolean RunIPReal(PerformXfer_Socket oPerformXfer) { return true; }
}
