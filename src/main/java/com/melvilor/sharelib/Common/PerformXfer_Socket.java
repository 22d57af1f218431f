/*
 * TCP transport for PerformXfer built on java.net sockets. ConnectToDevice makes a client instance
 * that connects to an address and port and can send this device's client info. WaitOnPort makes a
 * server instance that only opens a listening socket, and each Accept then returns a new instance
 * holding one accepted connection and its streams. OK reports whether a data socket exists, and
 * Close releases the listening socket as well as the data socket.
 */
package com.melvilor.sharelib.Common;

import com.melvilor.sharelib.Enum.Enum_JoinedSrc;
import com.bellara.Util.Util_Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;

public class PerformXfer_Socket extends PerformXfer {
	public final String							sAddress;
	public final int							iPort;
	public OutputStream							oSocketOutputStream;
	public InputStream							oSocketInputStream;
	private Socket								oXferSocket = null;
	private ServerSocket						oServerSocket = null;

	// ======================
	// Connect / open / close
	// ======================
	private PerformXfer_Socket(String sAddress, int iPort) {
		// The address doubles as device ID and name; Accept replaces both with the peer's address.
		super(sAddress, sAddress, Enum_JoinedSrc.SOCKET);

		this.sAddress = sAddress;
		this.iPort = iPort;
	}
	
	@Override
	public boolean ConnectionDied() {
		boolean	bDied = true;
		
		try {
			oSocketInputStream.available();
			bDied = false;
		} catch(Throwable e) {}
		
		return bDied;
	}

	@Override
	public void Reconnect() {
		if	(oXferSocket != null) {
			try {
				oXferSocket.close();
			} catch(Throwable e) {}
		}

		CreateSocket();
	}
		
	/**
	 * With bSendClientInfo false, a failed connect still returns an instance whose OK() is false.
	 */
	public static PerformXfer_Socket ConnectToDevice(String sAddress, int iPort, boolean bSendClientInfo) {
		PerformXfer_Socket oPerformXferSocket = new PerformXfer_Socket(sAddress, iPort);

		oPerformXferSocket.CreateSocket();

		if	((bSendClientInfo) && (!oPerformXferSocket.SendClientInfoGSS())) {
			oPerformXferSocket.Close();
			oPerformXferSocket = null;
		}

		return oPerformXferSocket;
	}

	/**
	 * If the port cannot be bound, the listener stays null and a later Accept fails and returns
	 * null.
	 */
	public static PerformXfer_Socket WaitOnPort(int iPort) {
		PerformXfer_Socket	oPerformXferSocket = new PerformXfer_Socket("", iPort);

		try {
			oPerformXferSocket.oServerSocket = new ServerSocket(iPort);
		} catch(Throwable e) {
			Util_Log.LogError("PerformXfer_Socket.ConnectFromDevice, port " + iPort + ": " + e.getMessage());
			oPerformXferSocket.oXferSocket = null;
		}

		return oPerformXferSocket;
	}
	
	@Override
	public String ConnectionInfo() {
		return "sAddress, " + sAddress + ", port " + iPort;
	}
	
	@Override
	public PerformXfer Accept(boolean bNoClientData) {
		PerformXfer_Socket oPerformXferSocket = null;

		try {
			oPerformXferSocket = new PerformXfer_Socket(sAddress, iPort);

			oPerformXferSocket.oXferSocket = oServerSocket.accept();
			
			oPerformXferSocket.sDeviceID = oPerformXferSocket.oXferSocket.getInetAddress().toString();
			oPerformXferSocket.sDeviceName = oPerformXferSocket.oXferSocket.getInetAddress().toString();
			
			oPerformXferSocket.oSocketOutputStream = oPerformXferSocket.oXferSocket.getOutputStream();
			oPerformXferSocket.oSocketInputStream = oPerformXferSocket.oXferSocket.getInputStream();
			
			if	((!bNoClientData) && (!oPerformXferSocket.GetClientInfo())) {
				oPerformXferSocket.Close();
				oPerformXferSocket = null;
			}
		} catch(Throwable e) {
			Util_Log.LogError("Accept Error: " + e.getMessage());
			if	(oPerformXferSocket != null)
				oPerformXferSocket.Close();
			oPerformXferSocket = null;
		}

		return oPerformXferSocket;
	}

	/**
	 * Connects with a 10 second timeout; on failure the socket is closed and left null so OK()
	 * reports false.
	 */
	private boolean CreateSocket() {
		boolean bSuccess = false;
		
		try {
			oXferSocket = new Socket();
			SocketAddress socketAddress = new InetSocketAddress(sAddress, iPort);
			
			try {
				oXferSocket.connect(socketAddress, 10000);
			} catch(Throwable e) {
				try {
					oXferSocket.close();
				} catch(Throwable e1) {}
				
				oXferSocket = null;
			}

			if	(oXferSocket != null) {
				oSocketOutputStream = oXferSocket.getOutputStream();
				oSocketInputStream = oXferSocket.getInputStream();
				bSuccess = true;
			}
		} catch(Throwable e) {
			Util_Log.LogError("PerformXfer_Socket.CreateSocket, sAddress " + sAddress + ", port " + iPort + ": " + e.getMessage());
			oXferSocket = null;
		}
		
		return bSuccess;
	}
	
	/**
	 * Closes the listener, then the data socket and its streams, ignoring each close error;
	 * bSuccess is returned unchanged.
	 */
	private boolean CloseSocket(boolean bSuccess) {
		if	(oServerSocket != null) {
			try {
				oServerSocket.close();
			} catch(Throwable e) {}
		}
		
		if	(oXferSocket != null) {
			try {
				oSocketOutputStream.close();
			} catch(Throwable e) {}
	
			try {
				oSocketInputStream.close();
			} catch(Throwable e) {}
	
			try {
				oXferSocket.close();
			} catch(Throwable e) {}
			
			oXferSocket = null;
		}

		return bSuccess;
	}

	// ==========================
	// Socket level I/O
	// ==========================
	@Override
	public boolean TxBytes(byte[] bData, int iNumBytes) {
		boolean	bSuccess = false;
		
		try {
			oSocketOutputStream.write(bData, 0, iNumBytes);
			bSuccess = true;
		} catch (IOException e) {
		}

		return bSuccess;
	}

	@Override
	public int RxBytes(byte[] bData, int iOffset, int iLen) {
		int			iBytesRead = -1;

		try {
			iBytesRead = oSocketInputStream.read(bData, iOffset, iLen);
		} catch(IOException e) {
		}
		
		return iBytesRead;
	}

	// ===========================
	// Control methods
	// ===========================
	@Override
	public void Close() {
		CloseSocket(false);
	}

	@Override
	public boolean OK() {
		return oXferSocket != null;
	}
}
