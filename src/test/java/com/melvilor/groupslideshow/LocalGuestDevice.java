/*
 * Drives the guest app through each two-device local-network scenario. Every step waits on the
 * host through LocalNetworkTest.Signal and Await, using the signal names that LocalHostDevice
 * writes and reads. The guest follows the host's slides by comparing LocalHostDevice.SlideColor
 * against the colour value the host signals. Each test ends by signalling "done", which releases
 * the host's last Await.
 */
package com.melvilor.groupslideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.melvilor.groupslideshow.DB.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The guest side of LocalNetworkTest (a device script: runs in the guest's network namespace). */
@RunWith(DeviceRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalGuestDevice {

  /**
   * The label the Join tab shows for the host: the name StartHosting stores plus the host's
   * address. StartAndJoinFromJoinTab searches for this exact text.
   */
  private static final String HOST = "Host Phone (" + LocalNetworkTest.HOST_IP + ")";
  /**
   * The panel shown while the host has not yet approved. It must be gone once the guest is let in
   * and still present after a denial.
   */
  private static final String WAITING = "Waiting for the host to let you in";

  @Test
  public void JoinsFromJoinTabAndFollowsSlides() throws Exception {
    final Activity oMain = StartAndJoinFromJoinTab();
    // The host sends its slide colour as a decimal int. Color.RED arrives as "-65536", and
    // parseInt accepts the sign.
    final int iFirst = Integer.parseInt(LocalNetworkTest.Await("first", 120000));
    // Requiring the waiting panel to be gone too means the matching colour comes from being let
    // in, not from a slide shown beforehand.
    App.Until("the host's slide", () -> LocalHostDevice.SlideColor(oMain) == iFirst && App.Find(oMain, WAITING) == null, 60000);
    App.Screenshot(oMain.getWindow().getDecorView(), "lan-guest");
    // The host swipes only after reading "saw-first", so the second slide cannot arrive before the
    // guest has checked the first.
    LocalNetworkTest.Signal("saw-first", "");
    final int iSecond = Integer.parseInt(LocalNetworkTest.Await("second", 60000));
    assertTrue(iSecond != iFirst);
    App.Until("the next slide", () -> LocalHostDevice.SlideColor(oMain) == iSecond, 60000);
    LocalNetworkTest.Signal("saw-second", "");
    LocalNetworkTest.Await("rotated", 60000);
    // A 640x480 picture turned by 90 degrees is taller than wide. The colour check keeps it the
    // same picture.
    App.Until("the rotated slide", () -> Upright(oMain) && LocalHostDevice.SlideColor(oMain) == iSecond, 60000);
    // Back to the slide before, then "jump to newest".
    LocalHostDevice.Swipe(oMain.findViewById(R.id.SlideShowServer_ImageView_Slide), 1);
    // The same colour but not upright: going back one slide shows the second picture before it was
    // rotated.
    App.Until("the slide before", () -> !Upright(oMain) && LocalHostDevice.SlideColor(oMain) == iSecond, 30000);
    final View oJump = oMain.findViewById(R.id.GroupSlideShowOptions_ImageButton_CurrentSlide);
    // The button is clicked only once it is shown, which happens here after the guest has stepped
    // back from the newest slide.
    App.Until("jump to newest", oJump::isShown, 30000);
    oJump.performClick();
    App.Until("the newest slide", () -> Upright(oMain), 30000);
    LocalNetworkTest.Signal("done", "");
    }

  @Test
  public void AutoJoinsAtStartUntilShowExits() throws Exception {
    // Start alone, without opening the Join tab, so the join has to happen on its own.
    final Activity oMain = Start();
    final int iFirst = Integer.parseInt(LocalNetworkTest.Await("first", 120000));
    // The tab label appears only once a show has been joined. The long timeout covers the host
    // starting up.
    App.Until("the joined show's tab", () -> App.Find(oMain, "Slide Show Active") != null, 90000);
    App.Tab(oMain, "Slide Show Active", 0);
    App.Until("the host's slide", () -> LocalHostDevice.SlideColor(oMain) == iFirst, 60000);
    LocalNetworkTest.Signal("joined", "");
    // This message is reached whether the host pressed Stop or left its app.
    App.Until("the show's end", () -> App.Find(oMain, "The Slide Show has exited.") != null, 60000);
    LocalNetworkTest.Signal("done", "");
    }

  @Test
  public void WaitsForApprovalThenLeaves() throws Exception {
    final Activity oMain = StartAndJoinFromJoinTab();
    App.Until("the waiting panel", () -> App.Find(oMain, WAITING) != null, 60000);
    LocalNetworkTest.Await("denied", 120000);
    // Pumps 4 seconds after the denial so any late change to the guest's screen would appear
    // before the checks.
    App.Pump(4000);
    assertNotNull(App.Find(oMain, WAITING));
    // 0 means no bitmap slide, or none in red, green or blue, so nothing from the host is shown.
    assertEquals(0, LocalHostDevice.SlideColor(oMain));
    // Back from the waiting panel asks for confirmation before leaving.
    App.Back(oMain);
    assertNotNull(App.Find(oMain, "You will lose all slides"));
    App.ShownDialog().findViewById(R.id.DialogMsgOkCancel_Button_OK).performClick();
    App.Until("the Join tab", () -> App.Find(oMain, "Join Internet Slide Show") != null && App.Find(oMain, WAITING) == null, 30000);
    LocalNetworkTest.Signal("done", "");
    }

  private static Activity Start() throws Exception {
    // Registers the picture provider before App.Start, so the app lists this run's pictures.
    Pictures.Setup();
    // A yellow picture, (255,255,0), never counts as a host slide: SlideColor needs two channels
    // below 128, so it returns 0 for yellow.
    Pictures.Add("Mine", "mine.jpg", 320, 240, Color.YELLOW);
    // The name the host checks for in its guest prompt and guest list.
    Config.ServerName_Set("Guest Phone");
    return App.Start();
    }

  private static Activity StartAndJoinFromJoinTab() throws Exception {
    final Activity oMain = Start();
    App.Tab(oMain, "Join Slide Show", 0);
    // Lets the host open its picture only after this tab is open, through StartHosting(true).
    LocalNetworkTest.Signal("guest-searching", "");
    final View oSearchAgain = oMain.findViewById(R.id.GroupSlideShow_Button_SearchForLocalSlideShows);
    // The condition runs on each pump. It presses search again whenever the button is shown and
    // the host is not yet listed.
    App.Until("the host in the Join tab", () -> {
      if (oSearchAgain.isShown() && App.Find(oMain, HOST) == null) {
        oSearchAgain.performClick();
        }
      return App.Find(oMain, HOST) != null;
      }, 120000);
    App.Tap(oMain, HOST);
    return oMain;
    }

  /** Whether the shown slide stands upright: a 640x480 picture turned by 90 degrees. */
  private static boolean Upright(Activity oActivity) {
    // Upright compares the shown bitmap's sides, so a null bitmap (no slide yet) counts as not
    // upright.
    final Bitmap oBitmap = LocalHostDevice.SlideBitmap(oActivity);
    return oBitmap != null && oBitmap.getHeight() > oBitmap.getWidth();
    }
  }
