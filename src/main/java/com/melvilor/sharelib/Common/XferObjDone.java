/*
 * End-of-transfer packet carrying only type and object ID, with no ACK; it counts as OK whether
 * built locally or received.
 */
package com.melvilor.sharelib.Common;

import com.melvilor.sharelib.Enum.Enum_PacketType;

public class XferObjDone extends XferObj {

	public XferObjDone()
	{
		super(Enum_PacketType.DONE);

		bOK = true;
	}
	
	@Override
	public void Receive(PerformXfer oPerformXfer)
	{
		super.ReceiveBase(oPerformXfer);

		bOK = true;
	}
	
	@Override
	public boolean Transmit(PerformXfer oPerformXfer)
	{
		return super.TransferBase(oPerformXfer);
	}
}
