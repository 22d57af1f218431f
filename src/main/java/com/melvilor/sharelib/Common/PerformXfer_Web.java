/*
 * Transport for the INTERNET join source whose byte I/O does nothing: sends report failure,
 * receives return 0 bytes, and the connection reports OK and alive.
 */
package com.melvilor.sharelib.Common;

import com.melvilor.sharelib.Enum.Enum_JoinedSrc;

public class PerformXfer_Web extends PerformXfer {

	public PerformXfer_Web(String sDeviceID, String sDeviceName) {
		super(sDeviceID, sDeviceName, Enum_JoinedSrc.INTERNET);
	}

	@Override
	public boolean TxBytes(byte[] bData, int iNumBytes) {
		return false;
	}

	@Override
	public int RxBytes(byte[] bData, int iOffset, int iLen) {
		return 0;
	}


	@Override
	public void Close() {
	}

	@Override
	public boolean OK() {
		return true;
	}

	@Override
	public boolean ConnectionDied() {
		return false;
	}

	@Override
	public void Reconnect() {
	}

	@Override
	public String ConnectionInfo() {
		return null;
	}

	@Override
	public PerformXfer Accept(boolean bSendClientInfo) {
		return null;
	}
}
