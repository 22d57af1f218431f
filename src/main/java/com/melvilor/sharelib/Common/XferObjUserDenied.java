/*
 * Carries a denial with only type and object ID; the receiver acknowledges it and marks it OK, and
 * Transmit succeeds when that ACK is confirmed.
 */
package com.melvilor.sharelib.Common;

import com.melvilor.sharelib.Enum.Enum_PacketType;

public class XferObjUserDenied extends XferObj {

	public XferObjUserDenied()
	{
		super(Enum_PacketType.USER_DENIED);
	}

	@Override
	public void Receive(PerformXfer oPerformXfer)
	{
		super.ReceiveBase(oPerformXfer);
		
		oPerformXfer.SendACK();
		
		bOK = true;
	}

	@Override
	public boolean Transmit(PerformXfer oPerformXfer)
	{
		if (!super.TransferBase(oPerformXfer))
		{
			return false;
		}
		
		return oPerformXfer.CheckACK();
	}
}
