package com.melvilor.groupslideshow;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A device is a JVM of its own that runs one Robolectric test method (a device script), optionally
 * inside a network namespace. Its output goes to <build folder>/devices/<class>.<method>.log.
 */
public class Device {

  private static final String DONE = "DEVICE-DONE ";

  public static boolean InDevice() {
    return System.getProperty("device.child") != null;
    }

  /** Starts the device; sNetns null runs it in this machine's own namespace. */
  public static Process Start(Class<?> oClass, String sMethod, String sNetns, String... saProps) throws Exception {
    final List<String> saCmd = new ArrayList<>();
    if (sNetns != null) {
      saCmd.addAll(Arrays.asList("ip", "netns", "exec", sNetns));
      }
    saCmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
    saCmd.addAll(Arrays.asList("-Ddevice.child=1", "-Xmx2g", "-XX:TieredStopAtLevel=1", "-XX:+UseSerialGC", "-Djava.security.manager=allow", "--add-opens=java.base/java.io=ALL-UNNAMED",
                               "-Drobolectric.usePreinstrumentedJars=false", "-Drobolectric.useRealSpinnerSelection=true",
                               "-Djdk.net.hosts.file=" + System.getProperty("jdk.net.hosts.file"),
                               "-Ddevice.dir=" + Dir()));
    for (String sProp : saProps) {
      saCmd.add("-D" + sProp);
      }
    saCmd.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), Device.class.getName(),
                               oClass.getName(), sMethod));
    final File oLog = LogFile(oClass, sMethod);
    oLog.getParentFile().mkdirs();
    return new ProcessBuilder(saCmd).redirectErrorStream(true).redirectOutput(oLog).start();
    }

  /** Waits for a started device and throws its failure, with the end of its log. */
  public static void Await(Process oProcess, Class<?> oClass, String sMethod, long lTimeoutSeconds) throws Exception {
    if (!oProcess.waitFor(lTimeoutSeconds, java.util.concurrent.TimeUnit.SECONDS)) {
      oProcess.destroyForcibly();
      }
    final String sLog = new String(Files.readAllBytes(LogFile(oClass, sMethod).toPath()));
    final int iDone = sLog.lastIndexOf(DONE);
    if (iDone < 0 || !sLog.startsWith(DONE + "OK", iDone)) {
      throw new AssertionError("device " + oClass.getSimpleName() + "." + sMethod + " failed:\n"
                               + sLog.substring(Math.max(0, sLog.length() - 6000)));
      }
    }

  /**
   * Runs one device, and the devices it starts, in a network namespace of their own, whose only
   * network is a veth pair going nowhere, with a default route: sockets work as on a phone, and
   * nothing leaves.
   */
  public static void Run(Class<?> oClass, String sMethod) throws Exception {
    Await(Start(oClass, sMethod, Netns()), oClass, sMethod, 600);
    }

  private static String sNetns;

  /**
   * This JVM's namespace for devices: nothing they send leaves the machine, and runs side by side
   * don't share ports. It goes when this JVM ends.
   */
  private static synchronized String Netns() throws Exception {
    if (sNetns == null) {
      final String sName = "gssdev" + ProcessHandle.current().pid();
      Ip("netns", "add", sName);
      Ip("-n", sName, "link", "set", "lo", "up");
      Ip("-n", sName, "link", "add", "gss0", "type", "veth", "peer", "name", "gss1");
      Ip("-n", sName, "addr", "add", "192.0.2.1/24", "dev", "gss0");
      Ip("-n", sName, "link", "set", "gss0", "up");
      Ip("-n", sName, "link", "set", "gss1", "up");
      Ip("-n", sName, "route", "add", "default", "dev", "gss0");
      Runtime.getRuntime().addShutdownHook(new Thread(() -> Ip("netns", "delete", sName)));
      sNetns = sName;
      }
    return sNetns;
    }

  /** Runs ip with saArgs, and throws what it says when it fails. */
  public static void Ip(String... saArgs) {
    try {
      final List<String> saCmd = new ArrayList<>(Arrays.asList(saArgs));
      saCmd.add(0, "ip");
      final Process oProcess = new ProcessBuilder(saCmd).redirectErrorStream(true).start();
      final String sOut = new String(oProcess.getInputStream().readAllBytes());
      if (oProcess.waitFor() != 0) {
        throw new AssertionError(String.join(" ", saCmd) + ": " + sOut);
        }
      }
    catch (Exception oExc) {
      throw new AssertionError(oExc);
      }
    }

  /** The build folder, where devices keep their logs and screenshots. */
  public static String Dir() {
    return System.getProperty("device.dir", "target");
    }

  private static File LogFile(Class<?> oClass, String sMethod) {
    return new File(Dir() + "/devices/" + oClass.getSimpleName() + "." + sMethod + ".log");
    }

  /** The device's own JVM: runs one test method; the app's System.exit is recorded, not done. */
  public static void main(String[] saArgs) throws Exception {
    System.setSecurityManager(new SecurityManager() {
      @Override public void checkPermission(Permission oPermission) { }
      @Override public void checkExit(int iStatus) {
        if (System.getProperty("device.exiting") == null) {
          System.setProperty("device.exit", "" + iStatus);
          throw new SecurityException("the app called System.exit(" + iStatus + ")");
          }
        }
      });
    final Result oResult = new JUnitCore().run(Request.method(Class.forName(saArgs[0]), saArgs[1]));
    for (Failure oFailure : oResult.getFailures()) {
      System.out.println(oFailure.getTrace());
      }
    System.out.println(DONE + (oResult.wasSuccessful() && oResult.getRunCount() == 1 ? "OK" : "FAILED"));
    System.out.flush();
    System.setProperty("device.exiting", "1");
    Runtime.getRuntime().halt(0);
    }
  }
