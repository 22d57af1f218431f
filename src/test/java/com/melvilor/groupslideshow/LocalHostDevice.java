/*
 * Drives the host app through each two-device local-network scenario. StartHosting fills the
 * picture store and opens a three-slide show until it broadcasts. Each test then signals and
 * awaits the guest through LocalNetworkTest, sending its current slide colour as the value of
 * "first" and "second". SlideColor, SlideBitmap and Swipe are shared with LocalGuestDevice, so
 * both devices read slides in the same way. Every test's final Await("done") keeps the host app
 * running until the guest has finished its checks.
 */
package com.melvilor.groupslideshow;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.Enum.Enum_ConnectionSlideShowDefault;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The host side of LocalNetworkTest (a device script: runs in the host's network namespace). */
@RunWith(DeviceRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalHostDevice {

  @Test
  public void LetsGuestInAndMovesThroughSlides() throws Exception {
    // Set before the app starts, so a joining guest raises a Let In / Deny prompt instead of being
    // admitted.
    Config.ConnectionDefault_Set(Enum_ConnectionSlideShowDefault.PROMPT_FOR_EACH);
    final Activity oMain = StartHosting(true);
    App.Until("the new guest prompt", () -> App.Find(oMain, "Let In") != null, 120000);
    // The prompt's dialog must name the guest by the name the guest stored.
    assertTrue(App.Texts(App.ShownDialog().getWindow().getDecorView()).contains("Guest Phone"));
    App.Tap(oMain, "Let In");
    App.Until("the guest in Guests(1)", () -> App.Find(oMain, "Guests(1") != null && App.Find(oMain, "Guest Phone") != null, 30000);
    // The value is the colour as a decimal int, e.g. "-65536" for red, and the guest parses it
    // back.
    LocalNetworkTest.Signal("first", "" + SlideColor(oMain));
    LocalNetworkTest.Await("saw-first", 60000);
    App.Screenshot(oMain.getWindow().getDecorView(), "lan-host");
    // The colour is read again after "saw-first", as the baseline for the swipe.
    final int iFirst = SlideColor(oMain);
    // -1 swipes left, towards the next slide.
    Swipe(oMain.findViewById(R.id.SlideShowServer_ImageView_Slide), -1);
    // Both checks are needed: while the new slide loads SlideColor returns 0, which also differs
    // from iFirst.
    App.Until("the next slide", () -> SlideColor(oMain) != iFirst && SlideColor(oMain) != 0, 30000);
    LocalNetworkTest.Signal("second", "" + SlideColor(oMain));
    LocalNetworkTest.Await("saw-second", 60000);
    oMain.findViewById(R.id.SlideShowServer_ImageButton_RotateRight).performClick();
    // Pumps so the rotated slide is produced before the guest is told to look for it.
    App.Pump(300);
    LocalNetworkTest.Signal("rotated", "");
    // Waiting for "done" keeps the show running until the guest has finished.
    LocalNetworkTest.Await("done", 90000);
    }

  @Test
  public void HostsThenStops() throws Exception {
    final Activity oMain = StartHosting(false);
    LocalNetworkTest.Signal("first", "" + SlideColor(oMain));
    LocalNetworkTest.Await("joined", 120000);
    // Matching the whole text picks the view labelled exactly "Stop", not the broadcasting banner,
    // whose text also ends in that word.
    assertTrue(TapExact(oMain.getWindow().getDecorView(), "Stop"));
    // Once stopped, the broadcasting banner is gone.
    assertNull(App.Find(oMain, "Broadcasting - Touch to Stop"));
    LocalNetworkTest.Await("done", 90000);
    }

  @Test
  public void RefusesGuest() throws Exception {
    Config.ConnectionDefault_Set(Enum_ConnectionSlideShowDefault.PROMPT_FOR_EACH);
    final Activity oMain = StartHosting(true);
    App.Until("the new guest prompt", () -> App.Find(oMain, "Deny") != null, 120000);
    App.Tap(oMain, "Deny");
    LocalNetworkTest.Signal("denied", "");
    // A denied guest still appears in the list while the count shows 0.
    App.Until("the denied guest in Guests(0", () -> App.Find(oMain, "Guests(0") != null && App.Find(oMain, "Guest Phone") != null, 30000);
    LocalNetworkTest.Await("done", 120000);
    }

  @Test
  public void HostsThenLeavesTheApp() throws Exception {
    final Activity oMain = StartHosting(false);
    LocalNetworkTest.Signal("first", "" + SlideColor(oMain));
    LocalNetworkTest.Await("joined", 120000);
    // Two Backs leave the host screen and then the app, which must leave the activity finishing.
    App.Back(oMain);
    App.Back(oMain);
    assertTrue(oMain.isFinishing());
    // The system ends a finishing activity; here the instrumentation does.
    final Instrumentation oSystem = InstrumentationRegistry.getInstrumentation();
    // Pause, stop and destroy are called in the order the activity lifecycle runs them.
    oSystem.callActivityOnPause(oMain);
    oSystem.callActivityOnStop(oMain);
    oSystem.callActivityOnDestroy(oMain);
    // The app's exit is what the guest sees as the show ending.
    App.Until("the app to end", App::Exited, 30000);
    LocalNetworkTest.Await("done", 90000);
    }

  /**
   * Starts the app with three pictures, opens the first one (after the guest's Join tab is open,
   * when bAfterGuest), and waits until it broadcasts.
   */
  private static Activity StartHosting(boolean bAfterGuest) throws Exception {
    // The provider is registered before App.Start, so the app sees the three pictures.
    Pictures.Setup();
    // Three same-size landscape pictures in one folder, each in a colour that SlideColor
    // recognises.
    Pictures.Add("Trip", "red.jpg", 640, 480, Color.RED);
    Pictures.Add("Trip", "green.jpg", 640, 480, Color.GREEN);
    Pictures.Add("Trip", "blue.jpg", 640, 480, Color.BLUE);
    Config.ServerName_Set("Host Phone");
    final Activity oMain = App.Start();
    final ViewGroup oList = oMain.findViewById(R.id.SlideShowIndex_ListSlideShowIndex_SlideList);
    // The list's first child is taken as the folder row. The loop waits until that row holds at
    // least one thumbnail before clicking it.
    App.Until("the folder's thumbnails", () -> ((ViewGroup) oList.getChildAt(0)).getChildCount() > 0, 60000);
    if (bAfterGuest) {
      // With bAfterGuest, the show starts only once the guest's Join tab is searching.
      LocalNetworkTest.Await("guest-searching", 120000);
      }
    ((ViewGroup) oList.getChildAt(0)).getChildAt(0).performClick();
    // A nonzero SlideColor ensures a slide bitmap is shown as well as the banner, so the caller's
    // first signal carries a real colour.
    App.Until("broadcasting", () -> App.Find(oMain, "Broadcasting - Touch to Stop") != null && SlideColor(oMain) != 0, 60000);
    return oMain;
    }

  /** The main colour (one of red, green, blue) of the slide an image view shows, or 0 while none. */
  static int SlideColor(Activity oActivity) {
    final Bitmap oBitmap = SlideBitmap(oActivity);
    if (oBitmap == null) {
      return 0;
      }
    // Samples the pixel a quarter in from the left and top. For 640x480 that is (160,120), above
    // the white name that Pictures.Add draws with its baseline at half height (text size 60).
    final int iPixel = oBitmap.getPixel(oBitmap.getWidth() / 4, oBitmap.getHeight() / 4);
    final int iRed = Color.red(iPixel), iGreen = Color.green(iPixel), iBlue = Color.blue(iPixel);
    // 128 splits each channel, so JPEG noise on a pure colour still passes. Yellow or white fails
    // every branch and gives 0.
    return iRed > 128 && iGreen < 128 && iBlue < 128 ? Color.RED
         : iGreen > 128 && iRed < 128 && iBlue < 128 ? Color.GREEN
         : iBlue > 128 && iRed < 128 && iGreen < 128 ? Color.BLUE : 0;
    }

  static Bitmap SlideBitmap(Activity oActivity) {
    final Drawable oDrawable = ((ImageView) oActivity.findViewById(R.id.SlideShowServer_ImageView_Slide)).getDrawable();
    // Any drawable other than a bitmap, or none at all, gives null, which callers treat as no
    // slide.
    return oDrawable instanceof BitmapDrawable ? ((BitmapDrawable) oDrawable).getBitmap() : null;
    }

  /** Taps the shown view whose whole text is sText. */
  private static boolean TapExact(View oView, String sText) {
    // Depth-first, skipping views that are not shown. Returns at the first exact match, so later
    // matches are never clicked.
    if (oView instanceof TextView && oView.isShown() && ((TextView) oView).getText().toString().equals(sText)) {
      oView.performClick();
      // Pumps so the click's effects have run before the caller checks the screen.
      App.Pump(300);
      return true;
      }
    if (oView instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) oView).getChildCount(); i++) {
        if (TapExact(((ViewGroup) oView).getChildAt(i), sText)) {
          return true;
          }
        }
      }
    return false;
    }

  /** A quick sideways fling across the view: iDirection -1 swipes left (next slide), 1 right. */
  static void Swipe(View oView, int iDirection) {
    final long lDown = SystemClock.uptimeMillis();
    // The gesture runs 200 px through the centre. For a width of 360 and iDirection -1, it goes
    // from x=280 to x=80 along half the height.
    final float fY = oView.getHeight() / 2f, fFrom = oView.getWidth() / 2f - iDirection * 100, fTo = fFrom + iDirection * 200;
    // All three events share the down time. Their 10 ms steps make the move fast enough to read as
    // a fling.
    final MotionEvent[] oaEvents = {
      MotionEvent.obtain(lDown, lDown, MotionEvent.ACTION_DOWN, fFrom, fY, 0),
      MotionEvent.obtain(lDown, lDown + 10, MotionEvent.ACTION_MOVE, (fFrom + fTo) / 2, fY, 0),
      MotionEvent.obtain(lDown, lDown + 20, MotionEvent.ACTION_UP, fTo, fY, 0)};
    for (MotionEvent oEvent : oaEvents) {
      oView.dispatchTouchEvent(oEvent);
      }
    // Pumps so the slide change triggered by the fling takes effect.
    App.Pump(300);
    }
  }
