/*
 * Makes a stored View visible when RunInUIThread runs, invalidating it first so it is redrawn and
 * then setting it to VISIBLE.
 */
package com.melvilor.groupslideshow.AsyncTaskUI;

import android.view.View;

import com.bellara.Util.AsyncTaskUI;

public class AsyncTaskUI_MakeItemVisible extends AsyncTaskUI {

	private final View oView;

	public AsyncTaskUI_MakeItemVisible(View oView) {
		super("AsyncTaskUI_MakeItemVisible");
		this.oView = oView;

		Ready();
	}

	@Override
	public void RunInUIThread() {
		oView.invalidate();
		oView.setVisibility(View.VISIBLE);
	}
}
