/*
 * Record of one discoverable server: its description, IP address and port, internet connect code,
 * start time and flags, plus optional Bluetooth endpoint details. Build and Restore fix the order
 * in which fields are written and read by the XferDataNew base. Decode turns received bytes into a
 * record stamped with the current time and a stale timeout. Key, Priority and Display derive
 * identity, an ordering value and a label from the fields.
 */
package com.melvilor.sharelib.Common;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.melvilor.sharelib.Bluetooth.XferDataNew;
import com.melvilor.sharelib.DB.Config;
import com.melvilor.sharelib.DB.Row_Bluetooth;
import com.bellara.Util.Util;
import com.bellara.Util.Util_Formatting;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class ServerPacket extends XferDataNew {
	public String				sDeviceID;
	public String				sIPAddr;
	public String				sDesc;
	public int					iPort;
	public AtomicBoolean		bInitializing = new AtomicBoolean(true);
	public long					lLastUpdated = 0;
	public boolean				bNetworkHostRecord = false,
								bGPSHostRecord = false;
	public boolean				bDone;
	public boolean				bServer;
	public String				sInternetConnectCode;
	public long					dtStarted;
	public Row_Bluetooth		oRow_Bluetooth = null;
	public BluetoothAdapter		mBluetoothAdapter;
	public UUID					oUUID;
	public BluetoothDevice		oBluetoothDevice;
	public double				dMeters = 0;
	public long					lTimeout;
	public PerformXfer			oPerformXfer;

	public ServerPacket(PerformXfer oPerformXfer) {
		super(oPerformXfer);
	}

	public ServerPacket(PerformXfer oPerformXfer, String sDeviceID, String sDesc, String sIPAddr, int iPort, String sInternetConnectCode, long dtStarted, boolean bMasterRequest, boolean bDone, long lTimeout) {
		super(oPerformXfer);
		
		this.sDeviceID = sDeviceID;
		this.sDesc = sDesc;
		this.sIPAddr = sIPAddr;
		this.iPort = iPort;
		this.sInternetConnectCode = sInternetConnectCode;
		this.dtStarted = dtStarted;
		// The bMasterRequest argument is stored as bServer.
		this.bServer = bMasterRequest;
		this.bDone = bDone;
		this.lTimeout = lTimeout;

		lLastUpdated = Util.CurrentDateTime();
	}

	@SuppressWarnings("hiding")
	public void SetBluetooth(BluetoothAdapter mBluetoothAdapter, UUID oUUID, BluetoothDevice oBluetoothDevice, Row_Bluetooth oRow_Bluetooth) {
		this.mBluetoothAdapter = mBluetoothAdapter;
		this.oUUID = oUUID;
		this.oBluetoothDevice = oBluetoothDevice;
		this.oRow_Bluetooth = oRow_Bluetooth;
	}

	public void SetBluetooth(ServerPacket oServerPacket) {
		mBluetoothAdapter = oServerPacket.mBluetoothAdapter;
		oUUID = oServerPacket.oUUID;
		oBluetoothDevice = oServerPacket.oBluetoothDevice;
		oRow_Bluetooth = oServerPacket.oRow_Bluetooth;
	}

	public boolean Bluetooth() {
		return oRow_Bluetooth != null;
	}

	/**
	 * Both tests need non-null fields; an empty string means that route is absent.
	 */
	public boolean IPNetwork() {
		return !sIPAddr.equals("");
	}

	public boolean Internet() {
		return !sInternetConnectCode.equals("");
	}

	@Override
	protected boolean RunIPReal(PerformXfer oPerformXfer) {
		return true;
	}
	
	/**
	 * Copies identity and location fields only; Bluetooth details, timeout, connect code, bDone
	 * and bServer keep their current values.
	 */
	public void Assign(ServerPacket oFromPacket) {
		sDesc				= oFromPacket.sDesc;
		sIPAddr				= oFromPacket.sIPAddr;
		iPort				= oFromPacket.iPort;
		sDeviceID			= oFromPacket.sDeviceID;
		bNetworkHostRecord	= oFromPacket.bNetworkHostRecord;
		bGPSHostRecord		= oFromPacket.bGPSHostRecord;
		dMeters				= oFromPacket.dMeters;
	}
	
    public static long IPAddressToLong(String sIPAddress) {
        long 	lIPAddress = 0;
        String 	oPiece[] = sIPAddress.split("\\.");
        
        for(String sPiece : oPiece) {
        	int	iPiece = Integer.parseInt(sPiece);
        	
        	lIPAddress += iPiece;
        	
        	lIPAddress *= 1000;
        }
        
        return lIPAddress;
    }
	
	public long Priority() {
		long	lPriority;
		
		try {
			if	(bGPSHostRecord)
				lPriority = Long.parseLong(sDeviceID);
			else
				lPriority = 100000000000L + IPAddressToLong(sIPAddr);
		} catch(Throwable e) {
			lPriority = Util.CurrentDateTime();
		}
		
		return lPriority;
	}
	
	/**
	 * No connection is passed because the record is parsed from bytes already received; a failed
	 * parse returns null.
	 */
	public static ServerPacket Decode(byte[] oData) {
		ServerPacket	oServerPacket = new ServerPacket(null);
		
		if	(!oServerPacket.Receive(oData))
			oServerPacket = null;
		else {
			oServerPacket.lLastUpdated = Util.CurrentDateTime();
			oServerPacket.lTimeout = Config.SERVER_LIST_STALE_ITEM;
		}
		
		return oServerPacket;
	}
	
	/**
	 * The device ID identifies the record when non-empty, otherwise the IP address does.
	 */
	public String Key() {
		return !sDeviceID.equals("") ? sDeviceID : sIPAddr;
	}
	
	public String Display() {
		String	sDisplay;
		
		if	(bGPSHostRecord)
			sDisplay = sDesc + " (" + sDeviceID + ", " + Util_Formatting.FormatInt((long) dMeters) + " meters)";
		else
			sDisplay = sDesc + " (" + sIPAddr + ")";
		
		return sDisplay;
	}

	@Override
	public void Build() {
		AddData(sDesc);
		AddData(sIPAddr);
		AddData(iPort);
		AddData(sInternetConnectCode);
		AddData(bDone);
		AddData(sDeviceID);
		AddData(dtStarted);
		AddData(bServer);
	}

	/**
	 * Must read in exactly the order Build writes; fields outside that list, such as lTimeout and
	 * the host-record flags, are not carried.
	 */
	@Override
	public void Restore() {
		sDesc					= GetString();
		sIPAddr					= GetString();
		iPort					= GetInt();
		sInternetConnectCode	= GetString();
		bDone					= GetBool();
		sDeviceID				= GetString();
		dtStarted				= GetLong();
		bServer					= GetBool();
	}

	@Override
	protected String CmdName() {
		return " ";
	}
}
