package com.melvilor.groupslideshow;

import android.app.Activity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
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

  /** Runs Start in a device JVM of its own (Device.Run: JUnitCore, in a network namespace) and prints what it showed. */
  public static void main(String[] saArgs) throws Exception {
    int iExit = 0;
    try {
      Device.Run(AppStart.class, "Start");
      }
    catch (AssertionError oError) {
      iExit = 1;
      }
    final String sLog = new String(Files.readAllBytes(new File(Device.Dir() + "/devices/AppStart.Start.log").toPath()));
    System.out.println(sLog.substring(Math.max(0, sLog.indexOf("=== "))));
    System.exit(iExit);
    }
  }
