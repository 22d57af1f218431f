package com.bellara.Util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Some simple calculations at absolute size and relative size and fitting text into areas.
 */
public class Util_Size {

	public Util_Display oDisplay;
	public DisplayMetrics oMetrics;
	
	public Util_Size(Context oContext) { 
 		 this.oDisplay = new Util_Display(oContext);
 		 this.oMetrics = oContext.getResources().getDisplayMetrics();
	}
  	        
	public float DipRatio() {
		// Density relative to 160 dpi; a 480 dpi screen gives 3.0.
		return(oMetrics.densityDpi	/ 160f);
	}
	
	public int AdjustPixelsWithDip(int iPixels) {
		// Truncates toward zero: 5 pixels at ratio 1.5 give 7.
		return((int) (iPixels * DipRatio()));
	}
	
	public int ScreenPixelWidth() {
		return(oDisplay.iPxWidth);
	}
	
	public int ScreenPixelHeight() {
		return(oDisplay.iPxHeight);
	}
	
	public double ScreenInchWidth() {
		return(oDisplay.dInchWidth);
	}
	
	public double ScreenInchHeight() {
		return(oDisplay.dInchHeight);
	}
	
	public int InchesToPixelsWidth(double dInches) {
		// Pixels per inch times inches: 1080 pixels over 2.7 inches, at 0.5 inch, gives 200.
		return((int) ((oDisplay.iPxWidth / oDisplay.dInchWidth) * dInches));
	}
	
	public int InchesToPixelsHeight(double dInches) {
		return((int) ((oDisplay.iPxHeight / oDisplay.dInchHeight) * dInches));
	}
	
	public int PixelsPerInch() {
		// Uses the horizontal density only.
		return(InchesToPixelsWidth(1.0d));
	}
	
	/** 
	 * Fits text to an area in pixels automatically and returns the pixel size. 
	 * This will use a binary search on the font size in the given paint to match to the 
	 * quantized points where there could be gaps using setTextSize(size).
 	 * @param oTVPaint The Paint to use
	 * @param text Display text
 	 * @param iWidth Pixel size to fit to
	 * @return The size of the text.
	 */
	public static float FitTextByPixel(Paint oTVPaint, String text, int iWidth)
	{ // have the textview paint the text and  determine the size of the text
		// Binary search from 0.2 to 1000, stopping within 0.5, takes eleven passes. lo ends at the
		// largest size tried whose width was below iWidth, or 0.2 if none was.
		float hi=1000;
		float lo=0.2f;
		final float threshold = 0.5f; // How close we have to be
		float size;
		while ((hi - lo) > threshold) {
		 size = ((hi+lo)/2);
		 oTVPaint.setTextSize(size);
		 float fMeasureResult = oTVPaint.measureText(text);
		 // Equal width counts as too wide, so the result is strictly narrower than iWidth.
		 if(fMeasureResult >= iWidth) {
		 	hi = size;
		 } else {
			 lo = size;
		 }
		 
		}
		// The given paint is left at the returned size, so a TextView's own paint is changed.
		oTVPaint.setTextSize(lo);
		return(lo);
	}

	/**********************************************************************************
	 * Sets the width of any View.
	 * @param oView Any UI View
	 * @param iWidth New width to use
	 */
	public static void SetSize(View oView, int iWidth) { 
		// The view must already have layout params, for instance from being added to a parent.
		ViewGroup.LayoutParams params = oView.getLayoutParams();
		params.width = iWidth;
		oView.setLayoutParams(params);
	}

	public static void SetSize(View oView, int iWidth, int iHeight) { 
		ViewGroup.LayoutParams params = oView.getLayoutParams();
		params.width = iWidth;
		params.height = iHeight;
		oView.setLayoutParams(params);
	}
	
	// The gravity is always set to TOP; the iGravity argument is not used
	public static void SetSize(View oView, int iWidth, int iHeight, int iGravity) { 
		ViewGroup.LayoutParams params = oView.getLayoutParams();
		LinearLayout.LayoutParams oLLParams;
		params.width = iWidth;
		params.height = iHeight;
		// The view's params must be LinearLayout params, or this cast throws.
		oLLParams = (android.widget.LinearLayout.LayoutParams) params;
		oLLParams.gravity = Gravity.TOP;
		oView.setLayoutParams(params);
	}

	/**********************************************************************************
	 * Sets the vertical height of any View.
	 * @param oView Any UI View 
	 * @param iHeight New height to use
	 */
	public static void SetHeight(View oView, int iHeight) {
		ViewGroup.LayoutParams params = oView.getLayoutParams();
		params.height = iHeight;
		oView.setLayoutParams(params);
	}

	/**********************************************************************************
	 *  Determines the largest text size at which every line of the given texts
	 *  fits within the width of the button, using the paint of the TextView.
	 * @param oTextView Any TextView object
	 * @param iButtonWidth The width of button in pixels
	 * @param text Display text
	 * @return The size of the text.
	 */
	public float GetTextViewSize(TextView oTextView, int iButtonWidth, String... text)
	{ 
		Paint oTVPaint = oTextView.getPaint();
		// Starts at the search's upper bound, so with no text the result is 1000.
		float fRetVal = 1000;
		for (String oText : text) {
			// Each line, split on \n or \r\n, is fitted separately and the smallest size wins.
			for (String oString : oText.split("\\r?\\n")) {
				fRetVal = Math.min(FitTextByPixel(oTVPaint, oString, iButtonWidth), fRetVal);	// must be smallest such that all text fits
			}
		}			 
		return(fRetVal);
	}

	/**********************************************************************************
	 *  Determines the largest text size at which every line of the given string
	 *  resources fits within the width of the button, using the paint of the TextView.
	 * @param oResources The resources for the TextView to use 
	 * @param oTextView Any TextView object
	 * @param iButtonWidth The width of button in pixels
	 * @param iaRes A list of resources for fetching text
	 * @return The size of the text.
	 */
	public float GetTextViewSize(Resources oResources, TextView oTextView, int iButtonWidth, int ...iaRes)
	{
		String oText[] = new String[iaRes.length];
		for (int iR=0; iR < iaRes.length; iR++) {
			oText[iR] = oResources.getString(iaRes[iR]);
		}
		return(GetTextViewSize(oTextView, iButtonWidth, oText));
	}

	/**********************************************************************************
	 *  Sets each TextView to the given button width and pixel text size.
	 */
	public void SetTVSizes(int iButtonWidth, float fTextSize, TextView ...oaTextView)
	{ 
		for (TextView oTextView : oaTextView)  {
			SetSize(oTextView, iButtonWidth );												// Set the width
			// Pixel units, because the fitted size is a Paint text size in pixels.
			oTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fTextSize); // Set the text size
		}
	}

	public void SetTVSizesAndHeight(int iButtonWidth, float fTextSize, TextView ...oaTextView)
	{ 
		for (TextView oTextView : oaTextView)  {
			SetSize(oTextView, iButtonWidth );	// Set the width
			oTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fTextSize); // Set the text size
			TextHeight(oTextView, oTextView.getText().toString());	// Measure the height (result unused)
		}
	}
	
	public int TextHeight( TextView oTextView, String sText ) {
	  Rect bounds = new Rect();
	  Paint textPaint = oTextView.getPaint();
	  textPaint.getTextBounds(sText, 0, sText.length(), bounds);
	  // An empty string gives 0.
	  return( bounds.height() );
	}	
	
	/**********************************************************************************
	 *  Sets the TextView to the button width and sizes its text so that every
	 *  line of the given texts fits within that width.
	 */
	 public void SetTextViewSizeAndText(TextView oTextView, int iButtonWidth, String ...text)
	{ 
		// Width is set from iButtonWidth first; the fitting below measures against the same
		// number.
		SetSize(oTextView, iButtonWidth );
		Paint oTVPaint = oTextView.getPaint();
		float fRetVal = 1000;
		for (String oText : text) {
			for (String oString : oText.split("\\r?\\n")) {
				fRetVal = Math.min(FitTextByPixel(oTVPaint, oString, iButtonWidth), fRetVal);	// must be smallest such that all text fits
			}
		}			 
		oTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fRetVal);	// Size text to fit the fixed width
	}

	/**********************************************************************************
	 *  Sets the TextView to the button width and sizes its text so that every
	 *  line of the given string resources fits within that width.
	 */
	public void SetTextViewSizeAndText(Resources oResources, TextView oTextView, int iButtonWidth, int ...iaRes)
	{
		String oText[] = new String[iaRes.length];
		for (int iR=0; iR < iaRes.length; iR++) {
			oText[iR] = oResources.getString(iaRes[iR]);
		}
		SetTextViewSizeAndText(oTextView, iButtonWidth, oText);
	}
}
