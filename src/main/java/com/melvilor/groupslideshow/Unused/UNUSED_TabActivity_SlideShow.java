/*
 * Opens a tabbed screen for one slide show, with an Organize Slides tab and a Help tab. Run puts
 * the SlideShow into the intent's parameters, and OnCreate reads it back. OnCreate then passes the
 * slide show and this activity on to the tab fragments through oFragmentParms and sets the shared
 * Application_GroupSlideShow.oDisplay from this activity.
 */
package com.melvilor.groupslideshow.Unused;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.DB.SlideShow;
import com.melvilor.groupslideshow.Fragment_UnderConstruction;
import com.melvilor.groupslideshow.GSSTabs.Directories.Fragment_SlideShowOrganize;
import com.bellara.Util.ActivityParms;
import com.bellara.Util.ActivityUtil;
import com.bellara.Util.FragmentActivity_TabMaster;
import com.bellara.Util.Util_Display;

public class UNUSED_TabActivity_SlideShow extends FragmentActivity_TabMaster {
  private SlideShow oSlideShow;
  //**************************************************************************************
  public static void Run(Activity oActivity, SlideShow oSlideShow) {

    Intent oIntent=new Intent(oActivity, UNUSED_TabActivity_SlideShow.class);
    ActivityParms oParms=ActivityUtil.AddParms(oIntent);
    oParms.AddParm(oSlideShow);
    oActivity.startActivity(oIntent);
  }
  //**************************************************************************************
  @Override
  protected void OnCreate(Bundle savedInstanceState) {
    super.OnCreate(savedInstanceState);

    ActivityParms oParms=ActivityUtil.GetParms(getIntent());
    oSlideShow=(SlideShow) oParms.GetParm();

    // Parameters for the tab fragments, added in order: the slide show first, then this activity.
    oFragmentParms=new ActivityParms();

    oFragmentParms.AddParm(oSlideShow);
    oFragmentParms.AddParm(this);

    Application_GroupSlideShow.oDisplay=new Util_Display(this);
  }

  @Override
  public void AddTabs() {
    AddOneTab(Fragment_SlideShowOrganize.class, "Organize Slides");
    AddOneTab(Fragment_UnderConstruction.class, "Help");
  }
}
