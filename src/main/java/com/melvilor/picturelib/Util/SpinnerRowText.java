/*
 * Spinner row builder that inflates spinner_row_text; SetString puts the given text in the row's
 * display TextView.
 */
package com.melvilor.picturelib.Util;

import android.view.View;
import android.widget.TextView;

import com.melvilor.picturelib.R;
import com.bellara.GSoftSpinner.GSoftSpinnerBuildRow;

public class SpinnerRowText extends GSoftSpinnerBuildRow
{
	public SpinnerRowText()
	{
		super(R.layout.spinner_row_text);
	}

	public void SetString(View oElement, CharSequence sData)
	{
		final TextView oTextView = (TextView)oElement.findViewById(R.id.SpinnerRowText_TextView_Display);
		oTextView.setText(sData);
	}
}
