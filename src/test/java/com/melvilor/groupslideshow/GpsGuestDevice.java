/*
 * Runs as a separate guest device that GpsTest starts with the system properties gps.lat and
 * gps.lon, and searches the Join tab for local slide shows from that position. The host and this
 * guest coordinate through gps-<name> files: the guest writes its own file when it is ready, and
 * the host writes gps-broadcasting holding its connect code. Near expects the host in the results
 * and joins it, while Far and Off expect no results at all.
 */
package com.melvilor.groupslideshow;

import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Color;

import com.melvilor.groupslideshow.Enum.Enum_GPSSearchDistance;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The guests of GpsTest: devices at the position the run gives that search the Join tab. */
@RunWith(DeviceRunner.class)
public class GpsGuestDevice {

  /**
   * Far and Off treat this label being found again as the sign that the search has ended.
   */
  static final String SEARCH = "Search for Local Slide Shows";

  /** Starts at the run's position, opens the Join tab, tells the host, and searches once it broadcasts. */
  static Activity Search(String sName, boolean bGPS) throws Exception {
    Pictures.Setup();
    Pictures.Add("Camera", "g.jpg", 640, 480, Color.GREEN);
    GpsTest.Position(Double.parseDouble(System.getProperty("gps.lat")), Double.parseDouble(System.getProperty("gps.lon")));
    final Activity oMain = App.Start();
    if (!bGPS) {
      // Setting DO_NOT_USE in the Options spinner makes the Off guest search without location use.
      GpsTest.Distance(oMain, Enum_GPSSearchDistance.DO_NOT_USE.Value());
      }
    App.Tab(oMain, "Join Slide Show", 30000);
    // An empty gps-<name> file tells the host this guest is ready, and Host waits for every
    // guest's file before it broadcasts.
    GpsTest.Signal(sName, "");
    // Waits up to 2 minutes for the host to write its connect code.
    GpsTest.Await("broadcasting");
    App.Tap(oMain, SEARCH);
    return oMain;
    }

  @Test
  public void Near() throws Exception {
    final Activity oMain = Search("near", true);
    // The file already exists here, so Await returns at once with the host's connect code.
    final String sKey = GpsTest.Await("broadcasting");
    // The expected entry carries that key and the 25 m that NEAR puts between the guest and the
    // host.
    App.Tap(oMain, "robolectric (" + sKey + ", 25 meters)");
    App.Until("the host's slide", () -> App.Find(oMain, "1 of 1") != null, 60000);
    }

  @Test
  public void Far() throws Exception {
    final Activity oMain = Search("far", true);
    App.Until("the search's end", () -> App.Find(oMain, SEARCH) != null, 30000);
    // The screen's texts serve as the failure message, so a failure shows what was listed.
    assertNull(App.Texts(oMain.getWindow().getDecorView()), App.Find(oMain, "meters)"));
    }

  @Test
  public void Off() throws Exception {
    final Activity oMain = Search("off", false);
    App.Until("the search's end", () -> App.Find(oMain, SEARCH) != null, 30000);
    assertNull(App.Texts(oMain.getWindow().getDecorView()), App.Find(oMain, "meters)"));
    }
  }
