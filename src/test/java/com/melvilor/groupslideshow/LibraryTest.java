/*
 * Exercises com.bellara library calls through three tests, each of which starts the app first. The
 * first test encodes values into a bitmap and decodes them back. The second stores log lines and
 * sample-table rows, and the third drives a pull-to-refresh list. The private Pull helper supplies
 * the drag gesture for the third test.
 */
package com.melvilor.groupslideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.bellara.DB.Row_Log;
import com.bellara.DB.Row_Sample;
import com.bellara.DB.Table_Sample;
import com.bellara.Enum.Enum_SecurityLevel;
import com.bellara.List.Activity_List_Sample;
import com.bellara.List.List_Sample;
import com.bellara.Util.EncodeInfoInBitmap;
import com.bellara.Util.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;

/** The com.bellara library calls that the app itself doesn't use, each run as its caller would, after the app's start. */
@RunWith(DeviceRunner.class)
public class LibraryTest {

  @Test
  public void EncodeInfoInBitmapReadsBackWhatWasBuiltAndFlagsReadingPastTheEnd() {
    App.Start();
    final EncodeInfoInBitmap oEncode = new EncodeInfoInBitmap();
    // "1242", "211-9000000000" and "15hello": 25 chars, 200 bits, two full rows of 100 pixels
    oEncode.AddInt(42);
    oEncode.AddLong(-9000000000L);
    oEncode.AddString("hello");
    final Bitmap oBitmap = oEncode.Build();
    assertEquals(2, oBitmap.getHeight());

    final EncodeInfoInBitmap oDecode = new EncodeInfoInBitmap(oBitmap);
    // Reads are sequential, so values must be read back in the order they were added.
    assertEquals(42, oDecode.GetInt());
    assertEquals(-9000000000L, oDecode.GetLong());
    assertEquals("hello", oDecode.GetString());
    assertFalse(oDecode.bParseError);
    // After the three reads nothing is left. This extra read returns 0 and sets bParseError, which
    // was still false before it.
    assertEquals(0, oDecode.GetInt());
    assertTrue(oDecode.bParseError);
    }

  @Test
  public void LogLinesAreStoredAndDumpedAndTheSampleTableStoresItsRows() throws Exception {
    App.Start();
    // Log keeps lines on an admin device only: its marker file, read as Global.Init reads it (that ran before the test)
    new File(Environment.getExternalStorageDirectory(), "cm1.txt").createNewFile();
    Global.eSecurityLevel = Enum_SecurityLevel.FromFile();
    Global.oTableLog.Log("first line");
    Global.oTableLog.Log("second line");
    // The dumped lines go to the Android log, which ShadowLog captures for the check below.
    Global.oTableLog.LogToLogCat();
    final ArrayList<String> saStored = new ArrayList<>();
    for (Row_Log oRowLog : Global.oTableLog.DBLoadAll()) {
      saStored.add(oRowLog.sMsg);
      }
    assertEquals("[first line, second line]", saStored.toString());
    final StringBuilder oLogCat = new StringBuilder();
    for (ShadowLog.LogItem oItem : ShadowLog.getLogs()) {
      oLogCat.append(oItem.msg).append('\n');
      }
    // (?s) lets . span newlines. Each message must be followed by "(", the first line must come
    // before the second, and "LogToLogCat Done" must come after both.
    assertTrue(oLogCat.toString(), oLogCat.toString().matches("(?s).*: first line\\(.*\n.*: second line\\(.*LogToLogCat Done.*"));

    final Table_Sample oTable = new Table_Sample(Global.oSqlAccess);
    // Arguments are int, boolean, date as long, text and double, in the same order the assertion
    // below prints them.
    final Row_Sample oRow = new Row_Sample(7, true, 1234567890123L, "seven", 7.5);
    oTable.Insert(oRow);
    oTable.Insert(new Row_Sample(8, false, 0, "eight", -1));
    oRow.sTextData = "seven again";
    // Only the text changes; the loaded row must keep the other four values.
    oTable.Update(oRow);
    final Row_Sample oLoaded = oTable.DBLoadOne(oRow._id);
    assertEquals("7 true 1234567890123 seven again 7.5",
                 oLoaded.iIntData + " " + oLoaded.bBooleanData + " " + oLoaded.dtDateData + " " + oLoaded.sTextData + " " + oLoaded.dDoubleData);
    assertEquals(2, oTable.DBLoadAll().size());
    // Index 1 is expected to be the row inserted second, whose boolean is false.
    assertFalse(oTable.DBLoadAll().get(1).bBooleanData);
    }

  @Test
  public void PullToRefreshCallsItsListenerAndTheRefreshStateFollowsTheCalls() {
    final Activity oMain = App.Start();
    Activity_List_Sample.Run(oMain);
    final Activity oSample = App.Follow(oMain, 5000);
    final List_Sample oList = (List_Sample) oSample.findViewById(com.bellara.wyvc.util.R.id.ListSample_ListSample_List);
    // A one-element array lets the lambda bump a counter it can't reassign.
    final int[] iaRefreshes = new int[1];
    oList.SetPulltoRefresh(oSample, () -> iaRefreshes[0]++);
    App.Pump(300);
    final ListView oListView = oList.oListView;
    final int iHeader = oListView.getPaddingTop();
    // The list starts in the refreshing state, with the header shown as top padding.
    assertTrue(iHeader > 0);
    assertEquals("the first row below the header", iHeader, oListView.getChildAt(0).getTop());
    assertEquals(100, oListView.getAdapter().getCount());
    Pull(oListView);
    // A pull during a refresh already in progress doesn't call the listener.
    assertEquals(0, iaRefreshes[0]);

    oList.RefreshComplete();
    assertEquals(0, oListView.getPaddingTop());
    Pull(oListView);
    // Once the refresh is complete, a pull fires the listener once and the header padding returns.
    assertEquals(1, iaRefreshes[0]);
    assertEquals(iHeader, oListView.getPaddingTop());
    assertEquals("the first row below the header", iHeader, oListView.getChildAt(0).getTop());

    oList.RefreshComplete();
    oList.RefreshSuspend(true);
    // While suspended, a pull is ignored and the padding stays 0.
    Pull(oListView);
    assertEquals(1, iaRefreshes[0]);
    assertEquals(0, oListView.getPaddingTop());
    oList.RefreshSuspend(false);
    // RefreshShow brings back the header without calling the listener.
    oList.RefreshShow();
    assertEquals(iHeader, oListView.getPaddingTop());
    assertEquals(1, iaRefreshes[0]);
    }

  /** A finger drawn down the list from its top. */
  private static void Pull(ListView oListView) {
    // 50 dp in pixels. The finger goes down at one step and moves through steps two to five, a
    // drag of four steps: at density 1 that is 50 to 250 pixels.
    final float fStep = 50 * oListView.getResources().getDisplayMetrics().density;
    final long lDown = SystemClock.uptimeMillis();
    oListView.dispatchTouchEvent(MotionEvent.obtain(lDown, lDown, MotionEvent.ACTION_DOWN, 100, fStep, 0));
    for (int i = 1; i <= 4; i++) {
      oListView.dispatchTouchEvent(MotionEvent.obtain(lDown, lDown + 20 * i, MotionEvent.ACTION_MOVE, 100, fStep * (1 + i), 0));
      }
    oListView.dispatchTouchEvent(MotionEvent.obtain(lDown, lDown + 100, MotionEvent.ACTION_UP, 100, fStep * 5, 0));
    // Pumping lets the list handle the posted work the gesture started.
    App.Pump(300);
    }
  }
