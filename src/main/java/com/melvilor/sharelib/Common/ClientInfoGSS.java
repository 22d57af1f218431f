/*
 * A serializable description of a device: its ID, name, and display size in pixels and inches.
 * Build writes the fields in a fixed order with AddData, and Restore reads them back in that same
 * order with typed getters. The static factory fills in values for the current device.
 */
package com.melvilor.sharelib.Common;

import com.melvilor.sharelib.Bluetooth.XferDataNew;
import com.melvilor.sharelib.DB.Config;
import com.melvilor.sharelib.ShareLib;
import com.bellara.Util.Global;

public class ClientInfoGSS  extends XferDataNew {
	public String sDeviceID;
	public String sDeviceName;
	public int iPxWidth;
	public int iPxHeight;
	public double dInchWidth;
	public double dInchHeight;

	
	/**
	 * Leaves every field at its default; Restore is expected to fill them from received data.
	 */
	public ClientInfoGSS(PerformXfer oPerformXfer) {
		super(oPerformXfer);
	}
	public ClientInfoGSS(PerformXfer oPerformXfer, String sDeviceID, String sDeviceName, int iPxWidth, int iPxHeight, double dInchWidth, double dInchHeight ) {
		super("GSSClientInfo",oPerformXfer);
		this.sDeviceID = sDeviceID;
		this.sDeviceName=sDeviceName;
		this.iPxWidth = iPxWidth; this.iPxHeight=iPxHeight;
		this.dInchWidth = dInchWidth;this.dInchHeight=dInchHeight;
	}
	public static ClientInfoGSS GetDeviceClientInfo(PerformXfer oPerformXfer)
	{
		return new ClientInfoGSS(
				oPerformXfer,
				Global.sDeviceID,Config.ServerName_Get(),
				ShareLib.oUtilSize.oDisplay.iPxWidth ,ShareLib.oUtilSize.oDisplay.iPxHeight,
				ShareLib.oUtilSize.oDisplay.dInchWidth,ShareLib.oUtilSize.oDisplay.dInchHeight);	
		}
	@Override
	protected String CmdName() {
		return "ClientInfo";
	}
	@Override
	public void Build() {
		// Write order is string, string, int, int, double, double, and Restore must read in
		// exactly this order.
		AddData(sDeviceID);
		AddData(sDeviceName);
		
		AddData(iPxWidth);
		AddData(iPxHeight);
		
		AddData(dInchWidth);
		AddData(dInchHeight);

	}
	@Override
	public void Restore() {
		sDeviceID = GetString();
		sDeviceName = GetString();
		
		iPxWidth = GetInt();
		iPxHeight = GetInt();
		
		dInchWidth = GetDouble();
		dInchHeight = GetDouble();

	}
	@Override
	protected boolean RunIPReal(PerformXfer oPerformXfer_Socket) {
		return true;
	}

}
