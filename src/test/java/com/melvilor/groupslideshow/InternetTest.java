package com.melvilor.groupslideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellara.Util.Global;
import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.Enum.Enum_BroadcastStatus;
import com.melvilor.groupslideshow.GSSTabs.Directories.List_SlideShowIndex;
import com.melvilor.groupslideshow.Web.WebConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;
import java.nio.file.Files;

import relayserver.RelayServer;

/**
 * The internet slide show through the relay replacement: the internet key, the host with
 * a guest on a second device (InternetGuestDevice), the checks of a typed key, and the trial.
 */
@RunWith(DeviceRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InternetTest {

  /** Starts the relay replacement on port 80 in this device, waiting while another run holds the port. */
  static void Relay(File oStateFile) throws Exception {
    ServerSocket oServerSocket = null;
    for (int i = 0; oServerSocket == null; i++) {
      try {
        oServerSocket = new ServerSocket(80);
        }
      catch (BindException oExc) {
        if (i > 300) {
          throw oExc;
          }
        App.Sleep(1000);
        }
      }
    final ServerSocket oSocket = oServerSocket;
    final RelayServer oRelay = new RelayServer(oStateFile);
    final Thread oThread = new Thread(() -> {
      try {
        oRelay.Run(oSocket);
        }
      catch (IOException oExc) {
        }
      });
    oThread.setDaemon(true);
    oThread.start();
    }

  /** A fresh relay state file in the build folder. */
  static File StateFile() {
    final File oFile = Signal("relay.state");
    oFile.delete();
    return oFile;
    }

  /** Starts the app with three pictures (optionally with the classic host screen) and opens the first on the host screen. */
  static Activity Host(boolean bClassic) throws Exception {
    Pictures.Setup();
    Pictures.Add("Camera", "a.jpg", 640, 480, Color.RED);
    Pictures.Add("Camera", "b.jpg", 640, 480, Color.BLUE);
    Pictures.Add("Camera", "c.jpg", 640, 480, Color.GREEN);
    final Activity oMain = App.Start();
    if (bClassic) {
      App.Tab(oMain, "Help & Options", 30000);
      App.Tap(oMain, "Show advanced options");
      App.Tap(oMain, "Use the classic slide show screen");
      App.Tab(oMain, "Device Folders", 30000);
      }
    final List_SlideShowIndex oList = (List_SlideShowIndex) oMain.findViewById(R.id.SlideShowIndex_ListSlideShowIndex_SlideList);
    App.Until("the thumbnails", () -> oList.oListView.getChildCount() > 0, 30000);
    oList.oListView.getChildAt(0).performClick();
    App.Until("the host screen", () -> App.Find(oMain, "1 of 3") != null, 30000);
    return oMain;
    }

  /** A file in the build folder that one device writes for the other. */
  static File Signal(String sName) {
    return new File(Device.Dir(), "internet-" + sName);
    }

  static void Signal(String sName, String sText) throws IOException {
    Files.write(Signal(sName).toPath(), sText.getBytes());
    }

  static String Read(String sName) {
    try {
      return new String(Files.readAllBytes(Signal(sName).toPath()));
      }
    catch (IOException oExc) {
      throw new AssertionError(oExc);
      }
    }

  static String Await(String sName) {
    App.Until("the other device's " + sName, () -> Signal(sName).exists(), 120000);
    return Read(sName);
    }

  /** Taps the row or tab that shows sText (the text's nearest view that takes taps). */

  /** Taps the shown button labelled exactly sText, in the shown dialog if there is one. */
  static void Press(Activity oMain, String sText) {
    App.Until("button " + sText, () -> Labelled(Top(oMain), sText) != null, 30000);
    Labelled(Top(oMain), sText).performClick();
    App.Pump(300);
    }

  private static View Top(Activity oMain) {
    return (App.ShownDialog() != null ? App.ShownDialog().getWindow() : oMain.getWindow()).getDecorView();
    }

  private static View Labelled(View oView, String sText) {
    if (!oView.isShown()) {
      return null;
      }
    if (oView instanceof TextView && ((TextView) oView).getText().toString().equals(sText)) {
      return oView;
      }
    for (int i = 0; oView instanceof ViewGroup && i < ((ViewGroup) oView).getChildCount(); i++) {
      final View oFound = Labelled(((ViewGroup) oView).getChildAt(i), sText);
      if (oFound != null) {
        return oFound;
        }
      }
    return null;
    }

  /** The Back key pressed in the shown dialog. */
  static void BackInDialog() {
    App.ShownDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    App.ShownDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    App.Pump(300);
    }

  /** Whether the app's own toast showed sText. */
  static boolean Toasted(String sText) {
    return ShadowToast.showedCustomToast(sText, R.id.ToastView_TextView_ToastText);
    }

  /** The slide the screen shows: its colour, and "upright" when it stands on its short side. */
  static String Slide(Activity oMain) {
    final Drawable oDrawable = ((ImageView) oMain.findViewById(R.id.SlideShowServer_ImageView_Slide)).getDrawable();
    if (!(oDrawable instanceof BitmapDrawable)) {
      return "none";
      }
    final Bitmap oBitmap = ((BitmapDrawable) oDrawable).getBitmap();
    final int iPixel = oBitmap.getPixel(oBitmap.getWidth() / 4, oBitmap.getHeight() / 4);
    return String.format("%02x%02x%02x", Color.red(iPixel) & 0x80, Color.green(iPixel) & 0x80, Color.blue(iPixel) & 0x80)
           + (oBitmap.getHeight() > oBitmap.getWidth() ? " upright" : "");
    }

  /** A finger's fling to the left across the view. */
  static void SwipeLeft(View oView) {
    final long lDown = SystemClock.uptimeMillis();
    oView.dispatchTouchEvent(MotionEvent.obtain(lDown, lDown, MotionEvent.ACTION_DOWN, 400, 300, 0));
    oView.dispatchTouchEvent(MotionEvent.obtain(lDown, lDown + 20, MotionEvent.ACTION_MOVE, 250, 300, 0));
    oView.dispatchTouchEvent(MotionEvent.obtain(lDown, lDown + 40, MotionEvent.ACTION_UP, 100, 300, 0));
    App.Pump(300);
    }

  static void Guests(Activity oMain, String sCounts) {
    App.Until("Guests(" + sCounts + ")", () -> App.Find(oMain, "Guests(" + sCounts + ")") != null, 60000);
    }

  static String Shown(String sKey) {
    return sKey.substring(0, 5) + "-" + sKey.substring(5);
    }

  /**
   * The splash gets the internet key from the relay and turns the internet on; Help & Options
   * shows it, and its internet dialog turns the internet off and on, resets the key and sends the
   * link by e-mail.
   */
  @Test
  public void FirstStartGetsTheKeyAndTheOptionsManageIt() throws Exception {
    Relay(StateFile());
    final Activity oMain = App.Start();
    final String sKey = Config.SlideShowHostConnectCodeRaw_Get();
    assertEquals(10, sKey.length());
    assertTrue(Config.InternetSlideShowOn_Get());
    App.Tab(oMain, "Help & Options", 30000);
    assertNotNull(App.Find(oMain, "Internet: " + Shown(sKey)));
    App.Tap(oMain, "Internet: ");
    Press(oMain, "Turn Internet Transmission Off");
    assertNotNull(App.Find(oMain, "Internet: Off"));
    App.Tap(oMain, "Internet: ");
    Press(oMain, "Turn Internet Transmission On");
    App.Tap(oMain, "Internet: " + Shown(sKey));
    Press(oMain, "Reset Internet Access Key");
    App.Until("a new key", () -> !Config.SlideShowHostConnectCodeRaw_Get().equals(sKey), 30000);
    final String sNewKey = Config.SlideShowHostConnectCodeRaw_Get();
    assertEquals(10, sNewKey.length());
    App.Until("the new key shown", () -> App.ShownDialog() == null && App.Find(oMain, "Internet: " + Shown(sNewKey)) != null, 30000);
    App.Tap(oMain, "Internet: ");
    Press(oMain, "Send Link");
    final Intent oMail = shadowOf(oMain).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, oMail.getAction());
    assertTrue(oMail.getStringExtra(Intent.EXTRA_TEXT).contains("ConnectCode=" + Shown(sNewKey)));
    }

  /**
   * The host's show with a guest on another device (InternetGuestDevice): the key on the host
   * screen, the new-guest prompt, the guest let in, refused in the guests dialog and let in again
   * from its row (Guests(allowed,denied) counts the internet guests), the next slide turned, the guest leaving
   * and coming back from its previous connections, and Stop, which the guest is told of.
   */
  @Test
  public void HostLetsTheGuestInMovesAndStops() throws Exception {
    for (String sName : new String[] {"key", "slide", "waiting", "first", "next", "refused", "left", "gone", "rejoined"}) {
      Signal(sName).delete();
      }
    Relay(StateFile());
    final Activity oMain = Host(true);
    assertNotNull(App.Find(oMain, "Internet: " + Shown(Config.SlideShowHostConnectCodeRaw_Get())));
    App.Tap(oMain, "Connect:");
    App.Tap(oMain, "Ask me for each guest");
    Press(oMain, "OK");
    assertNotNull(App.Find(oMain, "Connect: Prompt"));
    Guests(oMain, "0,0");
    final String sFirst = Slide(oMain);
    Signal("slide", sFirst);
    Signal("key", Config.SlideShowHostConnectCodeRaw_Get());
    final Process oGuest = Device.Start(InternetGuestDevice.class, "GuestJoinsWatchesAndLeaves", null);
    App.Until("the new-guest prompt", () -> App.Find(oMain, "Let In") != null, 120000);
    Guests(oMain, "0,1");
    Await("waiting");
    Press(oMain, "Let In");
    Guests(oMain, "1,0");
    Await("first");
    SwipeLeft(oMain.findViewById(R.id.SlideShowServer_ImageView_Slide));
    App.Until("the next slide", () -> App.Find(oMain, "2 of 3") != null, 30000);
    oMain.findViewById(R.id.SlideShowServer_ImageButton_RotateRight).performClick();
    App.Until("the next slide turned", () -> Slide(oMain).endsWith("upright") && !Slide(oMain).startsWith(sFirst), 30000);
    Signal("slide", Slide(oMain));
    Await("next");
    App.Tap(oMain, "Guests(");
    Press(oMain, "Remove");
    Guests(oMain, "0,1");
    Await("refused");
    BackInDialog();
    App.Tab(oMain, Build.MODEL, 30000);
    Press(oMain, "JOIN");
    Guests(oMain, "1,0");
    Await("left");
    Guests(oMain, "0,0");
    Signal("gone", "");
    Await("rejoined");
    Guests(oMain, "1,0");
    App.Tap(oMain, "Stop");
    assertNotNull(App.Find(oMain, "Broadcast STOPPED"));
    Device.Await(oGuest, InternetGuestDevice.class, "GuestJoinsWatchesAndLeaves", 120);
    }

  /**
   * The Join tab checks a typed key: a wrong length, a key the relay doesn't know, this device's
   * own key while it broadcasts nothing, and its old key after a reset.
   */
  @Test
  public void JoinTellsWhatIsWrongWithTheKey() throws Exception {
    Relay(StateFile());
    Pictures.Setup();
    Pictures.Add("Camera", "a.jpg", 640, 480, Color.RED);
    final Activity oMain = App.Start();
    final String sKey = Config.SlideShowHostConnectCodeRaw_Get();
    App.Until("the folders", () -> App.ShownDialog() == null, 30000);
    App.Tab(oMain, "Help & Options", 30000);
    App.Tap(oMain, "Internet: ");
    Press(oMain, "Reset Internet Access Key");
    App.Until("a new key", () -> !Config.SlideShowHostConnectCodeRaw_Get().equals(sKey) && App.ShownDialog() == null, 30000);
    App.Tab(oMain, "Join Slide Show", 30000);
    InternetGuestDevice.Join(oMain, "12345", "6789");
    assertNotNull(App.Find(oMain, "You must enter the 10 digit Internet key to connect to an Internet Slide Show."));
    for (String[] saCase : new String[][] {{"0000000000", "There is no Internet Slide Show with that Key."},
                                           {sKey, "The Slide Show key is no longer valid."},
                                           {Config.SlideShowHostConnectCodeRaw_Get(), "The Slide Show for this key is not currently active."}}) {
      InternetGuestDevice.Join(oMain, saCase[0].substring(0, 5), saCase[0].substring(5));
      App.Until(saCase[1], () -> App.Find(oMain, saCase[1]) != null, 30000);
      Press(oMain, "OK");
      }
    assertNull(App.Find(oMain, "Slide Show Active"));
    }

  /**
   * A device whose 30 days from its first contact with the relay have passed sees the trial's
   * end when it broadcasts over the internet, while its local broadcast goes on.
   */
  @Test
  public void TrialOverStopsOnlyTheInternet() throws Exception {
    final File oStateFile = StateFile();
    Files.write(oStateFile.toPath(), (Global.sDeviceID + "=" + (System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000)).getBytes());
    Relay(oStateFile);
    final Activity oMain = Host(false);
    App.Until("the trial's end", () -> Toasted(WebConst.ERROR_WEB_SERVER_TRIAL_EXPIRED), 30000);
    assertNotNull(App.Find(oMain, "Broadcasting - Touch to Stop"));
    assertEquals(Enum_BroadcastStatus.ACTIVE, Application_GroupSlideShow.eBroadcastStatus);
    }
  }
