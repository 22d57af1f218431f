/*
 * Offers a spinner of how many pictures to place across the screen, from 1 up to a limit read from
 * the screen defaults for the chosen orientation.
 */
package com.melvilor.groupslideshow.GSoftSpinnerEnum;

import android.graphics.Color;

import com.melvilor.groupslideshow.Util.ScreenDefaults;
import com.melvilor.groupslideshow.Util.SpinnerRowText;
import com.bellara.GSoftSpinner.GSoftSpinnerEnum;

import java.util.ArrayList;

public class Enum_PicturesAcross extends GSoftSpinnerEnum
{
  private final ArrayList<GSoftSpinnerEnum>ooaSpinnerParm = new ArrayList<GSoftSpinnerEnum>();
  private final SpinnerRowText oTVRow = new SpinnerRowText();
  private int iParmNum = 1;

  @Override
  public int SeparatorHeight() { return 20; }
  @Override
  public int SeparatorColor() { return Color.BLACK; }
  @Override
  public ArrayList<GSoftSpinnerEnum> SpinnerList() { return ooaSpinnerParm; }


  public Enum_PicturesAcross(boolean bShortSideUp)
  {
    int iMaxPictures;
    // Short side up takes the current width's limit, otherwise the current height's.
    if(bShortSideUp)
      iMaxPictures = ScreenDefaults.CurrentWidth(0,0,0).iMaxPictures;
    else
      iMaxPictures = ScreenDefaults.CurrentHeight(0,0,0).iMaxPictures;

    // assume we can handle at least two
    iMaxPictures = Math.max(iMaxPictures,2);

    // Numbers start at 1 and match the picture count; with a limit of 4 the rows are 1 to 4, and a
    // limit of 0 or 1 is raised so two rows still appear.
    AddParm(ooaSpinnerParm, iParmNum++, "1 picture", oTVRow);
    for(int iPi = 1; iPi < iMaxPictures; iPi++)
    {
      AddParm(ooaSpinnerParm, iParmNum++, (iPi+1) + " pictures", oTVRow);
    }

  }
}
