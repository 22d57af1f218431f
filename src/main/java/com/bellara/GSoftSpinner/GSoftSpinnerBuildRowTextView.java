/*
 * Builds rows by setting text on the layout's root view, which must be a TextView; the default
 * layout is the platform dropdown item.
 */
package com.bellara.GSoftSpinner;

import android.view.View;
import android.widget.TextView;

public class GSoftSpinnerBuildRowTextView extends GSoftSpinnerBuildRow {

  public GSoftSpinnerBuildRowTextView() {
    this(android.R.layout.simple_spinner_dropdown_item);
  }

  public GSoftSpinnerBuildRowTextView(int iResID) {
    super(iResID);
  }

  @Override
  public void SetString( View oElement, CharSequence sData ) {
    TextView oTextView = (TextView) oElement;
    oTextView.setText(sData);
  }
}
