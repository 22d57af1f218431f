/*
 * Takes a snapshot of the default display at construction into public fields. Pixel width and
 * height come from getSize on API 13 and later, or from getWidth and getHeight before that.
 * Physical inches are pixels divided by DisplayMetrics dpi. Nothing is refreshed later, for
 * example after a rotation.
 */
package com.bellara.Util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class Util_Display
{
  public int iPxWidth;
  public int iPxHeight;
  public double dInchWidth;
  public double dInchHeight;

  public Util_Display(Activity oActivity)
  {
    this(oActivity.getWindowManager());
  }

  public Util_Display(Context oContext)
  {
    this((WindowManager) oContext.getSystemService(Context.WINDOW_SERVICE));
  }

  public Util_Display(WindowManager oWindowManager)
  {
    iPxWidth = 0;
    iPxHeight = 0;
    dInchWidth = 0;
    dInchHeight = 0;

    // HONEYCOMB_MR2 is API 13, the first level with Display.getSize.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
    {
      SetWidthHeight13(oWindowManager);
    }
    else
    {
      SetWidthHeightBefore13(oWindowManager);
    }
    GetInchesWidthHeight(oWindowManager);
  }

  public boolean ShortSideHorizontal()
  {
    // True when the width is the shorter side, meaning a portrait-shaped display.
    return iPxWidth < iPxHeight;
  }

  private void GetInchesWidthHeight(WindowManager oWindowManager)
  {
    DisplayMetrics dm = new DisplayMetrics();
    oWindowManager.getDefaultDisplay().getMetrics(dm);
    // Inches are pixels divided by dots per inch: 1080 pixels at 420 dpi is about 2.57 inches.
    dInchWidth = dm.widthPixels / dm.xdpi;
    dInchHeight = dm.heightPixels / dm.ydpi;
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
  private void SetWidthHeight13(WindowManager oWindowManager)
  {
    Display display = oWindowManager.getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    iPxWidth = size.x;
    iPxHeight = size.y;
  }

  @SuppressWarnings("deprecation")
  private void SetWidthHeightBefore13(WindowManager oWindowManager)
  {
    Display display = oWindowManager.getDefaultDisplay();
    iPxWidth = display.getWidth(); // deprecated
    iPxHeight = display.getHeight(); // deprecated
  }

  /**
   * The capital T means this does not override Object.toString, so string concatenation will not
   * call it.
   */
  public String ToString()
  {
    return "Pixels: " + iPxWidth + "w x " + iPxHeight + "h, Inches: " + dInchWidth + "w x " + dInchHeight;
  }

}
