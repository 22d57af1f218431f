/*
 * Spinner that takes its rows from a GSoftSpinnerEnum. SetupSpinner asks the enum for its list,
 * selection and skip-first-row flag, and drops hidden items. It wraps the rest in a
 * GsoftSpinnerAdapter and selects the row whose value equals the enum's selection.
 */
package com.bellara.GSoftSpinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

public class GSoftSpinner extends Spinner {

  public GSoftSpinner(Context oContext) {
    super(oContext);
  }

  public GSoftSpinner(Context oContext, AttributeSet attrs) {
    super(oContext, attrs);
  }

  public void UpdateUI() {
    // Sets the current adapter again so the spinner rebuilds its views from it.
    setAdapter(getAdapter());
  }

  public void SetupSpinner(Context oActivity, GSoftSpinnerEnum oGSoftSpinnerEnum) {
    ArrayList<GSoftSpinnerEnum> oGSoftSpinnerEnumStringList;

    oGSoftSpinnerEnumStringList = oGSoftSpinnerEnum.SpinnerList();
    SetupSpinner(oActivity, oGSoftSpinnerEnumStringList, oGSoftSpinnerEnum.Selection(), android.R.layout.simple_spinner_item, android.R.layout.simple_spinner_dropdown_item, oGSoftSpinnerEnum.SkipFirstRow());
  }

  private void SetupSpinner(Context oActivity, ArrayList<GSoftSpinnerEnum> oGSoftSpinnerEnumStringList, int iDefault, int iNotPulledDownResourceID, int iPulldownRowResourceID, boolean bSkipFirstRow) {

    int iA;
    int iNumActive = 0;

    // The first pass counts visible items to size the array; the second fills it in list order.
    for (iA = 0; iA < oGSoftSpinnerEnumStringList.size(); iA++) {
      if( !oGSoftSpinnerEnumStringList.get(iA).Hide() ) {
        iNumActive++;
      }
    }

    GSoftSpinnerEnum []oaEnum = new GSoftSpinnerEnum[iNumActive];

    int iEnumIndex = 0;
    for (iA = 0; iA < oGSoftSpinnerEnumStringList.size(); iA++) {
      if( !oGSoftSpinnerEnumStringList.get(iA).Hide() ) {
        oaEnum[iEnumIndex++] = oGSoftSpinnerEnumStringList.get(iA);
      }
    }

    GsoftSpinnerAdapter oAdapter = new GsoftSpinnerAdapter(oActivity, iNotPulledDownResourceID, oaEnum, LayoutInflater.from(oActivity), bSkipFirstRow);
    setAdapter(oAdapter);
    // Positions refer to the filtered array: with A hidden, then B and C, and a selection equal to
    // C's value, C sits at position 1.
    setSelection(GetPosition(this, iDefault));
  }

  public static int GetPosition(Spinner oSpinner, int iID) {
    int iA;
    // Expects an ArrayAdapter of GSoftSpinnerEnum items; returns 0 when no item has the value.
    ArrayAdapter<?> myAdap = (ArrayAdapter<?>) oSpinner.getAdapter();
    for (iA = 0; iA < myAdap.getCount(); iA++) {
      GSoftSpinnerEnum oSpinnerItem = (GSoftSpinnerEnum) myAdap.getItem(iA);
      if(oSpinnerItem.Value() == iID) {
        return iA;
      }
    }
    return 0;
  }

}
