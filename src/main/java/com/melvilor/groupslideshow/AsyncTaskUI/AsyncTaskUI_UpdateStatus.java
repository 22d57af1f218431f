/*
 * Forwards a slide number, upload and download percentages and an Enum_UserSource to
 * SlideShowServer_Actions_UpdateStatus_SetUploadStatus on a SlideShowServer_Actions receiver when
 * RunInUIThread runs.
 */
package com.melvilor.groupslideshow.AsyncTaskUI;

import com.melvilor.groupslideshow.Enum.Enum_UserSource;
import com.melvilor.groupslideshow.SlideShowServer.SlideShowServer_Actions;
import com.bellara.Util.AsyncTaskUI;

public class AsyncTaskUI_UpdateStatus extends AsyncTaskUI {

	private final SlideShowServer_Actions oSlideShowServer_Actions;
	private final int iSlideNum;
	/**
	 * The percentages are passed on as given. Nothing here limits them to 0-100, so any range rule
	 * lies with the caller or the receiver.
	 */
	private final int iUploadPct;
	private final int iDownloadPct;
	private final Enum_UserSource oEnum_UserSource;

	public AsyncTaskUI_UpdateStatus(SlideShowServer_Actions oSlideShowServer_Actions, int iSlideNum, int iUploadPct, int iDownloadPct,
			Enum_UserSource oEnum_UserSource) {
		super("AsyncTaskUI_UpdateStatus");
		this.oSlideShowServer_Actions = oSlideShowServer_Actions;
		this.iSlideNum = iSlideNum;
		this.iUploadPct = iUploadPct;
		this.iDownloadPct = iDownloadPct;
		this.oEnum_UserSource = oEnum_UserSource;

		Ready();
	}

	@Override
	public void RunInUIThread() {
		oSlideShowServer_Actions.SlideShowServer_Actions_UpdateStatus_SetUploadStatus(iSlideNum, iUploadPct,
				iDownloadPct, oEnum_UserSource);
	}
}
