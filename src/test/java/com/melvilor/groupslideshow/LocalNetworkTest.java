package com.melvilor.groupslideshow;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/**
 * The local-network slide show between two devices: each device is an app JVM in a network
 * namespace of its own (gsslanH, gsslanG) joined by a veth pair with site-local addresses and a
 * multicast route, so no packet leaves this machine. The relay is not running (ipserver.example
 * is 127.0.0.1 inside each namespace, which refuses). The devices coordinate through the network
 * and small signal files in Device.Dir()/lan. Run the pair: mvn -B test -Dtest=LocalNetworkTest
 */
public class LocalNetworkTest {

  static final String HOST_NS = "gsslanH", GUEST_NS = "gsslanG";
  static final String HOST_IP = "10.213.7.1", GUEST_IP = "10.213.7.2";

  @BeforeClass
  public static void Setup() throws Exception {
    Cleanup();
    Device.Ip("netns", "add", HOST_NS);
    Device.Ip("netns", "add", GUEST_NS);
    Device.Ip("link", "add", "gsslanH0", "netns", HOST_NS, "type", "veth", "peer", "name", "gsslanG0", "netns", GUEST_NS);
    for (String[] saEnd : new String[][] {{HOST_NS, "gsslanH0", HOST_IP}, {GUEST_NS, "gsslanG0", GUEST_IP}}) {
      Device.Ip("-n", saEnd[0], "addr", "add", saEnd[2] + "/24", "dev", saEnd[1]);
      Device.Ip("-n", saEnd[0], "link", "set", saEnd[1], "up");
      Device.Ip("-n", saEnd[0], "link", "set", "lo", "up");
      Device.Ip("-n", saEnd[0], "route", "add", "224.0.0.0/4", "dev", saEnd[1]);
      }
    }

  @AfterClass
  public static void Cleanup() throws Exception {
    // Deleting a namespace also deletes its end of the veth pair, and with it the other end.
    for (String sNetns : new String[] {HOST_NS, GUEST_NS}) {
      if (new File("/run/netns/" + sNetns).exists()) {
        Device.Ip("netns", "del", sNetns);
        }
      }
    }

  @Before
  public void ClearSignals() throws Exception {
    final File oDir = new File(Device.Dir(), "lan");
    oDir.mkdirs();
    for (File oFile : oDir.listFiles()) {
      oFile.delete();
      }
    }

  /** Job: the Join tab lists the host by name; the host lets the guest in; slides, swipe, rotate, jump to newest. */
  @Test
  public void GuestJoinsFromJoinTabAndFollowsTheSlides() throws Exception {
    Pair("LetsGuestInAndMovesThroughSlides", "JoinsFromJoinTabAndFollowsSlides");
    }

  /** Job: the main screen's start joins a show on the network by itself; the host stops it and the guest is told. */
  @Test
  public void StartJoinsLocalShowByItselfUntilHostStops() throws Exception {
    Pair("HostsThenStops", "AutoJoinsAtStartUntilShowExits");
    }

  /** Fault: a refused guest waits for approval, then leaves (Back, OK) to the Join tab. */
  @Test
  public void RefusedGuestWaitsForApprovalThenLeaves() throws Exception {
    Pair("RefusesGuest", "WaitsForApprovalThenLeaves");
    }

  /** Fault: the host leaves the app while hosting; the guest is told the show has exited. */
  @Test
  public void HostLeavingTheAppEndsTheGuestsShow() throws Exception {
    Pair("HostsThenLeavesTheApp", "AutoJoinsAtStartUntilShowExits");
    }

  private static void Pair(String sHostMethod, String sGuestMethod) throws Exception {
    final Process oHost = Device.Start(LocalHostDevice.class, sHostMethod, HOST_NS);
    final Process oGuest = Device.Start(LocalGuestDevice.class, sGuestMethod, GUEST_NS);
    try {
      Device.Await(oGuest, LocalGuestDevice.class, sGuestMethod, 300);
      Device.Await(oHost, LocalHostDevice.class, sHostMethod, 120);
      }
    finally {
      oHost.destroyForcibly();
      oGuest.destroyForcibly();
      }
    }

  /** Tells the other device that sName happened, with a value. */
  static void Signal(String sName, String sValue) throws Exception {
    Files.write(new File(Device.Dir() + "/lan/" + sName).toPath(), sValue.getBytes());
    }

  /** Waits (pumping the app) until the other device signals sName, and returns its value. */
  static String Await(String sName, long lTimeoutMs) throws Exception {
    final File oFile = new File(Device.Dir() + "/lan/" + sName);
    App.Until("the other device's " + sName, oFile::exists, lTimeoutMs);
    App.Pump(100);
    return new String(Files.readAllBytes(oFile.toPath()));
    }
  }
