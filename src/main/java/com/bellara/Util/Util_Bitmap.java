/*
 * Converts images between files, byte arrays and Bitmaps, and draws fitted, centered text into
 * canvases or new bitmaps. Decoding takes two passes: a bounds-only pass picks a power-of-two
 * inSampleSize, then the stream is rewound or reopened and decoded with it. The size-based path
 * picks the sample size from a byte count instead. Text sizing uses a binary search on the Paint,
 * and the centered-drawing methods then place each line with that size. The single-string and
 * default-background overloads wrap their arguments into the array forms, and decode failures
 * return null instead of throwing.
 */
package com.bellara.Util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

@SuppressWarnings("deprecation")
public class Util_Bitmap
{
  @SuppressWarnings("deprecation")
  @SuppressLint("NewApi")
  static public void SetImageViewToDrawable(ImageView oImageView, BitmapDrawable oBitmapDrawable)
  {
    // setBackground exists from API 16; older versions use the deprecated call. The drawable
    // becomes the view's background, not its image content.
    if (android.os.Build.VERSION.SDK_INT >= 16)
    {
      oImageView.setBackground(oBitmapDrawable);
    }
    else
    {
      oImageView.setBackgroundDrawable(oBitmapDrawable);
    }
  }

  @SuppressWarnings("deprecation")
  @SuppressLint("NewApi")
  static public void SetImageViewToDrawable(SeekBar oSeekBar, BitmapDrawable oBitmapDrawable)
  {
    if (android.os.Build.VERSION.SDK_INT >= 16)
    {
      oSeekBar.setBackground(oBitmapDrawable);
    }
    else
    {
      oSeekBar.setBackgroundDrawable(oBitmapDrawable);
    }
  }

  static public byte[] BitmapToByteArray(Bitmap oBitmap)
  {
    byte[] b = null;
    // A null bitmap gives a null array.
    if (oBitmap == null)
    {
      b = null;
    }
    else
    {
      ByteArrayOutputStream blob = new ByteArrayOutputStream();
      // JPEG at quality 100 carries no alpha channel, so any transparency is lost in the bytes.
      oBitmap.compress(Bitmap.CompressFormat.JPEG, 100, blob);
      b = blob.toByteArray();
    }
    return b;
  }

  /**
   * Halves both sides and doubles the scale until either side is at most the limit. Example:
   * 4000x3000 with a limit of 1000 goes to 2000x1500 (scale 2), then 1000x750 (scale 4), and stops
   * because 1000 is not over 1000. The test treats both sides alike, so the argument order does
   * not change the result.
   */
  private static int CalculateScale(int iHeight, int iWidth, int iScaleToMax)
  {
    int iScale = 1;
    while (iWidth > iScaleToMax && iHeight > iScaleToMax)
    {
      iWidth = iWidth / 2;
      iHeight = iHeight / 2;
      iScale = iScale * 2;
    }
    return iScale;
  }

  /**
   * Each doubling of the sample size quarters the pixel count, hence the division by 4. Example:
   * 5,000,000 with a limit of 1,000,000 goes to 1,250,000 (scale 2), then 312,500 (scale 4), and
   * returns 4.
   */
  private static int CalculateScaleSize(int iCurrentSize, int iScaleToMax)
  {
    int iScale = 1;
    while (iCurrentSize > iScaleToMax)
    {
      iScale = iScale * 2;
      iCurrentSize = iCurrentSize / 4;
    }
    return iScale;
  }

  // Read the image bounds and derive the sample size from them
  private static Options CalculateOptions(InputStream iStream, int iScaleToMax)
  {
    Options oBFOptions;
    int iScale;
    oBFOptions = new BitmapFactory.Options();
    // A bounds-only decode returns no bitmap and only fills outWidth and outHeight, but it
    // consumes the stream. Callers must rewind or reopen the stream before the real decode.
    oBFOptions.inJustDecodeBounds = true;
    BitmapFactory.decodeStream(iStream, null, oBFOptions);
    iScale = CalculateScale(oBFOptions.outWidth, oBFOptions.outHeight, iScaleToMax);
    // A fresh Options object is created so that inJustDecodeBounds is off for the real decode.
    oBFOptions = new BitmapFactory.Options();
    oBFOptions.inSampleSize = iScale;
    oBFOptions.inInputShareable = true;
    oBFOptions.inPurgeable = true;
    return oBFOptions;
  }

  private static Options CalculateOptionsSize(InputStream iStream,
      int iCurrentSize,
      int iScaleToSizeBytes)
  {
    Options oBFOptions;
    int iScale;
    iScale = CalculateScaleSize(iCurrentSize, iScaleToSizeBytes);
    oBFOptions = new BitmapFactory.Options();
    oBFOptions.inSampleSize = iScale;
    oBFOptions.inInputShareable = true;
    oBFOptions.inPurgeable = true;
    return oBFOptions;
  }

  static public Bitmap ByteArrayToBitmap(final byte[] oBitmapBytes, int iScaleToMax)
  {
    Bitmap oBitmap;
    try
    {
      Options oBFOptions;
      ByteArrayInputStream oByteStream;
      oByteStream = new ByteArrayInputStream(oBitmapBytes, 0, oBitmapBytes.length);
      oBFOptions = CalculateOptions(oByteStream, iScaleToMax);
      // The mark of a ByteArrayInputStream starts at the constructor's offset 0, so reset rewinds
      // to the first byte for the second pass.
      oByteStream.reset();
      oBitmap = BitmapFactory.decodeStream(oByteStream, null, oBFOptions);
      oByteStream.close();
    }
    catch (Throwable e)
    {
      oBitmap = null;
    }
    return oBitmap;
  }

  static public Bitmap ByteArrayToBitmap(final byte[] oBitmapBytes)
  {
    // The scale stays 1 unless both sides are over 1000000 pixels, so this overload decodes at
    // full size in practice.
    return ByteArrayToBitmap(oBitmapBytes, 1000000);
  }

  static public Bitmap FileToBitmap(String sPath, int iScaleToMax)
  {
    Bitmap oBitmap = null;
    FileInputStream oFis;
    Options oBFOptions;

    try
    {
      oFis = new FileInputStream(sPath);
      oBFOptions = CalculateOptions(oFis, iScaleToMax);
      // The bounds pass used up this stream, so the file is opened a second time for the decode.
      oFis.close();
      oFis = new FileInputStream(sPath);
      oBitmap = BitmapFactory.decodeStream(oFis, null, oBFOptions);
      oFis.close();
    }
    catch (Throwable t)
    {
      oBitmap = null;
      Util_Log.LogError("FileToBitmap: " + t.getMessage());
    }
    return oBitmap;
  }

  static public Bitmap FileToBitmapSize(String sPath, int iCurrentSize,
      int iScaleToMaxBytes, boolean bMutable)
  {
    Bitmap oBitmap = null;
    FileInputStream oFis;
    Options oBFOptions;

    try
    {
      oFis = new FileInputStream(sPath);
      oBFOptions = CalculateOptionsSize(oFis, iCurrentSize, iScaleToMaxBytes);
      // Set after the sample size is chosen; it only decides whether the decoded bitmap can be
      // drawn on.
      oBFOptions.inMutable = bMutable;
      oFis.close();
      oFis = new FileInputStream(sPath);
      oBitmap = BitmapFactory.decodeStream(oFis, null, oBFOptions);
      oFis.close();
    }
    catch (Throwable t)
    {
      oBitmap = null;
      Util_Log.LogError("FileToBitmap: " + t.getMessage());
    }
    return oBitmap;
  }

  static public Bitmap FileToBitmapSize(String sPath, int iCurrentSize, int iScaleToMaxBytes)
  {
    return FileToBitmapSize(sPath, iCurrentSize, iScaleToMaxBytes, false);
  }

  static public Bitmap FileToBitmapSize(String sPath, int iScaleToMaxBytes)
  {
    File oFile = new File(sPath);
    // File.length returns 0 for a missing file, which gives scale 1; opening the file then throws,
    // and the method logs the error and returns null.
    return FileToBitmapSize(sPath, (int) oFile.length(), iScaleToMaxBytes, false);
  }

  /**
   * Has the same signature as Recycle but leaves the bitmap untouched.
   */
  static public void RecycleDoNothing(Bitmap oBitmap, String sMsg)
  {
    // Do nothing
  }

  static public void Recycle(Bitmap oBitmap, String sMsg)
  {
    try
    {
      // Null and already-recycled bitmaps are skipped, so calling this more than once does nothing
      // further.
      if ((oBitmap != null) && (!oBitmap.isRecycled()))
      {
        oBitmap.recycle();
      }
    }
    catch (Throwable t)
    {
      Util_Log.LogError("Recycle: " + t.getMessage());
    }
  }

  /**
   * Binary search over sizes 2 to 1000 that stops once the range is no wider than 0.5, which takes
   * 11 steps from a width of 998. It returns the last midpoint probed, which lies within about
   * half a unit of the fitting limit. The paint keeps that last probed size.
   */
  static public float SetPaintToFitText(Paint oPaint, String text, int iWidth)
  {
    float hi = 1000;
    float lo = 2;
    final float threshold = 0.5f; // How close we have to be
    float size = 0;

    while ((hi - lo) > threshold)
    {
      size = (hi + lo) / 2;
      oPaint.setTextSize(size);
      // Text exactly as wide as iWidth counts as too big.
      if (oPaint.measureText(text) >= iWidth)
      {
        hi = size; // too big
      }
      else
      {
        lo = size; // too small
      }
    }
    return size;
  }

  /* Search for the largest size whose bounds fit both width and height */
  static public float SetPaintToFitText(Paint oPaint, String text, int iWidth,
      int iHeight)
  {
    float hi = 1000;
    float lo = 2;
    final float threshold = 0.5f; // How close we have to be
    float size = 0;
    Rect oBounds = new Rect();

    while ((hi - lo) > threshold)
    {
      int iTextHeight;
      int iTextWidth;
      size = (hi + lo) / 2;
      oPaint.setTextSize(size);

      // Uses the ink bounds of the glyphs; top is negative above the baseline, so bottom minus top
      // is the full ink height.
      oPaint.getTextBounds(text, 0, text.length(), oBounds);
      iTextHeight = oBounds.bottom - oBounds.top;
      iTextWidth = oBounds.right - oBounds.left;

      // Unlike the width-only form, a size that exactly meets a limit counts as fitting.
      if ((iTextWidth > iWidth) || (iTextHeight > iHeight))
      {
        hi = size; // too big
      }
      else
      {
        lo = size; // too small
      }
    }
    return size;
  }

  static public void CanvasDrawCenteredText(Paint oPaint, Canvas oCanvas, String sText,
      int iTopBorder, int iBottomBorder, int iLeftBorder, int iRightBorder, int iHeight,
      int iWidth)
  {
    float fSize = SetPaintToFitText(oPaint, sText, iWidth - iLeftBorder - iRightBorder,
        iHeight - iTopBorder - iBottomBorder);
    oPaint.setTextSize(fSize);
    Rect oBounds = new Rect();
    oPaint.getTextBounds(sText, 0, sText.length(), oBounds);
    int iTextHeight = oBounds.bottom - oBounds.top;
    int iTextWidth = oBounds.right - oBounds.left;
    // drawText takes a baseline, so adding half the text height to the inner center centers the
    // ink. Example: height 100, borders 10 and 10, text height 30 gives 40 + 10 + 15 = 65.
    int iYOffset = ((iHeight - iTopBorder - iBottomBorder) / 2) + iTopBorder
        + iTextHeight / 2;
    // Center of the inner width minus half the text width; a width of 200 with no borders gives
    // 100 - w/2.
    int iXOffset = ((iWidth - iLeftBorder - iRightBorder) / 2) + iLeftBorder - iTextWidth
        / 2;
    oCanvas.drawText(sText, iXOffset, iYOffset, oPaint);
  }

  /* Draw lines centered (height padding 20) */
  static public void CanvasDrawCenteredText(Paint oPaint, Canvas oCanvas,
      String[] saText,
      int iHeight, int iWidth)
  {
    float fSize;
    Rect oBounds = new Rect();
    int iTextHeight = 0;
    int iX, iY;
    // Leaves 10% of the width as padding on each side.
    int iPadx = iWidth / 10;

    // Starts high so that the min picks the size of the widest line, and every line shares one
    // size. Only the width is fitted here, not the height.
    fSize = 100000;
    for (String sText : saText)
      fSize = Math.min(fSize, SetPaintToFitText(oPaint, sText, iWidth - iPadx * 2));

    oPaint.setTextSize(fSize);
    for (String sText : saText)
    {
      oPaint.getTextBounds(sText, 0, sText.length(), oBounds);
      iTextHeight = Math.max(iTextHeight, oBounds.bottom - oBounds.top);
    }
    // Keeps 20-pixel margins at top and bottom and centers the block of lines in between; the
    // added iTextHeight moves down to the first baseline. Example: height 200, three lines of 30
    // gives 20 + 35 + 30 = 85.
    iY = 20 + (iHeight - 40 - saText.length * iTextHeight) / 2 + iTextHeight;
    for (String sText : saText)
    {
      oPaint.getTextBounds(sText, 0, sText.length(), oBounds);
      iX = iPadx + (iWidth - iPadx * 2 - (oBounds.right - oBounds.left)) / 2;
      oCanvas.drawText(sText, iX, iY, oPaint);
      // Line spacing equals the tallest ink height, with no extra leading.
      iY += iTextHeight;
    }
  }

  static public Bitmap BitmapWithCenteredText(Paint oPaint, String[] sText, int iWidth,
      int iHeight, Paint oBackground)
  {
    Bitmap oBitmap = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);
    Canvas oCanvas = new Canvas(oBitmap);
    // Fills the whole bitmap with the background paint before drawing the text on top.
    oCanvas.drawRect(new Rect(0, 0, iWidth, iHeight), oBackground);
    CanvasDrawCenteredText(oPaint, oCanvas, sText, iHeight, iWidth);
    return oBitmap;
  }

  // def paint color WHITE
  static public Bitmap BitmapWithCenteredText(Paint oPaint, String[] sText, int iWidth,
      int iHeight)
  {
    return BitmapWithCenteredText(oPaint, sText, iWidth, iHeight,
        Util_Paint.PaintSetupSolid(Color.WHITE));
  }

  static public void CanvasDrawCenteredText(Paint oPaint, Canvas oCanvas, String sText,
      int iHeight, int iWidth)
  {
    String[] saText = new String[1];
    saText[0] = sText;
    CanvasDrawCenteredText(oPaint, oCanvas, saText, iHeight, iWidth);
  }

  static public Bitmap BitmapWithCenteredText(Paint oPaint, String sText, int iWidth,
      int iHeight)
  {
    String[] saText = new String[1];
    saText[0] = sText;
    return BitmapWithCenteredText(oPaint, saText, iWidth, iHeight);
  }

  static public void AddBorderOnCanvas(Canvas oCanvas, int iWidth, int iHeight,
      Paint oPaint, int iThickness)
  {
    // Each pass insets the rectangle by one more pixel on every side, so iThickness passes build a
    // band of nested outlines that many pixels deep.
    for (int iBox = 0; iBox < iThickness; iBox++)
      oCanvas.drawRect(new Rect(0 + iBox, 0 + iBox, iWidth + 0 - iBox, iHeight + 0 - iBox),
          oPaint);
  }
}
