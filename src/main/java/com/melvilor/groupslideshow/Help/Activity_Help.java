/*
 * Shows a help screen with a link to the quick-start tutorials, two topic links, and one shared
 * area holding a title and six paragraphs whose content changes with the topic tapped. OnCreate
 * inflates the layout and binds the title and paragraph views into fields. It hides all
 * paragraphs, then wires each topic link through SetupHelpPage so that a tap fills the shared area
 * via SetHelp and SetHelpOne. The fields must be bound before any listener can fire, since the
 * listeners read them. The instance's AdUtil is built into the ad container in OnCreate, rebuilt
 * in OnConfigurationChanged, and passed to ThreadUtil_AdUpdate in OnResume, OnPause and OnStop.
 */
package com.melvilor.groupslideshow.Help;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.melvilor.groupslideshow.Ad.AdUtil;
import com.melvilor.groupslideshow.Ad.ThreadUtil_AdUpdate;
import com.melvilor.groupslideshow.R;
import com.bellara.Util.ActivityUtil;
import com.bellara.Util.Util_Resource;
import com.bellara.Util.Util_Span;

public class Activity_Help extends ActivityUtil
    {
    /**
     * One ad helper per screen instance; the same object goes to every ThreadUtil_AdUpdate call,
     * so resume, pause and stop act on the ad set up in SetupAd.
     */
    private final AdUtil oAdUtil = new AdUtil();

    private LinearLayout oAdViewLL;
    private TextView oTVTitle;
    private TextView oTVHelp1;
    private TextView oTVHelp2;
    private TextView oTVHelp3;
    private TextView oTVHelp4;
    private TextView oTVHelp5;
    private TextView oTVHelp6;

    public Activity_Help()
        {
        super("Activity_Help");
        }

    /**
     * Opens this screen from any activity with request code 0; nothing in this class sets a
     * result.
     */
    public static void Run(Activity oActivity)
        {
        Intent oIntent = new Intent(oActivity, Activity_Help.class);
        oActivity.startActivityForResult(oIntent, 0);
        }

    // A resource id of 0 hides the text view
    private void SetHelpOne(TextView oTVHelp, int iStringResID)
        {
        if (iStringResID != 0)
            {
            Util_Span.FormatSpecialString(this, oTVHelp, iStringResID);
            oTVHelp.setVisibility(View.VISIBLE);
            }
        else
            {
            // GONE rather than INVISIBLE collapses the slot, so a topic with one paragraph leaves
            // no blank gap below it.
            oTVHelp.setVisibility(View.GONE);
            }
        }

    /**
     * Fills the six paragraph slots in order; pass 0 for any slot a topic doesn't use. The title
     * view is set by the caller, not here.
     */
    private void SetHelp(String sTitle,
                         int iResID1,
                         int iResID2,
                         int iResID3,
                         int iResID4,
                         int iResID5,
                         int iResID6)
        {
        SetHelpOne(oTVHelp1, iResID1);
        SetHelpOne(oTVHelp2, iResID2);
        SetHelpOne(oTVHelp3, iResID3);
        SetHelpOne(oTVHelp4, iResID4);
        SetHelpOne(oTVHelp5, iResID5);
        SetHelpOne(oTVHelp6, iResID6);
        }

    /**
     * Puts the topic's title on its link view and keeps the title and six ids inside a click
     * listener, so the content is loaded only when the link is tapped. The parameters are final
     * because the anonymous listener captures them.
     */
    private void SetupHelpPage(TextView oTVLink,
                               final String sTitle,
                               final int iResID1,
                               final int iResID2,
                               final int iResID3,
                               final int iResID4,
                               final int iResID5,
                               final int iResID6)
        {
        Util_Span.FormatSpecialString(oTVLink, sTitle);
        oTVLink.setOnClickListener(new View.OnClickListener()
                                       { 
                                       public void onClick(View v)
                                           {
                                           Util_Span.FormatSpecialString(oTVTitle, sTitle);
                                           SetHelp(sTitle, iResID1, iResID2, iResID3, iResID4, iResID5, iResID6);
                                           } 
                                       });
        }

    public void OnCreate(Bundle savedInstanceState)
        {
        setContentView(R.layout.gss_help);

        TextView oTVTutorials = (TextView) findViewById(R.id.GSSHelp_TextView_QuickStartTutorials);
        Util_Span.FormatSpecialString(this, oTVTutorials, R.string.GSS_HELP_QUICKSTARTTUTORIALS);
        oTVTutorials.setOnClickListener(new View.OnClickListener()
                            {
                            public void onClick(View v)
                                {
                                Activity_HelpQuickConnect.Run(Activity_Help.this);
                                }
                            });

        oTVTitle = (TextView)findViewById(R.id.GSSHelp_TextView_HelpTitle);
        oTVHelp1 = (TextView)findViewById(R.id.GSSHelp_TextView_Help1);
        oTVHelp2 = (TextView)findViewById(R.id.GSSHelp_TextView_Help2);
        oTVHelp3 = (TextView)findViewById(R.id.GSSHelp_TextView_Help3);
        oTVHelp4 = (TextView)findViewById(R.id.GSSHelp_TextView_Help4);
        oTVHelp5 = (TextView)findViewById(R.id.GSSHelp_TextView_Help5);
        oTVHelp6 = (TextView)findViewById(R.id.GSSHelp_TextView_Help6);
        // All ids are 0, so all six paragraph views start hidden until a topic link is tapped.
        SetHelp("", 0, 0, 0, 0, 0, 0);

        SetupHelpPage((TextView)findViewById(R.id.GSSHelp_TextView_GeneralOverview),
                Util_Resource.GetStringFromResource(this, R.string.GSS_HELP_GENERALOVERVIEW),
                R.string.GSS_HELP_GENERAL_1,
                R.string.GSS_HELP_GENERAL_2,
                R.string.GSS_HELP_GENERAL_3,
                R.string.GSS_HELP_GENERAL_4,
                R.string.GSS_HELP_GENERAL_5,
                R.string.GSS_HELP_GENERAL_6);

        // Basic instructions has one paragraph; the five zero ids hide slots 2 to 6, clearing any
        // text left there by the general overview.
        SetupHelpPage((TextView)findViewById(R.id.GSSHelp_TextView_BasicInstructions),
                Util_Resource.GetStringFromResource(this, R.string.GSS_HELP_BASICINSTRUCTIONS),
                R.string.GSS_HELP_BI_1,
                0,
                0,
                0,
                0,
                0);

        // Looked up before SetupAd, which hands this field to AdUtil; calling SetupAd first would
        // pass null.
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
     * Rebuilds the ad for the new configuration, since a smart banner's size follows the screen
     * width.
     */
    public void OnConfigurationChanged(Configuration newConfig)
        {
        SetupAd();
        }
    }
