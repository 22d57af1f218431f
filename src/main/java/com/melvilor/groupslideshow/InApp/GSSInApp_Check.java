package com.melvilor.groupslideshow.InApp;

import android.app.Activity;

import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.Enum.Enum_PaidFor;
import com.bellara.Util.Global;
import com.bellara.Util.Util;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps IabHelper to learn whether PURCHASE_STANDARD_INSTALL is owned and to run its purchase
 * flow.
 */
public class GSSInApp_Check {
	private static final String PURCHASE_STANDARD_INSTALL = "standard_install";

	public interface InAppCheck_Actions {
		public void InAppCheck_OnDone(boolean bInAppOK);
	}

	public interface InAppCheckPurchase_Actions {
		public void InAppCheckPurchase_OnDone(boolean bPurchased, int iResultCode, String sResultMsg, String sSKU);
	}

	/**
	 * Null when already paid for or after OnDestroy; Purchase needs it set.
	 */
	public IabHelper mHelper; // The helper object

	private final AtomicBoolean bReady = new AtomicBoolean(false); // Boolean is
																	// ready so
																	// can get
																	// bPurchased
																	// flag
	private final AtomicBoolean bPurchased = new AtomicBoolean(false); // Boolean
																		// if
																		// purchased
	private final Activity oActivity;
	private final InAppCheck_Actions oInAppCheck_Actions;

	public GSSInApp_Check(Activity oActivity, InAppCheck_Actions oInAppCheck_Actions) {
		this.oActivity = oActivity;
		this.oInAppCheck_Actions = oInAppCheck_Actions;
	}

	public boolean Ready() {
		return bReady.get();
	}

	public boolean Purchased() {
		return bPurchased.get();
	}

	public void Check() {
		// Free version needs to check if purchased.
		if (Config.PaidFor_Get() != Enum_PaidFor.FREE) {
			bPurchased.set(true);
			bReady.set(true);
		} else {
			// create the helper, passing it our context and the public key to
			// verify signatures with
			mHelper = new IabHelper(oActivity, Config.LicenseKey());

			IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
				public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
					if (result.isSuccess()) {
						// has our item has been purchased?
						bPurchased.set(inventory.hasPurchase(PURCHASE_STANDARD_INSTALL));

						// Upgrades only FREE to HOME, so another paid state is never overwritten.
						if (bPurchased.get() && (Config.PaidFor_Get() == Enum_PaidFor.FREE)) {
							Config.PaidFor_Set(Enum_PaidFor.HOME);
						}
					}
					// Ready means the query finished, not that it succeeded; on failure Purchased
					// stays false.
					bReady.set(true);
					oInAppCheck_Actions.InAppCheck_OnDone(result.isSuccess());
				}
			};

			// Start setup. This is asynchronous and the specified listener will be called when setup completes.
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					if (result.isFailure()) {
						// Oh noes, there was a problem with connection.
						bReady.set(true);
						oInAppCheck_Actions.InAppCheck_OnDone(false);
					} else {
						mHelper.queryInventoryAsync(mGotInventoryListener);
					}
				}
			});
		}
	}

	public void OnDestroy() {
		try {
			// Nulled so a second call does nothing.
			if (mHelper != null) {
				mHelper.dispose();
				mHelper = null;
			}
		} catch (Throwable e) {
			// ignored
		}
	}

	public void Purchase(final InAppCheckPurchase_Actions oInAppCheckPurchase_Actions) {
		// callback for when a purchase is finished
		IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
				final int iResponse = result.getResponse();
				final String sMessage = result.getMessage();
				// The original response code and message are still passed on; the SKU is filled
				// only when the inventory confirms ownership.
				if (result.isFailure() && ((iResponse == 0) || (iResponse == 7)) && (mHelper != null)) {
					// item may already be owned: confirm through the signature-verified inventory
					mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
						public void onQueryInventoryFinished(IabResult invResult, Inventory inventory) {
							boolean bOwned = invResult.isSuccess() && (inventory != null) && inventory.hasPurchase(PURCHASE_STANDARD_INSTALL);
							oInAppCheckPurchase_Actions.InAppCheckPurchase_OnDone(bOwned, iResponse, sMessage, (bOwned ? PURCHASE_STANDARD_INSTALL : ""));
						}
					});
					return;
				}
				// Success is the absence of failure; with no Purchase object the SKU is empty.
				oInAppCheckPurchase_Actions.InAppCheckPurchase_OnDone(!result.isFailure(), iResponse, sMessage, (purchase != null ? purchase.getSku() : ""));
			}
		};
		// The request code is the current time cast to int, so it changes per launch; the device
		// ID goes as the developer payload.
		mHelper.launchPurchaseFlow(oActivity, PURCHASE_STANDARD_INSTALL, (int) Util.CurrentDateTime(), mPurchaseFinishedListener, Global.sDeviceID);
	}

}
