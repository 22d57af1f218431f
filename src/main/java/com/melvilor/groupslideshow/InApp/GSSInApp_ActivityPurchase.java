/*
 * Runs the purchase of the app's paid product. OnCreate opens the wait dialog, and
 * Dialog_WaitForInAppReady_OnDone either shows a connection error or starts the purchase through
 * the ready GSSInApp_Check. The billing screen's result returns through onActivityResult, which
 * forwards it to the check's helper; the helper then calls InAppCheckPurchase_OnDone. That marks
 * the app paid on success, shows a message and disposes the helper.
 */
package com.melvilor.groupslideshow.InApp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.Dialog_Msg;
import com.melvilor.groupslideshow.Enum.Enum_PaidFor;
import com.melvilor.groupslideshow.R;
import com.bellara.Util.ActivityUtil;

public class GSSInApp_ActivityPurchase extends ActivityUtil implements Dialog_WaitForInAppReady.Dialog_WaitForInAppReady_Actions, GSSInApp_Check.InAppCheckPurchase_Actions {

	public static void Run(Activity oActivity) {
		Intent oIntent = new Intent(oActivity, GSSInApp_ActivityPurchase.class);
		oActivity.startActivityForResult(oIntent, 0);
	}

	public GSSInApp_ActivityPurchase() {
		super("GSSInApp_ActivityPurchase");
	}

	/**
	 * Null until the wait dialog reports back; a result arriving earlier makes oInAppCheck.mHelper
	 * throw, which the catch in onActivityResult absorbs.
	 */
	public GSSInApp_Check oInAppCheck = null;
	private final Activity oActivity = this;

	@Override
	public void OnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.group_slide_show_purchase);
		Dialog_WaitForInAppReady.Run(oActivity, this); // Continues in
														// Dialog_WaitForInAppReady_OnDone
	}

	@Override
	// On finish purchase process
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Pass on the activity result to the helper for handling
			IabHelper mHelper = oInAppCheck.mHelper;
			// handleActivityResult returns false for results that are not from the purchase flow,
			// and only those go to the base class; once the helper is disposed, nothing is
			// forwarded.
			if ((mHelper != null) && (!mHelper.handleActivityResult(requestCode, resultCode, data))) {
				// not handled by IABUtil
				super.onActivityResult(requestCode, resultCode, data);
			}
		} catch (Throwable e) {
			// ignored;
		}
	}

	@Override
	public void OnDestroy() {
		try {
			// The null check and reset let this run twice, once from InAppCheckPurchase_OnDone and
			// again from the lifecycle hook, without disposing the helper a second time.
			if (oInAppCheck != null) {
				oInAppCheck.OnDestroy();
				oInAppCheck = null;
			}
		} catch (Throwable e) {
			// ignored
		}
	}

	@Override
	public void Dialog_WaitForInAppReady_OnDone(GSSInApp_Check oInAppCheck) {
		this.oInAppCheck = oInAppCheck;
		// Null means billing setup or the inventory query failed; the wait dialog has already
		// disposed that check's helper.
		if (oInAppCheck == null) {
			Dialog_Msg.RunError(oActivity, "There was a problem with connecting to the Google In-App Billing Server.  Please try again later.", true);
		} else {
			oInAppCheck.Purchase(this);
		}
	}

	// Following is called on purchase response.

	private void Accepted() {
		// HOME is the value GSSInApp_Check also stores when it finds the product owned; once it is
		// set, Check no longer queries billing.
		Config.PaidFor_Set(Enum_PaidFor.HOME);
		String sMsg = "Your Purchase was Accepted.\nTHANK YOU!\n\nPlease Exit App and Restart to remove all Ads.";
		Dialog_Msg.Run(oActivity, sMsg, true);
	}

	@Override
	public void InAppCheckPurchase_OnDone(boolean bPurchased, int iResultCode, String sResultMsg, String sSKU) {
		if (bPurchased) {
			Accepted();
		} else {
			switch (iResultCode) {
			case -1005 /* USER_CANCELED */:
				break;
			default:
				// Example: a purchase fails with response 7 and the follow-up inventory query does
				// not show the product as owned, so bPurchased is false and the message shows
				// "(7)".
				Dialog_Msg.RunError(oActivity, "An Error Occurred when purchasing the app.\n(" + Integer.toString(iResultCode) + ").\nPlease try again later.", false);
				break;
			}
		}
		// Disposes the helper after every response, so any later activity results are swallowed in
		// onActivityResult.
		OnDestroy();
	}

}
