/*
 * Shows the splash screen while a background thread waits for startup checks, then opens either
 * the EZ or the full tab activity and finishes itself. OnCreate builds the view and creates the
 * in-app checker when in-app purchase is enabled. It then starts the thread and only afterwards
 * calls Check(), so the thread learns the result by polling Ready(). The thread first requests a
 * new slide show when there is no connect code and EZ mode is off. It then polls up to five times,
 * one second apart, for a connect code and ready checks, and at USER security level keeps the
 * splash up for a minimum time.
 */
package com.melvilor.groupslideshow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.EZMain.TabActivity_GroupSlideShowEZ;
import com.melvilor.groupslideshow.GSSTabs.TabActivity_GroupSlideShow;
import com.melvilor.groupslideshow.InApp.GSSInApp_Check;
import com.melvilor.groupslideshow.Web.WebRequest_CreateSlideShow;
import com.bellara.Enum.Enum_SecurityLevel;
import com.bellara.Util.ActivityUtil;
import com.bellara.Util.Global;
import com.bellara.Util.Util;

public class Activity_GroupSlideShowSplash extends ActivityUtil
                                           implements GSSInApp_Check.InAppCheck_Actions {

  /**
   * Static, so it outlives the activity instance for the life of the process; a non-null value
   * means a splash has already been created in this process.
   */
  private static String sStillRunning = null;

  public static void Run(Activity oActivity) {
    final Intent oIntent = new Intent(oActivity, Activity_GroupSlideShowSplash.class);
    oActivity.startActivityForResult(oIntent, 0);
  }

  public Activity_GroupSlideShowSplash() {
    super("Activity_GroupSlideShowSplash");
    }

  public GSSInApp_Check oGSSInApp_Check = null;

  // ----- public Management Routines -------------------
  @Override
  public void InAppCheck_OnDone(boolean bInAppOK) {
    // DONT NEED TO DO ANYTHING
    }

  @Override
  public void OnCreate(Bundle savedInstanceState) {
    // A second OnCreate in the same process ends the whole process rather than showing the splash
    // again.
    if (sStillRunning != null) {
      System.exit(0);
      }
    sStillRunning = "";
    // Normal onCreate operation
    setContentView(R.layout.group_slide_show_splash);
    setTitle("");

    final TextView oVersion = (TextView) findViewById(R.id.Splash_TextView_Version);
    oVersion.setText("Group Slide Show " +Global.sVersion);

    // hide copyright and website
    final TextView oCopyright = (TextView) findViewById(R.id.Splash_TextView_Copyright);
    oCopyright.setVisibility(View.GONE);
    final TextView oWebSite = (TextView) findViewById(R.id.Splash_TextView_Website);
    oWebSite.setVisibility(View.GONE);

    if (Config.InAppPurchaseEnabled()) {
      // Passes this activity as the callback target; because InAppCheck_OnDone does nothing, the
      // polling loop below reads Ready() instead.
      oGSSInApp_Check = new GSSInApp_Check(this, this);
      }

    // handle processing in the background so window updates
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          long dtStart = Util.CurrentDateTime();
          final String sConnectCode = Config.SlideShowHostConnectCodeRaw_Get();
          // get connection code if don't have one yet
          if ((sConnectCode.equals(""))
                    &&
              (!Config.GSSEZ_Get())) {
            WebRequest_CreateSlideShow.Run(Activity_GroupSlideShowSplash.this, null);
            }

          // safety measure...only loop for 5 times
          for (int iIndex = 0; iIndex < 5; iIndex++) {
            boolean bLicenseChecked;
            if (!Config.LicenseCheckEnabled()) {
              bLicenseChecked = true;
              }
            else if (!oGSSInApp_Check.Ready()) {
              bLicenseChecked = false;
              }
            else {
              bLicenseChecked = true;
              }

            boolean bInAppChecked;
            if (!Config.InAppPurchaseEnabled()) {
              bInAppChecked = true;
              }
            else if (!oGSSInApp_Check.Ready()) {
              bInAppChecked = false;
              }
            else {
              bInAppChecked = true;
              }

            if ((!Config.SlideShowHostConnectCodeRaw_Get().equals(""))
                      &&
                bLicenseChecked
                      &&
                bInAppChecked) {
              break;
              }

            Util.Sleep(1000);
          }

          // keep the splash up for at least 3 seconds
          final long lMsRemaining = 3*1000 - (Util.CurrentDateTime() - dtStart);
          if ((lMsRemaining > 0)
                  &&
              (Global.eSecurityLevel == Enum_SecurityLevel.USER)){
            Thread.sleep(lMsRemaining);
            }

          if (Config.GSSEZ_Get()) {
            TabActivity_GroupSlideShowEZ.Run(Activity_GroupSlideShowSplash.this);
            }
          else {
            TabActivity_GroupSlideShow.Run(Activity_GroupSlideShowSplash.this);
            }
          Activity_GroupSlideShowSplash.this.finish();
          } catch (Exception oExc) {
          // Any exception still closes the splash, but no tab activity is started.
          Activity_GroupSlideShowSplash.this.finish();
        }
      }
    }).start();

    // Check() starts only after the thread has been launched; the thread waits on Ready() for its
    // outcome.
    if (Config.InAppPurchaseEnabled()) {
      oGSSInApp_Check.Check();
      }
    }

  @Override
  public void OnDestroy() {
    // Same guard as in OnCreate, because oGSSInApp_Check is only created when in-app purchase is
    // enabled.
    if (Config.InAppPurchaseEnabled()) {
      oGSSInApp_Check.OnDestroy();
      }
    }

  }
