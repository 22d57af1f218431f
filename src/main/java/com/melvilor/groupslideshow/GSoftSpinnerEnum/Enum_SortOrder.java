/*
 * Defines the sort-order menu: fewer or more slides per row, clearing, and date or filename
 * ordering, with separators between groups. Every field here is static, so all instances share one
 * entry list, one counter and one row renderer, and the entries are built once when the class is
 * initialized, numbered 0 to 9 in declaration order. The two constructors differ: the no-argument
 * one marks the first row as a title to skip, while the Context one runs SetupResources and does
 * not set that flag.
 */
package com.melvilor.groupslideshow.GSoftSpinnerEnum;

import android.content.Context;
import android.graphics.Color;

import com.melvilor.groupslideshow.R;
import com.melvilor.groupslideshow.Util.SpinnerRowText;
import com.bellara.GSoftSpinner.GSoftSpinnerEnum;

import java.util.ArrayList;

public class Enum_SortOrder extends GSoftSpinnerEnum
{
  private static final ArrayList<GSoftSpinnerEnum>ooaSpinnerParm = new ArrayList<GSoftSpinnerEnum>();
  private static final SpinnerRowText oTVRow = new SpinnerRowText();
  /**
   * Static initializers run in textual order, so the list and row must come before the entries;
   * the counter is never reset, which keeps the numbers fixed from 0 for NO_SORT to 9 for
   * FILENAME_DEC.
   */
  private static int iParmNum = 0;

 public static GSoftSpinnerEnum NO_SORT = AddParm(ooaSpinnerParm, iParmNum++, R.string.SORT_ORDER_NO_SORT, oTVRow);
  public static GSoftSpinnerEnum LESS_SLIDES_PER_ROW = AddParm(ooaSpinnerParm, iParmNum++, R.string.SORT_ORDER_LESS_SLIDES_PER_ROW, oTVRow);
  public static GSoftSpinnerEnum MORE_SLIDES_PER_ROW = AddParm(ooaSpinnerParm, iParmNum++, R.string.SORT_ORDER_MORE_SLIDES_PER_ROW, oTVRow);
  public static GSoftSpinnerEnum SEPARATER1 = AddSeparator(ooaSpinnerParm, iParmNum++);
  public static GSoftSpinnerEnum CLEAR_ALL = AddParm(ooaSpinnerParm, iParmNum++, R.string.SORT_ORDER_CLEAR_ALL, oTVRow);
  public static GSoftSpinnerEnum SEPARATER2 = AddSeparator(ooaSpinnerParm, iParmNum++);
  public static GSoftSpinnerEnum DATE_OLD_TO_NEW = AddParm(ooaSpinnerParm, iParmNum++, R.string.SORT_ORDER_DATE_OLD_TO_NEW, oTVRow);
  public static GSoftSpinnerEnum DATE_NEW_TO_OLD = AddParm(ooaSpinnerParm, iParmNum++, R.string.SORT_ORDER_DATE_NEW_TO_OLD, oTVRow);
  public static GSoftSpinnerEnum FILENAME_ASC = AddParm(ooaSpinnerParm, iParmNum++, R.string.SORT_ORDER_FILENAME_ASC, oTVRow);
  public static GSoftSpinnerEnum FILENAME_DEC = AddParm(ooaSpinnerParm, iParmNum++, R.string.SORT_ORDER_FILENAME_DEC, oTVRow);

  @Override
  public int SeparatorHeight() { return 20; }
  @Override
  public int SeparatorColor() { return Color.BLACK; }
  @Override
  public ArrayList<GSoftSpinnerEnum> SpinnerList() { return ooaSpinnerParm; }

  //*********************************************************************
  // Generic Constructor: don't select a default line
  //*********************************************************************
  public Enum_SortOrder()
  {
    bSkipFirstRow = true;
  }

  //*********************************************************************
  // Constructor: Read all that Strings from the Resource File
  //*********************************************************************
  public Enum_SortOrder(Context oContext)
  {
    SetupResources(oContext);
  }

}
