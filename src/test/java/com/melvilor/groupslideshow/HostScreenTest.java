/*
 * Drives one device's host screen with synthetic taps, swipes, key presses and dialog clicks,
 * after Open puts three coloured pictures in a Camera folder and taps one thumbnail. Slides are
 * told apart by colour: Open records each thumbnail's colour in iaColor, and the tests compare the
 * shown bitmap's Main colour against it. The tests read global state:
 * Application_GroupSlideShow.eBroadcastStatus, Config values and the picture table. Private
 * members such as the show's timer are reached by reflection through Get. Touch and Swipe pump the
 * looper afterwards, so the screen has reacted before the next assert.
 */
package com.melvilor.groupslideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellara.List.List_Layout;
import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.Enum.Enum_BroadcastStatus;
import com.melvilor.groupslideshow.Enum.Enum_ConnectionSlideShowDefault;
import com.melvilor.groupslideshow.Enum.Enum_SlideTransitions;
import com.melvilor.groupslideshow.Help.Activity_HelpStartSlideShowMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/** The host screen on one device: opened from a folder's thumbnail, as a user does it. */
@RunWith(DeviceRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
public class HostScreenTest {

  @Test
  public void TapOnAThumbnailOpensTheHostScreenOnThatPicture() throws Exception {
    final Activity oMain = Open(1);
    // Open(1) taps the second thumbnail, so the count reads "2 of 3".
    assertEquals("2 of 3", Count(oMain));
    // iaColor[1] is the second thumbnail's colour, so this checks that the shown picture matches
    // the one tapped.
    App.Until("that picture shown", () -> Main(Shown(oMain)) == iaColor[1], 20000);
    assertEquals(Enum_BroadcastStatus.ACTIVE, Application_GroupSlideShow.eBroadcastStatus);
    }

  @Test
  public void SwipesAndTheStripMoveThroughTheSlidesAndStopAtTheEnds() throws Exception {
    final Activity oMain = Open(1);
    final View oPicture = oMain.findViewById(R.id.SlideShowServer_ImageView_Slide);
    // A leftward fling of 200 px moves from slide 2 to slide 3.
    Swipe(oPicture, -200, 0);
    assertEquals("3 of 3", Count(oMain));
    Swipe(oPicture, -200, 0);
    assertEquals("the last slide stays", "3 of 3", Count(oMain));
    Swipe(oPicture, 0, -250);
    assertEquals("an upward fling is no swipe", "3 of 3", Count(oMain));
    // From slide 3, two rightward flings reach slide 1, and the third shows that it stays there.
    for (int i = 0; i < 3; i++) {
      Swipe(oPicture, 200, 0);
      }
    assertEquals("the first slide stays", "1 of 3", Count(oMain));
    App.Until("the first picture shown", () -> Main(Shown(oMain)) == iaColor[0], 20000);
    final ViewGroup oStrip = oMain.findViewById(R.id.SlideShowServer_ListSlideShowIndex_SlideList);
    // Touch converts the third strip child's window position into the strip's own coordinates.
    Touch(oStrip, oStrip.getChildAt(2));
    App.Until("the strip's third picture", () -> "3 of 3".equals(Count(oMain)), 5000);
    App.Until("the last picture shown", () -> Main(Shown(oMain)) == iaColor[2], 20000);
    }

  @Test
  public void RotateButtonsTurnThePicture() throws Exception {
    final Activity oMain = Open(1);
    // b.jpg is 480x640, so before any turn its shown bitmap is taller than wide.
    App.Until("the portrait picture shown", () -> Main(Shown(oMain)) == iaColor[1] && Shown(oMain).getHeight() > Shown(oMain).getWidth(), 20000);
    oMain.findViewById(R.id.SlideShowServer_ImageButton_RotateRight).performClick();
    App.Until("b.jpg turned", () -> Shown(oMain).getWidth() > Shown(oMain).getHeight(), 20000);
    // The stored angle is read from the picture table: 90 after one right turn, 0 again after the
    // left turn.
    assertEquals(90, Rotation("b.jpg"));
    oMain.findViewById(R.id.SlideShowServer_ImageButton_RotateLeft).performClick();
    App.Until("b.jpg turned back", () -> Shown(oMain).getHeight() > Shown(oMain).getWidth(), 20000);
    assertEquals(0, Rotation("b.jpg"));
    }

  /** Enum_SlideShowDisplayItems: ALL, NO_TABS, PICTURE_ONLY, ALL again; a drag is no tap. */
  @Test
  public void TapsOnThePictureCycleWhatTheScreenShows() throws Exception {
    final Activity oMain = Open(0);
    final View oPicture = oMain.findViewById(R.id.SlideShowServer_ImageView_Slide);
    final View oTabs = oMain.findViewById(com.bellara.wyvc.util.R.id.TabMaster_LinearLayout_TabWidget);
    final View oStrip = oMain.findViewById(R.id.SlideShowServer_ListSlideShowIndex_SlideList);
    final View oControls = oMain.findViewById(R.id.SlideShowServer_LinearLayout_ControlPanel);
    // Each tap on the picture steps the display mode, so three taps return to ALL.
    Touch(oPicture, null);
    assertEquals("NO_TABS", View.GONE, oTabs.getVisibility());
    assertTrue(oStrip.isShown() && oControls.isShown());
    Touch(oPicture, null);
    assertEquals("PICTURE_ONLY", View.GONE, oStrip.getVisibility());
    assertEquals(View.GONE, oTabs.getVisibility());
    Touch(oPicture, null);
    assertTrue("ALL", oTabs.isShown() && oStrip.isShown() && oControls.isShown());
    // This swipe must not count as a fourth tap, so the tabs stay shown.
    Swipe(oPicture, -200, 0);
    assertTrue("a swipe is no tap", oTabs.isShown());
    }

  @Test
  public void MoveTogglesTheAutomaticShowAndItsLongPressSetsItsSeconds() throws Exception {
    final Activity oMain = Open(1);
    final TextView oMove = oMain.findViewById(R.id.SlideShowServer_TextView_Transitions);
    // The first click switches to automatic moves at the default 10 s, and the second switches
    // back to swiping.
    oMove.performClick();
    assertEquals("Move: Auto-10 sec", Text(oMove));
    oMove.performClick();
    assertEquals("Move: Swipe", Text(oMove));
    assertEquals(Enum_SlideTransitions.SWIPE, Config.SlideTransitions_Get());
    // The entries "x" and "-3" leave BroadcastAutoSeconds at 10.
    SetTransitions(oMove, "x");
    assertEquals("not a number", 10, Config.BroadcastAutoSeconds_Get());
    SetTransitions(oMove, "-3");
    assertEquals("not above 0", 10, Config.BroadcastAutoSeconds_Get());
    SetTransitions(oMove, "1");
    assertEquals("Move: Auto-1 sec", Text(oMove));
    // Starting at slide 2 with 1 s per slide, the show reaches 3 of 3 within 5 s. At the last
    // slide the broadcast turns OFF, and the label returns to Swipe.
    App.Until("the next slide by itself", () -> "3 of 3".equals(Count(oMain)), 5000);
    App.Until("the show's end at the last slide", () -> Application_GroupSlideShow.eBroadcastStatus == Enum_BroadcastStatus.OFF, 5000);
    assertEquals("Move: Swipe", Text(oMove));
    }

  /** OK and Back both keep the choice. */
  @Test
  public void ConnectSetsTheDefaultForNewGuests() throws Exception {
    final Activity oMain = Open(0);
    final TextView oConnect = oMain.findViewById(R.id.SlideShowServer_TextView_ConnectOptions);
    assertEquals("Connect: Auto", Text(oConnect));
    oConnect.performClick();
    // The pump lets the dialog appear before ShownDialog is read.
    App.Pump(300);
    App.ShownDialog().findViewById(R.id.DialogConnectionDefaults_RadioButton_Prompt).performClick();
    App.ShownDialog().findViewById(R.id.DialogConnectionOptions_Button_OK).performClick();
    App.Pump(300);
    assertNull(App.ShownDialog());
    assertEquals("Connect: Prompt", Text(oConnect));
    assertEquals(Enum_ConnectionSlideShowDefault.PROMPT_FOR_EACH, Config.ConnectionDefault_Get());
    oConnect.performClick();
    App.Pump(300);
    App.ShownDialog().findViewById(R.id.DialogConnectionDefaults_RadioButton_AutoDeny).performClick();
    // A full key press, down then up, is dispatched to the dialog itself.
    App.ShownDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    App.ShownDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    App.Pump(300);
    assertEquals("Connect: Deny", Text(oConnect));
    assertEquals(Enum_ConnectionSlideShowDefault.AUTO_DENY, Config.ConnectionDefault_Get());
    }

  @Test
  public void HelpOpensTheHostHelp() throws Exception {
    final Activity oMain = Open(0);
    // The search covers only the action bar, so a "Help" text elsewhere on the screen cannot
    // match.
    App.Find(oMain.findViewById(R.id.SlideShowServer_View_ActionBar), "Help").performClick();
    final Activity oHelp = App.Follow(oMain, 5000);
    assertTrue(oHelp instanceof Activity_HelpStartSlideShowMenu);
    assertNotNull(App.Find(oHelp, "The Slide Show Screen"));
    }

  @Test
  public void StopEndsTheBroadcastAndBackLeavesTheScreen() throws Exception {
    final Activity oMain = Open(0);
    App.Find(oMain.findViewById(R.id.SlideShowServer_View_ActionBar), "Stop").performClick();
    App.Pump(300);
    assertEquals(Enum_BroadcastStatus.OFF, Application_GroupSlideShow.eBroadcastStatus);
    assertNotNull(App.Find(oMain, "Stopped - Touch to Broadcast"));
    App.Back(oMain);
    // Count returns "" once the image number view is gone or hidden.
    assertEquals("the host screen is gone", "", Count(oMain));
    assertTrue("the thumbnails again", Thumbnails(oMain).size() >= 3);
    }

  /** The timer measures the time since the last slide change with the clock; it is set back 21 minutes. */
  @Test
  public void NoChangeForTwentyMinutesEndsTheShowWithItsMessage() throws Exception {
    // Set before Open, so the show's timer already sees the shorter check interval.
    Config.SlideShowTimeoutCheckEvery = 200;
    final Activity oMain = Open(0);
    // Reflection walks from the tab 0 fragment to its oSlideShowServer field, and from there to
    // the timer.
    final Object oTimer = Get(Get(((FragmentActivity) oMain).getSupportFragmentManager()
                                  .findFragmentById(com.bellara.wyvc.util.R.id.TabMaster_FrameLayout_Tab0), "oSlideShowServer"),
                              "oThreadUtil_SlideShowTimer");
    final AtomicLong lLast = (AtomicLong) Get(oTimer, "lLast");
    // Pushing lLast back 19 minutes makes the last change look 19 minutes old. The later 2 minutes
    // make it 21, past the 20 minutes in the test's name.
    lLast.addAndGet(-19 * 60000);
    App.Pump(1000);
    assertEquals("19 minutes are not yet a timeout", Enum_BroadcastStatus.ACTIVE, Application_GroupSlideShow.eBroadcastStatus);
    lLast.addAndGet(-2 * 60000);
    App.Until("the timeout's message", () -> App.Find(oMain, "The Slide Show has timed out") != null, 5000);
    assertEquals(Enum_BroadcastStatus.OFF, Application_GroupSlideShow.eBroadcastStatus);
    }

  /** Back on a tab's first screen stops the broadcast, then ends the app (at least 2 s later). */
  @Test
  public void BackOnATabsFirstScreenStopsTheBroadcastAndEndsTheApp() throws Exception {
    final Activity oMain = Open(0);
    // The first Back leaves the host screen but not the activity.
    App.Back(oMain);
    assertEquals("", Count(oMain));
    assertFalse(oMain.isFinishing());
    App.Back(oMain);
    assertTrue(oMain.isFinishing());
    // isFinishing only marks the activity, so the pause, stop and destroy calls run its teardown
    // here.
    final android.app.Instrumentation oSystem = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
    oSystem.callActivityOnPause(oMain);
    oSystem.callActivityOnStop(oMain);
    oSystem.callActivityOnDestroy(oMain);
    assertEquals(Enum_BroadcastStatus.OFF, Application_GroupSlideShow.eBroadcastStatus);
    assertFalse("the app waits for the show's stop", App.Exited());
    App.Until("the app's end", App::Exited, 25000);
    }

  // ---- helpers ----

  /** Three pictures (landscape, portrait, landscape) in Camera; the app's start; the folder; a tap on thumbnail iIndex. */
  static Activity Open(int iIndex) throws Exception {
    Pictures3();
    final Activity oMain = App.Start();
    App.Tap(oMain, "Camera");
    // The third thumbnail's colour being non-zero means its bitmap has loaded, not just its view.
    App.Until("the thumbnails", () -> Thumbnails(oMain).size() >= 3 && Main(Thumbnail(Thumbnails(oMain).get(2))) != 0, 20000);
    for (int i = 0; i < 3; i++) {
      iaColor[i] = Main(Thumbnail(Thumbnails(oMain).get(i)));
      }
    TapThumbnail(oMain, iIndex);
    // For example, Open(0) waits for a count starting with "1 of 3".
    App.Until("the host screen", () -> Count(oMain).startsWith((iIndex + 1) + " of 3"), 20000);
    return oMain;
    }

  static void Pictures3() throws Exception {
    Pictures.Setup();
    Pictures.Add("Camera", "a.jpg", 640, 480, Color.RED);
    // The one portrait picture, which the rotate test turns.
    Pictures.Add("Camera", "b.jpg", 480, 640, Color.GREEN);
    Pictures.Add("Camera", "c.jpg", 640, 480, Color.BLUE);
    }

  /** The colours of the folder's thumbnails, in their order. */
  static final int[] iaColor = new int[3];

  static Bitmap Thumbnail(View oView) {
    final android.graphics.drawable.Drawable oDrawable = ((ImageView) oView).getDrawable();
    // A drawable that is not a bitmap gives null, which Main maps to 0.
    return oDrawable instanceof BitmapDrawable ? ((BitmapDrawable) oDrawable).getBitmap() : null;
    }

  /** "n of N" that the host screen shows, "" while it isn't shown. */
  static String Count(Activity oActivity) {
    final TextView oView = oActivity.findViewById(R.id.SlideShowServer_TextView_ImageNum);
    // Only the part before a double space is kept, so "2 of 3  rest" gives "2 of 3".
    return (oView == null || !oView.isShown()) ? "" : oView.getText().toString().split("  ")[0].trim();
    }

  /** The shown picture's bitmap, or null. */
  static Bitmap Shown(Activity oActivity) {
    final ImageView oView = oActivity.findViewById(R.id.SlideShowServer_ImageView_Slide);
    return oView.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) oView.getDrawable()).getBitmap() : null;
    }

  /** Which of red, green and blue a picture mostly is (read above its name). */
  static int Main(Bitmap oBitmap) {
    if (oBitmap == null) {
      return 0;
      }
    // Samples one pixel at the centre column and a fifth of the height, e.g. (320, 96) for a
    // 640x480 bitmap.
    final int iPixel = oBitmap.getPixel(oBitmap.getWidth() / 2, oBitmap.getHeight() / 5);
    final int iRed = Color.red(iPixel), iGreen = Color.green(iPixel), iBlue = Color.blue(iPixel);
    // A pixel that is not clearly one primary gives 0, e.g. red 230 with green 80.
    return iRed > 200 && iGreen < 60 && iBlue < 60 ? Color.RED
           : iGreen > 200 && iRed < 60 && iBlue < 60 ? Color.GREEN
           : iBlue > 200 && iRed < 60 && iGreen < 60 ? Color.BLUE : 0;
    }

  static String Text(TextView oView) {
    // Newlines, non-breaking spaces and runs of spaces all become single spaces, so
    // "Move:\nAuto-10 sec" compares as "Move: Auto-10 sec".
    return oView.getText().toString().replace('\n', ' ').replace('\u00a0', ' ').replaceAll(" +", " ").trim();
    }

  static int Rotation(String sFileName) {
    return Application_GroupSlideShow.oTablePicture.ExecuteCmdReturnOneInt(
        "SELECT iRotateDegrees FROM picture WHERE sFileName=?", -1, sFileName);
    }

  /** Long-press "Move:", choose Auto with sSeconds, OK. */
  private static void SetTransitions(TextView oMove, String sSeconds) {
    oMove.performLongClick();
    App.Pump(300);
    final Dialog oDialog = App.ShownDialog();
    // Auto is chosen before the seconds are typed, and OK is pressed last.
    oDialog.findViewById(R.id.DialogSlideTransitions_RadioButton_TransitionAUTO).performClick();
    ((EditText) oDialog.findViewById(R.id.DialogSlideTransitions_EditText_AutoSeconds)).setText(sSeconds);
    oDialog.findViewById(R.id.DialogSlideTransitions_Button_OK).performClick();
    App.Pump(300);
    }

  /** A finger's fling across oView by (iDX, iDY) pixels from its middle. */
  static void Swipe(View oView, int iDX, int iDY) {
    // For iDX = -200, the four moves are 50, 100, 150 and 200 px left at 10 ms steps, and the up
    // comes at 50 ms, which makes a fast fling.
    final float fX = oView.getWidth() / 2f, fY = oView.getHeight() / 2f;
    final long lDown = SystemClock.uptimeMillis();
    oView.dispatchTouchEvent(MotionEvent.obtain(lDown, lDown, MotionEvent.ACTION_DOWN, fX, fY, 0));
    for (int i = 1; i <= 4; i++) {
      oView.dispatchTouchEvent(MotionEvent.obtain(lDown, lDown + i * 10, MotionEvent.ACTION_MOVE, fX + iDX * i / 4f, fY + iDY * i / 4f, 0));
      }
    oView.dispatchTouchEvent(MotionEvent.obtain(lDown, lDown + 50, MotionEvent.ACTION_UP, fX + iDX, fY + iDY, 0));
    App.Pump(500);
    }

  /** A finger's tap on oView, in the middle of its descendant oAt (its own middle when null). */
  static void Touch(View oView, View oAt) {
    float fX = oView.getWidth() / 2f, fY = oView.getHeight() / 2f;
    if (oAt != null) {
      final int[] iaAt = new int[2], iaView = new int[2];
      oAt.getLocationInWindow(iaAt);
      oView.getLocationInWindow(iaView);
      // For example, with oAt at window x 300, oView at 100 and a width of 80, fX = 200 + 40 =
      // 240.
      fX = iaAt[0] - iaView[0] + oAt.getWidth() / 2f;
      fY = iaAt[1] - iaView[1] + oAt.getHeight() / 2f;
      }
    final long lDown = SystemClock.uptimeMillis();
    oView.dispatchTouchEvent(MotionEvent.obtain(lDown, lDown, MotionEvent.ACTION_DOWN, fX, fY, 0));
    // Down and up fall on the same point 50 ms apart with no move between them, so the gesture
    // reads as a tap rather than a drag.
    oView.dispatchTouchEvent(MotionEvent.obtain(lDown, lDown + 50, MotionEvent.ACTION_UP, fX, fY, 0));
    App.Pump(500);
    }

  /** The shown folder's thumbnails, in order. */
  static List<View> Thumbnails(Activity oActivity) {
    final List<View> oaThumbnails = new ArrayList<>();
    final View oList = oActivity.findViewById(R.id.SlideShowIndex_ListSlideShowIndex_SlideList);
    // An absent or hidden list yields an empty list, which Open's wait and the Back test rely on.
    if (oList != null && oList.isShown()) {
      Collect(((List_Layout<?>) oList).oListView, oaThumbnails);
      }
    return oaThumbnails;
    }

  private static void Collect(View oView, List<View> oaThumbnails) {
    // Only laid-out ImageViews tagged with an AtomicInteger count as thumbnails, collected
    // depth-first in screen order.
    if (oView instanceof ImageView && oView.getTag() instanceof AtomicInteger && oView.getWidth() > 0) {
      oaThumbnails.add(oView);
      }
    if (oView instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) oView).getChildCount(); i++) {
        Collect(((ViewGroup) oView).getChildAt(i), oaThumbnails);
        }
      }
    }

  /** A finger's tap on the shown folder's thumbnail iIndex (the touch lands on its row). */
  static void TapThumbnail(Activity oActivity, int iIndex) {
    final ListView oList = ((List_Layout<?>) oActivity.findViewById(R.id.SlideShowIndex_ListSlideShowIndex_SlideList)).oListView;
    View oRow = Thumbnails(oActivity).get(iIndex);
    final View oThumbnail = oRow;
    // Climbs to the row that is a direct child of the ListView, so the row gets the touch at the
    // thumbnail's centre.
    while (oRow.getParent() != oList) {
      oRow = (View) oRow.getParent();
      }
    Touch(oRow, oThumbnail);
    }

  static Object Get(Object oObject, String sField) throws Exception {
    // getDeclaredField searches only the object's own class and not its superclasses.
    final Field oField = oObject.getClass().getDeclaredField(sField);
    oField.setAccessible(true);
    return oField.get(oObject);
    }
  }
