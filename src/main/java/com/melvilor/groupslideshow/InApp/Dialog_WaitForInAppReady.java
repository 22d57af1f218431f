/*
 * Shows a blocking wait dialog while GSSInApp_Check sets up billing, then hands the result to the
 * caller. The constructor shows the dialog, installs a back-key handler and starts Check;
 * GSSInApp_Check reports through InAppCheck_OnDone, which closes the dialog and passes the caller
 * either the ready check object or null after disposing its helper.
 */
package com.melvilor.groupslideshow.InApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.melvilor.groupslideshow.R;

public class Dialog_WaitForInAppReady implements GSSInApp_Check.InAppCheck_Actions {

	public interface Dialog_WaitForInAppReady_Actions {
		public void Dialog_WaitForInAppReady_OnDone(GSSInApp_Check oInAppCheck);
	}

	public static void Run(Activity oActivity, Dialog_WaitForInAppReady_Actions oDialog_WaitForInAppReady_Actions) {
		new Dialog_WaitForInAppReady(oActivity, oActivity.getLayoutInflater(), oDialog_WaitForInAppReady_Actions);
	}

	private GSSInApp_Check oInAppCheck;
	private Dialog_WaitForInAppReady_Actions oDialog_WaitForInAppReady_Actions;
	private AlertDialog oDialog;

	/**
	 * Reached from both the back-key handler and the check callback, so it can run twice; anything
	 * cancel throws is swallowed.
	 */
	private void CancelDialog() {
		try {
			oDialog.cancel();
		} catch (Throwable e) {
			// ignored
		}
	}

	private Dialog_WaitForInAppReady(Activity oActivity, LayoutInflater inflater, Dialog_WaitForInAppReady_Actions oDialog_WaitForInAppReady_Actions) {
		this.oDialog_WaitForInAppReady_Actions = oDialog_WaitForInAppReady_Actions;

		AlertDialog.Builder oAlertBox = new AlertDialog.Builder(oActivity);
		View oView = inflater.inflate(R.layout.dialog_wait_for_inapp_ready, null);
		oAlertBox.setView(oView);
		// Assigned before Check starts, so CancelDialog has a dialog to close when the callback
		// arrives.
		oDialog = oAlertBox.show();
		oDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean bConsumed;
				// Acts only on the key-up of a back press that was not cancelled. Closing the
				// dialog this way does not stop the check, so InAppCheck_OnDone still fires later.
				if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && (!event.isCanceled())) {
					CancelDialog();
					bConsumed = true;
				} else {
					bConsumed = false;
				}
				return bConsumed;
			}
		});

		oInAppCheck = new GSSInApp_Check(oActivity, this);
		oInAppCheck.Check();
	}

	@Override
	public void InAppCheck_OnDone(boolean bInAppOK) {
		CancelDialog();

		// On failure the helper is disposed here and null is passed on, so the caller owns the
		// check, and must dispose it, only on success.
		if (!bInAppOK) {
			oInAppCheck.OnDestroy();
			oDialog_WaitForInAppReady_Actions.Dialog_WaitForInAppReady_OnDone(null);
		} else {
			oDialog_WaitForInAppReady_Actions.Dialog_WaitForInAppReady_OnDone(oInAppCheck);
		}
	}

}
