/*
 * Shows a help page about quick-connecting to a local host, with a banner ad and a purchase
 * button. OnCreate loads the layout, fills a title and four text views from string resources
 * through Util_Span.FormatSpecialString, then builds the ad inside the AdView_LL container. The
 * single AdUtil instance is shared by every lifecycle override: resume, pause and stop pass it to
 * ThreadUtil_AdUpdate, and a configuration change builds the ad again in the same container.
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

public class Activity_HelpQuickConnect_LocalHost extends ActivityUtil {

	public Activity_HelpQuickConnect_LocalHost() {
		super("Activity_QuickConnect_LocalHost");
	}

	public static void Run(Activity oActivity) {
		Intent oIntent = new Intent(oActivity, Activity_HelpQuickConnect_LocalHost.class);
		// Request code 0 is what the calling activity's onActivityResult will receive when this
		// screen closes.
		oActivity.startActivityForResult(oIntent, 0);
	}

	/**
	 * One AdUtil per screen instance, so SetupAd and the ThreadUtil_AdUpdate hooks all act on the
	 * same ad state.
	 */
	private final AdUtil oAdUtil = new AdUtil();
	private LinearLayout oAdViewLL;

	@Override
	public void OnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.help_quick_connect_local_host);

		TextView oTVTitle = (TextView) findViewById(R.id.GSSHelpQuickConnectLocalHost_TextView_HelpTitle);
		Util_Span.FormatSpecialString(this, oTVTitle, R.string.ACTIVITY_HELP_QUICKCONNECT_LOCALHOST_HDR);
		TextView oTVHelp1 = (TextView) findViewById(R.id.GSSHelpQuickConnectLocalHost_TextView_HelpText1);
		Util_Span.FormatSpecialString(this, oTVHelp1, R.string.ACTIVITY_HELP_QUICKCONNECT_LOCALHOST_TXT1);
		TextView oTVHelp2 = (TextView) findViewById(R.id.GSSHelpQuickConnectLocalHost_TextView_HelpText2);
		Util_Span.FormatSpecialString(this, oTVHelp2, R.string.ACTIVITY_HELP_QUICKCONNECT_LOCALHOST_TXT2);
		TextView oTVHelp3 = (TextView) findViewById(R.id.GSSHelpQuickConnectLocalHost_TextView_HelpText3);
		Util_Span.FormatSpecialString(this, oTVHelp3, R.string.ACTIVITY_HELP_QUICKCONNECT_LOCALHOST_TXT3);
		TextView oTVHelp4 = (TextView) findViewById(R.id.GSSHelpQuickConnectLocalHost_TextView_HelpText4);
		Util_Span.FormatSpecialString(this, oTVHelp4, R.string.ACTIVITY_HELP_QUICKCONNECT_LOCALHOST_TXT4);

		// Must be assigned before SetupAd, which passes it to AdUtil; OnConfigurationChanged later
		// reuses this same reference.
		oAdViewLL = (LinearLayout) findViewById(R.id.AdView_LL);
		SetupAd();

		AdUtil.SetupPurchaseButton(this);
	}

	private void SetupAd() {
		// Uses the same ad unit resource, size and arguments as the slide show menu help screen.
		oAdUtil.SetupAddAllTypes(this, oAdViewLL, AdSize.SMART_BANNER, R.string.AD_UNIT_ID_TAB_OPTIONS_AND_HELP, 10);
	}

	@Override
	public void OnResume() {
		ThreadUtil_AdUpdate.OnResume(oAdUtil);
	}

	@Override
	public void OnPause() {
		ThreadUtil_AdUpdate.OnPause(oAdUtil);
	}

	@Override
	public void OnStop() {
		ThreadUtil_AdUpdate.OnStop(oAdUtil);
	}

	@Override
	public void OnConfigurationChanged(Configuration newConfig) {
		// Only the ad is set up again; setContentView is not called, so the formatted text views
		// keep their content across the change.
		SetupAd();
	}
}
