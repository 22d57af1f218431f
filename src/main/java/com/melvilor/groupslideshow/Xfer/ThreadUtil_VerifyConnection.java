/*
 * Checks reachability with a small handshake. The checker connects without client info and sends
 * the three REQ bytes. The listener answers exactly those bytes with the two ACK bytes and then
 * closes. Each instance starts its own thread in the constructor and runs either the listening
 * loop or a single check. The check reports through bChecked and bOK, which OK() polls.
 */
package com.melvilor.groupslideshow.Xfer;

import com.melvilor.groupslideshow.DB.Config;
import com.bellara.Util.ThreadUtil;
import com.bellara.Util.Util;
import com.bellara.Util.Util_Byte;
import com.bellara.Util.Util_Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class ThreadUtil_VerifyConnection extends ThreadUtil {
	/**
	 * The single listening instance. It is cleared when its loop ends, so StartWaiting can create
	 * a new one.
	 */
	private static ThreadUtil_VerifyConnection oThreadUtil_VerifyConnection;
	private static final byte[]		REQ							= new byte[] {(byte) 'G', (byte) 'S', (byte) 'S'};
	private static final byte[]		ACK							= new byte[] {(byte) 'O', (byte) 'K'};
	private final AtomicBoolean		bChecked						= new AtomicBoolean(false);
	private final AtomicBoolean		bOK							= new AtomicBoolean(false);
	private final String					sCheckIPAddress;
	private final int						iCheckPort;
	private final boolean					bWait;
	
	private ThreadUtil_VerifyConnection(boolean bWait, String sCheckIPAddress, int iCheckPort) {
		super("ThreadUtil_VerifyConnection");
		this.bWait = bWait;
		this.sCheckIPAddress = sCheckIPAddress;
		this.iCheckPort = iCheckPort;
		
		Start();
	}
	
	public static ThreadUtil_VerifyConnection StartWaiting() {
		if (oThreadUtil_VerifyConnection == null) {
			oThreadUtil_VerifyConnection = new ThreadUtil_VerifyConnection(true, "", 0);
		}
		
		return oThreadUtil_VerifyConnection;
	}
	
	/**
	 * Creates a new instance on each call and blocks the caller for up to about 10 seconds.
	 */
	public static boolean CheckConnection(String sCheckIPAddress, int iCheckPort) {
		ThreadUtil_VerifyConnection oThreadUtil_VerifyConnection = new ThreadUtil_VerifyConnection(false, sCheckIPAddress, iCheckPort);
		
		return oThreadUtil_VerifyConnection.OK();
	}
	
	/**
	 * Polls every 100 ms, up to 100 times, so it gives up with false after about 10 seconds. Only
	 * the check path sets bChecked.
	 */
	public boolean OK() {
		boolean bResult = false;
		
		for (int iWait = 0; iWait < 100; ++iWait) {
			if (bChecked.get()) {
				bResult = bOK.get();
				break;
			}
			Util.Sleep(100);
		}
		
		return bResult;
	}
	
	@Override
	public void DoInBackground() {
		if (bWait) {
			WaitForConnections();
		} else {
			VerifyConnection();
		}
	}
	
	private void WaitForConnections() {
		PerformXfer_Socket oPerformXfer_Socket;
		
		try {
			oPerformXfer_Socket = PerformXfer_Socket.WaitOnPort(Config.PortVerify_Get());
		} catch(Throwable t) {
			Util_Log.LogError("Wait on Port Failed: " + Config.PortVerify_Get() + ", " + t.getMessage());
			return;
		}
		byte[] bRcv;
		
		while (true) {
			PerformXfer oAccept = null;
			try {
				// Skips client info because the checker sends none. The connection is closed
				// whether or not the request matched.
				oAccept = oPerformXfer_Socket.Accept(true);
				if (oAccept != null) {
					bRcv = new byte[REQ.length];
					if (oAccept.RxBytesAll(bRcv, bRcv.length)) {
						if (Util_Byte.Compare(bRcv, REQ)) {
							oAccept.TxBytes(ACK);
						}
					}
					oAccept.Close();
				} else {
					Util_Log.LogError("Accept Failed");
				}
			} catch(Throwable t) {
				if (oAccept != null) {
					oAccept.Close();
				}
				// Any Throwable ends the listening loop; the port is released so a later
				// StartWaiting can listen again.
				Util_Log.LogError("Verify Listen Failed: " + t.getMessage());
				oPerformXfer_Socket.Close();
				synchronized (ThreadUtil_VerifyConnection.class) {
					if (oThreadUtil_VerifyConnection == this) {
						oThreadUtil_VerifyConnection = null;
					}
				}
				break;
			}
		}
	}
	
	private void VerifyConnection() {
		PerformXfer_Socket oPerformXfer_Socket;
		byte[] bRcv;
		
		// bChecked is set on every path so OK() stops waiting. bOK is set only when the received
		// bytes equal ACK.
		oPerformXfer_Socket = PerformXfer_Socket.ConnectToDevice(sCheckIPAddress, iCheckPort, false);
		if (oPerformXfer_Socket == null) {
			bChecked.set(true);
		} else {
			if (oPerformXfer_Socket.TxBytes(REQ)) {
				bRcv = new byte[ACK.length];
				if (oPerformXfer_Socket.RxBytesAll(bRcv, bRcv.length)) {
					if (Util_Byte.Compare(bRcv, ACK)) {
						bOK.set(true);
					}
				}
			}
			oPerformXfer_Socket.Close();
			bChecked.set(true);
		}
	}
}
