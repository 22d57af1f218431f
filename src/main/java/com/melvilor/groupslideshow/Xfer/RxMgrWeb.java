/*
 * Receives slides by polling the website. Each RxObj call repeats download requests until a
 * decodable image arrives, the show ends, a request fails or SetDone is called. Along the way it
 * posts permission changes and exit notices to the UI. The last slide state is kept between calls
 * so that an unchanged slide downloads nothing.
 */
package com.melvilor.groupslideshow.Xfer;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_ThreadUtil_ClientSlides_ChangePermission;
import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_ThreadUtil_ClientSlides_ClientSlideShowExited;
import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.Enum.Enum_UserSource;
import com.melvilor.sharelib.Enum.Enum_XferObjSrc;
import com.melvilor.sharelib.Enum.Enum_XferObjType;
import com.melvilor.groupslideshow.GSSTabs.SlideShowClient.ThreadUtil_ClientSlides;
import com.melvilor.groupslideshow.Web.Cmd_GSSDownloadImage;
import com.melvilor.groupslideshow.Web.WebConst;
import com.bellara.Util.Global;
import com.bellara.Util.Util;
import com.bellara.Util.Util_Bitmap;
import com.bellara.Util.Util_Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class RxMgrWeb extends RxMgrBase {
	/**
	 * -1 means no slide has been received yet. Together with the rotation, it is sent in each
	 * request and updated from every image response. For example, slide 3 at 90 degrees makes the
	 * next request send 3 and 90.
	 */
	private int						iLastSlideNumber			= -1;
	private int						iLastSlideRotateDegrees	= 0;
	private final AtomicBoolean		bDone							= new AtomicBoolean(false);
	private Boolean					bNeedsPermission;
	
	public RxMgrWeb(ThreadUtil_ClientSlides.ThreadUtil_ClientSlides_Actions oActions, Boolean bNeedsPermission) {
		super("RxMgrWeb", oActions, Enum_UserSource.WEBSITE);
		this.bNeedsPermission = bNeedsPermission;
	}
	
	public void SetDone() {
		super.SetDone();
		bDone.set(true);
	}
	
	public XferObj RxObj() {
		// Read once per call, so a code changed while polling is picked up only by the next call.
		String sLastConnectCode = Config.SlideShowGuestLastConnectCode_Get();
		Cmd_GSSDownloadImage oCmd_GSSDownloadImage;
		Cmd_GSSDownloadImage.Cmd_GSSDownloadImage_Response oResp;
		XferObj oXferObj = XferObj.XferEmpty();
		
		while (!bDone.get()) {
			oCmd_GSSDownloadImage = new Cmd_GSSDownloadImage(Global.sDeviceID, sLastConnectCode, iLastSlideNumber, iLastSlideRotateDegrees, bNeedsPermission);
			if (oCmd_GSSDownloadImage.RunIP(Application_GroupSlideShow.PerformXferSocket())) {
				oResp = oCmd_GSSDownloadImage.oResponse;
				Util_Log.Log("GSSDownloadImage Response: error " + oResp.sError + ", bActive " + oResp.bActive + ", bDenied " + oResp.bDenied + ", bDifferent " + oResp.bDifferent + ", bNotJoined " + oResp.bNotJoined + ", iSlide " + oResp.iCurrentSlide + ", iDegrees " + oResp.iRotateDegrees + ", " + oResp.oBitmapBytes);
				// More than 10 bytes counts as an image. The object is returned only if the bytes
				// decode to a bitmap; otherwise it is destroyed and polling continues.
				if (oResp.oBitmapBytes != null && oResp.oBitmapBytes.length > 10) {
					oXferObj.iSlideIndex = oResp.iCurrentSlide;
					oXferObj.sPath = "unused";
					oXferObj.bData = oResp.oBitmapBytes;
					oXferObj.eXferObjType = Enum_XferObjType.PNG;
					oXferObj.eXferObjSrc = Enum_XferObjSrc.RAM;
					oXferObj.oBitmap = Util_Bitmap.ByteArrayToBitmap(oResp.oBitmapBytes);
					oXferObj.bOK = true;
					iLastSlideNumber = oResp.iCurrentSlide;
					iLastSlideRotateDegrees = oResp.iRotateDegrees;
					// Posts the switch to the permitted state only on the first image after
					// permission was needed.
					if (bNeedsPermission) {
						bNeedsPermission = false;
						new AsyncTaskUI_ThreadUtil_ClientSlides_ChangePermission(oActions, bNeedsPermission);
					}
				} else {
					if (oResp.bDenied) {
						Util_Log.Log("Denied by host");
						// Posts only on the change, so repeated denials do not repeat the UI
						// update.
						if (!bNeedsPermission) {
							bNeedsPermission = true;
							new AsyncTaskUI_ThreadUtil_ClientSlides_ChangePermission(oActions, bNeedsPermission);
						}
					} else {
						// An active, joined show with no image is not an end, and the loop polls
						// again.
						if (oResp.bActive && !oResp.bNotJoined) {
							if (oResp.bDifferent) {
								Util_Log.LogError("Bitmap is null, not sure why");
							} else {
								Util_Log.Log("Same slide, no download: " + Util.UniqueID());
								// No change since last pull
							}
						} else {
							Util_Log.Log("Slide show no longer active");
							new AsyncTaskUI_ThreadUtil_ClientSlides_ClientSlideShowExited(oActions, WebConst.ERROR_SLIDE_SHOW_NOT_ACTIVE);
							oXferObj = null;
							return oXferObj;
						}
					}
				}
				oResp.Destroy();
				if (oXferObj.oBitmap != null) {
					return oXferObj;
				}
				oXferObj.Destroy();
			} else {
				new AsyncTaskUI_ThreadUtil_ClientSlides_ClientSlideShowExited(oActions, WebConst.ERROR_CONNECT_TO_SLIDESHOW);
				oXferObj = null;
				return oXferObj;
			}
		}
		if (bDone.get()) {
			Util_Log.Log("RxMgrWeb exiting");
			oXferObj = null;
		}
		
		return oXferObj;
	}
}
