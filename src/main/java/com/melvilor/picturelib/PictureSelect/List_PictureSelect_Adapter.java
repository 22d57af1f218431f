/*
 * Backs a keyed list or grid of pictures, one row per Row_Picture, keyed by its BaseKey and drawn
 * through the shared PostData bitmap cache. A nonzero iPictureWidth gives square, padded grid
 * cells, while zero gives views scaled to each picture's own size against the screen. Loads are
 * tagged: whoever starts a load sets the shared oListLoadID, and NewPictureList and AddPictures
 * act only while their list id still matches it, so a superseded load cannot clear or fill the
 * current one. SetData must have been called before those two methods run.
 */
package com.melvilor.picturelib.PictureSelect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvilor.picturelib.DB.Row_Picture;
import com.melvilor.picturelib.PictureLib;
import com.melvilor.picturelib.R;
import com.melvilor.picturelib.Util.BitmapCacheBuildItem;
import com.melvilor.picturelib.Util.BitmapCache_Actions;
import com.melvilor.picturelib.Util.PictureImageAttr;
import com.melvilor.picturelib.Util.ScaleValues;
import com.bellara.List.List_Adapter_NItems;
import com.bellara.List.List_Data;
import com.bellara.List.List_Data_ViewItems;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicInteger;

public class List_PictureSelect_Adapter extends List_Adapter_NItems implements BitmapCache_Actions {

  private static int iMenuID = 0;

  public final static int MENU_IMAGEVIEW_IMAGE = iMenuID++;

  private static int iDataID = 0;

  public final static int DATA_STRING_KEY = iDataID++;
  public final static int DATA_ROW_PICTURE = iDataID++;

  /**
   * max(1, 2) gives 2 slots: one view slot and two data slots.
   */
  private final static int NUM_ITEMS = Math.max(iMenuID, iDataID);

  /**
   * Shared counter. Only a list id equal to its current value is acted on by NewPictureList and
   * AddPictures.
   */
  private AtomicInteger oListLoadID;
  private int iPictureWidth;
  private final int PAD_GRIDVIEW = 8;
  private final int PAD_LIST = 0;

  public List_PictureSelect_Adapter(final Context oContext) {

    super(oContext, NUM_ITEMS);
    SetClickColor(Color.BLACK, Color.BLACK);

  }

  public List_PictureSelect_Adapter(final Context oContext, final AtomicInteger oListLoadID, final int iPictureWidth) {

    this(oContext);
    SetData(oListLoadID, iPictureWidth);

  }

  public void SetData(final AtomicInteger oListLoadID, final int iPictureWidth) {

    this.oListLoadID = oListLoadID;
    this.iPictureWidth = iPictureWidth;

  }

  @Override
  public View InflateView(final List_Data_ViewItems oVD) {

    return (oInflator.inflate(R.layout.picture_view, null));

  }

  @Override
  public void SetViewItems(final View oView, final List_Data_ViewItems oListRowData) {

    final ImageView oImageView = (ImageView) oView.findViewById(R.id.PictureView_ImageView_Picture);

    // In grid mode the view is a fixed iPictureWidth square with 8 px of padding on the left and
    // bottom and none on the top and right. In list mode the view gets no padding and is sized per
    // picture in SetViewData.
    if (iPictureWidth != 0) {
      oImageView.setLayoutParams(new LinearLayout.LayoutParams(iPictureWidth, iPictureWidth));
      oImageView.setPadding(PAD_GRIDVIEW, PAD_LIST, 0, PAD_GRIDVIEW);
    } else {
      oImageView.setPadding(PAD_LIST, PAD_LIST, PAD_LIST, PAD_LIST);
    }

    oListRowData.MenuItemSet(MENU_IMAGEVIEW_IMAGE, oImageView);

  }

  @Override
  public void SetViewData(final List_Data_ViewItems oListRowData, final boolean bReused) {

    final ImageView oImageView = oListRowData.MenuItemGetImageView(MENU_IMAGEVIEW_IMAGE);
    final Row_Picture oRow_Picture = (Row_Picture) oListRowData.DataItemGet(DATA_ROW_PICTURE);

    // List mode sizes each view from the picture's own width and height scaled against the screen
    // width and height, so rows can differ in height.
    if (iPictureWidth == 0) {
      final ScaleValues oScaleValues = new ScaleValues(oRow_Picture.iWidth, oRow_Picture.iHeight,
          PictureLib.oUtilSize.ScreenPixelWidth(), PictureLib.oUtilSize.ScreenPixelHeight() + PAD_LIST);
      oImageView.setLayoutParams(new LinearLayout.LayoutParams(oScaleValues.iNewWidth, oScaleValues.iNewHeight));
    }

    // The first request uses PictureImageAttr(false, true). Only a false return from SetImage
    // leads to the retry with (false, false).
    if (!PostData.oBitmapCache.SetImage(oImageView, oRow_Picture, this, PostData.oPictureCache, new PictureImageAttr(false, true))) {
      PostData.oBitmapCache.SetImage(oImageView, oRow_Picture, this, PostData.oPictureCache, new PictureImageAttr(false, false));
    }

  }

  @Override
  public boolean KeyUseKey() {

    return (true);

  }

  @Override
  public String Key(final List_Data oLD) {

    final String sText1 = (String) oLD.DataItemGet(DATA_STRING_KEY);
    return (sText1);

  }

  @Override
  public Comparator<String> KeyComparator() {

    return new Comparator<String>() {

      @Override
      public int compare(final String o1, final String o2) {

        return (o1.compareTo(o2));
      }
    };

  }

  /**
   * The key is stored in its own slot so Key can read it without the row. The same item also
   * serves as the probe for GetPositionByKey.
   */
  public static List_Data CreateItem(final Row_Picture oRow_Picture) {

    final List_Data oListData = new List_Data(0, List_PictureSelect_Adapter.NUM_ITEMS);

    oListData.DataSet(DATA_STRING_KEY, oRow_Picture.BaseKey());
    oListData.DataSet(DATA_ROW_PICTURE, oRow_Picture);

    return (oListData);

  }

  public void AddItem(final Row_Picture oRow_Picture) {

    KeyAddItem(CreateItem(oRow_Picture), false);

  }

  public int GetPositionByKey(final Row_Picture oRow_Picture) {

    return (KeyGetPosition(CreateItem(oRow_Picture)));

  }

  @Override
  public void BitmapCache_ThreadUtilImageBuilt(final Bitmap oBitmap) {

  }

  @Override
  public void BitmapCache_AllBuilt(final ArrayList<BitmapCacheBuildItem> oaItem) {

    notifyDataSetChanged();

  }

  /**
   * iPos is a list position, and the Row_Picture stored at that position is returned.
   */
  public Row_Picture RowPictureByPosition(final int iPos) {

    final List_Data oListData = GetItemByIndex(iPos);
    return ((Row_Picture) oListData.DataItemGet(List_PictureSelect_Adapter.DATA_ROW_PICTURE));

  }

  public void NewPictureList(final int iListID, final String sBucketName) {

    // For example, if oListLoadID holds 7, a call with 6 does nothing, while a call with 7 empties
    // the list and redraws it.
    if (oListLoadID.get() == iListID) {
      Clear();
      notifyDataSetChanged();
    }

  }

  public void AddPictures(final int iListID, final ArrayList<Row_Picture> oaRow_Picture) {

    // Batches from a superseded load are ignored. Each accepted picture is inserted by key, and a
    // single redraw follows the whole batch.
    if (oListLoadID.get() == iListID) {
      for (final Row_Picture oRow_Picture : oaRow_Picture) {
        AddItem(oRow_Picture);
      }
      notifyDataSetChanged();
    }

  }

}
