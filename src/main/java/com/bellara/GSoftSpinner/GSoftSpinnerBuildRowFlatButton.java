/*
 * Builds spinner rows from the flat square layout and writes the text onto its button element,
 * which must therefore be a Button.
 */
package com.bellara.GSoftSpinner;

import android.view.View;
import android.widget.Button;

import com.bellara.wyvc.util.R;

public class GSoftSpinnerBuildRowFlatButton extends GSoftSpinnerBuildRow {

  public GSoftSpinnerBuildRowFlatButton() {
    super(R.layout.spinner_row_flat_square, R.id.SpinnerRowFlatSquare_Button_Text);
  }

  @Override
  public void SetString( View oElement, CharSequence sData ) {
    Button oButton = (Button) oElement;
    oButton.setText(sData);
  }
}
