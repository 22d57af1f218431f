/*
 * Supplies a spinner of picture counts from 1 to 10.
 */
package com.melvilor.groupslideshow.GSoftSpinnerEnum;

import android.graphics.Color;

import com.melvilor.groupslideshow.Util.SpinnerRowText;
import com.bellara.GSoftSpinner.GSoftSpinnerEnum;

import java.util.ArrayList;

public class Enum_InternetPreload extends GSoftSpinnerEnum
{
  private final ArrayList<GSoftSpinnerEnum>ooaSpinnerParm = new ArrayList<GSoftSpinnerEnum>();
  private final SpinnerRowText oTVRow = new SpinnerRowText();
  /**
   * Starting at 1 makes each number equal its picture count: "1 picture" gets 1, and the loop with
   * iPi from 1 to 9 adds "2 pictures" as 2 up to "10 pictures" as 10.
   */
  private int iParmNum = 1;

  @Override
  public int SeparatorHeight() { return 20; }
  @Override
  public int SeparatorColor() { return Color.BLACK; }
  @Override
  public ArrayList<GSoftSpinnerEnum> SpinnerList() { return ooaSpinnerParm; }


  public Enum_InternetPreload()
  {
    AddParm(ooaSpinnerParm, iParmNum++, "1 picture", oTVRow);
    for(int iPi = 1; iPi < 10; iPi++)
      AddParm(ooaSpinnerParm, iParmNum++, (iPi+1) + " pictures", oTVRow);

  }


}
