/*
 * Sends one slide's number, rotation, size and preload flag under a connect code, optionally with
 * its bitmap, and reads back an error string and whether the server still needs the image.
 * TxMgrWeb runs it first with no bitmap to ask whether the image is needed, then again with the
 * bitmap only if it is. The response object is created with the command and is filled by RunIPReal
 * after the send.
 */
package com.melvilor.sharelib.Web;

import android.graphics.Bitmap;

import com.melvilor.sharelib.Common.PerformXfer_Socket;
import com.bellara.Util.Util_HttpStatus_Actions;

public class Cmd_GSSUploadImage extends Cmd_Base {

	public class Cmd_GSSUploadImage_Response extends Cmd_Response {
		/**
		 * Because this default is non-empty, ErrorOccurred is true until a reply overwrites it.
		 */
		public String sError = "An Unknown Error Occurred - please try again later";
		public boolean bNeedImage = false;

		@Override
		protected void Restore() {
			sError = GetString();
			bNeedImage = GetBool();
		}

		public boolean ErrorOccurred() {
			return (!sError.equals(""));
		}
	}

	public Boolean bSuccess = false;
	public Cmd_GSSUploadImage_Response oResponse = new Cmd_GSSUploadImage_Response();

	private final String sDeviceID;
	private final String sConnectCode;
	private final int iSlideNum;
	private final int iRotateDegrees;
	private final int iWidth;
	private final int iHeight;
	private final boolean bPreload;
	private final Bitmap oBitmap;
	private final Util_HttpStatus_Actions oStatus;

	/**
	 * ParmsWidth and ParmsHeight are the bitmap's dimensions even on the query call, where
	 * ParmsBitmap and ParmsStatus are null.
	 */
	public Cmd_GSSUploadImage(String ParmsDeviceID, String ParmsConnectCode, int ParmsSlideNum, int ParmsRotateDegrees, int ParmsWidth, int ParmsHeight, boolean ParmsPreload,
			Bitmap ParmsBitmap, Util_HttpStatus_Actions ParmsStatus) {
		super("GSSUploadImage");
		sDeviceID = ParmsDeviceID;
		sConnectCode = ParmsConnectCode;
		iSlideNum = ParmsSlideNum;
		iRotateDegrees = ParmsRotateDegrees;
		iWidth = ParmsWidth;
		iHeight = ParmsHeight;
		bPreload = ParmsPreload;
		oBitmap = ParmsBitmap;
		oStatus = ParmsStatus;
	}

	@Override
	protected void Build() {
		AddData(sDeviceID);
		AddData(sConnectCode);
		AddData(iSlideNum);
		AddData(iRotateDegrees);
		AddData(iWidth);
		AddData(iHeight);
		AddData(bPreload);
		// The bitmap is written last, together with the status callback; TxMgrWeb supplies a
		// callback only for non-preload uploads.
		AddData(oBitmap, oStatus);
	}

	@Override
	public boolean RunIPReal(PerformXfer_Socket oPerformXfer_Socket) {
		Send(oPerformXfer_Socket);
		return (oResponse.Receive(oPerformXfer_Socket));
	}
}
