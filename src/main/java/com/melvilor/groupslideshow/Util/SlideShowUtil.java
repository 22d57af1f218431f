package com.melvilor.groupslideshow.Util;

import com.bellara.Util.Util;

public class SlideShowUtil
{
    // Create a capture selection string based on the current date+time
    public static String CaptureName()
    {
        return "Local_" + Util.CurrentDateTime();
    }

}
