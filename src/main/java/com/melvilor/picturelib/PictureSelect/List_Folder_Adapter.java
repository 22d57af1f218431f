/*
 * Backs a keyed list of picture folders, one row per LoadDirsOneDir, showing the folder name, a
 * selected-count or loading label, and a square preview picture. Rows are kept ordered by the
 * folder's sKey. CreateItem wraps a folder in a List_Data that both stores a row and serves as a
 * lookup probe for the key-based update, delete and position methods. Previews come from the
 * shared PostData bitmap cache, which calls back into BitmapCache_AllBuilt so the list refreshes
 * once images are ready. iPictureWidth must be set before rows are created.
 */
package com.melvilor.picturelib.PictureSelect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.melvilor.picturelib.R;
import com.melvilor.picturelib.Util.BitmapCacheBuildItem;
import com.melvilor.picturelib.Util.BitmapCache_Actions;
import com.melvilor.picturelib.Util.PictureImageAttr;
import com.bellara.List.List_Adapter_NItems;
import com.bellara.List.List_Data;
import com.bellara.List.List_Data_ViewItems;
import com.bellara.Util.Util_Size;
import com.bellara.Util.Util_Span;

import java.util.ArrayList;
import java.util.Comparator;

public class List_Folder_Adapter extends List_Adapter_NItems implements BitmapCache_Actions {

  /**
   * Counters hand out slot indexes in declaration order, so the name slot is 1 and the count slot
   * is 2. They must stay declared above the constants that use them.
   */
  private static int iMenuID = 0;

  public final static int MENU_IMAGEVIEW_DIRPIC = iMenuID++;
  public final static int MENU_TEXTVIEW_NAME = iMenuID++;
  public final static int MENU_TEXTVIEW_COUNT = iMenuID++;

  private static int iDataID = 0;

  public final static int DATA_LOADDIRSONEDIR_FOLDER = iDataID++;

  /**
   * The slot count covers both the view indexes and the data indexes: max(3, 1) gives 3.
   */
  public final static int NUM_ITEMS = Math.max(iMenuID, iDataID);

  public List_Folder_Adapter(final Context oContext) {

    super(oContext, NUM_ITEMS);
    SetClickColor(0xFFC3C3C3, Color.WHITE, true);

  }

  @Override
  public View InflateView(final List_Data_ViewItems oVD) {

    final View oView = oInflator.inflate(R.layout.list_dir_row, null);

    return (oView);

  }

  /**
   * Side length in pixels of the square preview. It is read only in SetViewItems, so a change
   * affects only row views set up after it.
   */
  public int iPictureWidth;

  @Override
  public void SetViewItems(final View oView, final List_Data_ViewItems oListRowData) {

    oListRowData.MenuItemSet(MENU_IMAGEVIEW_DIRPIC, oView.findViewById(R.id.ListDirRow_ImageView_DirPic));
    oListRowData.MenuItemSet(MENU_TEXTVIEW_NAME, oView.findViewById(R.id.ListDirRow_TextView_Name));
    oListRowData.MenuItemSet(MENU_TEXTVIEW_COUNT, oView.findViewById(R.id.ListDirRow_TextView_Count));

    Util_Size.SetSize(oListRowData.MenuItemGetImageView(MENU_IMAGEVIEW_DIRPIC), iPictureWidth,
        iPictureWidth);

  }

  @Override
  public void SetViewData(final List_Data_ViewItems oListRowData, final boolean bReused) {

    final LoadDirsOneDir oLoadDirsOneDir = (LoadDirsOneDir) oListRowData.DataItemGet(List_Folder_Adapter.DATA_LOADDIRSONEDIR_FOLDER);

    final String sCount;
    // A folder with no preview picture yet counts as still loading. Once it has one, the label
    // reads, for example, "(!2 selected!)".
    if (oLoadDirsOneDir.oRowPicture != null) {
      sCount = "(!" + oLoadDirsOneDir.iSelectedCnt + " selected!)";
    } else {
      sCount = "(|loading|)";
    }
    // The label goes through two passes, one for the '|' markers and one for the '!' markers, and
    // each pass is given a cyan foreground span.
    final CharSequence oTVDisplay = Util_Span.SetSpanBetweenTokens(Util_Span.SetSpanBetweenTokens(sCount, "|", Util_Span.SpanFG(Color.CYAN)), "!",
        Util_Span.SpanFG(Color.CYAN));

    oListRowData.MenuItemGetTextView(List_Folder_Adapter.MENU_TEXTVIEW_NAME).setText(oLoadDirsOneDir.sDirName);
    oListRowData.MenuItemGetTextView(List_Folder_Adapter.MENU_TEXTVIEW_COUNT).setText(oTVDisplay);

    if (oLoadDirsOneDir.oRowPicture != null) {
      // The first request uses PictureImageAttr(false, true). Only if SetImage returns false is it
      // repeated with (false, false).
      if (!PostData.oBitmapCache.SetImage(oListRowData.MenuItemGetImageView(MENU_IMAGEVIEW_DIRPIC), oLoadDirsOneDir.oRowPicture, this, PostData.oPictureCache,
          new PictureImageAttr(false, true))) {
        PostData.oBitmapCache.SetImage(oListRowData.MenuItemGetImageView(MENU_IMAGEVIEW_DIRPIC), oLoadDirsOneDir.oRowPicture, this, PostData.oPictureCache,
            new PictureImageAttr(false, false));
      }
    }

  }

  @Override
  public boolean KeyUseKey() {

    return (true);

  }

  @Override
  public String Key(final List_Data oLD) {

    final LoadDirsOneDir oLoadDirsOneDir = (LoadDirsOneDir) oLD.DataItemGet(List_Folder_Adapter.DATA_LOADDIRSONEDIR_FOLDER);
    return (oLoadDirsOneDir.sKey);

  }

  @Override
  public Comparator<String> KeyComparator() {

    return new Comparator<String>() {

      @Override
      public int compare(final String o1, final String o2) {

        // Plain String.compareTo, so keys sort by UTF-16 code unit and case matters: "B" sorts
        // before "a".
        return (o1.compareTo(o2));
      }
    };

  }

  public static List_Data CreateItem(final LoadDirsOneDir oLoadDirsOneDir) {

    final List_Data oListData = new List_Data(0, List_Folder_Adapter.NUM_ITEMS);

    oListData.DataSet(DATA_LOADDIRSONEDIR_FOLDER, oLoadDirsOneDir);

    return (oListData);

  }

  /**
   * Finds the row whose key equals this folder's sKey and swaps in the given object. When no row
   * has that key it returns false and adds nothing.
   */
  public boolean UpdateItem(final LoadDirsOneDir oLoadDirsOneDir) {

    boolean bUpdated;

    final List_Data oListData = KeyGetFirstItem(CreateItem(oLoadDirsOneDir));
    if (oListData == null) {
      bUpdated = false;
    } else {
      oListData.DataSet(DATA_LOADDIRSONEDIR_FOLDER, oLoadDirsOneDir);
      bUpdated = true;
    }

    return (bUpdated);

  }

  public void DeleteItem(final LoadDirsOneDir oLoadDirsOneDir) {

    // The probe item only carries the key, and the row with a matching sKey is removed.
    KeyDeleteItem(CreateItem(oLoadDirsOneDir));

  }

  public void AddItem(final LoadDirsOneDir oLoadDirsOneDir) {

    KeyAddItem(CreateItem(oLoadDirsOneDir), false);

  }

  public int GetPositionByKey(final LoadDirsOneDir oLoadDirsOneDir) {

    // Looks up the row position for the folder's sKey through a key-only probe item.
    return (KeyGetPosition(CreateItem(oLoadDirsOneDir)));

  }

  @Override
  public void BitmapCache_ThreadUtilImageBuilt(final Bitmap oBitmap) {

  }

  @Override
  public void BitmapCache_AllBuilt(final ArrayList<BitmapCacheBuildItem> oaItem) {

    // Redraws every row once the cache reports its batch built, so views bound before their bitmap
    // was ready pick it up.
    notifyDataSetChanged();

  }

}
