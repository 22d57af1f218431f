/*
 * Checks the Help & Options tab by setting each control and reading the stored value back through
 * Config. It then opens later screens to see that they follow those values. Options starts the app
 * on that tab, Check clicks a box only when its state must change, and Select sets a spinner
 * position; both pump afterwards so listeners run. One test changes the thumbnail resolution, lets
 * the app exit, and then reads the files and database it leaves behind.
 */
package com.melvilor.groupslideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellara.Util.Global;
import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.Enum.Enum_BroadcastStatus;
import com.melvilor.groupslideshow.Enum.Enum_ConnectionUserDefault;
import com.melvilor.groupslideshow.Enum.Enum_DisplayMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The "Help & Options" tab: what it stores and what the next screens do with it. */
@RunWith(DeviceRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
public class OptionsTest {

  @Test
  public void TheDeviceNameIsKeptAndAnEmptyFieldKeepsTheLastOne() throws Exception {
    final Activity oMain = Options();
    final EditText oName = oMain.findViewById(R.id.GroupSlideshowOptions_EditText_DeviceName);
    // With nothing stored yet, the field shows the device model.
    assertEquals("no name yet: the device model", Build.MODEL, oName.getText().toString());
    oName.setText("Kitchen");
    // Read back straight after setText, so the name is stored as the text changes.
    assertEquals("Kitchen", Config.ServerName_Get());
    oName.setText("");
    // Clearing the field stores nothing, so the last name stays.
    assertEquals("an empty name isn't stored", "Kitchen", Config.ServerName_Get());
    }

  @Test
  public void CheckboxesAndSpinnersAreKeptAndTheNextScreensFollowThem() throws Exception {
    // Supplies the pictures of the Camera folder opened later in this test.
    HostScreenTest.Pictures3();
    final Activity oMain = Options();
    // The advanced box is checked first; the assertion then confirms its layout is shown.
    Check(oMain, R.id.GroupSlideShowOptions_CheckBox_AdvancedOptions, true);
    assertTrue(oMain.findViewById(R.id.GroupSlideShowOptions_LinearLayout_AdvancedOptions).isShown());
    Check(oMain, R.id.GroupSlideShowOptions_CheckBox_V1Menus, true);
    Check(oMain, R.id.GroupSlideShowOptions_CheckBox_HideRotateIcons, true);
    Check(oMain, R.id.GroupSlideShowOptions_CheckBox_StartBroadcastingWhenPictureSelected, false);
    Check(oMain, R.id.GroupSlideShowOptions_CheckBox_HideDamagedImages, false);
    Check(oMain, R.id.GroupSlideShowOptions_CheckBox_UseLocalNetwork, false);
    Check(oMain, R.id.GroupSlideShowOptions_CheckBox_AllowVolumeControl, true);
    Check(oMain, R.id.GroupSlideShowOptions_CheckBox_ShowPopupDialog, false);
    // The asserts below show these spinners store position + 1: position 2 gives 3, 3 gives 4, and
    // 5 gives 6.
    Select(oMain, R.id.GroupSlideShowOptions_Spinner_ShortThumbsAcross, 2);
    Select(oMain, R.id.GroupSlideShowOptions_Spinner_LongThumbsAcross, 3);
    Select(oMain, R.id.GroupSlideShowOptions_Spinner_PreloadCount, 5);
    // Switching tabs before reading Config lets the tab finish applying what was changed.
    App.Tab(oMain, "Device Folders", 20000);

    assertTrue(Config.AdvancedOptions_Get());
    // The V1 menus box maps to display mode V1.
    assertEquals(Enum_DisplayMode.V1, Config.DisplayMode_Get());
    assertFalse(Config.ShowRotateIcons_Get());
    assertFalse(Config.StartBroadcastingWhenPictureChosen_Get());
    assertFalse(Config.HideImagesDamaged_Get());
    // Unchecking the local-network box clears the multicast setting.
    assertFalse(Config.MulticastInsteadOfWebIfAvail_Get());
    assertTrue(Config.AllowVolumeToChangeSlidesPerRow_Get());
    assertFalse(Config.ShowPopupForSlideShows_Get());
    assertEquals(3, Config.IndexPicturesShortSide_Get());
    assertEquals(4, Config.IndexPicturesLongSide_Get());
    assertEquals(6, Config.InternetBufferSize_Get());

    App.Tap(oMain, "Camera");
    App.Until("the thumbnails", () -> HostScreenTest.Thumbnails(oMain).size() >= 3, 20000);
    HostScreenTest.TapThumbnail(oMain, 0);
    // The counter reads "1 of 3" once the host screen shows the first of the folder's three
    // pictures.
    App.Until("the host screen", () -> HostScreenTest.Count(oMain).startsWith("1 of 3"), 20000);
    // V1 wording, and the stopped banner because broadcasting on choosing a picture was turned
    // off.
    assertNotNull("V1 texts", App.Find(oMain, "Broadcast STOPPED - Touch to Start"));
    assertEquals(Enum_BroadcastStatus.OFF, Application_GroupSlideShow.eBroadcastStatus);
    // With rotate icons hidden, the rotate button has no background.
    assertNull("no rotate icons", ((ImageButton) oMain.findViewById(R.id.SlideShowServer_ImageButton_RotateLeft)).getBackground());
    }

  @Test
  public void TheDefaultForAnonymousGuestsIsKept() throws Exception {
    final Activity oMain = Options();
    Check(oMain, R.id.GroupSlideShowOptions_CheckBox_AdvancedOptions, true);
    // StartConnected is the option checked by default.
    assertTrue(((CompoundButton) oMain.findViewById(R.id.GroupSlideShowOptions_RadioButton_StartConnected)).isChecked());
    // Each radio click stores its value immediately: disconnected maps to ALWAYS_DENY and prompt
    // to ALWAYS_PROMPT.
    oMain.findViewById(R.id.GroupSlideShowOptions_RadioButton_StartDisconnected).performClick();
    assertEquals(Enum_ConnectionUserDefault.ALWAYS_DENY, Config.AnonymousConnectionOptions_Get());
    oMain.findViewById(R.id.GroupSlideShowOptions_RadioButton_Prompt).performClick();
    assertEquals(Enum_ConnectionUserDefault.ALWAYS_PROMPT, Config.AnonymousConnectionOptions_Get());
    }

  @Test
  public void UnhideBringsHiddenFoldersBackAndShowInstructionsBringsTheHintsBack() throws Exception {
    Pictures.Setup();
    Pictures.Add("Camera", "a.jpg", 640, 480, Color.RED);
    Pictures.Add("Trips", "t.jpg", 480, 640, Color.GREEN);
    final Activity oMain = App.Start();
    // Tapping the hint hides it and stores false for the folders hint.
    App.Tap(oMain, "Touch this message to hide it");
    assertFalse(Config.FragmentDirsShowInstructions_Get());
    App.Until("the Trips folder", () -> App.Find(oMain, "Trips") != null, 20000);
    View oRow = App.Find(oMain, "Trips");
    // Climbs from the folder's text to the first ancestor that takes long clicks, which is the row
    // the dialog belongs to.
    while (!oRow.isLongClickable()) {
      oRow = (View) oRow.getParent();
      }
    oRow.performLongClick();
    App.Pump(300);
    ((CheckBox) App.ShownDialog().findViewById(R.id.DialogLongClickDir_CheckBox_DeleteOnOK)).setChecked(true);
    // With the delete box checked, OK hides the Trips folder from the list.
    App.ShownDialog().findViewById(R.id.DialogLongClickDir_Button_OK).performClick();
    App.Until("Trips hidden", () -> App.Find(oMain, "Trips") == null, 5000);

    App.Tab(oMain, "Help & Options", 20000);
    Check(oMain, R.id.GroupSlideShowOptions_CheckBox_AdvancedOptions, true);
    // The hidden folder is counted in the picture directory table until Unhide Folders clears it.
    assertEquals(1, Application_GroupSlideShow.oTablePictureDir.HiddenCount());
    App.Tap(oMain, "Unhide Folders");
    App.Until("Trips back on the Folders tab", () -> App.Find(oMain, "Trips") != null, 20000);
    assertEquals(0, Application_GroupSlideShow.oTablePictureDir.HiddenCount());

    App.Tab(oMain, "Help & Options", 20000);
    App.Tap(oMain, "Show Instructions Again");
    // The confirmation is a custom toast whose text view has its own id.
    assertEquals("Instruction messages are turned back on.", ((TextView) ShadowToast.getLatestToast().getView()
                 .findViewById(R.id.ToastView_TextView_ToastText)).getText().toString());
    // A single tap turns all four instruction hints back on.
    assertTrue(Config.FragmentDirsShowInstructions_Get() && Config.FragmentSSShowInstructions_Get()
               && Config.FragmentEditShowInstructions_Get() && Config.FragmentSlideShowOrganizeShowInstructions_Get());
    }

  /** The app clears the thumbnail cache and closes; the config it leaves is what the next start reads. */
  @Test
  public void ChangingTheThumbnailResolutionClearsTheCacheAndClosesTheApp() throws Exception {
    // Opening the Camera folder first makes the app write thumbnail cache files.
    HostScreenTest.Pictures3();
    final Activity oMain = App.Start();
    App.Tap(oMain, "Camera");
    App.Until("the thumbnails", () -> HostScreenTest.Thumbnails(oMain).size() >= 3, 20000);
    // The cache files are listed before the change, so the test can check that these same files
    // are deleted.
    final File[] oaCache = new File(Global.sExternalFilesDir).listFiles((oDir, sName) -> sName.startsWith("gss_"));
    assertTrue("a cache file", oaCache.length > 0);
    App.Tab(oMain, "Help & Options", 20000);
    final Spinner oSpinner = oMain.findViewById(R.id.GroupSlideShowOptions_Spinner_ThumbnailResolution);
    // Position 2 differs from the current resolution, so selecting it starts clearing the cache
    // and closing the app.
    oSpinner.setSelection(2);
    try {
      App.Pump(1000);
      }
    catch (SecurityException oExc) {
      // the app's System.exit, thrown back into it
      }
    // The checks run only after the app has exited, on what it left behind.
    assertTrue(App.Exited());
    for (File oFile : oaCache) {
      assertFalse(oFile + " deleted", oFile.exists());
      }
    // Reads the app's database file directly and read-only, since the app has closed.
    // Try-with-resources closes both the cursor and the database.
    try (SQLiteDatabase oDB = SQLiteDatabase.openDatabase(oMain.getDatabasePath("group_slide_show").getPath(), null, SQLiteDatabase.OPEN_READONLY);
         Cursor oCursor = oDB.rawQuery("SELECT COUNT(*) FROM picture WHERE iThumbLen<>0 OR iImageLen<>0", null)) {
      oCursor.moveToFirst();
      assertEquals("no cached picture left", 0, oCursor.getInt(0));
      }
    }

  // ---- helpers ----

  /** The app's start with no pictures, then the "Help & Options" tab. */
  private static Activity Options() {
    // Starts without Pictures.Setup, so these tests run with no picture provider registered.
    final Activity oMain = App.Start();
    App.Tab(oMain, "Help & Options", 20000);
    return oMain;
    }

  /** A tap on the tab whose label holds sLabel. */

  private static void Check(Activity oActivity, int iID, boolean bChecked) {
    // performClick toggles the box the way a tap does, so it is clicked only when its state
    // differs; otherwise it would flip back.
    final CheckBox oBox = oActivity.findViewById(iID);
    if (oBox.isChecked() != bChecked) {
      oBox.performClick();
      }
    // Pumps so the box's listener can store the value and update the screen.
    App.Pump(100);
    }

  private static void Select(Activity oActivity, int iID, int iPosition) {
    ((Spinner) oActivity.findViewById(iID)).setSelection(iPosition);
    // Pumps so the spinner's selection callback runs and stores the value before the next step.
    App.Pump(300);
    }
  }
