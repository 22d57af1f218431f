/*
 * Requests one slide image for a device in a slide show. The request carries the device ID,
 * connect code, slide number, rotation, a denied flag and the download timeout from WebConst. The
 * reply holds status flags, the current slide, rotation, image size, an active flag and the raw
 * bitmap bytes. Restore reads these in that order after RunIPReal has sent the request.
 */
package com.melvilor.groupslideshow.Web;

import com.melvilor.groupslideshow.Xfer.PerformXfer_Socket;

public class Cmd_GSSDownloadImage extends Cmd_Base {
	final private String sDeviceID;
	final private String sConnectCode;
	final private int iSlideNum;
	final private int iRotateDegrees;
	final private boolean bDenied;
	public Boolean bSuccess = false;
	
	public class Cmd_GSSDownloadImage_Response  extends Cmd_Response {
		public String sError = "An Unknown Error Occurred - please try again later";
		public boolean bDenied = false;
		public boolean bDifferent = false;
		public boolean bNotJoined = false;
		public int iCurrentSlide = 0;
		public int iRotateDegrees = 0;
		public int iWidth = 0;
		public int iHeight = 0;
		public boolean bActive = false;
		public byte[] oBitmapBytes = null;
		/**
		 * Drops the reference to the bitmap bytes so the array can be garbage-collected once the
		 * caller holds no other reference to it.
		 */
		public void Destroy() {
			oBitmapBytes = null;
		}
		/**
		 * Values are read by position and the bitmap bytes are taken last. Each earlier call must
		 * therefore match the reply's layout for the image data to start where expected.
		 */
		protected void Restore() {
			sError = GetString();    //This error tag is first
			bDenied = GetBool();
			bDifferent = GetBool();
			bNotJoined = GetBool();
			iCurrentSlide = GetInt();
			iRotateDegrees = GetInt();
			iWidth = GetInt();
			iHeight = GetInt();
			bActive = GetBool();
			oBitmapBytes = GetBitmapBytes();
		}
	}
	public Cmd_GSSDownloadImage_Response oResponse = new Cmd_GSSDownloadImage_Response();
	public Cmd_GSSDownloadImage(String sDeviceID, String sConnectCode, int iSlideNum, int iRotateDegrees,
								boolean bDenied) 
	{
		super("GSSDownloadImage");
		this.sDeviceID = sDeviceID;
		this.sConnectCode = sConnectCode;
		this.iSlideNum = iSlideNum;
		this.iRotateDegrees = iRotateDegrees;
		this.bDenied = bDenied;
	}

	/**
	 * Besides the constructor values, the fixed WebConst.DOWNLOAD_IMAGE_TIMEOUT_MS is appended as
	 * the final value of the request.
	 */
	protected void Build() {
		AddData(sDeviceID);
		AddData(sConnectCode);
		AddData(iSlideNum);
		AddData(iRotateDegrees);
		AddData(bDenied);
		AddData(WebConst.DOWNLOAD_IMAGE_TIMEOUT_MS);
	}
	
	/**
	 * Send runs before Receive, and the method returns the result of Receive.
	 */
	public boolean RunIPReal(PerformXfer_Socket oPerformXfer_Socket) {
		Send(oPerformXfer_Socket);
		return oResponse.Receive(oPerformXfer_Socket);
	}
}
