/*
 * Plays the guest in InternetTest's host test, run as a second device that talks to the host only
 * through signal files. Await blocks until the host writes a file, such as the key or "gone", and
 * Signal writes the files the host waits on. The steps are paired with the host's steps: the guest
 * sends "waiting", "first", "next", "refused", "left" and "rejoined" in that order, and each one
 * unblocks the host's next action. Each wait is bounded by a timeout.
 */
package com.melvilor.groupslideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The guest's side of InternetTest (a device script): a second device that joins the host's show by its key. */
@RunWith(DeviceRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InternetGuestDevice {

  /** Types the key into the Join tab's two boxes and taps Join. */
  static void Join(Activity oMain, String sKey1, String sKey2) {
    ((EditText) oMain.findViewById(R.id.GroupSlideShow_EditText_ConnectCode1)).setText(sKey1);
    ((EditText) oMain.findViewById(R.id.GroupSlideShow_EditText_ConnectCode2)).setText(sKey2);
    // Both boxes must be filled before the tap, so that Join reads the whole key; callers split
    // the 10-character key after its fifth character.
    App.Tap(oMain, "Join Internet Slide Show");
    }

  /** Whether this screen shows the slide that the host's screen shows now. */
  static boolean ShowsTheHostsSlide(Activity oMain) {
    // Compares Slide's colour-and-orientation string with the string the host last wrote under
    // "slide"; the host rewrites it after turning a slide.
    return InternetTest.Slide(oMain).equals(InternetTest.Read("slide"));
    }

  @Test
  public void GuestJoinsWatchesAndLeaves() throws Exception {
    Pictures.Setup();
    Pictures.Add("Camera", "g.jpg", 640, 480, Color.YELLOW);
    final Activity oMain = App.Start();
    final String sKey = InternetTest.Await("key");
    App.Until("the folders", () -> App.ShownDialog() == null, 30000);
    App.Tab(oMain, "Join Slide Show", 30000);
    Join(oMain, sKey.substring(0, 5), sKey.substring(5));
    App.Until("the wait for the host", () -> App.Find(oMain, "Waiting for the host") != null, 30000);
    InternetTest.Signal("waiting", "");
    App.Until("the host's slide", () -> ShowsTheHostsSlide(oMain), 60000);
    assertNull(App.Find(oMain, "Waiting for the host"));
    final String sFirst = InternetTest.Slide(oMain);
    InternetTest.Signal("first", "");
    // Both checks are needed: the slide must differ from the first one and must match the host's
    // rewritten "slide" file, so the match is not taken from the old slide.
    App.Until("the host's next slide, turned", () -> !InternetTest.Slide(oMain).equals(sFirst) && ShowsTheHostsSlide(oMain), 60000);
    // The host rotated this slide, so its bitmap is taller than wide, and Slide appends "
    // upright".
    assertTrue(InternetTest.Slide(oMain).endsWith("upright"));
    final int iPictures = Pictures.Count();
    App.Tap(oMain, "Save");
    assertTrue(InternetTest.Toasted("Your picture was saved into the Gallery...check the Camera folder."));
    assertEquals(iPictures + 1, Pictures.Count());
    App.Tap(oMain, "Share");
    // Share starts a chooser, so the actual send intent sits inside its EXTRA_INTENT.
    final Intent oShare = shadowOf(oMain).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, oShare.getAction());
    assertNotNull(oShare.getParcelableExtra(Intent.EXTRA_STREAM));
    InternetTest.Signal("next", "");
    // When the host removes the guest, the guest falls back to the waiting screen.
    App.Until("the host's refusal", () -> App.Find(oMain, "Waiting for the host") != null, 30000);
    InternetTest.Signal("refused", "");
    App.Until("the host letting in again", () -> App.Find(oMain, "Waiting for the host") == null, 30000);
    App.Back(oMain);
    InternetTest.Press(oMain, "OK");
    InternetTest.Signal("left", "");
    // Waiting for "gone" lets the host see zero guests before the guest rejoins.
    InternetTest.Await("gone");
    // The previous-connection row shows the key with a dash after five characters, like
    // InternetTest.Shown.
    final String sKeyShown = sKey.substring(0, 5) + "-" + sKey.substring(5);
    App.Tap(oMain, sKeyShown);
    App.Until("the host's slide again", () -> ShowsTheHostsSlide(oMain), 60000);
    InternetTest.Signal("rejoined", "");
    // The host taps Stop only after "rejoined"; it then waits for this process to end.
    App.Until("the end of the show", () -> App.Find(oMain, "The Slide Show is no longer active.") != null, 60000);
    }
  }
