/*
 * Checks that starting the app lands on the tab activity, with all four tab titles in its window's
 * texts.
 */
package com.melvilor.groupslideshow;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melvilor.groupslideshow.GSSTabs.TabActivity_GroupSlideShow;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(DeviceRunner.class)
public class StartTest {

  @Test
  public void SplashHandsOverToTheFourTabs() {
    final Activity oMain = App.Start();
    assertTrue(oMain instanceof TabActivity_GroupSlideShow);
    final String sTexts = App.Texts(oMain.getWindow().getDecorView());
    for (String sTab : new String[] {"Device Folders", "Your Slide Shows", "Join Slide Show", "Help & Options"}) {
      assertTrue(sTexts, sTexts.contains(sTab));
      }
    // Then the folder loading dialog must close by itself when no folder is found.
    App.Until("the folder loading dialog closed with no folder found", () -> App.ShownDialog() == null, 10000);
    }
  }
