/*
 * Drives the slide show tab through the helpers imported from FoldersTest: it makes shows from
 * folders, then removes, renames, deletes, edits and sorts them. Each step waits on the shown
 * texts or on the thumbnail string from Thumbs, whose letters follow the slides in order. Stored
 * then checks the file order the show keeps. The sort test shows which picture each letter stands
 * for: in "oldest first" order the thumbnails read "RB" and the show stores "a.jpg b.jpg". The
 * default "BR" therefore lists b.jpg first, the same as "newest first".
 */
package com.melvilor.groupslideshow;

import static com.melvilor.groupslideshow.FoldersTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Environment;

import com.melvilor.groupslideshow.DB.Row_SlideShow;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The "Your Slide Shows" tab: shows made on the Device Folders tab, from the app's start. */
@RunWith(DeviceRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h900dp")
public class SlideShowsTest {

  @Test
  public void ShowsMadeFromFoldersAreListed() throws Exception {
    final Activity oMain = Start();
    Pick(oMain, R.id.DirAndSS_Spinner_CurrentDir, "Create Slide Show from Folder");
    App.Until("the new show", () -> App.Find(oMain, "Folder: Camera") != null, 10000);
    App.Tab(oMain, "Device Folders", 0);
    Tap(Row(oMain, "Trips"));
    Pick(oMain, R.id.DirAndSS_Spinner_CurrentDir, "Create Slide Show from Folder");
    // The newest show is listed first: Trips with its one slide, then Camera with two.
    App.Until("both shows", () -> Texts(oMain).contains("Folder: Trips\n(1 slide)\nFolder: Camera\n(2 slides)\n"), 10000);
    Tap(Row(oMain, "Folder: Camera"));
    App.Until("its thumbnails", () -> Thumbs(oMain).equals("BR"), 10000);
    }

  @Test
  public void LongPressRemovesASlideRenamesOrDeletesAShow() throws Exception {
    final Activity oMain = Start();
    Pick(oMain, R.id.DirAndSS_Spinner_CurrentDir, "Create Slide Show from Folder");
    App.Until("the show's thumbnails", () -> Thumbs(oMain).equals("BR"), 10000);
    // Long-presses the first thumbnail, b.jpg, which brings up the slide's delete dialog.
    Thumb(oMain, 0, true);
    assertNotNull(App.Find(oMain, "Deleting removes this slide from this slide show only."));
    App.Tap(oMain, "Delete this picture on OK");
    Ok(oMain);
    App.Until("the show without it", () -> Texts(oMain).contains("Folder: Camera\n(1 slide)\n") && Thumbs(oMain).equals("R"), 10000);
    // Deleting a slide removes it from the show only; the picture file stays on storage.
    assertTrue(new File(Environment.getExternalStorageDirectory(), "Camera/b.jpg").exists());
    LongPress(Row(oMain, "Folder: Camera"));
    Type(oMain, "Folder: Camera", "Party");
    Ok(oMain);
    App.Until("the renamed show", () -> Texts(oMain).contains("Party\n(1 slide)\n"), 10000);
    LongPress(Row(oMain, "Party"));
    // The name is cleared before delete is ticked.
    Type(oMain, "Party", "");
    App.Tap(oMain, "Delete this slide show on OK");
    Ok(oMain);
    App.Until("no show", () -> App.Find(oMain, "You have no slide shows yet") != null, 10000);
    // After the deletion no row in the slide show table may answer false to Dir(); the message
    // names any row that does.
    for (Row_SlideShow oRow : Application_GroupSlideShow.oTableSlideShow.DBLoadAll()) {
      assertTrue(oRow.sName, oRow.Dir());
      }
    App.Tab(oMain, "Device Folders", 0);
    // Deleting the slide and the show leaves the folder itself with both pictures.
    assertTrue(Texts(oMain), Texts(oMain).contains("Camera\n(2 slides)\n"));
    }

  @Test
  public void EditSlideShowAddsAndRemovesPictures() throws Exception {
    final Activity oMain = Start();
    Pick(oMain, R.id.DirAndSS_Spinner_CurrentDir, "Create Slide Show from Folder");
    App.Until("the new show", () -> App.Find(oMain, "Folder: Camera") != null, 10000);
    Pick(oMain, R.id.DirAndSS_Spinner_CurrentDir, "Edit Slide Show");
    App.Until("the editor", () -> App.Find(oMain, "EDITING Folder: Camera") != null, 10000);
    // The editor lists only folders that hold the show's slides, so Trips shows up only after
    // "Show all folders".
    assertNull("only folders that hold its slides", App.Find(oMain, "Trips"));
    // Tapping the first thumbnail takes b.jpg out of the show; tapping Trips' first thumbnail then
    // adds c.jpg. That gives "RG", stored as "a.jpg c.jpg", once Back has left the editor.
    Thumb(oMain, 0, false);
    App.Tap(oMain, "Show all folders");
    Tap(Row(oMain, "Trips"));
    Thumb(oMain, 0, false);
    App.Back(oMain);
    App.Until("the edited show", () -> Texts(oMain).contains("Folder: Camera\n(2 slides)\n"), 10000);
    App.Until("its thumbnails", () -> Thumbs(oMain).equals("RG"), 10000);
    assertEquals("a.jpg c.jpg", Stored("Folder: Camera"));
    }

  @Test
  public void SortModeSortsAShowByDate() throws Exception {
    final Activity oMain = Start();
    Pick(oMain, R.id.DirAndSS_Spinner_CurrentDir, "Create Slide Show from Folder");
    App.Until("the new show", () -> App.Find(oMain, "Folder: Camera") != null, 10000);
    Pick(oMain, R.id.DirAndSS_Spinner_CurrentDir, "Sort / Organize Slides");
    App.Until("the slides", () -> Thumbs(oMain).equals("BR"), 10000);
    Pick(oMain, R.id.SlideShowOrganize_Spinner_Sort, "Date: Oldest First");
    App.Until("the oldest first", () -> Thumbs(oMain).equals("RB"), 10000);
    // Sorting rewrites the stored order, not only the order on screen.
    assertEquals("a.jpg b.jpg", Stored("Folder: Camera"));
    Pick(oMain, R.id.SlideShowOrganize_Spinner_Sort, "Date: Newest First");
    App.Until("the newest first", () -> Thumbs(oMain).equals("BR"), 10000);
    }

  @Test
  public void SortModeMovesMarkedSlidesBeforeTheLongPressedOne() throws Exception {
    final Activity oMain = Start();
    Pick(oMain, R.id.DirAndSS_Spinner_CurrentDir, "Create Slide Show from Folder");
    App.Until("the new show", () -> App.Find(oMain, "Folder: Camera") != null, 10000);
    Pick(oMain, R.id.DirAndSS_Spinner_CurrentDir, "Edit Slide Show");
    App.Until("the editor", () -> App.Find(oMain, "EDITING Folder: Camera") != null, 10000);
    App.Tap(oMain, "Show all folders");
    Tap(Row(oMain, "Trips"));
    Thumb(oMain, 0, false);
    App.Back(oMain);
    App.Until("the edited show", () -> Texts(oMain).contains("Folder: Camera\n(3 slides)\n"), 10000);
    Pick(oMain, R.id.DirAndSS_Spinner_CurrentDir, "Sort / Organize Slides");
    App.Until("the slides", () -> Thumbs(oMain).equals("BRG"), 10000);
    // Tapping slide 0 (b.jpg) marks it; long-pressing slide 2 (c.jpg) moves the marked slide just
    // before it. "BRG" becomes "RBG", stored as "a.jpg b.jpg c.jpg".
    Thumb(oMain, 0, false);
    Thumb(oMain, 2, true);
    App.Until("the marked slide just before the pressed one", () -> Thumbs(oMain).equals("RBG"), 10000);
    assertEquals("a.jpg b.jpg c.jpg", Stored("Folder: Camera"));
    }
  }
