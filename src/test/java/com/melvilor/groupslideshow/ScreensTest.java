/*
 * Walks the splash, the folder list, the host screen opened by tapping the first thumbnail, each
 * of the other tabs, and the EZ main screen, all at a fixed 360 by 640 dp size. The three pictures
 * from HostScreenTest.Pictures3 give the folder and host screens their content. At each stop Shows
 * pumps, asserts a text that marks the screen and saves a screenshot named after the stop.
 */
package com.melvilor.groupslideshow;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Each main screen opens from the app's own navigation with its views, and is saved as a
 * screenshot (<build folder>/screenshots/screen-*.png) to look at.
 */
@RunWith(DeviceRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
public class ScreensTest {

  @Test
  public void SplashTabsAndHostScreenShowTheirControls() throws Exception {
    HostScreenTest.Pictures3();
    final Activity oSplash = Robolectric.buildActivity(Activity_GroupSlideShowSplash.class).setup().get();
    Shows(oSplash, "splash", "Group Slide Show");
    final Activity oMain = App.Follow(oSplash, 20000);
    App.Until("the folders", () -> App.Find(oMain, "(3 slides)") != null, 20000);
    App.Until("the thumbnails", () -> HostScreenTest.Thumbnails(oMain).size() >= 3, 20000);
    Shows(oMain, "folders", "Camera");
    HostScreenTest.TapThumbnail(oMain, 0);
    // "1 of 3" shows that the host screen is open on the first of the three slides.
    App.Until("the host screen", () -> HostScreenTest.Count(oMain).startsWith("1 of 3"), 20000);
    Shows(oMain, "host", "Broadcast");
    App.Tab(oMain, "Your Slide Shows", 20000);
    Shows(oMain, "slide-shows", "Your Slide Shows");
    App.Tab(oMain, "Join Slide Show", 20000);
    Shows(oMain, "join", "Internet");
    App.Tab(oMain, "Help & Options", 20000);
    Shows(oMain, "options", "Help");
    }

  @Test
  public void EzMainScreenShowsItsControls() throws Exception {
    HostScreenTest.Pictures3();
    final Activity oMain = EzModeTest.Start();
    App.Until("the folders", () -> App.Find(oMain, "Camera") != null, 20000);
    Shows(oMain, "ez", "Camera");
    }

  private static void Shows(Activity oActivity, String sName, String sText) throws Exception {
    // Pumps first, so that pending layout and posted work land before the text is searched and the
    // screenshot is taken.
    App.Pump(500);
    // On failure the message holds all of the window's texts, so a missing screen can be told from
    // a renamed label.
    assertNotNull(sName + " shows " + sText + ":\n" + App.Texts(oActivity.getWindow().getDecorView()), App.Find(oActivity, sText));
    App.Screenshot(oActivity.getWindow().getDecorView(), "screen-" + sName);
    }
  }
