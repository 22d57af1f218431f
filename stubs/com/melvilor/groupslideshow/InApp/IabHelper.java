// Stand-in for the in-app billing helper's IabHelper (Play Store billing v3): no store is reached and
// the app stays unpaid. Setup succeeds and the inventory owns nothing, both answered later on the
// main thread as the store's would be; a purchase flow fails at once on the calling thread, with
// "item unavailable" (or "already owned" when the Inventory holds the product), and starts no
// purchase screen, so no activity result is the helper's. After dispose() no callback is made.
package com.melvilor.groupslideshow.InApp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {
	private static final int BILLING_RESPONSE_OK = 0;
	private static final int BILLING_RESPONSE_ITEM_UNAVAILABLE = 4;
	private static final int BILLING_RESPONSE_ITEM_ALREADY_OWNED = 7;

	public interface OnIabSetupFinishedListener {
		public void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	private final Handler oHandler = new Handler(Looper.getMainLooper());
	private boolean bDisposed = false;

	public IabHelper(Context oContext, String sBase64PublicKey) {
	}

	public void startSetup(final OnIabSetupFinishedListener oListener) {
		oHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!bDisposed) {
					oListener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_OK, "Setup successful."));
				}
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener oListener) {
		oHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!bDisposed) {
					oListener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_OK, "Inventory refresh successful."), new Inventory());
				}
			}
		});
	}

	public void launchPurchaseFlow(Activity oActivity, String sSku, int iRequestCode, OnIabPurchaseFinishedListener oListener, String sExtraData) {
		final IabResult oResult;
		if (new Inventory().hasPurchase(sSku)) {
			oResult = new IabResult(BILLING_RESPONSE_ITEM_ALREADY_OWNED, "Item already owned.");
		} else {
			oResult = new IabResult(BILLING_RESPONSE_ITEM_UNAVAILABLE, "Item unavailable: there is no store to buy it from.");
		}
		oListener.onIabPurchaseFinished(oResult, null);
	}

	public boolean handleActivityResult(int iRequestCode, int iResultCode, Intent oData) {
		// No purchase screen was started, so the result belongs to the caller.
		return false;
	}

	public void dispose() {
		bDisposed = true;
	}
}
