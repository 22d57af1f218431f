/*
 * Abstract transport that turns a subclass's raw byte send and receive into a small framed
 * protocol. Ints travel as 4 big-endian bytes, strings as an int length followed by their bytes,
 * and acknowledgements as a fixed two-byte marker. Objects travel as an int packet type followed
 * by a body that the matching XferObj subclass reads or writes through this instance. Every read
 * and write here goes through TxBytes and RxBytes. One instance reuses the buffers oTxBuf and
 * oIntConvertBuf, so its calls are expected to run one at a time.
 */
package com.melvilor.sharelib.Common;

import com.melvilor.sharelib.Enum.Enum_JoinedSrc;
import com.melvilor.sharelib.Enum.Enum_PacketType;
import com.bellara.Util.Util;
import com.bellara.Util.Util_Byte;
import com.bellara.Util.Util_Log;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PerformXfer {
	private static int		INT_LEN			= 4;

	/**
	 * Set only by TxObj after a failed object transmit; Close on its own leaves it false.
	 */
	public AtomicBoolean	bClosed			= new AtomicBoolean(false);
	public String			sDeviceID,
							sDeviceName;
	public Enum_JoinedSrc	eJoinedSrc;
	public ClientInfoGSS	oClientInfo;

	private final ByteBuffer	oIntConvertBuf	= ByteBuffer.allocate(INT_LEN);
	/**
	 * Scratch buffer shared by ReadInt and ReadString; its 8192 bytes cap the string length
	 * ReadString accepts.
	 */
	private final byte[]		oTxBuf			= new byte[8192];
	private static byte[]		ACK				= new byte[] { (byte) 0x4F, (byte) 0x4B };										// OK
	private final byte[]		obOKBuf			= new byte[ACK.length];

	public PerformXfer(String sDeviceID, String sDeviceName, Enum_JoinedSrc eJoinedSrc) {
		this.sDeviceID  = sDeviceID;
		this.sDeviceName = sDeviceName;
		this.eJoinedSrc  = eJoinedSrc;
	}

	public boolean TxBytes(byte[] bData) {
		return TxBytes(bData, bData.length);
	}

	public abstract boolean TxBytes(byte[] bData, int iNumBytes);
	public abstract int  RxBytes(byte[] bData, int iOffset, int iLen);
	public abstract void Close();
	public abstract boolean OK();
	public abstract boolean ConnectionDied();
	public abstract void Reconnect();
	public abstract String ConnectionInfo();
	public abstract PerformXfer Accept(boolean bNoClientData);

	// ==================================
	// Read and write raw data, ints and strings
	// ==================================
	public boolean RxBytesAll(byte[] bData, int iLen) {
		boolean	bSuccess       = false,
				bDone          = false;
		int		iOffset        = 0,
				iBytesRead     = 0,
				iNumTries      = 0,
				iNumMaxRetries = 50;
		
		if	((bData == null) || (iLen < 0) || (iLen > bData.length)) {
			Util_Log.LogError("RxBytesAll: invalid length: " + iLen);
			return false;
		}

		try {
			while(!bDone) {
				iBytesRead = RxBytes(bData, iOffset, iLen);

				if	(iBytesRead == -1) {
					Util_Log.Log("RxBytesAll: -1 found");
					break;
				} else
					iOffset += iBytesRead;

				iLen -= iBytesRead;

				if	(iLen == 0) {
					bDone = true;
					bSuccess = true;
				} else {
					// Make a few attempts if iBytesRead = 0, the stream may be
					// filled in just a moment
					if	(iBytesRead == 0) {
						// The counter is tested before it is incremented, so 50 zero-byte reads in
						// a row are tolerated and the 51st gives up, about five seconds at 100 ms
						// each; any non-zero read resets the count.
						if	(iNumTries++ >= iNumMaxRetries) {
							Util_Log.Log("RxBytesAll: GivingUP: " + iLen);
							break;
						}
					} else
						iNumTries = 0;

					// The pause also follows partial reads, giving the stream time to refill
					// before the next RxBytes.
					Util.Sleep(100);
				}
			}
		} catch(Throwable e) {
			Util_Log.LogError("RxBytesAll Error: " + e.getMessage());
		}

		return bSuccess;
	}

	/**
	 * ByteBuffer defaults to big-endian, so 258 becomes 00 00 01 02; the returned array is the
	 * buffer's backing store and is overwritten by the next conversion.
	 */
	private byte[] IntToBuf(int iData) {
		oIntConvertBuf.clear();
		oIntConvertBuf.putInt(iData);
        return oIntConvertBuf.array();
	}

	private int BufToInt(byte[] oBuf) {
		oIntConvertBuf.clear();
		oIntConvertBuf.put(oBuf, 0, INT_LEN);
		oIntConvertBuf.rewind();
        return oIntConvertBuf.getInt();
	}

	/**
	 * Throws Error instead of returning when fewer than 4 bytes arrive; RxObj catches it.
	 */
	public int ReadInt() {
		if	(!RxBytesAll(oTxBuf, INT_LEN))
			throw new Error();

		return BufToInt(oTxBuf);
	}

	public boolean WriteInt(int iData) {
		return TxBytes(IntToBuf(iData));
	}

	/**
	 * A zero length returns an empty string with no further read, while a negative or over-8192
	 * length is logged and returns an empty string, leaving the body bytes unread.
	 */
	public String ReadString() {
		String	sData = "";
		int		iLen = ReadInt();

		if	(iLen == 0)
			sData = "";
		else if	((iLen < 0) || (iLen > oTxBuf.length))
			Util_Log.LogError("ReadString: invalid length: " + iLen);
		else if	(RxBytesAll(oTxBuf, iLen))
			sData = Util_Byte.ByteArrayToString(oTxBuf, 0, iLen);

		return sData;
	}

	/**
	 * The length is taken from the platform-default-charset bytes, and an empty string sends only
	 * the zero length, which ReadString expects.
	 */
	public boolean WriteString(String sData) {
		boolean	bSuccess = false;
		byte[]	oaBytes = sData.getBytes();
		int		iLen = oaBytes.length;
		
		if	(WriteInt(iLen)) {
			if	(iLen == 0)
				bSuccess = true;
			else if	(TxBytes(oaBytes))
				bSuccess = true;
		}

		return bSuccess;
	}

	// =======================================================
	// Control methods
	// =======================================================
	public boolean ShowAllData() {
		boolean	bSuccess = true;
		byte[]	oaData = new byte[1];

		Util_Log.LogError("ShowAllData: Start");

		try {
			int iCnt = 0;
			while(iCnt < 1000) {
				if	(RxBytesAll(oaData, oaData.length)) {
					bSuccess = true;
					String sData = Util_Byte.ByteArrayToString(oaData);
					Util_Log.LogError("Byte["+iCnt+"]: " + oaData[0] + ", " + sData);
				} else {
					Util_Log.LogError("ShowAllData: ACK Failed (no data)");
					bSuccess = false;
					break;
				}

				iCnt++;
			}
		} catch(Throwable e) {
			Util_Log.LogError("CheckXferAccepted Error: " + e.getMessage());
			bSuccess = false;
		}

		return bSuccess;
	}

	/**
	 * Succeeds only when exactly the two ACK bytes arrive in order, as SendACK writes them.
	 */
	public boolean CheckACK() {
		boolean bXferAccepted = false;

		try {
			if	(!RxBytesAll(obOKBuf, 2))
				Util_Log.LogError("CheckXferAccepted: ACK Failed (no data)");
			else if	((obOKBuf[0] == ACK[0]) && (obOKBuf[1] == ACK[1]))
				bXferAccepted = true;
			else
				Util_Log.LogError("CheckXferAccepted: ACK Failed: " + obOKBuf[0] + ", " + obOKBuf[1]);
		} catch(Throwable e) {
			Util_Log.LogError("CheckXferAccepted Error: " + e.getMessage());
			bXferAccepted = false;
		}

		return bXferAccepted;
	}

	public void SendACK() {
		TxBytes(ACK);
	}
	
	// =======================
	// Receive objects
	// =======================
	private XferObj ObjByType(Enum_PacketType ePacketType) {
		XferObj oXferObj = new XferObj();

		switch(ePacketType) {
		case USER_DENIED:
			oXferObj = new XferObjUserDenied();
			break;
		case REQUEST_DEVICE_INFO:
			oXferObj = new XferObjRequestDeviceInfo();
			break;
		case DONE:
			oXferObj = new XferObjDone();
			break;
		case KEEPALIVE:
			oXferObj = new XferObjKeepAlive();
			break;
		case IMAGE:
			oXferObj = new XferObjImage();
			break;
		case IMAGE_GSS_V1:
			oXferObj = new XferObjImageGSSV1();
			break;
		default:
			break;
		}

		return oXferObj;
	}

	// =============
	// Receive
	// =============
	public XferObj RxObj() {
		XferObj	oXferObj = new XferObj();

		try {
			int iPacketType = ReadInt();
			Enum_PacketType ePacketType = Enum_PacketType.FromInt(iPacketType);
			
			Util_Log.LogError("RxObj: " + ePacketType);
			
			oXferObj = ObjByType(ePacketType);
			oXferObj.Receive(this);
		} catch(Throwable e) {
			oXferObj = new XferObj();
		}

		return oXferObj;
	}

	// ==============
	// Transmit the object
	// ==============
	public boolean TxObj(XferObj oXferObj) {
		boolean bSuccess = false;

		bSuccess = oXferObj.Transmit(this);

		if	(!bSuccess) {
			Close();
			bClosed.set(true);
		}

		return bSuccess;
	}

	// =====================
	// Send / receive client info
	// =====================
	public boolean SendClientInfoGSS() {
		ClientInfoGSS oClientInfoGSS = ClientInfoGSS.GetDeviceClientInfo(this);

		boolean bSuccess = oClientInfoGSS.Send();

		if	(!bSuccess)
			Close();

		return bSuccess;
	}

	public boolean GetClientInfo() {
		ClientInfo	oClientInfo = new ClientInfo(this);
		boolean		bSuccess = oClientInfo.Receive();

		if	(bSuccess)
			this.oClientInfo = oClientInfo;

		return bSuccess;
	}
}
