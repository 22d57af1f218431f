/*
 * Test screen that shows in a grid the thumbnails of the pictures in the slide show named Camera,
 * loaded through SlideShows.LoadDirs. OnCreate filters the loaded slide shows by name and hands
 * each match to ProcessSS, which logs it and fills the shared ImageAdapter. The adapter is
 * attached to the grid only after all pictures have been added.
 */
package com.melvilor.groupslideshow.Test;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;

import com.melvilor.groupslideshow.DB.Row_Picture;
import com.melvilor.groupslideshow.DB.SlideShow;
import com.melvilor.groupslideshow.DB.SlideShows;
import com.melvilor.groupslideshow.R;
import com.bellara.Util.ActivityUtil;
import com.bellara.Util.Util_Log;

public class Activity_Test extends ActivityUtil {

  //****************************************************************************
  public  static void Run(Activity oActivity) {
    Intent oIntent=new Intent(oActivity, Activity_Test.class);
    oActivity.startActivityForResult(oIntent, 0);
  }
  //****************************************************************************
  public Activity_Test() {
    super("Activity_Test");
  }
 // Logs the slide show and adds thumbnails of its first pictures to the adapter
  private void ProcessSS(SlideShow oSlideShow,ImageAdapter oImageAdapter) {
    Util_Log.LogError("SS: "+oSlideShow.oRowSlideShow.sName+", "+oSlideShow.oRowSlideShow.sPath);

    for (int iSm=0;iSm < oSlideShow.oaRowSlideShowSlideByOrder.size();iSm++) {
      Row_Picture oRowPicture=oSlideShow.GetRowPicture(iSm);
      
      Util_Log.LogError("RowPicture: "+oRowPicture.sFileName+", "+oRowPicture.sPath+", ID "+oRowPicture.sMediaStoreID);
      // Integer.parseInt throws NumberFormatException when sMediaStoreID is not numeric; a null
      // thumbnail is skipped below.
      Bitmap oBitmap = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), Integer.parseInt(oRowPicture.sMediaStoreID), MediaStore.Images.Thumbnails.MINI_KIND, null);
      if (oBitmap!=null) {
        oImageAdapter.AddBitmap(oBitmap);
      }
      // The check comes after the add, so at most 12 pictures are handled: the loop stops once iSm
      // reaches 11.
      if (iSm > 10) break;
    }
  }
  //************************************************************************************************
  @Override
  public void OnCreate(Bundle savedInstanceState) 
  {
    setContentView(R.layout.activity_test);
    
    GridView oGridView = (GridView) findViewById(R.id.ActivityTest_GridView_Grid);

    ImageAdapter oImageAdapter = new ImageAdapter(this);
    
    SlideShows oSlideShows=SlideShows.LoadDirs();
    
    for (SlideShow oSlideShow : oSlideShows.oaSlideShows) {
      // The name match is exact and case-sensitive, and every slide show with that name is
      // processed into the same adapter.
      if (!oSlideShow.oRowSlideShow.sName.equals("Camera")) 
        continue;
      ProcessSS(oSlideShow, oImageAdapter);
    }
    oGridView.setAdapter(oImageAdapter);
  }
}
