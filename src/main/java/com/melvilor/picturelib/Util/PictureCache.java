/*
 * Abstract base for picture caches: it keeps a concurrent map of picture rows by key and turns a
 * raw bitmap from a subclass into a display bitmap. GetBitmap asks the subclass's GetBitmapRaw for
 * the bitmap, then passes it through FormatBitmap. When the row asks for any of them, FormatBitmap
 * crops to a centered square, rotates, draws a red border and overlays a checkbox. The two
 * checkbox images are decoded once and held in static fields shared by every instance.
 */
package com.melvilor.picturelib.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.melvilor.picturelib.Const;
import com.melvilor.picturelib.DB.Row_Picture;
import com.melvilor.picturelib.Enum.Enum_BuildBitmapType;
import com.melvilor.picturelib.R;
import com.bellara.Util.Util_Bitmap;

import java.util.concurrent.ConcurrentHashMap;

public abstract class PictureCache
{

	/**
	 * Static, so it is decoded on the first call of BitmapCheckBoxChecked and reused by all caches
	 * after that.
	 */
	private static Bitmap oBitmapCheckBoxChecked = null;

	private static Bitmap oBitmapCheckBoxUnChecked = null;

	/**
	 * Keyed by Row_Picture.Key with the image attributes; subclasses fill and prune it.
	 */
	protected final ConcurrentHashMap<String, Row_Picture> oRowPicturesByKey = new ConcurrentHashMap<String, Row_Picture>();

	public int Count()
	{
		return ( oRowPicturesByKey.size() );
	};

	/**
	 * With zero degrees the input bitmap is returned as is; otherwise a new bitmap is made,
	 * rotated about its center with filtering on.
	 */
	static public Bitmap RotateIfNeeded(Row_Picture oRowPicture, Bitmap oBitmap)
	{
		if ( oRowPicture.iRotateDegrees != 0 )
		{
			final Matrix oMatrix = new Matrix();
			//
			final int iCenterX = oBitmap.getWidth() / 2;
			final int iCenterY = oBitmap.getHeight() / 2;
			//
			oMatrix.postRotate(oRowPicture.iRotateDegrees, iCenterX, iCenterY); // center
			//
			oBitmap = Bitmap.createBitmap(oBitmap, 0, 0, oBitmap.getWidth(), oBitmap.getHeight(), oMatrix, true);
		}
		return ( oBitmap );
	}

	public Bitmap BitmapCheckBoxChecked()
	{
		if ( oBitmapCheckBoxChecked == null )
		{
			oBitmapCheckBoxChecked = BitmapFactory.decodeResource(Const.oContext.getResources(), R.drawable.checkbox_checked);
		}
		return ( oBitmapCheckBoxChecked );
	}

	public Bitmap BitmapCheckBoxUnChecked()
	{
		if ( oBitmapCheckBoxUnChecked == null )
		{
			oBitmapCheckBoxUnChecked = BitmapFactory.decodeResource(Const.oContext.getResources(), R.drawable.checkbox_unchecked);
		}
		return ( oBitmapCheckBoxUnChecked );
	}

	/**
	 * With no border, selection or rotation the input is returned untouched; otherwise the result
	 * is always a new square ARGB_8888 bitmap.
	 */
	private Bitmap FormatBitmap(Row_Picture oRowPicture, Bitmap oBitmap)
	{
		int iWidth = oBitmap.getWidth();
		int iHeight = oBitmap.getHeight();
		//
		if ( oRowPicture.bBordered || oRowPicture.bShowSelection || ( oRowPicture.iRotateDegrees != 0 ) )
		{
			Bitmap oNewBitmap;
			Canvas oCanvas;
			// Even a square input is copied, because a Canvas needs a mutable bitmap to draw the
			// border and checkbox on.
			if ( iWidth == iHeight )
			{
				// copy into a new mutable bitmap.
				oNewBitmap = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);
				oCanvas = new Canvas(oNewBitmap);
				//
				oCanvas.drawBitmap(oBitmap, 0, 0, null);
			}
			else
			{
				// crop non-square to a centered square.
				final int iSide = Math.min(iWidth, iHeight);
				final int iXOffset = ( iWidth - iSide ) / 2;
				final int iYOffset = ( iHeight - iSide ) / 2;
				iWidth = iSide;
				iHeight = iSide;
				oNewBitmap = Bitmap.createBitmap(iSide, iSide, Bitmap.Config.ARGB_8888);
				oCanvas = new Canvas(oNewBitmap);
				//
				oCanvas.drawBitmap(oBitmap, new Rect(iXOffset, iYOffset, iXOffset + iSide, iYOffset + iSide), new Rect(0, 0, iSide, iSide), null);
			}
			//
			oNewBitmap = RotateIfNeeded(oRowPicture, oNewBitmap);
			// A fresh canvas is needed because RotateIfNeeded may have returned a different bitmap
			// than the one the old canvas wraps.
			oCanvas = new Canvas(oNewBitmap);
			//
			if ( oRowPicture.bBordered )
			{
				final Paint oBorderPaint = new Paint();
				oBorderPaint.setAntiAlias(true);
				oBorderPaint.setDither(true);
				oBorderPaint.setColor(0xffff0000);
				oBorderPaint.setStyle(Paint.Style.STROKE);
				oBorderPaint.setStrokeWidth(4);
				//
				Util_Bitmap.AddBorderOnCanvas(oCanvas, iWidth, iHeight, oBorderPaint, 4);
			}
			//
			if ( oRowPicture.bShowSelection )
			{
				// Example with side 200: pad 20, left 120, right 180, top 20, bottom 80, a 60x60
				// box inset from the top-right corner.
				final int iPad = (int)( iWidth * 0.1f );
				final int iLeft = (int)( iWidth * 0.70f ) - iPad;
				final int iRight = iWidth - iPad;
				final int iTop = iPad;
				final int iBottom = (int)( iHeight * 0.30f ) + iPad;
				oCanvas.drawBitmap(oRowPicture.bSelected ? BitmapCheckBoxChecked() : BitmapCheckBoxUnChecked(), null, new Rect(iLeft, iTop, iRight, iBottom), null);
			}
			oBitmap = oNewBitmap;
		}
		return ( oBitmap );
	}

	public BitmapData GetBitmap(Row_Picture oRowPicture, Enum_BuildBitmapType eBuildBitmapType, PictureImageAttr oPictureImageAttr)
	{
		// Stays null when the raw bitmap is missing or when anything thrown while fetching or
		// formatting is swallowed below.
		BitmapData oBitmapData = null;
		try
		{
			final Bitmap oBitmap = GetBitmapRaw(oRowPicture, eBuildBitmapType, oPictureImageAttr);
			if ( oBitmap != null )
			{
				oBitmapData = new BitmapData(FormatBitmap(oRowPicture, oBitmap));
			}
		}
		catch ( Throwable oThrowable )
		{
		}
		return ( oBitmapData );
	}

	abstract public void AddPicture(Row_Picture oRowPicture, BitmapData oBitmapData, PictureImageAttr oPictureImageAttr);

	/**
	 * Callers such as the image loader treat a non-null result as meaning the picture is already
	 * cached.
	 */
	abstract public Row_Picture GetRowPicture(Row_Picture oRowPicture, PictureImageAttr oPictureImageAttr);

	// this is a lot like GetBitmap but this just gets the bitmap and does not format it.
	// GetBitmap can create a new bitmaps so be care not to get too many bitmaps in memory.
	abstract public Bitmap GetBitmapRaw(Row_Picture oRowPicture, Enum_BuildBitmapType eBuildBitmapType, PictureImageAttr oPictureImageAttr);
}
