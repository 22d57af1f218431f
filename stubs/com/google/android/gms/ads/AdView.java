// Stand-in for Google Mobile Ads' AdView: a plain View that takes the banner's place, a coloured
// empty area of the banner's size; it loads and serves no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
	private AdSize oAdSize = AdSize.BANNER;

	public AdView(Context oContext) {
		super(oContext);
		setBackgroundColor(Color.rgb(176, 190, 197));
	}

	public void setAdSize(AdSize oAdSize) {
		this.oAdSize = oAdSize;
		requestLayout();
	}

	public void setAdUnitId(String sAdUnitId) {
		// no ad server to name the unit to
	}

	public void loadAd(AdRequest oAdRequest) {
		// serves no ads: the area stays empty
	}

	@Override
	protected void onMeasure(int iWidthMeasureSpec, int iHeightMeasureSpec) {
		final float fDensity = getResources().getDisplayMetrics().density;
		// A full-width banner asks for the screen's width; either takes no more than it is offered.
		final int iWidthPx = (oAdSize.iWidthDp == 0) ? getResources().getDisplayMetrics().widthPixels : (int) (oAdSize.iWidthDp * fDensity);
		setMeasuredDimension(resolveSize(iWidthPx, iWidthMeasureSpec), resolveSize((int) (oAdSize.iHeightDp * fDensity), iHeightMeasureSpec));
	}
}
