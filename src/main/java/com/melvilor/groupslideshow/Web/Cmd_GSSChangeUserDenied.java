/*
 * Sends the GSSChangeUserDenied command with the device ID, connect code, guest device ID and a
 * denied flag, and reads an error string and an OK flag into oResponse.
 */
package com.melvilor.groupslideshow.Web;

import com.melvilor.groupslideshow.Xfer.PerformXfer_Socket;

public class Cmd_GSSChangeUserDenied extends Cmd_Base
{
	final private String						sDeviceID;
	final private String						sConnectCode;
	final private int							iGuestGSSDeviceID;
	final private boolean						bDenied;

	public Boolean								bSuccess		= false;

	public class Cmd_GSSChangeUserDenied_Response extends Cmd_Response
	{
		/**
		 * Unlike the GPS replies, these default to no error and not OK.
		 */
		public String						sError							= "";
		public boolean						bOK								= false;

		@Override
		protected void Restore()
		{
			sError = GetString();
			bOK	= GetBool();
		}
	}

	public Cmd_GSSChangeUserDenied_Response						oResponse		= new Cmd_GSSChangeUserDenied_Response();

	public Cmd_GSSChangeUserDenied(String sDeviceID, String sConnectCode, int iGuestGSSDeviceID, boolean bDenied)
	{
		super("GSSChangeUserDenied");
		this.sDeviceID = sDeviceID;
		this.sConnectCode = sConnectCode;
		this.iGuestGSSDeviceID = iGuestGSSDeviceID; 
		this.bDenied = bDenied;
	}

	// -----------------------------------------------------------------------------------------------------
	@Override
	protected void Build()
	{
		AddData(sDeviceID);
		AddData(sConnectCode);
		AddData(iGuestGSSDeviceID);
		// Sent last, after the guest device ID; this order must match what the server reads.
		AddData(bDenied);
	}

	// -----------------------------------------------------------------------------------------------------
	@Override
	public boolean RunIPReal(PerformXfer_Socket oPerformXfer_Socket)
	{
		// Send's result is ignored; the reply alone decides success.
		Send(oPerformXfer_Socket);
		return oResponse.Receive(oPerformXfer_Socket);
	}
}
