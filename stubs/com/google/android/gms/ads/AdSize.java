// Stand-in for Google Mobile Ads' AdSize: the two banner sizes that the app asks for, kept as the
// width and height (dp) that the stand-in AdView takes; a width of 0 means the full width.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize SMART_BANNER = new AdSize(0, 50);

	final int iWidthDp;
	final int iHeightDp;

	private AdSize(int iWidthDp, int iHeightDp) {
		this.iWidthDp = iWidthDp;
		this.iHeightDp = iHeightDp;
	}
}
