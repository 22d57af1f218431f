/*
 * Adds an info-only flag to the device description message. The flag is written after the base
 * fields when building and read back at the same position when restoring. GetDeviceClientInfo
 * fills the message from this device's ID, configured server name and display size.
 */
package com.melvilor.sharelib.Common;

import com.melvilor.sharelib.DB.Config;
import com.melvilor.sharelib.ShareLib;
import com.bellara.Util.Global;

public class ClientInfo  extends ClientInfoGSS  {
	public boolean bInfoOnly;

	public ClientInfo(PerformXfer oPerformXfer) {
		super(oPerformXfer);
	}
	public ClientInfo(PerformXfer oPerformXfer, String sDeviceID, String sDeviceName, int iPxWidth, int iPxHeight, double dInchWidth, double dInchHeight,boolean bInfoOnly  ) {
		super(oPerformXfer,sDeviceID,sDeviceName,iPxWidth,iPxHeight,dInchWidth,dInchHeight);
		this.bInfoOnly=bInfoOnly;
	}
	public static ClientInfo GetDeviceClientInfo(PerformXfer oPerformXfer,boolean bInfoOnly)
	{
		return new ClientInfo(
				oPerformXfer,
				Global.sDeviceID,Config.ServerName_Get(),
				ShareLib.oUtilSize.oDisplay.iPxWidth ,ShareLib.oUtilSize.oDisplay.iPxHeight,
				ShareLib.oUtilSize.oDisplay.dInchWidth,ShareLib.oUtilSize.oDisplay.dInchHeight,	
				bInfoOnly);
	}
	@Override
	public void Build() {
		super.Build();
		// Must come after super.Build so the order matches Restore, which reads the base fields
		// first.
		AddData(bInfoOnly);
	}
	@Override
	public void Restore() {
		super.Restore();
		bInfoOnly = GetBool();

	}
}
