package com.melvilor.groupslideshow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothServerSocket;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Bluetooth radio of an EZ-mode device: Robolectric's Bluetooth shadows, with each link to
 * another phone carried by a loopback TCP connection. On a host, every TCP connection reaches the
 * app's listening Bluetooth server socket as a connected guest; on a guest, discovery finds the
 * phones in range (InRange) and the app's Bluetooth socket to one is joined to a TCP connection to
 * its port. The bytes are the apps' own. The links drop when the app's process ends (System.exit).
 * Used with @Config(shadows = {Radio.Adapter.class, Radio.Remote.class}).
 */
public class Radio {

  public static final String HOST_MAC = "00:11:22:AA:BB:01";
  private static final Map<String, Integer> oaInRange = new ConcurrentHashMap<>();
  private static final Map<Socket, Boolean> oaLinks = new ConcurrentHashMap<>();
  private static volatile BluetoothServerSocket oListening;

  static {
    Daemon(() -> {
      while (!App.Exited()) {
        Thread.sleep(50);
        }
      for (Socket oTcp : oaLinks.keySet()) {
        oTcp.close();
        }
      });
    }

  @Implements(BluetoothAdapter.class)
  public static class Adapter extends ShadowBluetoothAdapter {

    @Implementation
    protected BluetoothServerSocket listenUsingInsecureRfcommWithServiceRecord(String sName, UUID oUUID) {
      return oListening = super.listenUsingInsecureRfcommWithServiceRecord(sName, oUUID);
      }

    /** Discovery finds the phones in range, then ends. */
    @Implementation
    protected boolean startDiscovery() {
      super.startDiscovery();
      for (String sMac : oaInRange.keySet()) {
        final BluetoothDevice oDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(sMac);
        ((ShadowBluetoothDevice) Shadow.extract(oDevice)).setName("Phone " + sMac);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, oDevice));
        }
      RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
      return true;
      }
    }

  @Implements(BluetoothDevice.class)
  public static class Remote extends ShadowBluetoothDevice {

    @RealObject private BluetoothDevice oDevice;

    /** A socket of its own, joined to the phone's port; a phone out of range refuses. */
    @Implementation
    protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID oUUID) throws IOException {
      final BluetoothSocket oSocket = Shadow.newInstanceOf(BluetoothSocket.class);
      Join(oSocket, new Socket(InetAddress.getLoopbackAddress(), oaInRange.getOrDefault(oDevice.getAddress(), 1)));
      return oSocket;
      }
    }

  /** On a guest: the phone sMac is in range and takes connections on iPort. */
  public static void InRange(String sMac, int iPort) {
    oaInRange.put(sMac, iPort);
    }

  /** On the host: takes guests' connections on a loopback port, which it returns, for the app's Bluetooth server. */
  public static int Host() throws IOException {
    final ServerSocket oServer = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
    Daemon(() -> {
      while (true) {
        final Socket oTcp = oServer.accept();
        while (oListening == null) {
          Thread.sleep(50);
          }
        final ShadowBluetoothServerSocket oShadow = Shadow.extract(oListening);
        Join(oShadow.deviceConnected(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:AA:BB:02")), oTcp);
        }
      });
    return oServer.getLocalPort();
    }

  public static boolean Listening() {
    return oListening != null;
    }

  /** The Bluetooth prompt (turn on, or be discoverable) that the app has asked the system for, or null. */
  public static Intent Prompt(Activity oActivity) {
    for (ShadowActivity.IntentForResult oStarted; (oStarted = shadowOf(oActivity).getNextStartedActivityForResult()) != null; ) {
      if (oStarted.intent.getAction() != null && oStarted.intent.getAction().startsWith("android.bluetooth.adapter.action.REQUEST_")) {
        return oStarted.intent;
        }
      }
    return null;
    }

  /** Plays the system's Bluetooth prompt that oActivity asked for: the user agrees. Returns the request. */
  public static Intent Accept(Activity oActivity) {
    final Intent[] oaIntent = new Intent[1];
    App.Until("a Bluetooth prompt", () -> (oaIntent[0] = Prompt(oActivity)) != null, 20000);
    final Intent oIntent = oaIntent[0];
    BluetoothAdapter.getDefaultAdapter().enable();
    final boolean bDiscoverable = BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE.equals(oIntent.getAction());
    if (bDiscoverable) {
      BluetoothAdapter.getDefaultAdapter().setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
      }
    shadowOf(oActivity).receiveResult(oIntent, bDiscoverable ? oIntent.getIntExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 120) : Activity.RESULT_OK, null);
    App.Pump(300);
    return oIntent;
    }

  /** Tells the other phones' scripts sWhat (a file in the build folder, named after sRun). */
  public static void Say(String sRun, String sWhat) throws IOException {
    new File(Device.Dir(), "ez-" + sRun + "-" + sWhat).createNewFile();
    }

  /** Waits until another phone's script has said sWhat. */
  public static void Hear(String sRun, String sWhat) {
    App.Until(sWhat, () -> new File(Device.Dir(), "ez-" + sRun + "-" + sWhat).exists(), 90000);
    }

  private static void Join(BluetoothSocket oBluetooth, Socket oTcp) throws IOException {
    oaLinks.put(oTcp, true);
    final ShadowBluetoothSocket oShadow = Shadow.extract(oBluetooth);
    Copy(oTcp.getInputStream(), oShadow.getInputStreamFeeder(), oTcp);
    Copy(oShadow.getOutputStreamSink(), oTcp.getOutputStream(), oTcp);
    }

  /** Copies until either end closes, then closes the link. */
  private static void Copy(InputStream oIn, OutputStream oOut, Socket oTcp) {
    Daemon(() -> {
      try {
        final byte[] baData = new byte[8192];
        for (int iLen; (iLen = oIn.read(baData)) > 0; ) {
          oOut.write(baData, 0, iLen);
          oOut.flush();
          }
        }
      finally {
        oaLinks.remove(oTcp);
        oTcp.close();
        oOut.close();
        oIn.close();
        }
      });
    }

  private interface Work {
    void Run() throws Exception;
    }

  private static void Daemon(Work oWork) {
    final Thread oThread = new Thread(() -> {
      try {
        oWork.Run();
        }
      catch (Exception oExc) {
        }
      }, "Radio");
    oThread.setDaemon(true);
    oThread.start();
    }
  }
