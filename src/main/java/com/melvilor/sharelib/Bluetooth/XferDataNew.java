/*
 * Serializes a command and its typed fields into bytes and parses them back, for subclasses that
 * supply Build, Restore, CmdName and RunIPReal. Each field is written as a type byte, then (for
 * length-prefixed types) a zero-padded decimal length of the type's Len() digits, then the
 * payload. A message is the command string, the fields Build adds, then a DONE field. Send writes
 * straight to the PerformXfer transport while ToByte buffers the same bytes in memory, and Receive
 * reads either from a byte array or from the transport. Restore must call the Get methods in the
 * same order Build called the AddData methods.
 */
package com.melvilor.sharelib.Bluetooth;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melvilor.sharelib.Common.PerformXfer;
import com.melvilor.sharelib.DB.Config;
import com.melvilor.sharelib.Enum.Enum_XferDataType;
import com.bellara.Util.Util;
import com.bellara.Util.Util_Bitmap;
import com.bellara.Util.Util_Byte;
import com.bellara.Util.Util_HttpStatus_Actions;
import com.bellara.Util.Util_Log;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Locale;

public abstract class XferDataNew
{
  /**
   * Command string written first in every message; each Receive replaces it with the one read from
   * the input.
   */
  private String sCmd;

  private PerformXfer oPerformXfer;
	/**
	 * Set by any failed write and checked after building; Receive(byte[]) also fails if Restore
	 * leaves it set.
	 */
	protected boolean bSendError = false;
	/**
	 * When non-null, ReadBytes takes bytes from this array starting at iInputOffset instead of
	 * from the transport.
	 */
	private byte[] oInputData = null;
  private int iInputOffset = 0;
	/**
	 * When non-null, WriteBytes appends here instead of transmitting; ToByte sets it and Send
	 * clears it.
	 */
	private ByteArrayOutputStream oMemOutputStream = null;
	
	public XferDataNew(String sCmd, PerformXfer oPerformXfer)
  {
		this.sCmd = sCmd;
    this.oPerformXfer = oPerformXfer;
  }

	public XferDataNew(PerformXfer oPerformXfer)
  {
		this(" ", oPerformXfer);
  }

  /*
   * Reads exactly iReadDataLen bytes, giving up after 50 consecutive empty reads
   */
  public static boolean RxBytesAll( PerformXfer oPerformXfer, byte oData[], int iReadDataLen )
  {
    boolean bResult = false;

    try
    {
      int iDataOffset = 0;
      int iErrCtr = 0;

      // Each pass asks only for the bytes still missing; a -1 read aborts at once, while zero-byte
      // reads are merely counted.
      while( true )
      {
        int iDataSize = oPerformXfer.RxBytes(oData, iDataOffset, iReadDataLen);
        if( iDataSize == -1 )
        {
          Util_Log.LogError("RxBytesAll: -1 found");
          break;
        }

        iDataOffset += iDataSize;
        iReadDataLen -= iDataSize;

        if( iReadDataLen == 0 )
        {
          bResult = true;
          break;
        }

        // Example: 50 zero-byte reads in a row raise iErrCtr to 50 and the 51st gives up, after
        // about five seconds of 100 ms sleeps; any non-empty read resets the count.
        if (iDataSize == 0)
        {
          if (iErrCtr < 50)
          {
            ++iErrCtr;
          }
          else
          {
            Util_Log.LogError("RxBytesAll: GivingUP: " + iReadDataLen);
            break;
          }
        }
        else
        {
          iErrCtr = 0;
        }

        Util.Sleep(100);
      }
    }
    catch (Throwable ex)
    {
      Util_Log.LogError("RxBytesAll Error: " + ex.getMessage());
    }

    return(bResult);
  }

  /**
   * Fills the whole array or returns null; an array source with too few bytes left yields null
   * without advancing the offset, so a short read never consumes part of a field.
   */
  protected byte[] ReadBytes(byte[] oData)
  {
	  if( oInputData != null )
	  {
      if( iInputOffset + oData.length > oInputData.length )
        oData = null;
      else
	    {
	      System.arraycopy(oInputData,iInputOffset,oData,0,oData.length);
        iInputOffset += oData.length;
	    }
	  }
	  else
    if (!RxBytesAll(oPerformXfer, oData, oData.length))
      oData = null;

	  return(oData);
  }

  private byte[] ReadBytes(int iLen)
  {
    byte[] oaXferData = new byte[iLen];
    return(ReadBytes(oaXferData));
  }

	protected byte[] GetData()
	{
    byte[] oaResult = null;

    // A null from ReadBytes makes this index throw, which the Receive methods catch as a failure.
    Enum_XferDataType eXferDataType = Enum_XferDataType.FromInt(ReadBytes(1)[0]);
    int iDataLen = eXferDataType.Len();

    // For length-prefixed types the Len() digits hold the payload length, e.g. a five-digit field
    // "00012" gives 12; otherwise Len() itself is the payload length.
    if( eXferDataType.SendLen() )
		  iDataLen = Integer.parseInt(Util_Byte.ByteArrayToString(ReadBytes(iDataLen)));

		// A zero length returns null, which is how DONE and empty values come back.
		if( iDataLen != 0 )
		{
			byte[] oaXferData = new byte[iDataLen];
			oaResult = ReadBytes(oaXferData);
		}

    return(oaResult);
	}

  protected byte[] GetBitmapBytes()
  {
    byte[] oData = GetData();
    // Callers get a one-byte array instead of null, so they can always pass a non-null array on.
    if( oData == null )
      oData = new byte[1];

    return(oData);
  }

  protected Bitmap GetBitmap()
	{
    Bitmap oResult = null;
		byte[] oData = GetData();

		try
		{
    if( oData == null )
      Util_Log.LogError("GetBitmap: RETURNED NULL");
    else
      {
      // Both a decode failure and a throw end with a null Bitmap, logged but not propagated.
      oResult = BitmapFactory.decodeByteArray(oData, 0, oData.length);
      if (oResult == null)
        Util_Log.LogError("GetBitmap Decode Failure");
      }
		}//try
		catch( Throwable ex )
		{
		  Util_Log.LogError("GetBitmap Decode Failure - THROW");
		}//catch
		
		return(oResult);
	}

  protected void GetDone()
  {
    // Consumes the trailing field written by AddDone; its content is discarded.
    GetData();
  }

	protected String GetString()
	{
	  return(Util_Byte.ByteArrayToString( GetData() ));
	}

  public int GetInt()
  {
    return(Integer.parseInt( GetString() ));
  }

	protected long GetLong()
  {
    return(Long.parseLong( GetString() ));
  }

	protected double GetDouble()
  {
    return(Double.parseDouble( GetString() ));
  }

	protected boolean GetBool()
  {
    // Pairs with AddData(boolean), which writes Y or N; any other text reads as false.
    return(GetString().equals( "Y" ));
  }

  /**
   * Logs up to 100 following bytes, stopping when a read returns null and indexing it throws.
   */
  protected void ShowRemaining()
  {
    int iCnt = 0;
    while( iCnt < 100 )
      try
    {
      byte oRead = ReadBytes(1)[0];
      char oReadC = (char) oRead;
      Util_Log.LogError("ReadByte[" + iCnt + "]: " + oRead + ", " + oReadC);
      ++iCnt;
    }
      catch( Throwable ex )
    {
      break;
    }
  }

	public boolean Receive( byte oXferData[] )	// returns false if error
	{
		boolean bResult = false;	// ERROR UNLESS SUCCESS
 		
	  try
	  {
	  	// Reads come from this array from offset zero, and the error flag is reset so a previous
	  	// message's state does not carry over.
	  	oInputData = oXferData;
	  	iInputOffset = 0;
		  bSendError = false;
	  	sCmd = GetString();
		  // Unlike Receive(), this overload does not consume the DONE field after Restore.
		  Restore();
		  if( !bSendError )
	      bResult = true;
	  }//try
	  catch( Throwable ex )
	  {
		  bSendError = true;
	  }//catch
		
		return(bResult);
	}

  public boolean Receive( PerformXfer oPerformXferSocket )	// returns false if error
	{
		oPerformXfer = oPerformXferSocket;
		return(Receive());
	}

  public boolean Receive()	// returns false if error
	{
		boolean bResult = false;	// ERROR UNLESS SUCCESS
 		
	  try
	  {
	  // The result depends only on no exception escaping; bSendError is not consulted here.
	  sCmd = GetString();
	  Restore();
    GetDone();
    bResult = true;
  }//try
	  catch( Throwable ex )
	  {
	  }//catch
		
		return(bResult);
	}

  protected boolean WriteBytes(byte[] oData)
  {
    return (WriteBytes(oData,0,oData.length));
  }

  protected boolean WriteBytes(byte[] oData,int iStart,int iLen)
  {
    boolean bResult = false;

    try
    {
      // In ToByte mode the bytes are buffered; otherwise the requested slice is copied out and
      // handed to TxBytes, whose result is returned.
      if( oMemOutputStream != null )
      {
        oMemOutputStream.write(oData,iStart,iLen);
        bResult = true;
      }
      else
        bResult = oPerformXfer.TxBytes(Arrays.copyOfRange(oData,iStart,iStart+iLen),iLen);
    }//try
	  catch( Throwable ex )
    {
	  }//catch
    
    return(bResult);
  }

  private void WriteBytesAndCheckError(byte[] oData,Util_HttpStatus_Actions oStatus)
  {
    try
    {
      if( oStatus != null )
      {
        int iTotLen = oData.length;

        int iLen = iTotLen;
        int iPos = 0;
        // Chunks are a fifth of the data but at least 10000 bytes: 100000 bytes go as five
        // 20000-byte writes reporting 20 through 100, and 30000 bytes as three writes reporting
        // 33, 66 and 100.
        int iByteSet = Math.max(iLen / 5, 10000);
        while (iLen > 0)
        {
          int iNumToWrite = Math.min(iByteSet, iLen);
          if (!WriteBytes(oData, iPos, iNumToWrite))
          {
            bSendError = true;
            break;
          }
          iPos += iNumToWrite;
          iLen -= iNumToWrite;
          // The long multiply keeps iPos * 100 from overflowing int on arrays past about 21
          // million bytes.
          oStatus.Util_HttpStatus_Actions_Status((int) (((long) iPos * 100) / iTotLen));
        }
      }
      else if( !WriteBytes( oData ) )
        bSendError = true;
    }
	  catch( Throwable ex )
    {
		  bSendError = true;
	  }
  }

  private void WriteBytesAndCheckError( byte[] oData )
  {
    WriteBytesAndCheckError(oData, null);
  }

  private byte[] IntToByte(int iData,int iLen)
	{
    // Zero-pads to iLen digits, e.g. 42 with iLen 5 gives "00042".
    return( Util_Byte.StringToByteArray( String.format(Locale.US, "%0" + iLen + "d", iData) ));
	}

  private void AddData(Enum_XferDataType eXferDataType, byte[] baData)
  {
    AddData(eXferDataType, baData, null);
  }

	/**
	 * A write error only sets bSendError, so the remaining parts and later fields are still
	 * attempted.
	 */
	private void AddData(Enum_XferDataType eXferDataType, byte[] baData, Util_HttpStatus_Actions oStatus )
	{
    WriteBytesAndCheckError(eXferDataType.ToByte());

    int iLen = (baData == null ? 0 : baData.length);

    if(eXferDataType.SendLen())
      WriteBytesAndCheckError( IntToByte( iLen, eXferDataType.Len() ));

    if( iLen != 0 )
      WriteBytesAndCheckError(baData, oStatus);
  }


	protected void AddData(byte[] baData,Util_HttpStatus_Actions oStatus)
	{
		AddData(Enum_XferDataType.DATA,baData,oStatus);
	}

	protected void AddDone()
	{
		AddData(Enum_XferDataType.DONE,null);
	}

	protected void AddData(Bitmap oBitmap,Util_HttpStatus_Actions oStatus)
	{
		AddData( Util_Bitmap.BitmapToByteArray( oBitmap ), oStatus );
  }

	protected void AddData(Bitmap oBitmap)
	{
    AddData( oBitmap,null );
  }

  protected void AddData(String sData)
	{
		AddData(Enum_XferDataType.STRING,Util_Byte.StringToByteArray(sData));
	}

	protected void AddData(int iData)
	{
		AddData(Enum_XferDataType.INT,Util_Byte.StringToByteArray( Integer.toString(iData) ));
	}

	protected void AddData(long lData)
	{
		AddData(Enum_XferDataType.LONG,Util_Byte.StringToByteArray( Long.toString(lData) ));
	}

	protected void AddData(double dData)
	{
		AddData(Enum_XferDataType.DOUBLE,Util_Byte.StringToByteArray( Double.toString(dData) ));
	}

	protected void AddData(boolean bData)
  {
    AddData( Enum_XferDataType.BOOL, Util_Byte.StringToByteArray( bData ? "Y" : "N") );
  }

	abstract protected void Restore();

	abstract protected void Build();

  abstract protected boolean RunIPReal( PerformXfer _oPerformXfer );

	abstract protected String CmdName();

  private void BuildWithHeaderAndFooter()
    {
      // Cleared first so an error from an earlier build does not fail this one.
      bSendError = false;

      AddData(sCmd);
      Build();
      AddDone();
    }

  /**
   * With iNumRetries 2, RunIPReal is tried at most three times, with a reconnect before each
   * retry, before false is returned.
   */
  public final boolean RunIP( PerformXfer _oPerformXfer, int iNumRetries )
  {
    boolean bResult = true;

    int iRetry = 0;
    while (!RunIPReal(_oPerformXfer))
    {
      if( iRetry++ >= iNumRetries )
      {
        bResult = false;
        break;
      }
      Util_Log.LogError("RunIP: Retrying..." + _oPerformXfer.ConnectionInfo());
      _oPerformXfer.Reconnect();
    }

    return(bResult);
  }

  public final boolean RunIPNoRetries( PerformXfer _oPerformXfer  )
  {
    return(RunIP( _oPerformXfer, 0 ));
  }

  public final boolean RunIP( PerformXfer _oPerformXfer  )
  {
    return(RunIP( _oPerformXfer, Config.SOCKET_RETRIES ));
  }

  public boolean Send()
	{
		boolean bResult = false;	// ERROR
		// Clearing the buffer routes writes to the transport even after an earlier ToByte call.
		oMemOutputStream = null;

	  try
	  {
      BuildWithHeaderAndFooter();

      if( !bSendError )
	      bResult = true;
	  }//try
	  catch( Throwable ex )
	  {
	  }//catch
		
		return(bResult);
	}

	public byte[] ToByte()
	{
		// A fresh buffer per call; it stays set after return, so writes keep buffering until Send
		// clears it.
		oMemOutputStream = new ByteArrayOutputStream();
    byte[] oaResult = null;

    BuildWithHeaderAndFooter();

	  if( bSendError )
    {
	    oaResult = null;
    }//if
    else
    {
      oaResult = oMemOutputStream.toByteArray();
      try
      {
        oMemOutputStream.close();
      }//try
      catch( Throwable ex )
      {
      }//catch
    }//else
	  return(oaResult);
	}
}
