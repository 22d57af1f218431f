/*
 * Base for spinner row builders: it inflates a layout and hands the view to SetString, which a
 * subclass implements to put the text on the view type it expects.
 */
package com.bellara.GSoftSpinner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class GSoftSpinnerBuildRow {

  private final int iElementID;
  private final int iLayoutID;

  public GSoftSpinnerBuildRow(int iLayoutID, int iElementID) {
    this.iLayoutID = iLayoutID ;
    this.iElementID = iElementID ;
  }

  public GSoftSpinnerBuildRow(int iLayoutID) {
    this(iLayoutID, 0);
  }

  public View BuildRow(LayoutInflater oInflater, ViewGroup parent, CharSequence sData) {
    // Inflated with the parent's layout parameters but not attached; the adapter returns the row
    // to the spinner.
    View oActiveRow = oInflater.inflate(iLayoutID, parent, false);
    // with no element id the whole row receives the text
    if(iElementID == 0) {
      SetString(oActiveRow, sData );
    } else {
      View oElement = oActiveRow.findViewById(iElementID);
      SetString(oElement, sData );
    }

    return oActiveRow;
  }

  public abstract void SetString(View oView, CharSequence sData);

}
