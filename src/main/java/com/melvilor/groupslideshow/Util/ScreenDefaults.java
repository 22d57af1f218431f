package com.melvilor.groupslideshow.Util;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.DB.Config;
import com.bellara.Util.Util_Display;

public class ScreenDefaults
{
    // Struct to hold calculated values for the min size/max size pictures that can be used for user select
    public static class ScreenSize
    {
        public double dScreenInches;
        public int    iScreenPixels;
        
        public boolean bShortSideHorizontal;
        
        public int    iListPixels;
        public int    iMaxPictures;
        public int    iNumPictures;
        public int    iPicturePixels;
    }
    
    
    // Round down to some minimum number
    private static int RoundDown(double dInch)
    {
        return Math.max((int) (dInch), 2);
    }
    
    // Calculate the min size/max size pictures that can be used for user select
    private static ScreenSize CalculateImageSize(double dScreenInchWidth, int iScreenPxWidth, int iNumWide, boolean bShortSideHorizontal, int iListWidth)
    {
        ScreenSize oScreenSize = new ScreenSize();
        
        final int  PAD         = Config.IndexPictureGap_Get();
        
        // If numwide is 0, then default to one picture per inch (at least 2)
        if (iNumWide == 0)
        {
            iNumWide = RoundDown(dScreenInchWidth);
        }
        
        oScreenSize.iMaxPictures      = RoundDown(dScreenInchWidth / 0.35);
        oScreenSize.iScreenPixels     = iScreenPxWidth;
        
        if (iListWidth != 0)
        {
            iScreenPxWidth = iListWidth;
        }
        
        oScreenSize.bShortSideHorizontal = bShortSideHorizontal;
        oScreenSize.iNumPictures         = iNumWide;
        oScreenSize.dScreenInches        = dScreenInchWidth;
        oScreenSize.iListPixels          = iScreenPxWidth;
        oScreenSize.iPicturePixels       = iScreenPxWidth / iNumWide;
        
        // Adjust Picture size for pad bounds if necessary
        final int EXTRA_NEEDED = (iNumWide + 1) * PAD;
        final int EXTRA_HAVE   = iScreenPxWidth - (oScreenSize.iPicturePixels * iNumWide);
        if (EXTRA_HAVE < EXTRA_NEEDED)
        {
            oScreenSize.iPicturePixels -= (EXTRA_NEEDED - EXTRA_HAVE) / (iNumWide);
        }

        return oScreenSize;
    }
    
    // Calculate the screen size for the current width side
    public static ScreenSize CurrentWidth(int iNumWideShortSide, int iNumWideLongSide, int iListWidth)
    {
        Util_Display oDisplay = Application_GroupSlideShow.oDisplay;
        
        return CalculateImageSize(oDisplay.dInchWidth, oDisplay.iPxWidth, oDisplay.ShortSideHorizontal() ? iNumWideShortSide : iNumWideLongSide, oDisplay.ShortSideHorizontal(), iListWidth);
    }
    
    // Calculate the screen size for the current height side
    public static ScreenSize CurrentHeight(int iNumWideShortSide, int iNumWideLongSide, int iListWidth)
    {
        Util_Display oDisplay = Application_GroupSlideShow.oDisplay;
        
        return CalculateImageSize(oDisplay.dInchHeight, oDisplay.iPxHeight, oDisplay.ShortSideHorizontal() ? iNumWideLongSide : iNumWideShortSide, !oDisplay.ShortSideHorizontal(), iListWidth);
    }
    
    
    // Calculate the current Min/Max for the spinner setup if not already done
    public static void SetupScreenDefaults()
    {
        if (Config.IndexPicturesSetup_Get())
        {
            return;
        }
        
        Util_Display oDisplay = Application_GroupSlideShow.oDisplay;
        
        // Calculate the picture sizes for the short and long sides
        final ScreenSize SHORT_SIZE;
        final ScreenSize LONG_SIZE;
        if (oDisplay.ShortSideHorizontal())
        {
            SHORT_SIZE = CalculateImageSize(oDisplay.dInchWidth,  oDisplay.iPxWidth,  Config.IndexPicturesShortSide_Get(), true,  0);
            LONG_SIZE  = CalculateImageSize(oDisplay.dInchHeight, oDisplay.iPxHeight, Config.IndexPicturesLongSide_Get(),  true,  0);
        }
        else
        {
            SHORT_SIZE = CalculateImageSize(oDisplay.dInchHeight, oDisplay.iPxHeight, Config.IndexPicturesShortSide_Get(), false, 0);
            LONG_SIZE  = CalculateImageSize(oDisplay.dInchWidth,  oDisplay.iPxWidth,  Config.IndexPicturesLongSide_Get(),  false, 0);
        }
        
        // Store size for Short and Long sides
        Config.IndexPicturesShortSide_Set(SHORT_SIZE.iNumPictures);
        Config.IndexPicturesLongSide_Set(LONG_SIZE.iNumPictures);
        
        Config.IndexPicturesSetup_Set(true);
    }
}
