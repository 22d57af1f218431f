/*
 * Passes a permission flag to a ThreadUtil_ClientSlides_Actions receiver through
 * ThreadUtil_ClientSlides_SetPermission when RunInUIThread runs.
 */
package com.melvilor.groupslideshow.AsyncTaskUI;

import com.melvilor.groupslideshow.GSSTabs.SlideShowClient.ThreadUtil_ClientSlides;
import com.bellara.Util.AsyncTaskUI;

public class AsyncTaskUI_ThreadUtil_ClientSlides_ChangePermission extends AsyncTaskUI {

	private final ThreadUtil_ClientSlides.ThreadUtil_ClientSlides_Actions oActions;
	/**
	 * This is a boxed Boolean, so it can hold null and passes it on as is. Whether null is
	 * accepted depends on the receiver's parameter type.
	 */
	private final Boolean bNeedsPermission;

	public AsyncTaskUI_ThreadUtil_ClientSlides_ChangePermission(
			ThreadUtil_ClientSlides.ThreadUtil_ClientSlides_Actions oActions, Boolean bNeedsPermission) {
		super("AsyncTaskUI_ThreadUtil_ClientSlides_ChangePermission");
		this.oActions = oActions;
		this.bNeedsPermission = bNeedsPermission;

		Ready();
	}

	@Override
	public void RunInUIThread() {
		oActions.ThreadUtil_ClientSlides_SetPermission(bNeedsPermission);
	}
}
