/*
 * Wraps a SlideShowServer_Actions so that one swipe-left call, with false as its argument, runs on
 * the UI thread. The constructor stores the target before calling Ready() as its last step.
 */
package com.melvilor.groupslideshow.SlideShowServer;

import com.bellara.Util.AsyncTaskUI;

// advances the auto slide show by one slide on the UI thread

class AsyncTaskUI_ThreadUtil_AutoSlideShow extends AsyncTaskUI
{
    private final SlideShowServer_Actions oSlideShowServer_Actions;
    public AsyncTaskUI_ThreadUtil_AutoSlideShow(SlideShowServer_Actions oSlideShowServer_Actions)
    {
        super("AsyncTaskUI_ThreadUtil_AutoSlideShow");
        this.oSlideShowServer_Actions = oSlideShowServer_Actions;
        Ready();
    }

    @Override
    public void RunInUIThread()
    {
        oSlideShowServer_Actions.SlideShowServer_Actions_OnSwipeLeft(false);
    }
}
