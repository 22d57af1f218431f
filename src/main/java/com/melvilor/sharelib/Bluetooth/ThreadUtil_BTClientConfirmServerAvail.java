/*
 * Checks on a background thread, started by the constructor, whether a known Bluetooth server
 * answers. It connects with an info-only handshake and, on success, closes the link at once, adds
 * the server to ServerListMgr as a ServerPacket carrying the Bluetooth details, and saves the
 * device in the Bluetooth table. bValid becomes true only when the connection and the handshake
 * both succeed.
 */
package com.melvilor.sharelib.Bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.melvilor.sharelib.Client.ServerListMgr;
import com.melvilor.sharelib.Common.ServerPacket;
import com.melvilor.sharelib.DB.Row_Bluetooth;
import com.melvilor.sharelib.ShareLib;
import com.bellara.Util.ThreadUtil;
import com.bellara.Util.Util;
import com.bellara.Util.Util_Log;

import java.util.UUID;

public class ThreadUtil_BTClientConfirmServerAvail extends ThreadUtil {
	private final BluetoothAdapter mBluetoothAdapter;
	private final Row_Bluetooth oRow_Bluetooth;
	private final BluetoothDevice oBluetoothDevice;
	private final ServerListMgr oServerListMgr;
	public boolean bValid = false;
	private final UUID oUUID;

	public ThreadUtil_BTClientConfirmServerAvail(
			final BluetoothAdapter mBluetoothAdapter,
			final BluetoothDevice oBluetoothDevice,
			final Row_Bluetooth oRow_Bluetooth, final UUID oUUID,
			final ServerListMgr oServerListMgr) {
		super("ThreadUtil_BTClientConfirmServerAvail");

		this.mBluetoothAdapter = mBluetoothAdapter;
		this.oBluetoothDevice = oBluetoothDevice;
		this.oRow_Bluetooth = oRow_Bluetooth;
		this.oUUID = oUUID;
		this.oServerListMgr = oServerListMgr;
		// Start comes last so that every field is assigned before DoInBackground can read it.
		Start();

		return;
	}

	@Override
	public void DoInBackground() {
		Util_Log.LogError("ThreadUtil_ClientConfirmServerAvail: Server "
				+ oRow_Bluetooth.sDeviceName + " CHECKING...");

		PerformXfer_BTSocket oPerformXfer_BTSocket;

		// Both flags are true, so the handshake runs and the server is told this is an info-only
		// probe; ThreadUtil_BTServerWaitForConnections closes such links rather than adding them
		// as clients.
		oPerformXfer_BTSocket = PerformXfer_BTSocket.ConnectToDevice(
				mBluetoothAdapter, oBluetoothDevice, oRow_Bluetooth, oUUID,
				true, true);

		if (oPerformXfer_BTSocket == null) {
			Util_Log.LogError("ThreadUtil_ClientConfirmServerAvail: Server "
					+ oRow_Bluetooth.sDeviceName + " is Not Available.");
		} else {
			bValid = true;
			Util_Log.LogError("ThreadUtil_ClientConfirmServerAvail: Server "
					+ oRow_Bluetooth.sDeviceName + " OK");
			// The link is not kept; only the data taken from the handshake is used below.
			oPerformXfer_BTSocket.Close();

			// The server's ID and name come from oClientInfo, not from the row.
			final ServerPacket oServerPacket = new ServerPacket(
					oPerformXfer_BTSocket,
					oPerformXfer_BTSocket.oClientInfo.sDeviceID,
					oPerformXfer_BTSocket.oClientInfo.sDeviceName, "", 0, "",
					Util.CurrentDateTime(), false, false,
					10000000L);
			oServerPacket.SetBluetooth(mBluetoothAdapter, oUUID,
					oBluetoothDevice, oRow_Bluetooth);

			oServerListMgr.AddMasterToList(oServerPacket);

			// The device is stored under its real adapter address, together with the row's name.
			ShareLib.oTable_Bluetooth.AddDeviceToDB(
					oBluetoothDevice.getAddress(), oRow_Bluetooth.sDeviceName,
					true);
		}

		return;
	}
}
