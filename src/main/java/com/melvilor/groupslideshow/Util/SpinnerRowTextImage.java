/*
 * Builds spinner rows of text plus an image; SetString puts each item's string in the row's
 * TextView and the constructor's drawable in its ImageView.
 */
package com.melvilor.groupslideshow.Util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvilor.groupslideshow.R;
import com.bellara.GSoftSpinner.GSoftSpinnerBuildRow;

public class SpinnerRowTextImage extends GSoftSpinnerBuildRow
{
    private final int iImageRes;
    
    public SpinnerRowTextImage(int iResource)
    {
        super(R.layout.spinner_row_text_image);
        
        iImageRes = iResource;
    }

    @SuppressWarnings("unused")
    @Override
    public void SetString(View oElement, CharSequence sData)
    {
        TextView oTextView = (TextView) oElement.findViewById(R.id.SpinnerRowTextImage_TextView_Display);
        oTextView.setText(sData);      

        ImageView oImageView = (ImageView) oElement.findViewById(R.id.SpinnerRowTextImage_ImageView_Display);
        // Every row from one builder shows the same image; only the text differs per item.
        oImageView.setImageResource(iImageRes);
    }
}
