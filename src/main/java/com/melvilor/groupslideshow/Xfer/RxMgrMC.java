/*
 * Receiver tagged with the MULTICAST user source. It reads transfer objects from one socket
 * connection, opened with client info sent, when it is constructed.
 */
package com.melvilor.groupslideshow.Xfer;

import com.melvilor.groupslideshow.Enum.Enum_UserSource;
import com.melvilor.groupslideshow.GSSTabs.SlideShowClient.ThreadUtil_ClientSlides;

public class RxMgrMC extends RxMgrBase {
	private final PerformXfer				oPerformXfer;

	public RxMgrMC(ThreadUtil_ClientSlides.ThreadUtil_ClientSlides_Actions oActions, String sIPAdd, int iPort) {
		super("RxMgr", oActions, Enum_UserSource.MULTICAST);
		oPerformXfer = PerformXfer_Socket.ConnectToDevice(sIPAdd, iPort, true);
	}

	public boolean ConnectFailed() {
		return oPerformXfer == null || !oPerformXfer.OK();
	}

	public void OnStart() {
	}

	/**
	 * Besides waking NextObj, closes the connection that RxObj reads from.
	 */
	public void SetDone() {
		super.SetDone();
		if (oPerformXfer != null) {
			oPerformXfer.Close();
		}
	}

	/**
	 * Call only when ConnectFailed is false, because the connection may be null.
	 */
	public XferObj RxObj() {
		return oPerformXfer.RxObj();
	}
}
