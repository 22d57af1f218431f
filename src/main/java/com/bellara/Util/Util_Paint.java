package com.bellara.Util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.HashMap;

/** 
 * This is a static type class that encapsulates the creation and caching of 
 * android Paint objects. 
 */
public class Util_Paint {

	/**
	 * Shared cache of paints keyed by color and style. Callers get the same object for the same
	 * key, so changing a returned paint changes it for every later caller.
	 */
	private static HashMap<String,Paint> oPaints = new HashMap<String,Paint>();

	public int iTextWidth, iTextHeight;
	public float fSize;
	
	// ---------------------------------------------------------------------------------
	public static Paint PaintSetupNoCache(int iColor, Paint.Style oStyle, int iAlpha) {
	
		Paint oPaint = new Paint();
        oPaint.setAntiAlias(true);
        oPaint.setDither(true);
        // Only the low 8 bits of iAlpha are used. For example, iAlpha 128 with iColor 0x00FF0000
        // gives 0x80FF0000.
        int iColorAlpha = ((iAlpha << 24) & 0xff000000) | (iColor & 0x00ffffff);
        oPaint.setColor(iColorAlpha);
        oPaint.setStyle(oStyle);
        oPaint.setStrokeJoin(Paint.Join.ROUND);
        oPaint.setStrokeCap(Paint.Cap.ROUND);
        oPaint.setStrokeWidth(4.0f);

        return oPaint;
	}	

	public static Paint PaintSetupNoCache(int iColor, Paint.Style oStyle) {
		// iColor - RGB color; any alpha in it is replaced by a fully opaque 255
		// style - stroke or fill
		return( PaintSetupNoCache(iColor, oStyle, 255) );
	}	
	
	// ---------------------------------------------------------------------------------
	private static Paint PaintSetup(int iColor, Paint.Style oStyle) {
		// iColor - RGB color, drawn fully opaque; together with the style it forms the cache key
		// style - stroke or fill
		final String sKey = iColor + "_" + oStyle.toString();
		// The key is the decimal color plus the style name, so 0xFF0000 as a stroke is
		// "16711680_STROKE".
		Paint oPaint = oPaints.get(sKey);
		if (oPaint == null) {
			oPaint = PaintSetupNoCache(iColor, oStyle);
			oPaints.put(sKey, oPaint);
		}
		return(oPaint);
	}	
	
	
	public static Paint PaintSetupOutline(int iColor) {
		return(PaintSetup(iColor, Paint.Style.STROKE));
	}	
	
	public static Paint PaintSetupSolid(int iColor) {
		return(PaintSetup(iColor, Paint.Style.FILL));
	}	
	
	public static Paint PaintSetupTranslucent(int iColor, int iAlpha) {
		// This paint is not cached and keeps Paint defaults, so it has no anti-aliasing, dither or
		// round joins.
		Paint oTranslucentPaint = new Paint();
		int iColorAlpha = ((iAlpha << 24) & 0xff000000) | (iColor & 0x00ffffff);
		oTranslucentPaint.setColor(iColorAlpha);

		return(oTranslucentPaint);
	}
	
	// ---------------------------------------------------------------------------------
	// This will create a text size for a particular paint and string that fits within the height and width parameters
	// it returns the height of the text which you might want to use when centering for example.  
	public int SetPaintToFitText(String sString, int iWidth, int iHeight, Paint oPaintXfer) {
		// This sets the text size so that it reasonably (within tolerance) fills the (dynamically) specified view
		Rect oBounds = new Rect();
		// Binary search between 2 and 100 stops once the range is within 0.5, which takes eight
		// passes.
		float hi = 100;
		float lo = 2;
		final float threshold = 0.5f; // How close we have to be

		iTextHeight = 0;
		while((hi - lo) > threshold) {
			 fSize = (hi+lo)/2;
			 oPaintXfer.setTextSize(fSize);
			 oPaintXfer.getTextBounds(sString, 0, sString.length(), oBounds);
			 iTextWidth = oBounds.right - oBounds.left;
			 // Height is taken from the letter "a", so it does not depend on sString.
			 oPaintXfer.getTextBounds("a", 0, 1, oBounds);
			 iTextHeight = oBounds.bottom - oBounds.top;
			 if(iTextWidth >= iWidth || iTextHeight >= iHeight) { // too big
			     hi = fSize; // try a smaller attempt
			 } else 
			     lo = fSize; // too small
		}
		
		return(iTextHeight);
	}

	public void CalcPaintSizeWithCurrent(String sString, Paint oPaintXfer) {
		Rect oBounds = new Rect();
		oPaintXfer.getTextBounds(sString, 0, sString.length(), oBounds);
		iTextWidth = oBounds.right - oBounds.left;
		oPaintXfer.getTextBounds("a", 0, 1, oBounds);
		iTextHeight = oBounds.bottom - oBounds.top;
	}
	

	// This draws text to a canvas using the given paint, scaled to fit the box defined by the width and height.
	// The text starts at the left edge and is placed vertically relative to the given Y offset.
	// This returns the height of the displayed text in case you need it for additional centering 
	public int CanvasDrawCenteredText(Paint oPaintXfer, Canvas oCanvas, String sString, int iYOffset, int iHeight, int iWidth) {
		int iTextHeight = 0;
		iTextHeight = SetPaintToFitText(sString, iWidth, iHeight, oPaintXfer); // find the correct tiny font size
		// The baseline is raised by half the unused height: iYOffset 100, iHeight 40 and text
		// height 20 draw at y 90.
		oCanvas.drawText(sString, (float) 0, iYOffset - (iHeight - iTextHeight) / 2, oPaintXfer);
		return(iTextHeight);
	}
}
