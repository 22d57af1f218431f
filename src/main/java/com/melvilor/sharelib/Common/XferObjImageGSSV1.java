/*
 * Image packet variant that also carries an object source: after the base type and object ID come
 * the path and, for a non-empty path, the source, object type, byte length and encoded bitmap. The
 * receiver ACKs and sets bOK only when the bytes decode to a bitmap, and Transmit returns the ACK
 * check.
 */
package com.melvilor.sharelib.Common;

import android.graphics.Bitmap;

import com.melvilor.sharelib.Enum.Enum_PacketType;
import com.melvilor.sharelib.Enum.Enum_XferObjSrc;
import com.melvilor.sharelib.Enum.Enum_XferObjType;
import com.bellara.Util.Util_Bitmap;

public class XferObjImageGSSV1 extends XferObj {
	public Bitmap oBitmap;
	public String sPath;
	public Enum_XferObjType eXferObjType;
	public Enum_XferObjSrc eXferObjSrc;
	
	public XferObjImageGSSV1()
	{
		super(Enum_PacketType.IMAGE_GSS_V1);
	}

	@Override
	public void Receive(PerformXfer oPerformXfer)
	{
		super.ReceiveBase(oPerformXfer);

		sPath = oPerformXfer.ReadString();
		
		if (!sPath.equals(""))
		{
			// Source is read before type, matching the write order in Transmit; changing the order
			// on one side only would misread both fields.
			eXferObjSrc = Enum_XferObjSrc.FromInt(oPerformXfer.ReadInt());
			eXferObjType = Enum_XferObjType.FromInt(oPerformXfer.ReadInt());

			int iDataLen = oPerformXfer.ReadInt();
			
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
				if (oPerformXfer.WriteInt(eXferObjSrc.Value()))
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
		}

		return false;
	}
}
