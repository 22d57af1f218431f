/*
 * Connects to the device described by a ServerPacket on its own thread, over Bluetooth when the
 * packet says so and otherwise over a socket to its IP address and port. The resulting connection
 * is stored back on the packet, and the owner gets either a join-failed error or success.
 */
package com.melvilor.sharelib.Common;

import com.melvilor.sharelib.Bluetooth.PerformXfer_BTSocket;
import com.melvilor.sharelib.Enum.Enum_Errors;
import com.bellara.Util.ThreadUtil;

public class ThreadUtil_SocketConnectToDevice extends ThreadUtil {
	private final ShareLibConnectToDeviceActions oSocketConnectToDeviceActions;
	private final ServerPacket oServerPacket;

	public ThreadUtil_SocketConnectToDevice(ShareLibConnectToDeviceActions oSocketConnectToDeviceActions, ServerPacket oServerPacket)
	{
		super("ThreadUtil_SocketConnectToDevice");

		this.oSocketConnectToDeviceActions = oSocketConnectToDeviceActions;
		this.oServerPacket = oServerPacket;
		
		Start();
	}

	@Override
	public void DoInBackground()
	{
		if (oServerPacket.Bluetooth())
		{
			oServerPacket.oPerformXfer = PerformXfer_BTSocket.ConnectToDevice(oServerPacket.mBluetoothAdapter, oServerPacket.oBluetoothDevice,oServerPacket.oRow_Bluetooth, oServerPacket.oUUID, true, false);
		}
		else
		{
			oServerPacket.oPerformXfer = PerformXfer_Socket.ConnectToDevice(oServerPacket.sIPAddr, oServerPacket.iPort, false);
		}

		if (oServerPacket.oPerformXfer == null || !oServerPacket.oPerformXfer.OK())
		{
			oSocketConnectToDeviceActions.ShareLibConnectToDeviceActions_FatalError(oServerPacket, Enum_Errors.CONNECT_TO_DEVICE_JOIN_FAILED, "");
		}
		else
		{
			// Cleared before the success callback so the handler already sees the packet as no
			// longer initializing.
			oServerPacket.bInitializing.set(false); // join now complete

			oSocketConnectToDeviceActions.ShareLibConnectToDeviceActions_Success(oServerPacket);
		}
	}
}
