// Stand-in for the in-app billing helper's Purchase: the product (SKU) that a purchase bought.
// The stand-in's purchase flow never succeeds, so it makes none.
package com.melvilor.groupslideshow.InApp;

public class Purchase {
	private final String sSku;

	public Purchase(String sSku) {
		this.sSku = sSku;
	}

	public String getSku() {
		return sSku;
	}
}
