/*
 * Opens screens that the app never navigates to itself by calling their static Run entry points
 * from the main activity, then follows to the started activity and checks what it shows. The list
 * sample test also checks the click path. It installs its own List_Click listener and taps a row
 * with real down and up MotionEvents, so the ListView's own touch handling must turn the tap into
 * the click. RowWithText and Tap find and press a row among the list's laid-out children.
 */
package com.melvilor.groupslideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellara.List.Activity_List_Sample;
import com.bellara.List.List_Click;
import com.bellara.List.List_Data;
import com.bellara.List.List_Sample;
import com.melvilor.groupslideshow.Test.Activity_Test;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The sample and test screens that nothing in the app opens, each opened as its caller would. */
@RunWith(DeviceRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SamplesTest {

  @Test
  public void ListSampleShowsItsRowsAndARowClickReachesItsHandler() {
    final Activity oMain = App.Start();
    Activity_List_Sample.Run(oMain);
    final Activity oSample = App.Follow(oMain, 5000);
    final List_Sample oList = (List_Sample) oSample.findViewById(R.id.ListSample_ListSample_List);
    // The sample holds 100 rows, but only laid-out rows reach the texts, so just the first four,
    // "0" to "3", are checked, each ending in a newline.
    assertEquals(100, oList.Count());
    final String sTexts = App.Texts(oSample.findViewById(android.R.id.content));
    assertTrue(sTexts, sTexts.startsWith("0\n1\n2\n3\n"));

    final Object[] oaClicked = new Object[1];
    oList.SetOnItemClickListener(new List_Click() {
      @Override public void OnClick(View oView, int iID, List_Data oData, Boolean bLongClick) {
        // Keeps the row's first data item; for row "3" it must be "00003", the row number padded
        // to five digits.
        oaClicked[0] = oData.DataItemGet(0); // the row's key
        }
      });
    Tap(oList.oListView, RowWithText(oList.oListView, "3"));
    assertEquals("00003", oaClicked[0]);
    }

  private static View RowWithText(ListView oListView, String sText) {
    for (int i = 0; i < oListView.getChildCount(); i++) {
      // A row's texts are its text plus "\n", so an exact match on "3\n" picks row 3 and not a row
      // such as "30".
      if (App.Texts(oListView.getChildAt(i)).equals(sText + "\n")) {
        return oListView.getChildAt(i);
        }
      }
    // Only children that are laid out are searched, so a row scrolled out of view fails here
    // instead of being tapped.
    throw new AssertionError("no row " + sText);
    }

  /** A finger tap on a row of the list, through the list's touch handling. */
  private static void Tap(ListView oListView, View oRow) {
    final long lDown = SystemClock.uptimeMillis();
    // Coordinates are relative to the ListView: the middle of the row's width, and its top plus
    // half its height. A row at top 150 and 100 high gives y = 200.
    final float fX = oRow.getWidth() / 2f, fY = oRow.getTop() + oRow.getHeight() / 2f;
    oListView.dispatchTouchEvent(MotionEvent.obtain(lDown, lDown, MotionEvent.ACTION_DOWN, fX, fY, 0));
    // Pumps between the down and the up, and again after the up, so the list's posted touch steps
    // and the click run before the assertion.
    App.Pump(200);
    oListView.dispatchTouchEvent(MotionEvent.obtain(lDown, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, fX, fY, 0));
    App.Pump(300);
    }

  @Test
  public void BellaraHelpShowsTheTextsItIsGiven() {
    final Activity oMain = App.Start();
    com.bellara.Util.Activity_Help.Run(oMain, new CharSequence[] {"First help line", "Second help line"});
    final Activity oHelp = App.Follow(oMain, 5000);
    // The texts list each given line in order, then the button's "OK".
    assertEquals("First help line\nSecond help line\nOK\n", App.Texts(oHelp.findViewById(android.R.id.content)));
    App.Tap(oHelp, "OK");
    assertTrue(oHelp.isFinishing());
    }

  @Test
  public void MsgSpecialShowsTheMessageInTheCallersLayoutAndOKCloses() {
    final Activity oMain = App.Start();
    // The caller supplies the layout, the text view to fill, the string and the OK button's id;
    // the help page layout serves here.
    Activity_MsgSpecial.Run(oMain, R.layout.help_page, R.id.HelpPage_TextView_HelpText2,
                            R.string.ACTIVITY_HELP_QUICKCONNECT_LOCALGUEST_TXT1, R.id.HelpPage_Button_OK);
    final Activity oMsg = App.Follow(oMain, 5000);
    assertEquals(oMain.getString(R.string.ACTIVITY_HELP_QUICKCONNECT_LOCALGUEST_TXT1),
                 ((TextView) oMsg.findViewById(R.id.HelpPage_TextView_HelpText2)).getText().toString());
    App.Tap(oMsg, "OK");
    assertTrue(oMsg.isFinishing());
    }

  @Test
  public void TestScreenShowsTheCameraSlideShowsPicturesInAGrid() throws Exception {
    // Adds two pictures to a Camera folder. The test waits until the main screen lists Camera
    // before opening the test screen, whose grid should then hold both pictures.
    Pictures.Setup();
    Pictures.Add("Camera", "a.jpg", 640, 480, Color.RED);
    Pictures.Add("Camera", "b.jpg", 640, 480, Color.BLUE);
    final Activity oMain = App.Start();
    App.Until("the Camera folder listed", () -> App.Find(oMain, "Camera") != null, 20000);
    Activity_Test.Run(oMain);
    final Activity oTest = App.Follow(oMain, 5000);
    final GridView oGrid = (GridView) oTest.findViewById(R.id.ActivityTest_GridView_Grid);
    assertEquals(2, oGrid.getAdapter().getCount());
    // Both items are laid out as children, and the first child has a drawable loaded into it.
    assertEquals(2, oGrid.getChildCount());
    assertNotNull(((ImageView) oGrid.getChildAt(0)).getDrawable());
    }
  }
