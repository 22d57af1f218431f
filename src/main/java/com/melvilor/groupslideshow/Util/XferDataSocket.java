/*
 * Frames a command for transfer as its name, then the subclass's fields written by Build, then a
 * done marker. The frame goes either to a socket stream or to an in-memory buffer that ToByte
 * returns as bytes. Reading mirrors this: Receive takes the name and then lets the subclass's
 * Restore read its fields, either from a byte array or from a socket stream. The sink is chosen by
 * whether oMemOutputStream is set, and the source by whether oInputData is set. RunIP wraps a
 * subclass's single send-and-receive exchange, RunIPReal, in reconnect-and-retry.
 */
package com.melvilor.groupslideshow.Util;

import com.melvilor.groupslideshow.Web.WebConst;
import com.melvilor.groupslideshow.Xfer.PerformXfer_Socket;
import com.bellara.Util.Util;
import com.bellara.Util.Util_Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class XferDataSocket extends XferData
{
	// Input
	public InputStream				oSocketInputStream			= null;

	private OutputStream			oSocketOutputStream			= null;

	/**
	 * When non-null, ReadBytes takes data from this array at iInputOffset instead of from the
	 * socket; Receive(byte[]) sets it.
	 */
	private byte[]					oInputData					= null;
	private int						iInputOffset				= 0;

	// Output Memory based
	private ByteArrayOutputStream	oMemOutputStream			= null;

	public XferDataSocket(String sCmd)
	{
		this.sCmd = sCmd;
	}

	public XferDataSocket()
	{
		// A single space is used as the command name when none is given.
		this(" ");
	}

	protected abstract boolean RunIPReal(PerformXfer_Socket oPerformXfer_Socket);

	private String sCmd;

	// Command name, then the command's own data, then the done marker
	private void BuildWithHeaderAndFooter()
	{
		// Cleared before building so that the result reflects only this build.
		bSendError = false;
		AddData(sCmd);
		Build();
		AddDone();
	}

	// -------------------------------------------------------------------
	public final boolean RunIP(PerformXfer_Socket oPerformXfer_Socket, int iNumRetries)
	{
		// With iNumRetries 2, RunIPReal runs at most three times: failures with iRetries 0 and 1
		// reconnect and loop, and a failure with iRetries 2 returns false. With 0 there is one
		// attempt and no reconnect.
		int iRetries = 0;
		while (!RunIPReal(oPerformXfer_Socket))
		{
			if (iRetries++ >= iNumRetries)
			{
				return false;
			}

			// Reconnect
			Util_Log.LogError("RunIP: Retrying..." + oPerformXfer_Socket.sAddress + ", " + oPerformXfer_Socket.iPort);
			oPerformXfer_Socket.Reconnect();
		}
		return true;
	}

	public final boolean RunIPNoRetries(PerformXfer_Socket oPerformXfer_Socket)
	{
		return RunIP(oPerformXfer_Socket, 0);
	}

	public final boolean RunIP(PerformXfer_Socket oPerformXfer_Socket)
	{
		return RunIP(oPerformXfer_Socket, WebConst.SOCKET_RETRIES);
	}

	// -------------------------------------------------------------------
	public boolean Send(PerformXfer_Socket oPerformXferSocket)
	{
		return Send(oPerformXferSocket.oSocketOutputStream);
	}

	public boolean Send(OutputStream oSocketOutputStream)
	{
		boolean bResult = false;
		this.oSocketOutputStream = oSocketOutputStream;
		// Cleared so that writes go to the socket even if ToByte was called on this object before.
		oMemOutputStream = null;
		try
		{
			BuildWithHeaderAndFooter();
			// Exceptions are swallowed and count as failure, as does an error flagged while
			// building.
			if (!bSendError)
				bResult = true;

		}
		catch (Throwable t)
		{
		}

		return bResult;
	}

	// Build the data structure and return the byte array
	public byte[] ToByte()
	{
		byte[] bData;
		// While this is set, writes from this object go to memory rather than to the socket;
		// Send clears it again.
		oMemOutputStream = new ByteArrayOutputStream();
		BuildWithHeaderAndFooter();
		if (bSendError)
			bData = null;
		else
		{
			bData = oMemOutputStream.toByteArray();
			try
			{
				oMemOutputStream.close();
			}
			catch (Throwable t)
			{
			}
		}
		return bData;
	}

	public boolean Receive(byte[] oXferData)
	{
		boolean bResult = false;
		try
		{
			oInputData = oXferData;
			iInputOffset = 0;
			// Unlike the stream version, this reads the name and the subclass fields but no done
			// marker, and a thrown exception sets bSendError as well as returning false.
			bSendError = false;
			sCmd = GetString();
			Restore();
			if (!bSendError)
				bResult = true;
		}
		catch (Throwable t)
		{
			bSendError = true;
		}
		return bResult;
	}

	// -------------------------------------------------------------------
	public boolean Receive(PerformXfer_Socket oPerformXferSocket)
	{
		return Receive(oPerformXferSocket.oSocketInputStream);
	}

	public boolean Receive(InputStream oSocketInputStream)
	{
		this.oSocketInputStream = oSocketInputStream;
		boolean bResult = false;
		try
		{
			sCmd = GetString();
			Restore();
			// The done marker must follow the subclass fields; any exception while reading gives
			// false.
			GetDone();
			bResult = true;
		}
		catch (Throwable t)
		{
		}
		return bResult;
	}

	// ---------------------------------------------------------------------
	@Override
	protected byte[] ReadBytes(byte[] oData)
	{
		if (oInputData != null)
		{
			// Example: a 10-byte array at offset 8 with a 4-byte request gives 12 > 10, so null is
			// returned and the offset stays at 8.
			if (iInputOffset + oData.length > oInputData.length)
				oData = null;
			else
			{
				System.arraycopy(oInputData, iInputOffset, oData, 0, oData.length);
				iInputOffset += oData.length;
			}
		}
		else
		{
			if (!RxBytesAll(oSocketInputStream, oData, oData.length))
			{
				oData = null;
			}
		}
		return oData;
	}

	// ---------------------------------------------------------------------
	// Writes to memory when building a byte array, otherwise to the socket.
	@Override
	protected boolean WriteBytes(byte[] oData)
	{
		return WriteBytes(oData, 0, oData.length);
	}

	@Override
	protected boolean WriteBytes(byte[] oData, int iStart, int iLen)
	{
		boolean bResult = false;
		try
		{
			if (oMemOutputStream != null)
				oMemOutputStream.write(oData, iStart, iLen);
			else
				oSocketOutputStream.write(oData, iStart, iLen);

			bResult = true;
		}
		catch (Throwable t)
		{
		}
		return bResult;
	}

	// ---------------------------------------------------------------------
	// Read iLen bytes from oSocketInputStream.
	public static boolean RxBytesAll(InputStream oSocketInputStream, byte[] bData, int iLen)
	{
		boolean bResult = false;
		try
		{
			int iBytesRead;
			int iNumTries = 0;
			int iOffset = 0;
			// Loops until iLen bytes have been read. iOffset grows and iLen shrinks by each read's
			// count, so the next read fills the rest of bData. With iLen 0 the first read returns
			// 0 and the method returns true at once.
			while (true)
			{
				iBytesRead = oSocketInputStream.read(bData, iOffset, iLen);
				if (iBytesRead == -1)
				{
					Util_Log.LogError("RxBytesAll: -1 found");
					break;
				}
				iOffset += iBytesRead;
				iLen -= iBytesRead;
				if (iLen == 0)
				{
					bResult = true;
					break;
				}

				// Only consecutive empty reads are counted. The 51st in a row gives up after about
				// five seconds of 100 ms sleeps, and a read that returns data resets the count.
				if (iBytesRead == 0)
				{
					if (iNumTries++ >= 50)
					{
						Util_Log.LogError("RxBytesAll: GivingUP: " + iLen);
						break;
					}

				}
				else
					iNumTries = 0;

				// Sleeps after every incomplete read, including reads that returned data.
				Util.Sleep(100);

			} // loop

		}
		catch (Throwable t)
		{
			// End of stream, giving up and any exception all give false.
			Util_Log.LogError("RxBytesAll Error: " + t.getMessage());
		}
		return bResult;
	}

	// ---------------------------------------------------------------------
}
