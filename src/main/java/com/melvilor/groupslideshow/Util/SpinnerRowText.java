/*
 * Builds text-only spinner rows: the base class gets the row layout and SetString puts each item's
 * string into that row's TextView.
 */
package com.melvilor.groupslideshow.Util;

import android.view.View;
import android.widget.TextView;

import com.melvilor.groupslideshow.R;
import com.bellara.GSoftSpinner.GSoftSpinnerBuildRow;

public class SpinnerRowText extends GSoftSpinnerBuildRow
{
    public SpinnerRowText()
    {
        super(R.layout.spinner_row_text);
    }

    @SuppressWarnings("unused")
    @Override
    public void SetString(View oElement, CharSequence sData)
    {
        // Lookup is scoped to the given row view.
        TextView oTextView = (TextView) oElement.findViewById(R.id.SpinnerRowText_TextView_Display);
        oTextView.setText(sData);
    }
}
