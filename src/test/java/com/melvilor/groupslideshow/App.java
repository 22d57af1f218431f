package com.melvilor.groupslideshow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives the app inside a device JVM as a user does: start, wait, find, tap, look. */
public class App {

  /** Starts the app from the manifest's launcher and returns the screen the splash hands over to. */
  public static Activity Start() {
    ShadowLog.stream = System.out;
    final Activity oSplash = Robolectric.buildActivity(Activity_GroupSlideShowSplash.class).setup().get();
    return Follow(oSplash, 20000);
    }

  /** Opens the activity that oFrom started last, waiting up to lTimeoutMs for the start. */
  public static Activity Follow(Activity oFrom, long lTimeoutMs) {
    final Intent[] oaIntent = new Intent[1];
    Until("a screen started from " + oFrom.getClass().getSimpleName(),
          () -> (oaIntent[0] = shadowOf(oFrom).getNextStartedActivity()) != null, lTimeoutMs);
    try {
      @SuppressWarnings("unchecked")
      final Class<? extends Activity> oClass = (Class<? extends Activity>) Class.forName(oaIntent[0].getComponent().getClassName());
      final Activity oActivity = Robolectric.buildActivity(oClass, oaIntent[0]).setup().get();
      Pump(300);
      return oActivity;
      }
    catch (ClassNotFoundException oExc) {
      throw new AssertionError(oExc);
      }
    }

  /** Lets the main looper and the app's threads run for lMs. */
  public static void Pump(long lMs) {
    final long lEnd = System.currentTimeMillis() + lMs;
    do {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      Sleep(10);
      } while (System.currentTimeMillis() < lEnd);
    }

  public static void Until(String sWhat, BooleanSupplier oCondition, long lTimeoutMs) {
    final long lEnd = System.currentTimeMillis() + lTimeoutMs;
    while (!oCondition.getAsBoolean()) {
      if (System.currentTimeMillis() > lEnd) {
        throw new AssertionError("timed out waiting for " + sWhat);
        }
      Pump(50);
      }
    }

  /** Taps the view that takes the tap on the label sLabel (a tab, a row), once it shows within lWaitMs. */
  static void Tab(Activity oActivity, String sLabel, long lWaitMs) {
    Until("\"" + sLabel + "\" on screen", () -> Find(oActivity, sLabel) != null, lWaitMs);
    View oView = Find(oActivity, sLabel);
    while (!oView.hasOnClickListeners()) {
      oView = (View) oView.getParent();
      }
    oView.performClick();
    Pump(1000);
    }

  public static void Sleep(long lMs) {
    try {
      Thread.sleep(lMs);
      }
    catch (InterruptedException oExc) {
      throw new AssertionError(oExc);
      }
    }

  /** The shown view whose text contains sText, in the activity or its latest dialog; null when none. */
  public static TextView Find(Activity oActivity, String sText) {
    final Dialog oDialog = ShadowDialog.getLatestDialog();
    TextView oView = (oDialog != null && oDialog.isShowing()) ? Find(oDialog.getWindow().getDecorView(), sText) : null;
    return oView != null ? oView : Find(oActivity.getWindow().getDecorView(), sText);
    }

  public static TextView Find(View oView, String sText) {
    if (!oView.isShown()) {
      return null;
      }
    if (oView instanceof TextView && ((TextView) oView).getText().toString().replace('\n', ' ').contains(sText)) {
      return (TextView) oView;
      }
    if (oView instanceof ViewGroup) {
      final ViewGroup oGroup = (ViewGroup) oView;
      for (int i = 0; i < oGroup.getChildCount(); i++) {
        final TextView oFound = Find(oGroup.getChildAt(i), sText);
        if (oFound != null) {
          return oFound;
          }
        }
      }
    return null;
    }

  /** Waits until a view with sText shows, and taps it. */
  public static void Tap(Activity oActivity, String sText) {
    Until("\"" + sText + "\" on screen", () -> Find(oActivity, sText) != null, 20000);
    Find(oActivity, sText).performClick();
    Pump(300);
    }

  /** The texts of the shown views, one a line. */
  public static String Texts(View oView) {
    final StringBuilder oText = new StringBuilder();
    Texts(oView, oText);
    return oText.toString();
    }

  private static void Texts(View oView, StringBuilder oText) {
    if (!oView.isShown()) {
      return;
      }
    if (oView instanceof TextView && ((TextView) oView).getText().length() > 0) {
      oText.append(((TextView) oView).getText().toString().replace('\n', ' ')).append('\n');
      }
    if (oView instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) oView).getChildCount(); i++) {
        Texts(((ViewGroup) oView).getChildAt(i), oText);
        }
      }
    }

  /** Saves what the view shows as <build folder>/screenshots/<sName>.png (needs native graphics). */
  public static File Screenshot(View oView, String sName) throws Exception {
    final Bitmap oBitmap = Bitmap.createBitmap(Math.max(1, oView.getWidth()), Math.max(1, oView.getHeight()),
                                               Bitmap.Config.ARGB_8888);
    oView.draw(new Canvas(oBitmap));
    final File oFile = new File(Device.Dir() + "/screenshots/" + sName + ".png");
    oFile.getParentFile().mkdirs();
    try (FileOutputStream oOut = new FileOutputStream(oFile)) {
      oBitmap.compress(Bitmap.CompressFormat.PNG, 100, oOut);
      }
    return oFile;
    }

  /** The latest dialog while it shows, else null. */
  public static Dialog ShownDialog() {
    final Dialog oDialog = ShadowDialog.getLatestDialog();
    return (oDialog != null && oDialog.isShowing()) ? oDialog : null;
    }

  /** Taps a button (DialogInterface.BUTTON_POSITIVE, ...) of the shown alert dialog. */
  public static void DialogButton(int iWhich) {
    ((AlertDialog) ShownDialog()).getButton(iWhich).performClick();
    Pump(300);
    }

  /** The text of the latest toast, or null. */
  public static String Toast() {
    return ShadowToast.getTextOfLatestToast();
    }

  /** Picks an item of the activity's options menu. */
  public static void Menu(Activity oActivity, int iItemID) {
    shadowOf(oActivity).clickMenuItem(iItemID);
    Pump(300);
    }

  public static void Back(Activity oActivity) {
    oActivity.onBackPressed();
    Pump(300);
    }

  /** Whether the app has called System.exit (the device records it instead of ending). */
  public static boolean Exited() {
    return System.getProperty("device.exit") != null;
    }
  }
