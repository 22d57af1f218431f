/*
 * Mutable record of one registered ad view: its button, pixel size, the index of the next ad to
 * draw, and whether it is active. `ThreadUtil_AdUpdate` toggles `bActive` and advances
 * `iCurrentIndex` while holding its lock.
 */
package com.melvilor.groupslideshow.Ad;

import android.widget.ImageButton;

public class OneContext
{
    public boolean      bActive;
    public AdUtil       oAdUtil;
    public ImageButton  oImageButton;
    public int          iWidth;
    public int          iHeight;
    public int          iCurrentIndex;

    public OneContext(AdUtil oAdUtil, ImageButton oImageButton, int iWidth, int iHeight, int iCurrentIndex)
    {
        // Starts active, so a newly registered view is included from the next background pass.
        bActive          = true;
        this.oAdUtil     = oAdUtil;
        this.oImageButton= oImageButton;
        this.iWidth      = iWidth;
        this.iHeight     = iHeight;
        this.iCurrentIndex=iCurrentIndex;
    }
}
