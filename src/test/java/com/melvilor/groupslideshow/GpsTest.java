package com.melvilor.groupslideshow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Spinner;

import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.Enum.Enum_GPSSearchDistance;
import com.melvilor.groupslideshow.GSSTabs.Directories.List_SlideShowIndex;
import com.melvilor.groupslideshow.Web.Cmd_GPSNearby;
import com.bellara.GSoftSpinner.GSoftSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;


/**
 * GPS: the Options' search distance drives the location updates, a broadcasting host's
 * position goes to the relay, and guests (GpsGuestDevice) find the host by their distance to it.
 */
@RunWith(DeviceRunner.class)
public class GpsTest {

  static final double LAT = 48.137, LON = 11.575;
  /** Degrees of latitude north of the host: about 25 m (within the default 30 m) and 100 m. */
  static final double NEAR = 0.000225, FAR = 0.0009;

  /** This device's location provider reports the position. */
  static void Position(double dLat, double dLon) {
    final Location oLocation = new Location(LocationManager.GPS_PROVIDER);
    oLocation.setLatitude(dLat);
    oLocation.setLongitude(dLon);
    oLocation.setTime(System.currentTimeMillis());
    shadowOf(LocationManager()).simulateLocation(oLocation);
    App.Pump(100);
    }

  static LocationManager LocationManager() {
    return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

  static File Signal(String sName) {
    return new File(Device.Dir(), "gps-" + sName);
    }

  static void Signal(String sName, String sText) throws Exception {
    Files.write(Signal(sName).toPath(), sText.getBytes());
    }

  static String Await(String sName) throws Exception {
    App.Until("the other device's " + sName, () -> Signal(sName).exists(), 120000);
    return new String(Files.readAllBytes(Signal(sName).toPath()));
    }

  /** Picks the distance in the Options tab's GPS spinner. */
  static void Distance(Activity oMain, int iMeters) {
    App.Tab(oMain, "Help & Options", 30000);
    final Spinner oSpinner = (Spinner) oMain.findViewById(R.id.GroupSlideShowOptions_Spinner_GPSSearchDistance);
    if (!oSpinner.isShown()) {
      App.Tap(oMain, "Show advanced options");
      }
    oSpinner.setSelection(GSoftSpinner.GetPosition(oSpinner, iMeters));
    App.Until("the distance kept", () -> Config.GPSSearchDistance_Get().Value() == iMeters, 10000);
    }

  /** Starts the relay on port 80 in this device, waiting while another run holds the port. */
  static void Relay() throws Exception {
    for (String sName : new String[] {"broadcasting", "near", "far", "off"}) {
      Signal(sName).delete();
      }
    final File oState = new File(Device.Dir(), "gps-relay.state");
    oState.delete();
    InternetTest.Relay(oState);
    }

  /**
   * Once the guests are ready, broadcasts the first picture from the host's position until the
   * relay lists the show there; returns the main screen.
   */
  static Activity Host(String... saGuest) throws Exception {
    Pictures.Setup();
    Pictures.Add("Camera", "a.jpg", 640, 480, Color.RED);
    Position(LAT, LON);
    final Activity oMain = App.Start();
    for (String sGuest : saGuest) {
      Await(sGuest);
      }
    final List_SlideShowIndex oList = (List_SlideShowIndex) oMain.findViewById(R.id.SlideShowIndex_ListSlideShowIndex_SlideList);
    App.Until("the thumbnails", () -> oList.oListView.getChildCount() > 0, 30000);
    oList.oListView.getChildAt(0).performClick();
    App.Until("the broadcast", () -> App.Find(oMain, "Broadcasting") != null, 30000);
    App.Until("the host at its position on the relay", () -> Nearby(LAT, LON, 1).oResponse.oaGPSNearby_ResponseOne.size() == 1, 30000);
    return oMain;
    }

  /** The shows the relay lists within iMeters of a position, as the app asks for them. */
  static Cmd_GPSNearby Nearby(double dLat, double dLon, int iMeters) {
    final Cmd_GPSNearby oCmd = new Cmd_GPSNearby("a device nearby", dLat, dLon, iMeters);
    oCmd.RunIP(Application_GroupSlideShow.PerformXferSocket());
    return oCmd;
    }

  @Test
  public void DistanceSettingStartsAndStopsLocationUpdatesAndIsKept() {
    final Activity oMain = App.Start();
    // the start asked for updates at the default 30 m
    Position(LAT, LON);
    assertEquals(LAT, Application_GroupSlideShow.oUtil_GPS.LastGPS().dLatitude, 0);
    Distance(oMain, Enum_GPSSearchDistance.DO_NOT_USE.Value());
    Position(LAT + FAR, LON);
    assertEquals(LAT, Application_GroupSlideShow.oUtil_GPS.LastGPS().dLatitude, 0);
    // asked again, for updates after each 100 m, it takes the newest fix
    Distance(oMain, 100);
    assertEquals(LAT + FAR, Application_GroupSlideShow.oUtil_GPS.LastGPS().dLatitude, 0);
    assertEquals(100f, shadowOf(LocationManager()).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getMinUpdateDistanceMeters(), 0f);
    }

  @Test
  public void BroadcastingHostsPositionReachesTheRelay() throws Exception {
    Relay();
    Host();
    assertEquals(Config.SlideShowHostConnectCodeRaw_Get(), Nearby(LAT, LON, 1).oResponse.oaGPSNearby_ResponseOne.get(0).sConnectCode);
    }

  @Test
  public void NearGuestSeesTheHostWithItsDistanceAndJoinsByATap() throws Exception {
    Relay();
    final Process oGuest = Device.Start(GpsGuestDevice.class, "Near", null, "gps.lat=" + (LAT + NEAR), "gps.lon=" + LON);
    final Activity oMain = Host("near");
    Signal("broadcasting", Config.SlideShowHostConnectCode_Get());
    App.Until("the guest in", () -> App.Find(oMain, "Guests(1") != null, 120000);
    Device.Await(oGuest, GpsGuestDevice.class, "Near", 120);
    assertEquals("a third device finds the host alone: its guest broadcasts nothing", 1, Nearby(LAT, LON, 1000).oResponse.oaGPSNearby_ResponseOne.size());
    }

  @Test
  public void FarGuestAndGuestWithoutGpsDoNotSeeTheHost() throws Exception {
    Relay();
    final Process oFar = Device.Start(GpsGuestDevice.class, "Far", null, "gps.lat=" + (LAT + FAR), "gps.lon=" + LON);
    final Process oOff = Device.Start(GpsGuestDevice.class, "Off", null, "gps.lat=" + (LAT + NEAR), "gps.lon=" + LON);
    Host("far", "off");
    Signal("broadcasting", Config.SlideShowHostConnectCode_Get());
    Device.Await(oFar, GpsGuestDevice.class, "Far", 120);
    Device.Await(oOff, GpsGuestDevice.class, "Off", 120);
    }
  }
