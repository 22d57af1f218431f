package com.melvilor.groupslideshow.Util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import com.bellara.Util.Global;
import com.bellara.Util.ThreadUtil;
import com.bellara.Util.Util_Bitmap;
import com.bellara.Util.Util_Log;
import com.bellara.Util.Util_Paint;

import java.io.File;
import java.io.FileOutputStream;

public class ThreadUtil_CreateSampleSlides extends ThreadUtil
{
    private final String  sDir;
    private final int     iNumSlides;
    private final int     iColor;
    private final int     iWidth;
    
    public ThreadUtil_CreateSampleSlides(String sDirectory, int iNumSlideSets, int iClr, int iSlideWidth)
    {
        super("ThreadUtil_CreateSampleSlides");
        
        sDir       = sDirectory;
        iNumSlides = iNumSlideSets;
        iColor     = iClr;
        iWidth     = iSlideWidth;
        
        Start();
    }
    
    @SuppressLint("DefaultLocale")
    @Override
    public void DoInBackground()
    {
        // Generate all the files for that slideset (solid color, with text name, number)
        
        final String  sPath  = Global.sRootFilesDir + sDir + "/";
        
        // Ensure that the directory exists
        File oPath = new File(sPath);
        oPath.mkdirs();
        
        Util_Log.Log("Dir: " + sPath);
        
        // Create the slides with text in the given color on a black background
        final Paint oPaint   = Util_Paint.PaintSetupSolid(iColor);
        final Paint oPaintBG = Util_Paint.PaintSetupSolid(Color.BLACK);
        for (int iNi = 0; iNi < iNumSlides; iNi++)
        {
            final String  sFileName = "Slide_" + String.format("%03d", iNi);
            final String  sFilePath = sPath + sFileName + ".png";
            
            Util_Log.Log("File: " + sFilePath);
            
            // Create a bitmap of the appropriate color with the image number and slide set text
            Bitmap oBitmap = Util_Bitmap.BitmapWithCenteredText(oPaint, new String[] {sDir, sFileName}, iWidth, iWidth, oPaintBG);
            
            // Now save that to a file
            try
            {
                Util_Log.LogError("Creating " + sFilePath);
                
                FileOutputStream oFos = new FileOutputStream(sFilePath);
                
                oBitmap.compress(Bitmap.CompressFormat.PNG, 90, oFos);
                
                oFos.close();
            }
            catch (Throwable e)
            {
                Util_Log.LogError("File Creation error: " + e.getMessage());
            }
        }
    }
}
