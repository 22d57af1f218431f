package com.melvilor.sharelib.Common;

import com.melvilor.sharelib.Enum.Enum_PacketType;

public class XferObj {
	public Enum_PacketType ePacketType;
	public String sObjID;
	public int iID;
	public boolean bOK = false;
	/**
	 * Largest image length a receiver allocates. A JPEG of a slide is far smaller; a longer length
	 * field is refused instead of allocated.
	 */
	public static final int MAX_IMAGE_LEN = 32 * 1024 * 1024;

	public XferObj(Enum_PacketType ePacketType, String sObjID, int iID)
	{
		this.ePacketType = ePacketType;
		this.sObjID = sObjID;
		this.iID = iID;
	}
	
	public XferObj(Enum_PacketType ePacketType)
	{
		this(ePacketType,"",0);
	}

	public XferObj()
	{
		this(Enum_PacketType.INVALID);
	}

	public boolean Done()
	{
		return ePacketType == Enum_PacketType.DONE;
	}
	
	public String ObjID()
	{
		return sObjID;
	}

	public void ReceiveBase(PerformXfer oPerformXfer)
	{
		sObjID = oPerformXfer.ReadString();
	}
	
	public boolean TransferBase(PerformXfer oPerformXfer)
	{
		if (!oPerformXfer.WriteInt(ePacketType.Value()))
		{
			return false;
		}

		return oPerformXfer.WriteString(sObjID);
	}
	
	public void Receive(PerformXfer oPerformXfer)
	{
	}
	
	public boolean Transmit(PerformXfer oPerformXfer)
	{
		return false;
	}
}
