/*
 * Runs a Bluetooth server loop on its own thread. It opens a listening socket under the configured
 * server name and UUID, then accepts connections one at a time, each with the client-info
 * handshake. Full clients are handed to ClientJoinedMgr, and info-only probes are closed. SetDone,
 * called from another thread, stops the loop by setting the flag and closing the listening
 * transfer, which unblocks a waiting accept.
 */
package com.melvilor.sharelib.Bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;

import com.melvilor.sharelib.Common.ClientInfo;
import com.melvilor.sharelib.Common.PerformXfer;
import com.melvilor.sharelib.DB.Config;
import com.melvilor.sharelib.Server.ClientJoinedMgr;
import com.bellara.Util.ThreadUtil;
import com.bellara.Util.Util_Log;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class ThreadUtil_BTServerWaitForConnections extends ThreadUtil {
	/**
	 * Atomic because SetDone writes it from another thread while the loop reads it.
	 */
	private final AtomicBoolean bDone = new AtomicBoolean(false);
	private final ClientJoinedMgr oClientJoinedMgr;
	private final BluetoothAdapter mBluetoothAdapter;
	private BluetoothServerSocket mmServerSocket;
	/**
	 * Volatile so that SetDone, on another thread, sees the transfer that DoInBackground
	 * published.
	 */
	private volatile PerformXfer_BTSocket mmServerXfer;

	public ThreadUtil_BTServerWaitForConnections(
			final BluetoothAdapter mBluetoothAdapter,
			final ClientJoinedMgr oClientJoinedMgr) {
		super("ThreadUtil_BTServerWaitForConnections");
		this.mBluetoothAdapter = mBluetoothAdapter;
		this.oClientJoinedMgr = oClientJoinedMgr;
		Start();

		return;
	}

	public void SetDone() {
		// The flag is set before closing, so when the blocked Accept returns, the loop sees it and
		// stops.
		bDone.set(true);
		try {
			if (mmServerSocket != null) {
				mmServerSocket.close();
			}
			// Reads the volatile field once into a local so that the null check and the Close act
			// on the same object.
			final PerformXfer_BTSocket oServerXfer = mmServerXfer;
			if (oServerXfer != null) {
				// Closing the listening transfer closes its server socket, which makes the pending
				// accept throw; Accept then returns null and the loop breaks.
				oServerXfer.Close();
			}
		} catch (IOException e) {
		}

		return;
	}

	@Override
	public void DoInBackground() {
		Util_Log.LogError("ThreadUtil_ServerMgr: Started");

		final PerformXfer_BTSocket oPerformXfer_ServerBTSocket = PerformXfer_BTSocket
				.WaitOnUUID(mBluetoothAdapter, Config.ServerName_Get(),
						Config.GetUUID());
		// Published before the loop so SetDone can close it. If SetDone ran earlier and found
		// null, the bDone check still keeps the loop from starting.
		mmServerXfer = oPerformXfer_ServerBTSocket;
		if (oPerformXfer_ServerBTSocket != null) {
			while (!bDone.get()) {
				Util_Log.LogError("ThreadUtil_ServerMgr: Wait for Accept");
				final PerformXfer oPerformXfer_BTSocket = oPerformXfer_ServerBTSocket
						.Accept(true);

				// A null from Accept ends the loop, whether it came from a closed server socket or
				// from one client's failed handshake.
				if (oPerformXfer_BTSocket == null) {
					Util_Log.LogError("ThreadUtil_ServerMgr: Accept FAILED");
					break;
				}

				Util_Log.LogError("ThreadUtil_ServerMgr: Accept OK");
				// Accept(true) filled oClientInfo during the handshake; the cast reaches the
				// bInfoOnly flag.
				final ClientInfo oClientInfo = (ClientInfo) oPerformXfer_BTSocket.oClientInfo;

				if (!oClientInfo.bInfoOnly) {
					// Ownership of the connection passes to ClientJoinedMgr, so this loop never
					// closes it.
					oClientJoinedMgr.AddClientToList(oPerformXfer_BTSocket);
				} else {
					oPerformXfer_BTSocket.Close();
				}
			}

			// Releases the listening socket once the loop ends for any reason.
			oPerformXfer_ServerBTSocket.Close();
		}

		return;
	}
}
