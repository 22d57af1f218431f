/*
 * Shows the quick-connect tutorial menu. It has four formatted text links, each opening its own
 * tutorial screen (local host, local guest, internet host or internet guest) through that class's
 * static Run. The screen holds no state besides its ad helper and ad container. OnCreate binds and
 * formats the links, then builds the ad and the purchase button. The ad is rebuilt on
 * configuration change, and its updates are resumed, paused and stopped through
 * ThreadUtil_AdUpdate with this instance's AdUtil.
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
import com.bellara.Util.Util_Span;

public class Activity_HelpQuickConnect extends ActivityUtil
    {
    private final AdUtil oAdUtil = new AdUtil();
    private LinearLayout oAdViewLL;

    public Activity_HelpQuickConnect()
        {
        super("Activity_HelpQuickConnect");
        }

    /**
     * Started from Activity_Help's tutorials link; uses request code 0 and sets no result.
     */
    public static void Run(Activity oActivity)
        {
        Intent oIntent = new Intent(oActivity, Activity_HelpQuickConnect.class);
        oActivity.startActivityForResult(oIntent, 0);
        }

    public void OnCreate(Bundle savedInstanceState)
        {
        setContentView(R.layout.help_quick_connect);

        // Each link follows the same three steps: find the view, format its string resource, then
        // attach a listener that launches the matching tutorial with this activity as the parent.
        TextView oTVLocalSlideShowHost = (TextView)findViewById(R.id.HelpQuickConnect_TextView_LocalSlideShowHost);
        Util_Span.FormatSpecialString(this, oTVLocalSlideShowHost, R.string.HELP_QUICK_CONNECT_LOCALHOST);
        oTVLocalSlideShowHost.setOnClickListener(new View.OnClickListener()
                            {
                            public void onClick(View v)
                                {
                                // Activity_HelpQuickConnect.this names the outer activity; a bare
                                // this inside the listener would be the listener itself, which is
                                // not an Activity.
                                Activity_HelpQuickConnect_LocalHost.Run(Activity_HelpQuickConnect.this);
                                }
                            });

        TextView oTVLocalSlideShowGuest = (TextView)findViewById(R.id.HelpQuickConnect_TextView_LocalSlideShowGuest);
        Util_Span.FormatSpecialString(this, oTVLocalSlideShowGuest, R.string.HELP_QUICK_CONNECT_LOCALGUEST);
        oTVLocalSlideShowGuest.setOnClickListener(new View.OnClickListener()
                            {
                            public void onClick(View v)
                                {
                                Activity_HelpQuickConnect_LocalGuest.Run(Activity_HelpQuickConnect.this);
                                }
                            });

        TextView oTVInternetSlideShowHost = (TextView)findViewById(R.id.HelpQuickConnect_TextView_InternetSlideShowHost);
        Util_Span.FormatSpecialString(this, oTVInternetSlideShowHost, R.string.HELP_QUICK_CONNECT_INTERNETHOST);
        oTVInternetSlideShowHost.setOnClickListener(new View.OnClickListener()
                            {
                            public void onClick(View v)
                                {
                                Activity_HelpQuickConnect_InternetHost.Run(Activity_HelpQuickConnect.this);
                                }
                            });

        TextView oTVInternetSlideShowGuest = (TextView)findViewById(R.id.HelpQuickConnect_TextView_InternetSlideShowGuest);
        Util_Span.FormatSpecialString(this, oTVInternetSlideShowGuest, R.string.HELP_QUICK_CONNECT_INTERNETGUEST);
        oTVInternetSlideShowGuest.setOnClickListener(new View.OnClickListener()
                            {
                            public void onClick(View v)
                                {
                                Activity_HelpQuickConnect_InternetGuest.Run(Activity_HelpQuickConnect.this);
                                }
                            });

        // Looked up before SetupAd so the ad helper receives this layout's container rather than a
        // still-null field.
        oAdViewLL = (LinearLayout)findViewById(R.id.AdView_LL);
        SetupAd();
        AdUtil.SetupPurchaseButton(this);
        }

    private void SetupAd()
        {
        oAdUtil.SetupAddAllTypes(this, oAdViewLL, AdSize.SMART_BANNER, R.string.AD_UNIT_ID_TAB_OPTIONS_AND_HELP, 10);
        }

    /**
     * Forwards resume, pause and stop to ThreadUtil_AdUpdate with the same AdUtil instance that
     * SetupAd configured.
     */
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
     * Rebuilds the ad after a configuration change, using the same unit id and arguments as in
     * OnCreate.
     */
    public void OnConfigurationChanged(Configuration newConfig)
        {
        SetupAd();
        }
    }
