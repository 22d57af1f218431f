/*
 * Defines the selection menu for the directory screen: commands on selected items, delete and
 * share rows drawn with an image, bulk mark and clear, and a mode toggle. Entries are built in
 * declaration order into ooaSpinnerParm, numbered 0 to 10 with separators taking numbers, and
 * SpinnerList hands that list to the spinner. SetFolderMode and SetSlideMode first make every row
 * visible, then hide rows and relabel the button and mode rows from string resources, so the
 * caller must pass a Context that can resolve them, and the last call decides what shows.
 */
package com.melvilor.groupslideshow.GSoftSpinnerEnum;

import android.content.Context;
import android.graphics.Color;

import com.melvilor.groupslideshow.R;
import com.melvilor.groupslideshow.Util.SpinnerRowText;
import com.melvilor.groupslideshow.Util.SpinnerRowTextImage;
import com.bellara.GSoftSpinner.GSoftSpinnerEnum;
import com.bellara.Util.Util_Resource;

import java.util.ArrayList;

public class Enum_SelectOptions extends GSoftSpinnerEnum
{
  private final ArrayList<GSoftSpinnerEnum>ooaSpinnerParm = new ArrayList<GSoftSpinnerEnum>();
  private final SpinnerRowText oTVRow = new SpinnerRowText();
  /**
   * Delete and share each get their own image row object built from a fixed integer; every other
   * row shares the plain text row.
   */
  private final SpinnerRowTextImage oDelRow = new SpinnerRowTextImage (17301564);
  private final SpinnerRowTextImage oShareRow = new SpinnerRowTextImage (17301586);

  private int iParmNum = 0;

  //=========================================================================
  // Signal that we don't want to select a default line. Just do
  // the title and then flush back to the button
  //=========================================================================
  {
    // The block sits above the entries but only sets a flag, so running before them does not
    // change their numbering.
    bSkipFirstRow = true;
  }
  public GSoftSpinnerEnum BUTTON_DISPLAY = AddParm(ooaSpinnerParm, iParmNum++, R.string.DIR_SELECT_OPTIONS_BUTTON_DISPLAY, oTVRow);
  public GSoftSpinnerEnum CREATE_SLIDESHOW_FROM_SELECTED = AddParm(ooaSpinnerParm, iParmNum++, R.string.DIR_SELECT_OPTIONS_CREATE_SLIDESHOW_FROM_SELECTED, oTVRow);
  public GSoftSpinnerEnum START_SLIDESHOW = AddParm(ooaSpinnerParm, iParmNum++, R.string.DIR_SELECT_OPTIONS_START_SLIDESHOW, oTVRow);
  public GSoftSpinnerEnum SEPARATER1 = AddSeparator(ooaSpinnerParm, iParmNum++);
  public GSoftSpinnerEnum DELETE = AddParm(ooaSpinnerParm, iParmNum++, R.string.DIR_SELECT_OPTIONS_DELETE, oDelRow);
  public GSoftSpinnerEnum SHARE = AddParm(ooaSpinnerParm, iParmNum++, R.string.DIR_SELECT_OPTIONS_SHARE, oShareRow);
  public GSoftSpinnerEnum SEPARATER2 = AddSeparator(ooaSpinnerParm, iParmNum++);
  public GSoftSpinnerEnum CLEAR_ALL = AddParm(ooaSpinnerParm, iParmNum++, R.string.DIR_SELECT_OPTIONS_CLEAR_ALL, oTVRow);
  public GSoftSpinnerEnum MARK_ALL = AddParm(ooaSpinnerParm, iParmNum++, R.string.DIR_SELECT_OPTIONS_MARK_ALL, oTVRow);
  public GSoftSpinnerEnum SEPARATER3 = AddSeparator(ooaSpinnerParm, iParmNum++);
  public GSoftSpinnerEnum CHANGE_MODE = AddParm(ooaSpinnerParm, iParmNum++, R.string.DIR_SELECT_OPTIONS_CHANGE_MODE, oTVRow);

  @Override
  public int SeparatorHeight() { return 20; }
  @Override
  public int SeparatorColor() { return Color.BLACK; }
  @Override
  public ArrayList<GSoftSpinnerEnum> SpinnerList() { return ooaSpinnerParm; }


  /**
   * Leaves only BUTTON_DISPLAY, SEPARATER1 and CHANGE_MODE visible, and relabels the mode row to
   * offer switching into select mode.
   */
  public void SetFolderMode(Context oContext)
  {

    GSoftSpinnerEnum.UnHideAll(ooaSpinnerParm);

    BUTTON_DISPLAY.SetDisplay(Util_Resource.GetStringFromResource(oContext, R.string.DIR_SELECT_OPTIONS_FOLDERMODE));

    CREATE_SLIDESHOW_FROM_SELECTED.SetHide();
    START_SLIDESHOW.SetHide();
    DELETE.SetHide();
    SHARE.SetHide();
    SEPARATER2.SetHide();
    CLEAR_ALL.SetHide();
    MARK_ALL.SetHide();
    SEPARATER3.SetHide();
    CHANGE_MODE.SetDisplay(Util_Resource.GetStringFromResource(oContext, R.string.DIR_SELECT_OPTIONS_CHANGETOSELECTMODE));

  }


  /**
   * Shows every row but START_SLIDESHOW, relabelling the button with its number-selected text and
   * the mode row to offer folder mode.
   */
  public void SetSlideMode(Context oContext)
  {

    GSoftSpinnerEnum.UnHideAll(ooaSpinnerParm);

    START_SLIDESHOW.SetHide();

    BUTTON_DISPLAY.SetDisplay(Util_Resource.GetStringFromResource(oContext, R.string.DIR_SELECT_OPTIONS_NUMBERSELECTED));
    CHANGE_MODE.SetDisplay(Util_Resource.GetStringFromResource(oContext, R.string.DIR_SELECT_OPTIONS_CHANGE_TOFOLDERMODE));


  }
}
