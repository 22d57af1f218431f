/*
 * Asks the peer for its device ID: instead of an ACK the receiver answers with its own configured
 * device ID string, and the sender stores the reply in sDeviceID, failing on an empty reply.
 */
package com.melvilor.sharelib.Common;

import com.melvilor.sharelib.DB.Config;
import com.melvilor.sharelib.Enum.Enum_PacketType;

public class XferObjRequestDeviceInfo extends XferObj {
	public String sDeviceID = "";
	
	public XferObjRequestDeviceInfo()
	{
		super(Enum_PacketType.REQUEST_DEVICE_INFO);
	}
	
	@Override
	public void Receive(PerformXfer oPerformXfer)
	{
		super.ReceiveBase(oPerformXfer);

		oPerformXfer.WriteString(Config.DeviceID_Get());
		
		bOK = true;
	}

	@Override
	public boolean Transmit(PerformXfer oPerformXfer)
	{
		if (super.TransferBase(oPerformXfer))
		{
			sDeviceID = oPerformXfer.ReadString();

			if (!sDeviceID.equals(""))
			{
				return true;
			}
		}

		return false;
	}
}
