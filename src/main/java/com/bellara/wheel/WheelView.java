package com.bellara.wheel;

import android.content.Context;
import android.view.View;

/**
 * The wheel view that this package's listeners report on. Nothing in the program shows a wheel yet,
 * so it holds no more than a view.
 */
public class WheelView extends View {

    public WheelView(Context context) {
        super(context);
    }
}
