package com.melvilor.groupslideshow;

import static org.junit.Assert.*;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.EZMain.TabActivity_GroupSlideShowEZ;
import com.melvilor.picturelib.PictureSelect.List_PictureSelect_Adapter;
import com.melvilor.picturelib.Util.HSVPictureList;
import com.melvilor.sharelib.Common.ClientInfo;
import com.melvilor.sharelib.Common.PerformXfer;
import com.melvilor.sharelib.Common.PerformXfer_Socket;
import com.melvilor.sharelib.Common.XferObj;
import com.melvilor.sharelib.Common.XferObjImage;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** EZ mode: the folders, hosting a slide show over Bluetooth, joining one, the options, leaving. */
@RunWith(DeviceRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = {Radio.Adapter.class, Radio.Remote.class})
public class EzModeTest {

  @Test
  public void FoldersTabListsEachFoldersPictures() throws Exception {
    Pictures.Setup();
    Pictures.Add("Camera", "a.jpg", 640, 480, Color.RED);
    Pictures.Add("Camera", "b.jpg", 480, 640, Color.RED);
    Pictures.Add("Trips", "c.jpg", 640, 480, Color.GREEN);
    // A picture that lies in no named folder (bucket name null) leaves the other folders listed.
    Pictures.Add(null, "d.jpg", 640, 480, Color.BLUE);
    final Activity oMain = Start();
    App.Until("Camera's two pictures", () -> Shows(Grid(oMain), 2, Color.RED), 20000);
    Row(oMain, "Trips").performClick();
    App.Until("Trips' picture", () -> Shows(Grid(oMain), 1, Color.GREEN), 20000);
    }

  /** The host's side: a guest (EzGuestDevice) joins over the radio, a second one is played by sharelib's own code. */
  @Test
  public void HostSendsEachTappedSlideToItsGuests() throws Exception {
    Pictures.Setup();
    Pictures.Add("Camera", "a.jpg", 640, 480, Color.RED);
    Pictures.Add("Camera", "b.jpg", 640, 480, Color.BLUE);
    final int iPort = Radio.Host();
    final String sRun = "" + iPort;
    final Process oGuest = Device.Start(EzGuestDevice.class, "SearchesJoinsAndWatches", null, "ez.host.port=" + sRun);
    final Activity oMain = Start();
    App.Until("the pictures", () -> Grid(oMain).getChildCount() == 2, 20000);
    final List_PictureSelect_Adapter oPictures = (List_PictureSelect_Adapter) Grid(oMain).getAdapter();
    Grid(oMain).performItemClick(Grid(oMain).getChildAt(1), 1, 0);
    App.Pump(500);
    App.Tap(oMain, "Do not show this again");
    App.Tap(oMain, "Let Guests Find This Device");
    assertFalse(Config.GSSEZShowBluetoothMenuOnSlideShowStart_Get());
    assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, Radio.Accept(oMain).getAction());
    App.Until("the Bluetooth server", Radio::Listening, 10000);
    Radio.Say(sRun, "listening");
    final List<Integer> oaPlayedGuestSaw = PlayGuest(iPort);

    Radio.Hear(sRun, "joined");
    Thumbnail(oMain, oPictures, "a.jpg").performClick();
    Radio.Hear(sRun, "saw-red");
    App.Until("the played guest's red slide", () -> oaPlayedGuestSaw.stream().anyMatch(i -> Near(i, Color.RED)), 20000);
    Thumbnail(oMain, oPictures, "b.jpg").performClick();
    App.Until("the blue slide", () -> Shows(Slide(oMain), Color.BLUE), 20000);
    Radio.Hear(sRun, "saw-blue");
    App.Until("the played guest's blue slide", () -> Near(oaPlayedGuestSaw.get(oaPlayedGuestSaw.size() - 1), Color.BLUE), 20000);
    Thumbnail(oMain, oPictures, "a.jpg").performClick();
    App.Until("the red slide again", () -> Shows(Slide(oMain), Color.RED), 20000);
    Radio.Hear(sRun, "saw-red-again");

    Leave(oMain);
    assertFalse("Bluetooth the app turned on is off", BluetoothAdapter.getDefaultAdapter().isEnabled());
    Device.Await(oGuest, EzGuestDevice.class, "SearchesJoinsAndWatches", 120);
    }

  @Test
  public void OptionsKeepBluetoothChoicesAndMakeTheDeviceDiscoverable() throws Exception {
    Pictures.Setup();
    Pictures.Add("Camera", "a.jpg", 640, 480, Color.RED);
    final Activity oMain = Start();
    App.Tab(oMain, "Help & Options", 10000);
    final CheckBox oUse = (CheckBox) App.Find(oMain, "Use Bluetooth");
    final CheckBox oAsk = (CheckBox) App.Find(oMain, "Ask about Bluetooth");
    assertTrue(oUse.isChecked() && oAsk.isChecked());
    oAsk.performClick();
    assertFalse(Config.GSSEZShowBluetoothMenuOnSlideShowStart_Get());
    oUse.performClick();
    assertFalse(Config.GSSEZUseBluetooth_Get());
    oUse.performClick();
    assertTrue(Config.GSSEZUseBluetooth_Get());

    // Not asked: a tapped picture starts the show at once, with Bluetooth turned on but not discoverable.
    App.Tab(oMain, "Device Folders", 10000);
    App.Until("the picture", () -> Grid(oMain).getChildCount() == 1, 20000);
    Grid(oMain).performItemClick(Grid(oMain).getChildAt(0), 0, 0);
    App.Pump(500);
    assertNull(App.ShownDialog());
    assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, Radio.Accept(oMain).getAction());
    App.Until("the Bluetooth server", Radio::Listening, 10000);
    assertNotEquals(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE, BluetoothAdapter.getDefaultAdapter().getScanMode());

    App.Tab(oMain, "Help & Options", 10000);
    App.Tap(oMain, "Let Guests Find This Device");
    final Intent oRequest = Radio.Accept(oMain);
    assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, oRequest.getAction());
    assertEquals(20, oRequest.getIntExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0));
    assertEquals(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE, BluetoothAdapter.getDefaultAdapter().getScanMode());
    }

  /** "Use Bluetooth" off, as kept from an earlier run: a tapped picture starts the show without asking anything of Bluetooth. */
  @Test
  public void ShowStartsWithoutBluetoothWhenItIsNotUsed() throws Exception {
    Pictures.Setup();
    Pictures.Add("Camera", "a.jpg", 640, 480, Color.RED);
    Config.GSSEZUseBluetooth_Set(false);
    final Activity oMain = Start();
    App.Tab(oMain, "Help & Options", 10000);
    assertFalse(((CheckBox) App.Find(oMain, "Use Bluetooth")).isChecked());
    App.Tab(oMain, "Device Folders", 10000);
    App.Until("the picture", () -> Grid(oMain).getChildCount() == 1, 20000);
    Grid(oMain).performItemClick(Grid(oMain).getChildAt(0), 0, 0);
    App.Until("the show's strip", () -> oMain.findViewById(R.id.SlideShowServer_HSVPictureList_Pictures) != null, 10000);
    App.Pump(1000);
    assertNull(App.ShownDialog());
    assertNull(Radio.Prompt(oMain));
    }

  /** Hosts told apart by device, not by a Bluetooth host's empty IP address; a join that fails returns to the list. */
  @Test
  public void JoinListsEveryHostAndComesBackWhenOneIsGone() throws Exception {
    Radio.InRange("00:11:22:AA:BB:0A", PlayHost("Alpha"));
    Radio.InRange("00:11:22:AA:BB:0B", PlayHost("Beta"));
    final Activity oMain = Start();
    App.Tab(oMain, "Join Slide Show", 10000);
    Radio.Accept(oMain);
    App.Until("both hosts", () -> App.Find(oMain, "Alpha()") != null && App.Find(oMain, "Beta()") != null, 30000);
    App.Tap(oMain, "Beta()");
    App.Until("the list again", () -> App.Find(oMain, "Search") != null, 20000);
    assertNull(Slide(oMain));
    assertEquals("Could not connect to device", Toast());
    }

  /** Starts the app in EZ mode, a stored setting that nothing in the app sets. */
  static Activity Start() {
    Config.GSSEZ_Set(true);
    final Activity oMain = App.Start();
    assertTrue(oMain instanceof TabActivity_GroupSlideShowEZ);
    return oMain;
    }

  /** The text of the app's latest toast (a view of its own). */
  static String Toast() {
    return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.bellara.wyvc.util.R.id.ToastView_TextView_ToastText)).getText().toString();
    }

  /** The user leaves the app (Home): the activity stops. */
  static void Leave(Activity oActivity) {
    InstrumentationRegistry.getInstrumentation().callActivityOnPause(oActivity);
    InstrumentationRegistry.getInstrumentation().callActivityOnStop(oActivity);
    App.Pump(300);
    assertTrue(App.Exited());
    }

  /** Whether the view shows mostly iColor at its corner. */
  static boolean Shows(ImageView oView, int iColor) {
    if (oView == null || !(oView.getDrawable() instanceof BitmapDrawable)) {
      return false;
      }
    return Near(((BitmapDrawable) oView.getDrawable()).getBitmap().getPixel(2, 2), iColor);
    }

  static boolean Near(int iPixel, int iColor) {
    return Math.abs(Color.red(iPixel) - Color.red(iColor)) + Math.abs(Color.green(iPixel) - Color.green(iColor))
           + Math.abs(Color.blue(iPixel) - Color.blue(iColor)) < 90;
    }

  /** Whether the grid shows iCount pictures, all of iColor (their thumbnails loaded). */
  static boolean Shows(GridView oGrid, int iCount, int iColor) {
    if (oGrid.getAdapter().getCount() != iCount || oGrid.getChildCount() != iCount) {
      return false;
      }
    for (int i = 0; i < iCount; i++) {
      final View oCell = oGrid.getChildAt(i);
      final Bitmap oBitmap = Bitmap.createBitmap(Math.max(1, oCell.getWidth()), Math.max(1, oCell.getHeight()), Bitmap.Config.ARGB_8888);
      oCell.draw(new Canvas(oBitmap));
      if (!Near(oBitmap.getPixel(oBitmap.getWidth() / 2, oBitmap.getHeight() / 2), iColor)) {
        return false;
        }
      }
    return true;
    }

  /** The shown slide (host or guest), or null. */
  static ImageView Slide(Activity oActivity) {
    return (ImageView) oActivity.findViewById(R.id.SlideShowServer_ImageView_Slide);
    }

  static GridView Grid(Activity oActivity) {
    return (GridView) oActivity.findViewById(R.id.PictureSelect_GridView_Pictures);
    }

  static View Row(Activity oActivity, String sText) {
    App.Until("\"" + sText + "\"", () -> App.Find(oActivity, sText) != null, 20000);
    View oView = App.Find(oActivity, sText);
    while (!(oView.getParent() instanceof ListView)) {
      oView = (View) oView.getParent();
      }
    return oView;
    }

  /** The host's strip thumbnail of the picture sName: the strip holds the folder's pictures in the grid's order. */
  static View Thumbnail(Activity oActivity, List_PictureSelect_Adapter oPictures, String sName) {
    int i = 0;
    while (!oPictures.RowPictureByPosition(i).sFileSystemPath.endsWith(sName)) {
      i++;
      }
    return ((HSVPictureList) oActivity.findViewById(R.id.SlideShowServer_HSVPictureList_Pictures)).GetImageView(i);
    }

  /** A guest played by sharelib's own code: it joins the host at iPort and keeps the colours of the slides it gets. */
  static List<Integer> PlayGuest(int iPort) {
    final List<Integer> oaSaw = new CopyOnWriteArrayList<>();
    new Thread(() -> {
      final PerformXfer oHost = PerformXfer_Socket.ConnectToDevice(InetAddress.getLoopbackAddress().getHostAddress(), iPort, false);
      new ClientInfo(oHost, "played-guest", "Played guest", 480, 800, 2.0, 3.3, false).Send();
      oHost.GetClientInfo();
      for (XferObj oSlide; (oSlide = oHost.RxObj()) instanceof XferObjImage; ) {
        oaSaw.add(((XferObjImage) oSlide).oBitmap.getPixel(2, 2));
        }
      }).start();
    return oaSaw;
    }

  /** Another phone hosting a show, played by sharelib's own code: it answers one guest's probe with its device info, then leaves. */
  static int PlayHost(String sName) throws Exception {
    final int iPort;
    try (ServerSocket oFree = new ServerSocket(0)) {
      iPort = oFree.getLocalPort();
      }
    final PerformXfer_Socket oServer = PerformXfer_Socket.WaitOnPort(iPort);
    new Thread(() -> {
      final PerformXfer oGuest = oServer.Accept(false);
      new ClientInfo(oGuest, sName + "-id", sName, 480, 800, 2.0, 3.3, true).Send();
      oGuest.Close();
      oServer.Close();
      }).start();
    return iPort;
    }
  }
