/*
 * Carries transfers over TCP. ConnectToDevice dials out with a 20-second connect timeout and, for
 * a client, sends a ClientInfo record holding the device ID, name and display size. WaitOnPort
 * listens on a port, and its Accept returns a new instance for each incoming connection,
 * optionally reading that record into the peer's identity and screen fields. Each connected
 * instance owns one Socket and its two streams, which TxBytes, RxBytes and ConnectionDied use
 * directly. OK() is true only while that Socket is held.
 */
package com.melvilor.groupslideshow.Xfer;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.Util.XferDataSocket;
import com.bellara.Util.Global;
import com.bellara.Util.Util_Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;

public class PerformXfer_Socket extends PerformXfer {
	private Socket											oXferSocket	= null;
	private ServerSocket								oServerSocket = null;
	public OutputStream									oSocketOutputStream;
	public InputStream									oSocketInputStream;
	public final String									sAddress;
	public final int										iPort;
	
	private PerformXfer_Socket(String sAddress, int iPort) {
		super(sAddress, sAddress);
		this.sAddress = sAddress;
		this.iPort = iPort;
	}
	
	/**
	 * Probes the stream with available(). Any Throwable, including a NullPointerException when no
	 * stream was ever set, counts as a dead connection.
	 */
	@Override
	public boolean ConnectionDied() {
		boolean bDied = true;
		
		try {
			oSocketInputStream.available();
			bDied = false;
		} catch (Throwable e) {
			bDied = true;
		}
		
		return bDied;
	}
	
	/**
	 * Also closes this instance's listening socket, if it has one. The outcome of the new connect
	 * shows only through OK().
	 */
	public void Reconnect() {
		CloseSocket(false);
		CreateSocket();
	}
	
	/**
	 * Returns null only when client info was requested and Send reported failure. With
	 * bSendClientInfo false, a failed connect still returns an instance whose OK() is false.
	 */
	public static PerformXfer_Socket ConnectToDevice(String sDeviceAddress, int iPort, boolean bSendClientInfo) {
		PerformXfer_Socket oPerformXferSocket = new PerformXfer_Socket(sDeviceAddress, iPort);
		ClientInfo oClientInfo;
		
		oPerformXferSocket.CreateSocket();
		
		// Only the client has client info to send.
		if (bSendClientInfo) {
			oClientInfo = new ClientInfo(Global.sDeviceID, Config.ServerName_Get(), Application_GroupSlideShow.oDisplay.iPxWidth, Application_GroupSlideShow.oDisplay.iPxHeight, Application_GroupSlideShow.oDisplay.dInchWidth, Application_GroupSlideShow.oDisplay.dInchHeight);
			if (!oClientInfo.Send(oPerformXferSocket.oSocketOutputStream)) {
				oPerformXferSocket.Close();
				oPerformXferSocket = null;
			}
		}
		
		return oPerformXferSocket;
	}
	
	/**
	 * new ServerSocket(iPort) listens on all local addresses. If it cannot be opened, the error is
	 * logged and the instance is still returned, without a listener.
	 */
	public static PerformXfer_Socket WaitOnPort(int iPort) {
		PerformXfer_Socket oPerformXferSocket = new PerformXfer_Socket("", iPort);
		
		try {
			oPerformXferSocket.oServerSocket = new ServerSocket(iPort);
		} catch (Throwable e) {
			Util_Log.LogError("PerformXfer_Socket.ConnectFromDevice, port " + iPort + ": " + e.getMessage());
			oPerformXferSocket.oXferSocket = null;
		}
		
		return oPerformXferSocket;
	}
	
	/**
	 * Blocks in accept() and wraps the connection in a new instance, so this listener keeps its
	 * ServerSocket for further calls. ID and name start as the peer's address text. Unless
	 * bNoClientData is set, a ClientInfo record overwrites them along with the display size, and a
	 * failed read closes the connection and returns null. Any Throwable also closes the new
	 * instance and returns null. That close never touches the listener, because the new instance
	 * does not hold its socket.
	 */
	@Override
	public PerformXfer Accept(boolean bNoClientData) {
		PerformXfer_Socket oPerformXfer_Socket = null;
		
		try {
			oPerformXfer_Socket = new PerformXfer_Socket(sAddress, iPort);
			oPerformXfer_Socket.oXferSocket = oServerSocket.accept();
			oPerformXfer_Socket.sDeviceID = oPerformXfer_Socket.oXferSocket.getInetAddress().toString();
			oPerformXfer_Socket.sDeviceName = oPerformXfer_Socket.oXferSocket.getInetAddress().toString();
			oPerformXfer_Socket.oSocketOutputStream = oPerformXfer_Socket.oXferSocket.getOutputStream();
			oPerformXfer_Socket.oSocketInputStream = oPerformXfer_Socket.oXferSocket.getInputStream();
			
			if (!bNoClientData) {
				ClientInfo oClientInfo = new ClientInfo();
				if (oClientInfo.Receive(oPerformXfer_Socket.oSocketInputStream)) {
					oPerformXfer_Socket.sDeviceID = oClientInfo.sDeviceID;
					oPerformXfer_Socket.sDeviceName = oClientInfo.sDeviceName;
					oPerformXfer_Socket.iPxWidth = oClientInfo.iPxWidth;
					oPerformXfer_Socket.iPxHeight = oClientInfo.iPxHeight;
					oPerformXfer_Socket.dInchWidth = oClientInfo.dInchWidth;
					oPerformXfer_Socket.dInchHeight = oClientInfo.dInchHeight;
				} else {
					oPerformXfer_Socket.Close();
					oPerformXfer_Socket = null;
				}
			}
		} catch (Throwable e) {
			Util_Log.LogError("Accept Error: " + e.getMessage());
			if (oPerformXfer_Socket != null) {
				oPerformXfer_Socket.Close();
			}
			oPerformXfer_Socket = null;
		}
		
		return oPerformXfer_Socket;
	}
	
	/**
	 * The connect timeout is 20000 ms. On any failure the socket is closed and set to null, which
	 * OK() then reports.
	 */
	private boolean CreateSocket() {
		boolean bResult = false;
		SocketAddress oSocketAddress;
		
		try {
			oXferSocket = new Socket();
			oSocketAddress = new InetSocketAddress(sAddress, iPort);
			try {
				oXferSocket.connect(oSocketAddress, 20000);
			} catch (Throwable e) {
				Util_Log.LogError("PerformXfer_Socket.CreateSocket ERROR, sAddress " + sAddress + ", port " + iPort + ": " + e.getMessage());
				try {
					oXferSocket.close();
				} catch (Throwable e2) {
				}
				oXferSocket = null;
				return bResult;
			}
			oSocketOutputStream = oXferSocket.getOutputStream();
			oSocketInputStream = oXferSocket.getInputStream();
			bResult = true;
		} catch (Throwable t) {
			Util_Log.LogError("PerformXfer_Socket.CreateSocket, sAddress " + sAddress + ", port " + iPort + ": " + t.getMessage());
			oXferSocket = null;
		}
		
		return bResult;
	}
	
	/**
	 * Close errors are ignored, and bResult is returned unchanged. oServerSocket is closed but not
	 * cleared, and the streams are closed only while a client socket is held.
	 */
	private boolean CloseSocket(boolean bResult) {
		if (oServerSocket != null) {
			try {oServerSocket.close();} catch (Throwable t) {}
		}
		if (oXferSocket != null) {
			try {oSocketOutputStream.close();} catch (Throwable t) {}
			try {oSocketInputStream.close();} catch (Throwable t) {}
			try {oXferSocket.close();} catch (Throwable t) {}
			oXferSocket = null;
		}
		return bResult;
	}
	
	@Override
	public boolean TxBytes(byte[] bSend, int iSendNumBytes) {
		boolean bResult = false;
		
		try {
			oSocketOutputStream.write(bSend, 0, iSendNumBytes);
			bResult = true;
		} catch (IOException e) {
		}
		
		return bResult;
	}
	
	/**
	 * One read() may deliver fewer than iRcvNumBytes bytes. A result of -1 means end of stream or
	 * an IOException.
	 */
	@Override
	public int RxBytes(byte[] bRcv, int iRcvOffset, int iRcvNumBytes) {
		int iReadReal = -1;
		
		try {
			iReadReal = oSocketInputStream.read(bRcv, iRcvOffset, iRcvNumBytes);
		} catch (IOException e) {
		}
		
		return iReadReal;
	}
	
	@Override
	public void Close() {
		CloseSocket(false);
	}
	
	@Override
	public boolean OK() {
		return oXferSocket != null;
	}

	/**
	 * Handshake record sent right after connecting. The no-argument form is an empty instance that
	 * Receive fills.
	 */
	private static class ClientInfo extends XferDataSocket {
		public String											sDeviceID;
		public String											sDeviceName;
		public int												iPxWidth;
		public int												iPxHeight;
		public double											dInchWidth;
		public double											dInchHeight;
		
		public ClientInfo() {
			
		}
		
		public ClientInfo(String sDeviceID, String sDeviceName, int iPxWidth, int iPxHeight, double dInchWidth, double dInchHeight) {
			super("GSSClientInfo");
			this.sDeviceID = sDeviceID;
			this.sDeviceName = sDeviceName;
			this.iPxWidth = iPxWidth;
			this.iPxHeight = iPxHeight;
			this.dInchWidth = dInchWidth;
			this.dInchHeight = dInchHeight;
		}
		
		@Override
		protected String CmdName() {
			return "ClientInfo";
		}
		
		@Override
		protected boolean RunIPReal(PerformXfer_Socket oPerformXfer_Socket) {
			return true;
		}

		/**
		 * The order must match Restore: two strings, two ints, two doubles. Changing one side
		 * alone misreads every later field.
		 */
		@Override
		public void Build() {
			this.AddData(sDeviceID);
			this.AddData(sDeviceName);
			this.AddData(iPxWidth);
			this.AddData(iPxHeight);
			this.AddData(dInchWidth);
			this.AddData(dInchHeight);
		}

		@Override
		public void Restore() {
			sDeviceID = this.GetString();
			sDeviceName = this.GetString();
			iPxWidth = this.GetInt();
			iPxHeight = this.GetInt();
			dInchWidth = this.GetDouble();
			dInchHeight = this.GetDouble();
		}
	}
}
