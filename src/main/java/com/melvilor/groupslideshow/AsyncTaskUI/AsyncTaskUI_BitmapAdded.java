/*
 * Carries either one BitmapCacheBuildItem or a list of them to an AddBitmapToMemoryCache_Actions
 * receiver, and hands it over through AddBitmapToMemoryCache_AllBuilt when RunInUIThread runs.
 * Each constructor fills one of the two item fields, sets the other to null, and calls Ready()
 * only after every field is assigned.
 */
package com.melvilor.groupslideshow.AsyncTaskUI;

import com.melvilor.groupslideshow.Util.AddBitmapToMemoryCache_Actions;
import com.melvilor.groupslideshow.Util.BitmapCacheBuildItem;
import com.bellara.Util.AsyncTaskUI;

import java.util.ArrayList;

public class AsyncTaskUI_BitmapAdded extends AsyncTaskUI {

	private final AddBitmapToMemoryCache_Actions oAddBitmapToMemoryCache_Actions;
	private final BitmapCacheBuildItem oItem;

	private final ArrayList<BitmapCacheBuildItem> oaItem;
	
	public AsyncTaskUI_BitmapAdded(AddBitmapToMemoryCache_Actions oAddBitmapToMemoryCache_Actions, BitmapCacheBuildItem oItem) {
		super("AsyncTaskUI_BitmapAdded Item");
		this.oAddBitmapToMemoryCache_Actions = oAddBitmapToMemoryCache_Actions;
		this.oItem = oItem;
		oaItem = null;
		
		Ready();
	}

	public AsyncTaskUI_BitmapAdded(AddBitmapToMemoryCache_Actions oAddBitmapToMemoryCache_Actions, ArrayList<BitmapCacheBuildItem> oaItem) {
		super("AsyncTaskUI_BitmapAdded Array");
		this.oAddBitmapToMemoryCache_Actions = oAddBitmapToMemoryCache_Actions;
		this.oItem = null;
		this.oaItem = oaItem;
		
		Ready();
	}

	@Override
	public void RunInUIThread() {
		// A non-null single item selects the single-item overload. Otherwise the list goes to the
		// list overload, and that list is null if the list constructor was given null.
		if (oItem != null) {
			oAddBitmapToMemoryCache_Actions.AddBitmapToMemoryCache_AllBuilt(oItem);
		} else {
			oAddBitmapToMemoryCache_Actions.AddBitmapToMemoryCache_AllBuilt(oaItem);
		}
	}
}
