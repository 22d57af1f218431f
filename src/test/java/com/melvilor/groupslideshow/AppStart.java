package com.melvilor.groupslideshow;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: runs the app from the manifest's launcher through the splash to the main
 * screen, prints what that screen shows and saves target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

  @Test
  public void Start() throws Exception {
    final Activity oMain = App.Start();
    App.Pump(2000);
    System.out.println("=== " + oMain.getClass().getSimpleName() + " shows:\n" + App.Texts(oMain.getWindow().getDecorView()));
    System.out.println("=== screenshot: " + App.Screenshot(oMain.getWindow().getDecorView(), "start"));
    }

  public static void main(String[] saArgs) {
    System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }
  }
