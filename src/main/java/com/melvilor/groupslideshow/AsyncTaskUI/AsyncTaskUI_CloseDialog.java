/*
 * Holds an AlertDialog and cancels it when RunInUIThread runs; the constructor calls Ready() only
 * after storing the dialog.
 */
package com.melvilor.groupslideshow.AsyncTaskUI;

import android.app.AlertDialog;

import com.bellara.Util.AsyncTaskUI;

public class AsyncTaskUI_CloseDialog extends AsyncTaskUI {

	private final AlertDialog oDialog;

	public AsyncTaskUI_CloseDialog(AlertDialog oDialog) {
		super("AsyncTaskUI_CloseDialog");
		this.oDialog = oDialog;

		Ready();
	}

	@Override
	public void RunInUIThread() {
		oDialog.cancel();
	}
}
