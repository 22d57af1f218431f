/*
 * Shows a fixed tutorial page: a header and four paragraphs, each taken from a string resource and
 * formatted by Util_Span into its own text view, with the ad banner and purchase button
 * underneath. Only the ad changes after OnCreate. It is rebuilt on configuration change and its
 * updates follow resume, pause and stop through ThreadUtil_AdUpdate.
 */
package com.melvilor.groupslideshow.Help;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.melvilor.groupslideshow.Ad.AdUtil;
import com.melvilor.groupslideshow.Ad.ThreadUtil_AdUpdate;
import com.melvilor.groupslideshow.R;
import com.bellara.Util.ActivityUtil;
import com.bellara.Util.Util_Span;

public class Activity_HelpQuickConnect_LocalGuest extends ActivityUtil
    {
    private final AdUtil oAdUtil = new AdUtil();
    private LinearLayout oAdViewLL;

    public Activity_HelpQuickConnect_LocalGuest()
        {
        // Unlike the two internet tutorial screens, this tag matches the class name exactly.
        super("Activity_HelpQuickConnect_LocalGuest");
        }

    public static void Run(Activity oActivity)
        {
        Intent oIntent = new Intent(oActivity, Activity_HelpQuickConnect_LocalGuest.class);
        oActivity.startActivityForResult(oIntent, 0);
        }

    public void OnCreate(Bundle savedInstanceState)
        {
        setContentView(R.layout.help_quick_connect_local_guest);

        // Views and strings pair by position, header first, then HelpText1 with TXT1 through
        // HelpText4 with TXT4; a new paragraph needs both a layout view and a string.
        TextView oTVTitle = (TextView)findViewById(R.id.GSSHelpQuickConnectLocalGuest_TextView_HelpTitle);
        Util_Span.FormatSpecialString(this, oTVTitle, R.string.ACTIVITY_HELP_QUICKCONNECT_LOCALGUEST_HDR);

        TextView oTVHelp1 = (TextView)findViewById(R.id.GSSHelpQuickConnectLocalGuest_TextView_HelpText1);
        Util_Span.FormatSpecialString(this, oTVHelp1, R.string.ACTIVITY_HELP_QUICKCONNECT_LOCALGUEST_TXT1);

        TextView oTVHelp2 = (TextView)findViewById(R.id.GSSHelpQuickConnectLocalGuest_TextView_HelpText2);
        Util_Span.FormatSpecialString(this, oTVHelp2, R.string.ACTIVITY_HELP_QUICKCONNECT_LOCALGUEST_TXT2);

        TextView oTVHelp3 = (TextView)findViewById(R.id.GSSHelpQuickConnectLocalGuest_TextView_HelpText3);
        Util_Span.FormatSpecialString(this, oTVHelp3, R.string.ACTIVITY_HELP_QUICKCONNECT_LOCALGUEST_TXT3);

        TextView oTVHelp4 = (TextView)findViewById(R.id.GSSHelpQuickConnectLocalGuest_TextView_HelpText4);
        Util_Span.FormatSpecialString(this, oTVHelp4, R.string.ACTIVITY_HELP_QUICKCONNECT_LOCALGUEST_TXT4);

        // Assigned before SetupAd, which passes this container to AdUtil.
        oAdViewLL = (LinearLayout)findViewById(R.id.AdView_LL);
        SetupAd();
        AdUtil.SetupPurchaseButton(this);
        }

    private void SetupAd()
        {
        oAdUtil.SetupAddAllTypes(this, oAdViewLL, AdSize.SMART_BANNER, R.string.AD_UNIT_ID_TAB_OPTIONS_AND_HELP, 10);
        }

    public void OnResume()
        {
        ThreadUtil_AdUpdate.OnResume(oAdUtil);
        }

    public void OnPause()
        {
        ThreadUtil_AdUpdate.OnPause(oAdUtil);
        }

    public void OnStop()
        {
        ThreadUtil_AdUpdate.OnStop(oAdUtil);
        }

    /**
     * Rebuilds the ad so a smart banner takes the new screen width.
     */
    public void OnConfigurationChanged(Configuration newConfig)
        {
        SetupAd();
        }
    }
