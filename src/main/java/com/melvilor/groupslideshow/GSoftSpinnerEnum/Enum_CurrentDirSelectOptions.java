/*
 * Builds the option menu for the current-directory screen as a list of labelled rows and
 * separators, and switches which rows show for folder, slide and slide-show editing views. Field
 * initializers run top to bottom, so the list and the row renderer must be declared before the
 * entries, and each entry takes the next number from iParmNum. The Set...Mode methods only toggle
 * hide flags on these entries; SetFolderMode and SetSlideMode first make every row visible again.
 */
package com.melvilor.groupslideshow.GSoftSpinnerEnum;

import android.graphics.Color;

import com.melvilor.groupslideshow.R;
import com.melvilor.groupslideshow.Util.SpinnerRowText;
import com.bellara.GSoftSpinner.GSoftSpinnerEnum;

import java.util.ArrayList;

public class Enum_CurrentDirSelectOptions extends GSoftSpinnerEnum
{
  private final ArrayList<GSoftSpinnerEnum>ooaSpinnerParm = new ArrayList<GSoftSpinnerEnum>();
  private final SpinnerRowText oTVRow = new SpinnerRowText();
  private int iParmNum = 0;

  /**
   * Takes number 0; separators use up numbers too, so LESS_SLIDES_PER_ROW gets 4 and SORT_MODE
   * gets 10.
   */
  public GSoftSpinnerEnum BUTTON_DISPLAY = AddParm(ooaSpinnerParm, iParmNum++, R.string.CURR_DIR_SELECT_OPTIONS_BUTTON_DISPLAY, oTVRow);
  public GSoftSpinnerEnum SELECT_ALL = AddParm(ooaSpinnerParm, iParmNum++, R.string.CURR_DIR_SELECT_OPTIONS_SELECT_ALL, oTVRow);
  public GSoftSpinnerEnum UNSELECT_ALL = AddParm(ooaSpinnerParm, iParmNum++, R.string.CURR_DIR_SELECT_OPTIONS_UNSELECT_ALL, oTVRow);
  public GSoftSpinnerEnum SEPARATER1 = AddSeparator(ooaSpinnerParm, iParmNum++);
  public GSoftSpinnerEnum LESS_SLIDES_PER_ROW = AddParm(ooaSpinnerParm, iParmNum++, R.string.CURR_DIR_SELECT_OPTIONS_LESS_SLIDES_PER_ROW, oTVRow);
  public GSoftSpinnerEnum MORE_SLIDES_PER_ROW = AddParm(ooaSpinnerParm, iParmNum++, R.string.CURR_DIR_SELECT_OPTIONS_MORE_SLIDES_PER_ROW, oTVRow);
  public GSoftSpinnerEnum SEPARATER2 = AddSeparator(ooaSpinnerParm, iParmNum++);
  public GSoftSpinnerEnum CREATE_SLIDESHOW_FROM_FOLDER = AddParm(ooaSpinnerParm, iParmNum++, R.string.CURR_DIR_SELECT_OPTIONS_CREATE_SLIDESHOW_FROM_FOLDER, oTVRow);
  public GSoftSpinnerEnum SEPARATER3 = AddSeparator(ooaSpinnerParm, iParmNum++);
  public GSoftSpinnerEnum EDIT_SLIDE_SHOW = AddParm(ooaSpinnerParm, iParmNum++, R.string.CURR_DIR_SELECT_OPTIONS_EDIT_SLIDE_SHOW, oTVRow);
  public GSoftSpinnerEnum SEPARATER4 = AddSeparator(ooaSpinnerParm, iParmNum++);
  public GSoftSpinnerEnum SORT_MODE = AddParm(ooaSpinnerParm, iParmNum++, R.string.CURR_DIR_SELECT_OPTIONS_SORT_MODE, oTVRow);

  @Override
  public int SeparatorHeight() { return 20; }
  @Override
  public int SeparatorColor() { return Color.BLACK; }
  @Override
  public ArrayList<GSoftSpinnerEnum> SpinnerList() { return ooaSpinnerParm; }

  //=======================================================================
  // Don't select a default line; the first row only labels the button
  //=======================================================================
  {
    bSkipFirstRow = true;
  }


  /**
   * In folder view the select, unselect and first separator rows are always hidden; with
   * bSlideShowMode false the edit row goes, otherwise the create-from-folder row goes, each with
   * the separator above it.
   */
  public void SetFolderMode(boolean bSlideShowMode)
  {

    GSoftSpinnerEnum.UnHideAll(ooaSpinnerParm);

    SELECT_ALL.SetHide();
    UNSELECT_ALL.SetHide();
    SEPARATER1.SetHide();
    if(bSlideShowMode == false)
    {
      SEPARATER3.SetHide();
      EDIT_SLIDE_SHOW.SetHide();
    }
    else
    {
      SEPARATER2.SetHide();
      CREATE_SLIDESHOW_FROM_FOLDER.SetHide();
    }
  }

  public void SetSlideMode()
  {
    GSoftSpinnerEnum.UnHideAll(ooaSpinnerParm);

    SEPARATER3.SetHide();
    EDIT_SLIDE_SHOW.SetHide();
  }

  /**
   * Unlike the other two modes this does not unhide first, so rows already hidden stay hidden and
   * these four are added to them; calling it after SetFolderMode or SetSlideMode builds on that
   * mode's result.
   */
  public void SetEditSlideShowMode()
  {
    SEPARATER2.SetHide();
    CREATE_SLIDESHOW_FROM_FOLDER.SetHide();
    SEPARATER4.SetHide();
    SORT_MODE.SetHide();

  }
}
