/*
 * Drives the "Device Folders" tab through its UI the way a user would. Start seeds three pictures
 * in two folders with fixed dates, launches the app and waits until the folders and the first
 * folder's thumbnails have loaded. Each test then taps, long-presses, picks spinner entries or
 * sends keys. It checks what is shown, as screen text and as the colour string from Thumbs, and
 * what was stored, through Application_GroupSlideShow's tables and the files in external storage.
 * Helpers look only at shown views, and most actions end with App.Pump so the app can react before
 * the next check.
 */
package com.melvilor.groupslideshow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellara.List.List_Data_ViewItems;
import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.DB.Row_Picture;
import com.melvilor.groupslideshow.DB.Row_PictureDir;
import com.melvilor.groupslideshow.GSSTabs.Directories.List_DirAndSS;
import com.melvilor.groupslideshow.GSSTabs.Directories.List_SlideShowIndex;
import com.melvilor.groupslideshow.GSSTabs.Directories.List_SlideShowIndex_Adapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The "Device Folders" tab, from the app's start; its static helpers serve SlideShowsTest too. */
@RunWith(DeviceRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w400dp-h900dp")
public class FoldersTest {

  @Test
  public void FoldersAreListedWithCountsAndTapShowsThumbnails() throws Exception {
    final Activity oMain = Start();
    // The first argument is the message, so a failure prints the whole screen text; "(1 slide)"
    // checks the singular form.
    assertTrue(Texts(oMain), Texts(oMain).contains("Camera\n(2 slides)\nTrips\n(1 slide)\n"));
    // Camera lists b.jpg (blue, dated 2000) before a.jpg (red, dated 1000), giving "BR".
    assertEquals("BR", Thumbs(oMain));
    Tap(Row(oMain, "Trips"));
    App.Until("the folder's thumbnails", () -> Thumbs(oMain).equals("G"), 10000);
    App.Tap(oMain, "Touch this message to hide it");
    assertNull(App.Find(oMain, "Touch this message to hide it"));
    // Hiding the hint is kept in Config, not only on screen.
    assertFalse(Config.FragmentDirsShowInstructions_Get());
    }

  @Test
  public void FoldersOfOneNameInTwoPlacesAreListedApart() throws Exception {
    // Calls Pictures.Setup and adds pictures itself instead of calling Start, since it needs its
    // own two buckets.
    Pictures.Setup();
    Pictures.Add("Camera", "a.jpg", 640, 480, Color.RED);
    Pictures.Add("Old/Camera", "d.jpg", 640, 480, Color.GREEN);
    // Renames d.jpg's bucket to "Camera", so two folders share a name but keep different paths.
    final ContentValues oValues = new ContentValues();
    oValues.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
    RuntimeEnvironment.getApplication().getContentResolver().update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, oValues,
                                                                    MediaStore.Images.Media.DISPLAY_NAME + "=?", new String[] {"d.jpg"});
    // App.Start, not this class's Start, which would seed its own pictures.
    final Activity oMain = App.Start();
    // indexOf differs from lastIndexOf only when the text occurs at least twice, that is, two
    // separate rows of one slide each.
    App.Until("both folders", () -> Texts(oMain).indexOf("Camera\n(1 slide)\n") != Texts(oMain).lastIndexOf("Camera\n(1 slide)\n"), 20000);
    }

  @Test
  public void MenuAndVolumeKeysChangePicturesPerRow() throws Exception {
    final Activity oMain = Start();
    final int iPerRow = PerRow(oMain);
    Pick(oMain, R.id.DirAndSS_Spinner_CurrentDir, "More Slides per Row");
    assertEquals(iPerRow + 1, PerRow(oMain));
    // The new count is also saved on the slide show named after the folder.
    assertEquals(iPerRow + 1, StoredPerRow("Camera"));
    Pick(oMain, R.id.DirAndSS_Spinner_CurrentDir, "Fewer Slides per Row");
    assertEquals(iPerRow, PerRow(oMain));
    // Going back down brings up a hint dialog, which Ok closes.
    assertNotNull(App.Find(oMain, "Pictures look blurry?"));
    Ok(oMain);
    Volume(oMain, KeyEvent.KEYCODE_VOLUME_UP);
    // Volume keys do nothing until the advanced option below is turned on.
    assertEquals("the option is off", iPerRow, PerRow(oMain));
    App.Tab(oMain, "Help & Options", 0);
    App.Tap(oMain, "Show advanced options");
    App.Tap(oMain, "Volume keys change the slides per row");
    App.Tab(oMain, "Device Folders", 0);
    Volume(oMain, KeyEvent.KEYCODE_VOLUME_UP);
    assertEquals(iPerRow + 1, PerRow(oMain));
    Volume(oMain, KeyEvent.KEYCODE_VOLUME_DOWN);
    assertEquals(iPerRow, PerRow(oMain));
    // The hint was shown once already, so this second change brings no dialog.
    assertNull("the hint shows once", App.Find(oMain, "Pictures look blurry?"));
    // From iPerRow, this many presses would reach 0; the count stops at 1.
    for (int i = 0; i < iPerRow; i++) {
      Volume(oMain, KeyEvent.KEYCODE_VOLUME_DOWN);
      }
    assertEquals("one at least", 1, PerRow(oMain));
    }

  @Test
  public void LongPressRenamesOrHidesAFolder() throws Exception {
    final Activity oMain = Start();
    LongPress(Row(oMain, "Trips"));
    Type(oMain, "Trips", "Holiday");
    Ok(oMain);
    LongPress(Row(oMain, "Holiday"));
    // An empty name together with "hide" checks that the name is kept and the folder is hidden.
    Type(oMain, "Holiday", "");
    App.Tap(oMain, "Hide this folder on OK");
    Ok(oMain);
    App.Until("the folders reloaded", () -> App.Find(oMain, "Holiday") == null && Texts(oMain).contains("Camera\n(2 slides)\n"), 10000);
    // Waits a little longer to check that the folder stays hidden once the list has reloaded.
    App.Pump(1000);
    assertNull(App.Find(oMain, "Holiday"));
    // Found by path, since the folder's shown name is now "Holiday".
    final Row_PictureDir oDir = Application_GroupSlideShow.oTablePictureDir.DBLoadAll().stream()
      .filter(o -> o.sPath.endsWith("/Trips/")).findFirst().get();
    assertEquals("an empty name keeps the old one", "Holiday", oDir.sUserName);
    assertTrue(oDir.bHideDir);
    }

  @Test
  public void LongPressOnAThumbnailRotatesOrDeletesThePicture() throws Exception {
    final Activity oMain = Start();
    // The first thumbnail is b.jpg; before rotation its text runs across.
    assertTrue(Across(Bitmaps(oMain).get(0)));
    Thumb(oMain, 0, true);
    ShownID(App.ShownDialog().getWindow().getDecorView(), R.id.DialogLongClickPicture_ImageButton_RotateRight).performClick();
    Ok(oMain);
    // The rotation is stored on the picture's row, 90 degrees for one turn right.
    assertEquals(90, Picture("b.jpg").iRotateDegrees);
    App.Until("the turned thumbnail", () -> !Across(Bitmaps(oMain).get(0)), 10000);
    // Makes a slide show from Camera, so the deletion below can be seen to reach the show too.
    Pick(oMain, R.id.DirAndSS_Spinner_CurrentDir, "Create Slide Show from Folder");
    App.Tab(oMain, "Device Folders", 0);
    Thumb(oMain, 0, true);
    App.Tap(oMain, "Delete this picture on OK");
    Ok(oMain);
    // Only the long-pressed picture's file goes; a.jpg stays.
    assertFalse(new File(Environment.getExternalStorageDirectory(), "Camera/b.jpg").exists());
    assertTrue(new File(Environment.getExternalStorageDirectory(), "Camera/a.jpg").exists());
    App.Until("the folder without it", () -> Thumbs(oMain).equals("R") && Texts(oMain).contains("Camera\n(1 slide)\n"), 10000);
    App.Tab(oMain, "Your Slide Shows", 0);
    // The show made above also drops to one slide.
    App.Until("the show without it", () -> Texts(oMain).contains("Folder: Camera\n(1 slide)\n"), 10000);
    }

  @Test
  public void MarkedPicturesMakeASlideShow() throws Exception {
    final Activity oMain = Start();
    Pick(oMain, R.id.DirAndSS_Spinner_SelectedItems, "Change to Select Mode");
    Pick(oMain, R.id.DirAndSS_Spinner_SelectedItems, "Create Slide Show from Selected");
    // With nothing marked, "Create" makes no show and the counter stays at 0.
    assertNotNull("none marked: nothing made", App.Find(oMain, "0 selected"));
    // Index 1 in Camera is a.jpg (red) and index 0 in Trips is c.jpg (green), so the new show
    // reads "RG".
    Thumb(oMain, 1, false);
    Tap(Row(oMain, "Trips"));
    Thumb(oMain, 0, false);
    assertNotNull(App.Find(oMain, "2 selected"));
    // Each folder row shows marked out of total, here 1 of 2 and 1 of 1.
    assertTrue(Texts(oMain), Texts(oMain).contains("Camera\n(1 of 2)\nTrips\n(1 of 1)\n"));
    Pick(oMain, R.id.DirAndSS_Spinner_SelectedItems, "Create Slide Show from Selected");
    App.Until("the new show", () -> App.Find(oMain, "(2 slides)") != null && Thumbs(oMain).equals("RG"), 10000);
    }

  @Test
  public void MarkAllClearAllAndBackLeaveMarkMode() throws Exception {
    final Activity oMain = Start();
    Pick(oMain, R.id.DirAndSS_Spinner_SelectedItems, "Change to Select Mode");
    Pick(oMain, R.id.DirAndSS_Spinner_SelectedItems, "Mark All");
    // Mark All reaches across folders: 2 in Camera plus 1 in Trips makes 3.
    assertTrue(Texts(oMain), Texts(oMain).contains("3 selected\n") && Texts(oMain).contains("Camera\n(2 of 2)\nTrips\n(1 of 1)\n"));
    // This spinner acts on the current folder only: unselecting Camera's 2 of the 3 leaves Trips'
    // 1.
    Pick(oMain, R.id.DirAndSS_Spinner_CurrentDir, "Unselect All");
    assertTrue(Texts(oMain), Texts(oMain).contains("1 selected\n"));
    Pick(oMain, R.id.DirAndSS_Spinner_CurrentDir, "Select All");
    Pick(oMain, R.id.DirAndSS_Spinner_SelectedItems, "Clear All");
    assertTrue(Texts(oMain), Texts(oMain).contains("0 selected\n") && Texts(oMain).contains("Camera\n(0 of 2)\nTrips\n(0 of 1)\n"));
    // Back leaves select mode, and the rows show plain counts again.
    App.Back(oMain);
    assertTrue(Texts(oMain), Texts(oMain).contains("Folder Mode\n") && Texts(oMain).contains("Camera\n(2 slides)\n"));
    }

  @Test
  public void MarkedPicturesAreShared() throws Exception {
    final Activity oMain = Start();
    Pick(oMain, R.id.DirAndSS_Spinner_SelectedItems, "Change to Select Mode");
    // Marks b.jpg (Camera's first) and then c.jpg (Trips' first), the order that the stream list
    // is checked in.
    Thumb(oMain, 0, false);
    Tap(Row(oMain, "Trips"));
    Thumb(oMain, 0, false);
    Pick(oMain, R.id.DirAndSS_Spinner_SelectedItems, "Share");
    // Sharing opens a chooser that wraps the real SEND_MULTIPLE intent, read back from
    // EXTRA_INTENT.
    final Intent oChooser = shadowOf(oMain).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, oChooser.getAction());
    final Intent oShare = oChooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND_MULTIPLE, oShare.getAction());
    final ArrayList<Uri> oaUris = oShare.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    assertEquals(2, oaUris.size());
    assertTrue(oaUris.toString(), oaUris.get(0).getPath().endsWith("Camera/b.jpg"));
    assertTrue(oaUris.toString(), oaUris.get(1).getPath().endsWith("Trips/c.jpg"));
    assertNotNull("the marks are cleared", App.Find(oMain, "Folder Mode"));
    }

  @Test
  public void MarkedPicturesAreDeletedOnlyWhenConfirmed() throws Exception {
    final Activity oMain = Start();
    Pick(oMain, R.id.DirAndSS_Spinner_SelectedItems, "Change to Select Mode");
    Thumb(oMain, 0, false);
    Thumb(oMain, 1, false);
    Pick(oMain, R.id.DirAndSS_Spinner_SelectedItems, "Delete");
    assertNotNull(App.Find(oMain, "You are about to delete 2 pictures from your device!"));
    // Without "Yes, delete them" first, this closes the dialog and deletes nothing, as the next
    // two checks show.
    App.Tap(oMain, "Yes, delete 2 pictures");
    assertNull(App.ShownDialog());
    assertTrue(new File(Environment.getExternalStorageDirectory(), "Camera/a.jpg").exists());
    Pick(oMain, R.id.DirAndSS_Spinner_SelectedItems, "Delete");
    App.Tap(oMain, "Yes, delete them");
    App.Tap(oMain, "Yes, delete 2 pictures");
    assertFalse(new File(Environment.getExternalStorageDirectory(), "Camera/a.jpg").exists());
    assertFalse(new File(Environment.getExternalStorageDirectory(), "Camera/b.jpg").exists());
    assertTrue(new File(Environment.getExternalStorageDirectory(), "Trips/c.jpg").exists());
    // Camera keeps its row, now with 0 slides.
    assertTrue(Texts(oMain), Texts(oMain).contains("Camera\n(0 slides)\nTrips\n(1 slide)\n"));
    }

  @Test
  public void SortModeMovesMarkedPicturesAndSortsByName() throws Exception {
    final Activity oMain = Start();
    Pick(oMain, R.id.DirAndSS_Spinner_CurrentDir, "Sort / Organize Slides");
    App.Until("the slides", () -> Thumbs(oMain).equals("BR"), 10000);
    // One long press and one tap leave the order unchanged; a second long press on the first slide
    // then moves it, giving "RB".
    Thumb(oMain, 0, true);
    Thumb(oMain, 1, false);
    assertEquals("none marked: nothing moved", "BR", Thumbs(oMain));
    Thumb(oMain, 0, true);
    App.Until("the marked slide moved", () -> Thumbs(oMain).equals("RB"), 10000);
    // The moved order is saved at once as the Camera show's slide order, a.jpg before b.jpg.
    assertEquals("a.jpg b.jpg", Stored("Camera"));
    App.Tap(oMain, "Use Sort to order the slides");
    assertNull(App.Find(oMain, "Use Sort to order the slides"));
    App.Back(oMain);
    App.Until("the folder in its new order", () -> Thumbs(oMain).equals("RB"), 10000);
    Pick(oMain, R.id.DirAndSS_Spinner_CurrentDir, "Sort / Organize Slides");
    App.Until("the slides", () -> Thumbs(oMain).equals("RB"), 10000);
    // Dismissing the hint is kept across visits to sort mode.
    assertNull("the hint stays hidden", App.Find(oMain, "Use Sort to order the slides"));
    // Z to A puts b.jpg (blue) before a.jpg (red), and that order is stored too.
    Pick(oMain, R.id.SlideShowOrganize_Spinner_Sort, "File Name: Z to A");
    App.Until("the slides by name", () -> Thumbs(oMain).equals("BR"), 10000);
    assertEquals("b.jpg a.jpg", Stored("Camera"));
    App.Back(oMain);
    App.Until("the folder sorted", () -> Thumbs(oMain).equals("BR"), 10000);
    }

  /** Picks the entry sItem of the shown spinner iID, as a user does in its drop-down. */
  static void Pick(Activity oActivity, int iID, String sItem) {
    // Only a shown spinner counts, so a spinner with this ID in a hidden view is not picked.
    final Spinner oSpinner = (Spinner) ShownID(oActivity.getWindow().getDecorView(), iID);
    for (int i = 0; i < oSpinner.getAdapter().getCount(); i++) {
      if (oSpinner.getAdapter().getItem(i).toString().equals(sItem)) {
        // setSelection fires the spinner's selection listener just as a choice in the drop-down
        // does; Pump then lets the app act on it.
        oSpinner.setSelection(i);
        App.Pump(800);
        return;
        }
      }
    throw new AssertionError(sItem + " not in the spinner");
    }

  static View ShownID(View oView, int iID) {
    return Shown(oView, o -> o.getId() == iID);
    }

  /** Taps the shown dialog's button "OK". */
  static void Ok(Activity oActivity) {
    App.Until("a dialog", () -> App.ShownDialog() != null, 10000);
    // Takes the first shown TextView whose text is exactly "OK" (buttons are TextViews), searched
    // in the dialog's own window.
    Shown(App.ShownDialog().getWindow().getDecorView(), o -> o instanceof TextView && ((TextView) o).getText().toString().equals("OK")).performClick();
    App.Pump(500);
    }

  /** Taps the tab titled sTitle. */

  static String Texts(Activity oActivity) {
    return App.Texts(oActivity.getWindow().getDecorView());
    }

  static int PerRow(Activity oActivity) {
    // Reads the slides-per-row count from the adapter of the first shown slide index list.
    return Shown(oActivity.getWindow().getDecorView(), List_SlideShowIndex.class).Adapter().oScreenWidth.iNumPictures;
    }

  static int StoredPerRow(String sName) {
    // get() throws when no show has this name.
    return Application_GroupSlideShow.oTableSlideShow.DBLoadAll().stream().filter(o -> o.sName.equals(sName)).findFirst().get().iPicturesWideShort;
    }

  /** The file names of the stored slides of the show sShow, in their stored order. */
  static String Stored(String sShow) {
    // Looks up the show's ID by name, keeps its slide rows, sorts them by iOrder and maps each to
    // its picture's file name; for example "a.jpg b.jpg".
    final int iShowID = Application_GroupSlideShow.oTableSlideShow.DBLoadAll().stream().filter(o -> o.sName.equals(sShow)).findFirst().get()._id;
    return Application_GroupSlideShow.oTableSlideShowSlide.DBLoadAll().stream().filter(o -> o.iSlideShowID == iShowID)
      .sorted(Comparator.comparingInt(o -> o.iOrder)).map(o -> Application_GroupSlideShow.oTablePicture.DBLoadOne(o.iPictureID).sFileName)
      .collect(Collectors.joining(" "));
    }

  static Row_Picture Picture(String sName) {
    return Application_GroupSlideShow.oTablePicture.DBLoadAll().stream().filter(o -> o.sFileName.equals(sName)).findFirst().get();
    }

  static void Volume(Activity oActivity, int iKey) {
    // A down then an up, as one full key press.
    oActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, iKey));
    oActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, iKey));
    App.Pump(300);
    }

  /** Types sText into the shown field that holds sOld. */
  static void Type(Activity oActivity, String sOld, String sText) {
    // Waits until the view that shows sOld is an editable field; setText then replaces its whole
    // text.
    App.Until("the field \"" + sOld + "\"", () -> App.Find(oActivity, sOld) instanceof EditText, 10000);
    App.Find(oActivity, sOld).setText(sText);
    }

  /** Two folders, pictures in both orientations; the app started, its folders loaded. */
  static Activity Start() throws Exception {
    // Setup comes before the Adds, which put files and MediaStore rows in place before the app
    // reads them.
    Pictures.Setup();
    Pictures.Add("Camera", "a.jpg", 640, 480, Color.RED);
    Pictures.Add("Camera", "b.jpg", 480, 640, Color.BLUE);
    Pictures.Add("Trips", "c.jpg", 640, 480, Color.GREEN);
    // Fixed dates make the folder's order repeatable: b.jpg, the later one, comes first.
    Dated("a.jpg", 1000);
    Dated("b.jpg", 2000);
    final Activity oMain = App.Start();
    // Waits for both Trips' row and Camera's count, and then for the thumbnails, which load after
    // the rows.
    App.Until("the folders", () -> App.Find(oMain, "Trips") != null && App.Find(oMain, "(2 slides)") != null, 20000);
    App.Until("the first folder's thumbnails", () -> Thumbs(oMain).equals("BR"), 20000);
    return oMain;
    }

  /** Gives the picture sName the date lSeconds in MediaStore. */
  static void Dated(String sName, long lSeconds) {
    final ContentValues oValues = new ContentValues();
    oValues.put(MediaStore.Images.Media.DATE_MODIFIED, lSeconds);
    // Updates every MediaStore row with this display name; DATE_MODIFIED is in seconds.
    RuntimeEnvironment.getApplication().getContentResolver().update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, oValues,
                                                                    MediaStore.Images.Media.DISPLAY_NAME + "=?", new String[] {sName});
    }

  /** The row of the shown folder or slide show list that shows sText. */
  static View Row(Activity oActivity, String sText) {
    // A one-element array lets the lambda hand out the view it found, since a lambda cannot assign
    // a local.
    final View[] oaRow = new View[1];
    App.Until("the row \"" + sText + "\"", () -> {
      // Searches only inside the shown folder or show list, so the same text elsewhere on screen
      // is not matched.
      final List_DirAndSS oList = Shown(oActivity.getWindow().getDecorView(), List_DirAndSS.class);
      return oList != null && (oaRow[0] = App.Find(oList, sText)) != null;
      }, 20000);
    View oView = oaRow[0];
    // Climbs from the matched text view to the ListView's direct child, the row that takes clicks.
    while (!(oView.getParent() instanceof ListView)) {
      oView = (View) oView.getParent();
      }
    return oView;
    }

  static void Tap(View oView) {
    oView.performClick();
    App.Pump(500);
    }

  static void LongPress(View oView) {
    oView.performLongClick();
    App.Pump(500);
    }

  /** Touches the thumbnail iIndex of the shown list, as a tap or a long press. */
  static void Thumb(Activity oActivity, int iIndex, boolean bLong) {
    final List_SlideShowIndex oList = Shown(oActivity.getWindow().getDecorView(), List_SlideShowIndex.class);
    // A ListView holds only its visible rows, so the child index is the row index minus the first
    // visible position; with 3 per row, index 4 is row 1, column 1.
    final int iPerRow = oList.Adapter().oScreenWidth.iNumPictures;
    final View oRow = oList.oListView.getChildAt(iIndex / iPerRow - oList.oListView.getFirstVisiblePosition());
    final ImageView oImage = ((ImageView[]) ((List_Data_ViewItems) oRow.getTag()).MenuItemGet(List_SlideShowIndex_Adapter.MENU_IMAGEVIEW_ARRAY_SLIDE))[iIndex % iPerRow];
    final long lNow = SystemClock.uptimeMillis();
    // The DOWN is placed at the image's centre in row coordinates (image offset plus its parent's
    // offset), and the CANCEL ends it without a touch-driven click; the row's click or long click
    // then follows.
    oRow.dispatchTouchEvent(MotionEvent.obtain(lNow, lNow, MotionEvent.ACTION_DOWN, oImage.getLeft() + oImage.getWidth() / 2f + ((View) oImage.getParent()).getLeft(),
                                               oImage.getTop() + oImage.getHeight() / 2f + ((View) oImage.getParent()).getTop(), 0));
    oRow.dispatchTouchEvent(MotionEvent.obtain(lNow, lNow, MotionEvent.ACTION_CANCEL, 0, 0, 0));
    if (bLong) LongPress(oRow); else Tap(oRow);
    }

  /** The colours of the shown thumbnails in order (Red, Green, Blue, White while not built yet), padding left out. */
  static String Thumbs(Activity oActivity) {
    final StringBuilder oText = new StringBuilder();
    for (Bitmap oBitmap : Bitmaps(oActivity)) {
      // Samples the bitmap at the middle of its width and a quarter of its height.
      final int iColor = oBitmap.getPixel(oBitmap.getWidth() / 2, oBitmap.getHeight() / 4);
      final int iR = Color.red(iColor), iG = Color.green(iColor), iB = Color.blue(iColor);
      // White is tested first, since it passes every single-channel test; a pixel under 200 in all
      // channels adds no letter, so (255,0,0) gives "R" and dark padding gives nothing.
      oText.append(iR > 200 && iG > 200 && iB > 200 ? "W" : iR > 200 ? "R" : iG > 200 ? "G" : iB > 200 ? "B" : "");
      }
    return oText.toString();
    }

  static List<Bitmap> Bitmaps(Activity oActivity) {
    final List_SlideShowIndex oIndex = Shown(oActivity.getWindow().getDecorView(), List_SlideShowIndex.class);
    // With no shown index list, no rows are walked and the list comes back empty.
    final ListView oList = oIndex == null ? null : oIndex.oListView;
    final List<Bitmap> oaBitmaps = new ArrayList<>();
    for (int iRow = 0; oList != null && iRow < oList.getChildCount(); iRow++) {
      for (ImageView oImage : (ImageView[]) ((List_Data_ViewItems) oList.getChildAt(iRow).getTag()).MenuItemGet(List_SlideShowIndex_Adapter.MENU_IMAGEVIEW_ARRAY_SLIDE)) {
        // Images whose drawable is not yet a bitmap are skipped.
        if (oImage.getDrawable() instanceof BitmapDrawable) {
          oaBitmaps.add(((BitmapDrawable) oImage.getDrawable()).getBitmap());
          }
        }
      }
    return oaBitmaps;
    }

  /** Whether the white text that a picture carries runs across (not up) in oBitmap. */
  static boolean Across(Bitmap oBitmap) {
    // The bounding box of the light pixels (over 160 in each channel) starts inverted and widens
    // with each hit.
    int iLeft = oBitmap.getWidth(), iTop = oBitmap.getHeight(), iRight = 0, iBottom = 0;
    for (int iY = 0; iY < oBitmap.getHeight(); iY++) {
      for (int iX = 0; iX < oBitmap.getWidth(); iX++) {
        final int iColor = oBitmap.getPixel(iX, iY);
        if (Color.red(iColor) > 160 && Color.green(iColor) > 160 && Color.blue(iColor) > 160) {
          iLeft = Math.min(iLeft, iX); iRight = Math.max(iRight, iX); iTop = Math.min(iTop, iY); iBottom = Math.max(iBottom, iY);
          }
        }
      }
    // A box 40 wide and 10 tall means the text runs across; with no light pixel the result
    // compares minus the width with minus the height.
    return iRight - iLeft > iBottom - iTop;
    }

  static <T> T Shown(View oView, Class<T> oClass) {
    return oClass.cast(Shown(oView, oClass::isInstance));
    }

  /** The first shown view under oView that passes oTest, or null. */
  static View Shown(View oView, Predicate<View> oTest) {
    // A hidden view returns null without searching its children; a shown view that passes returns
    // itself.
    if (!oView.isShown() || oTest.test(oView)) {
      return oView.isShown() ? oView : null;
      }
    // Searches depth first, in child order, so the first match in that order wins.
    for (int i = 0; oView instanceof ViewGroup && i < ((ViewGroup) oView).getChildCount(); i++) {
      final View oFound = Shown(((ViewGroup) oView).getChildAt(i), oTest);
      if (oFound != null) {
        return oFound;
        }
      }
    return null;
    }
  }
