/*
 * Holds the bitmaps for a grid and gives one view per bitmap, reusing a passed-in ImageView
 * instead of making a new one.
 */
package com.melvilor.groupslideshow.Test;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Grid adapter of Activity_Test: one ImageView per bitmap added, in the order they were added.
 */
public class ImageAdapter extends BaseAdapter {

  private final Context oContext;
  /**
   * The list only grows, since nothing here removes a bitmap, so a position keeps its bitmap once
   * added.
   */
  private final ArrayList<Bitmap> oaBitmap=new ArrayList<Bitmap>();

  public ImageAdapter(Context oContext) {
    this.oContext=oContext;
  }
  //****************************************************************************
  public void AddBitmap(Bitmap oBitmap) {
    oaBitmap.add(oBitmap);
    // Tells the grid to ask for the count again and redraw, so a bitmap added after the grid is
    // shown still appears.
    notifyDataSetChanged();
  }
  //****************************************************************************
  @Override
  public int getCount() {
    return oaBitmap.size();
  }

  @Override
  public Object getItem(int iPosition) {
    return oaBitmap.get(iPosition);
  }

  @Override
  public long getItemId(int iPosition) {
    // The position doubles as the ID, and it stays stable because items are only appended.
    return iPosition;
  }

  @Override
  public View getView(int iPosition, View oConvertView, ViewGroup oParent) {
    // The grid's column sets the width; the height keeps the picture's shape.
    ImageView oImageView=(oConvertView instanceof ImageView) ? (ImageView)oConvertView : new ImageView(oContext);
    oImageView.setAdjustViewBounds(true);
    oImageView.setImageBitmap(oaBitmap.get(iPosition));
    return oImageView;
  }
}
