package com.melvilor.groupslideshow.Util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ScaleValues
{
    public static final int DRAWING_THUMB_SIZE = 120;
    public static final int PLAN_THUMB_SIZE = 200;
    
    public int iCurrentWidth;
    public int iCurrentHeight;
    public int iNewWidth;
    public int iNewHeight;
    
    public ScaleValues ( int iCurWidth, int iCurHeight, int iWantWidth, int iWantHeight)
    {
        iCurrentWidth  = iCurWidth;
        iCurrentHeight = iCurHeight;
        
        float fWidthScale  = (float)iWantWidth / iCurrentWidth;
        
        iNewWidth   = iWantWidth;
        iNewHeight  = (int)(iCurrentHeight * fWidthScale);
        if (iNewHeight > iWantHeight)
        {
            float fHeightScale = (float)iWantHeight / iCurrentHeight;
            
            iNewWidth   = (int)(iCurrentWidth * fHeightScale);
            iNewHeight  = iWantHeight;
        }
    }
    
    // Calculate the Width scaling factor for the image
    public float ScaleWidth()
    {
        return ((float) iNewWidth / iCurrentWidth);
    }
    
    // Calculate the Height scaling factor for the image
    public float ScaleHeight()
    {
        return  ((float) iNewHeight / iCurrentHeight);
    }
    
    // Build a matrix for the X and Y scaling of the image
    public Matrix BuildMatrix()
    {
        Matrix oMatrix = new Matrix();
        oMatrix.postScale(ScaleWidth(), ScaleHeight());
        
        return oMatrix;
    }
    
    // Make a bitmap thumbnail based on some size
    //  The thumbnail is scaled to the largest possible size that fits within the
    //  Width and Height bounds (aspect preserved)
    public static Bitmap MakeThumb(Bitmap oBitmapOrig, int iWidth, int iHeight)
    {
        ScaleValues oScale = new ScaleValues(oBitmapOrig.getWidth(), oBitmapOrig.getHeight(), iWidth, iHeight);
        Matrix      oMat   = oScale.BuildMatrix();
        
        // Create the bitmap thumbnail
        Bitmap oThumb = Bitmap.createBitmap(oBitmapOrig, 0, 0, oScale.iCurrentWidth, oScale.iCurrentHeight, oMat, false);
        
        return oThumb;
    }
    
    // Make a bitmap thumbnail based on some size
    //  The thumbnail is scaled to the largest possible size that fits within the
    //  Width and Height bounds (aspect preserved)
    public static Bitmap MakeThumb(Bitmap oBitmapOrig, int iSize)
    {
        return MakeThumb(oBitmapOrig, iSize, iSize);
    }
}
