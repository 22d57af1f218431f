/*
 * Walks from the Options tab into Help, then checks that choosing a topic sets the title and
 * replaces the body text. Then it opens each of the four quick start tutorials from the tutorials
 * list, checking each page's activity class and one line of its text. App.Follow returns the
 * activity that a click opened, waiting up to the given milliseconds.
 */
package com.melvilor.groupslideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.melvilor.groupslideshow.Help.Activity_Help;
import com.melvilor.groupslideshow.Help.Activity_HelpQuickConnect;
import com.melvilor.groupslideshow.Help.Activity_HelpQuickConnect_InternetGuest;
import com.melvilor.groupslideshow.Help.Activity_HelpQuickConnect_InternetHost;
import com.melvilor.groupslideshow.Help.Activity_HelpQuickConnect_LocalGuest;
import com.melvilor.groupslideshow.Help.Activity_HelpQuickConnect_LocalHost;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Options' Help: the topic pages and the four quick start tutorials. */
@RunWith(DeviceRunner.class)
public class HelpTest {

  @Test
  public void HelpOpensItsTopicsAndTheFourQuickStartTutorials() throws Exception {
    final Activity oMain = App.Start();
    App.Tab(oMain, "Help & Options", 20000);
    oMain.findViewById(R.id.GroupSlideShowOptions_Button_Help).performClick();
    final Activity oHelp = App.Follow(oMain, 5000);
    assertEquals(Activity_Help.class, oHelp.getClass());
    // Before any topic is chosen, the overview's text must be absent.
    assertNull("no topic yet", App.Find(oHelp, "shares the pictures on your phone"));

    App.Tap(oHelp, "General Overview");
    assertEquals("General Overview", Title(oHelp));
    assertNotNull(App.Find(oHelp, "shares the pictures on your phone"));
    App.Tap(oHelp, "Basic Instructions");
    assertEquals("Basic Instructions", Title(oHelp));
    assertNotNull(App.Find(oHelp, "choose Start Slide Show from its Options"));
    // Choosing a second topic replaces the first topic's text instead of adding to it.
    assertNull("the overview's texts are gone", App.Find(oHelp, "shares the pictures on your phone"));

    App.Tap(oHelp, "Quick Start Tutorials");
    final Activity oTutorials = App.Follow(oHelp, 5000);
    assertEquals(Activity_HelpQuickConnect.class, oTutorials.getClass());
    // Every call taps from the same tutorials activity, so the link must still be found there
    // after an earlier tutorial has opened.
    Tutorial(oTutorials, "Host a Local Slide Show", Activity_HelpQuickConnect_LocalHost.class, "1. Connect to the Wi-Fi network that your guests use.");
    Tutorial(oTutorials, "Join a Local Slide Show", Activity_HelpQuickConnect_LocalGuest.class, "1. Connect to the same Wi-Fi network as the host.");
    Tutorial(oTutorials, "Host an Internet Slide Show", Activity_HelpQuickConnect_InternetHost.class, "6. Touch Connect to choose");
    Tutorial(oTutorials, "Join an Internet Slide Show", Activity_HelpQuickConnect_InternetGuest.class, "1. Ask the host for the Internet key");
    }

  private static String Title(Activity oHelp) {
    // The cast holds only while this id names a TextView.
    return ((android.widget.TextView) oHelp.findViewById(R.id.GSSHelp_TextView_HelpTitle)).getText().toString();
    }

  private static void Tutorial(Activity oTutorials, String sLink, Class<?> oPage, String sText) {
    App.Tap(oTutorials, sLink);
    final Activity oTutorial = App.Follow(oTutorials, 5000);
    assertEquals(oPage, oTutorial.getClass());
    // The expected text doubles as the failure message, so a failure names the missing line.
    assertNotNull(sText, App.Find(oTutorial, sText));
    }
  }
