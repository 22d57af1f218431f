/*
 * Switches the join-slideshow screen to an internet slideshow server fragment built for a connect
 * code. RunInUIThread creates an RxMgrWeb and wraps it in a ThreadUtil_ClientSlides. It then
 * passes both, with a generated name, to Fragment_SlideShowServer.Run and puts the result in place
 * through ReplaceJoinSlideShowFragment.
 */
package com.melvilor.groupslideshow.AsyncTaskUI;

import com.melvilor.groupslideshow.GSSTabs.SlideShowClient.ThreadUtil_ClientSlides;
import com.melvilor.groupslideshow.GSSTabs.TabActivity_GroupSlideShow;
import com.melvilor.groupslideshow.SlideShowServer.Fragment_SlideShowServer;
import com.melvilor.groupslideshow.Xfer.RxMgrWeb;
import com.bellara.Util.AsyncTaskUI;
import com.bellara.Util.Util;

public class AsyncTaskUI_StartInternetSlideShow extends AsyncTaskUI {

	private final TabActivity_GroupSlideShow oActivity;
	private final String sConnectCode;

	public AsyncTaskUI_StartInternetSlideShow(TabActivity_GroupSlideShow oActivity, String sConnectCode) {
		super("AsyncTaskUI_StartInternetSlideShow");
		this.oActivity = oActivity;
		this.sConnectCode = sConnectCode;

		Ready();
	}

	@Override
	public void RunInUIThread() {
		// The name joins the connect code and the current date-time with an underscore, so names
		// for one code differ whenever the time does.
		String sName = sConnectCode + "_" + Util.CurrentDateTime();

		// This one RxMgrWeb instance goes to both ThreadUtil_ClientSlides and the fragment, so the
		// two share it.
		RxMgrWeb oRxMgrWeb = new RxMgrWeb(null, true);

		ThreadUtil_ClientSlides oThreadUtil_ClientSlides = new ThreadUtil_ClientSlides(null, oRxMgrWeb);

		Fragment_SlideShowServer oFragment_SlideShowServer = Fragment_SlideShowServer.Run(
				"PARMS_FRAGMENT_SLIDESHOWSERVER_FROM_JOINSLIDESHOW",
				oActivity,
				null,
				sName,
				oRxMgrWeb,
				oThreadUtil_ClientSlides);

		oActivity.ReplaceJoinSlideShowFragment(oFragment_SlideShowServer);
	}
}
