/*
 * Works out a size that fits a width-and-height box while keeping the aspect ratio, then builds
 * the scaling matrix and thumbnails from it.
 */
package com.melvilor.picturelib.Util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ScaleValues
{
	public static final int PLAN_THUMB_SIZE = 200;
	public static final int DRAWING_THUMB_SIZE = 120;
	public int iCurrentWidth;
	public int iCurrentHeight;
	public int iNewWidth;
	public int iNewHeight;

	/**
	 * Scales to the wanted width first and switches to the height only if the result is too tall.
	 * Example: 400x800 into 200x200 gives 0.5, height 400 > 200, so 0.25 is used instead and the
	 * new size is 100x200.
	 */
	public ScaleValues(int iCurrentWidth, int iCurrentHeight, int iWantWidth, int iWantHeight)
	{
		this.iCurrentWidth = iCurrentWidth;
		this.iCurrentHeight = iCurrentHeight;
		// assume scale width
		float fScale = (float)iWantWidth / (float)iCurrentWidth;
		iNewWidth = iWantWidth;
		iNewHeight = (int)( iCurrentHeight * fScale );
		if ( iNewHeight > iWantHeight )
		{
			// not small enough, scale height instead.
			fScale = (float)iWantHeight / (float)iCurrentHeight;
			iNewWidth = (int)( iCurrentWidth * fScale );
			iNewHeight = iWantHeight;
		}
	}

	public float ScaleWidth()
	{
		return ( (float)iNewWidth / (float)iCurrentWidth );
	}

	public float ScaleHeight()
	{
		return ( (float)iNewHeight / (float)iCurrentHeight );
	}

	/**
	 * Both scales are normally equal but are computed apart, since integer truncation can make
	 * them differ slightly.
	 */
	public Matrix BuildMatrix()
	{
		final Matrix oMatrix = new Matrix();
		oMatrix.postScale(ScaleWidth(), ScaleHeight());
		return ( oMatrix );
	}

	static public Bitmap MakeThumb(Bitmap oBitmapOrig, int iWidth, int iHeight)
	{
		final ScaleValues oScale = new ScaleValues(oBitmapOrig.getWidth(), oBitmapOrig.getHeight(), iWidth, iHeight);
		final Matrix oMatrix = oScale.BuildMatrix();
		// The whole source is used and filtering is off, so scaling is nearest-neighbour.
		return ( Bitmap.createBitmap(oBitmapOrig, 0, 0, oScale.iCurrentWidth, oScale.iCurrentHeight, oMatrix, false) );
	}

	/**
	 * Same as the overload above with a square box of iSize on each side.
	 */
	static public Bitmap MakeThumb(Bitmap oBitmapOrig, int iSize)
	{
		final ScaleValues oScale = new ScaleValues(oBitmapOrig.getWidth(), oBitmapOrig.getHeight(), iSize, iSize);
		final Matrix oMatrix = oScale.BuildMatrix();
		return ( Bitmap.createBitmap(oBitmapOrig, 0, 0, oScale.iCurrentWidth, oScale.iCurrentHeight, oMatrix, false) );
	}

}
