/*
 * Two drawing helpers: one returns a bordered copy of a bitmap, the other draws a thin progress
 * bar.
 */
package com.melvilor.groupslideshow.Util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.bellara.Util.Util_Bitmap;
import com.bellara.Util.Util_Paint;

public class GSS_Bitmap
{
	// Copy oBitmap and draw an outline border of iPixelsWide in iColor on the copy
	public static Bitmap AddBorderToBitmap ( Bitmap oBitmap
										, int iPixelsWide
										, int iColor
										)
	{
		Bitmap oNewBitmap;
		// A null input returns null without drawing anything.
		if ( oBitmap == null )
			oNewBitmap = null;
		else
		{
			oNewBitmap = Bitmap.createBitmap ( oBitmap.getWidth(), oBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas oCanvas = new Canvas( oNewBitmap );

			oCanvas.drawBitmap ( oBitmap, 0, 0, null );

			Util_Bitmap.AddBorderOnCanvas ( oCanvas
										  , oBitmap.getWidth()
										  , oBitmap.getHeight()
										  , Util_Paint.PaintSetupOutline ( iColor )
										  , iPixelsWide
										  );

			return oNewBitmap;
		}
		return oNewBitmap;
	}

	/**
	 * Draws a 200x2 black strip in RGB_565 and fills it from the left in iColor.
	 */
	public static Bitmap StatusBitmap ( int iPct
									  , int iColor
									  )
	{
		final int iWidth = 200;
		final int iHeight = 2;

		Bitmap oBitmap = Bitmap.createBitmap ( iWidth, iHeight, Bitmap.Config.RGB_565 );
		Canvas oCanvas = new Canvas ( oBitmap );
		oCanvas.drawRect ( new Rect ( 0, 0, iWidth, iHeight )
						 , Util_Paint.PaintSetupSolid ( Color.BLACK )
						 );

		// For example, iPct 45 gives 200 * 0.45 = 90, filling x 0 to 90; iPct is not clamped.
		final int iX2 = (int)(iWidth *  ( (double)iPct / 100 ) );
		oCanvas.drawRect ( new Rect ( 0, 0, iX2, iHeight )
						 , Util_Paint.PaintSetupSolid ( iColor )
						 );

		return oBitmap;
	}
}
