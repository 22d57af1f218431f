// Stand-in for the in-app billing helper's Inventory: the products this device owns. There is no
// store here, so nothing is owned: the set below stays empty, and no main code fills it.
package com.melvilor.groupslideshow.InApp;

import java.util.HashSet;
import java.util.Set;

public class Inventory {
	private static final Set<String> oaPurchasedSKUs = new HashSet<String>();

	public boolean hasPurchase(String sSku) {
		return oaPurchasedSKUs.contains(sSku);
	}
}
