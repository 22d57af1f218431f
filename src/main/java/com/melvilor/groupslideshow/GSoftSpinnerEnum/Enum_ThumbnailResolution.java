/*
 * Lists the thumbnail sizes a user can pick, from 96 to 500 pixels square. Unlike the other menus,
 * each entry's number is its edge length rather than its position, for example 250 for
 * SIZE_250x250. The list, row and entries are static, built once in declaration order and shared
 * by every instance.
 */
package com.melvilor.groupslideshow.GSoftSpinnerEnum;

import android.graphics.Color;

import com.melvilor.groupslideshow.Util.SpinnerRowText;
import com.bellara.GSoftSpinner.GSoftSpinnerEnum;

import java.util.ArrayList;

public class Enum_ThumbnailResolution extends GSoftSpinnerEnum
{

  //*********************************************************************
  // Array of Entries and the row used to display them
  //*********************************************************************
  private static final ArrayList<GSoftSpinnerEnum>ooaSpinnerParm = new ArrayList<GSoftSpinnerEnum>();
  private static final SpinnerRowText oTVRow = new SpinnerRowText();

  /**
   * The numbers are not contiguous, so they cannot serve as list indexes; position in the list
   * still follows declaration order, with SIZE_96x96 first and SIZE_500x500 seventh.
   */
  public static GSoftSpinnerEnum SIZE_96x96 = AddParm(ooaSpinnerParm, 96, "96x96 - from MediaStore", oTVRow);
  public static GSoftSpinnerEnum SIZE_150x150 = AddParm(ooaSpinnerParm, 150, "150 x 150", oTVRow);
  public static GSoftSpinnerEnum SIZE_200x200 = AddParm(ooaSpinnerParm, 200, "200 x 200", oTVRow);
  public static GSoftSpinnerEnum SIZE_250x250 = AddParm(ooaSpinnerParm, 250, "250 x 250",oTVRow);
  public static GSoftSpinnerEnum SIZE_300x300 = AddParm(ooaSpinnerParm, 300, "300 x 300", oTVRow);
  public static GSoftSpinnerEnum SIZE_400x400 = AddParm(ooaSpinnerParm, 400, "400 x 400",oTVRow);
  public static GSoftSpinnerEnum SIZE_500x500 = AddParm(ooaSpinnerParm, 500, "500 x 500",oTVRow);

  //*********************************************************************
  // ArrayList of all the above Enum in the order declared above
  //*********************************************************************
  @Override
  public ArrayList<GSoftSpinnerEnum> SpinnerList() { return ooaSpinnerParm; }

  @Override
  public int SeparatorHeight() { return 20; }
  @Override
  public int SeparatorColor() { return Color.BLACK; }

}
