/*
 * Sends and receives one bitmap: after the base type and object ID come the path and, when the
 * path is non-empty, the object type, a byte length and the encoded bitmap. The receiver sends an
 * ACK only when the bytes decode to a bitmap, and Transmit succeeds only when that ACK is
 * confirmed.
 */
package com.melvilor.sharelib.Common;

import android.graphics.Bitmap;

import com.melvilor.sharelib.Enum.Enum_PacketType;
import com.melvilor.sharelib.Enum.Enum_XferObjType;
import com.bellara.Util.Util_Bitmap;

public class XferObjImage extends XferObj {
	public Bitmap oBitmap;
	public String sPath;
	public Enum_XferObjType eXferObjType;
	public int iRotateDegrees;
	
	public XferObjImage()
	{
		super(Enum_PacketType.IMAGE,"", 0);
	}

	public XferObjImage(int iID, String sPath, Enum_XferObjType eXferObjType, Bitmap oBitmap, int iRotateDegrees)
	{
		this();

		this.iID = iID;
		this.sPath = sPath;
		this.eXferObjType = eXferObjType;
		this.oBitmap = oBitmap;
		this.iRotateDegrees = iRotateDegrees;
	}

	@Override
	public void Receive(PerformXfer oPerformXfer)
	{
		super.ReceiveBase(oPerformXfer);

		sPath = oPerformXfer.ReadString();
		
		if (!sPath.equals(""))
		{
			eXferObjType = Enum_XferObjType.FromInt(oPerformXfer.ReadInt());

			int iDataLen = oPerformXfer.ReadInt();
			
			// Lengths outside 0 to MAX_IMAGE_LEN (32 MiB) are neither allocated nor read, leaving
			// bOK false and sending no ACK.
			if ((iDataLen>=0) && (iDataLen<=MAX_IMAGE_LEN))
			{
				byte[] obData = new byte[iDataLen];
	
				if (oPerformXfer.RxBytesAll(obData, iDataLen))
				{
					oBitmap = Util_Bitmap.ByteArrayToBitmap(obData);
	
					if (oBitmap != null)
					{
						oPerformXfer.SendACK();
						
						bOK = true;
					}
				}
			}
		}
	}

	@Override
	public boolean Transmit(PerformXfer oPerformXfer)
	{
		if (super.TransferBase(oPerformXfer))
		{
			if (oPerformXfer.WriteString(sPath))
			{
				if (oPerformXfer.WriteInt(eXferObjType.Value()))
				{
					byte[] oaData = Util_Bitmap.BitmapToByteArray(oBitmap);

					if (oPerformXfer.WriteInt(oaData.length))
					{
						if (oPerformXfer.TxBytes(oaData))
						{
							return oPerformXfer.CheckACK();
						}
					}
				}
			}
		}

		return false;
	}
}
