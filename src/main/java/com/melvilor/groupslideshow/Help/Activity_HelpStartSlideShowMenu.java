/*
 * Shows the help page for the start slide show menu: a formatted title, one block of help text, a
 * banner ad and a purchase button. The AdUtil instance created with the screen is used by SetupAd
 * and by the resume, pause and stop overrides, which pass it to ThreadUtil_AdUpdate. A
 * configuration change only sets the ad up again in the container found during OnCreate.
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

public class Activity_HelpStartSlideShowMenu extends ActivityUtil {

	public Activity_HelpStartSlideShowMenu() {
		super("Activity_HelpStartSlideShowMenu");
	}

	public static void Run(Activity oActivity) {
		Intent oIntent = new Intent(oActivity, Activity_HelpStartSlideShowMenu.class);
		// The caller receives request code 0 in its onActivityResult when this screen finishes.
		oActivity.startActivityForResult(oIntent, 0);
	}

	private final AdUtil oAdUtil = new AdUtil();
	private LinearLayout oAdViewLL;

	@Override
	public void OnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.help_start_slide_show_menu);

		// Build Title
		TextView oTVTitle = (TextView) findViewById(R.id.HelpStartSlideShowMenu_TextView_HelpTitle);
		Util_Span.FormatSpecialString(this, oTVTitle, R.string.ACTIVITY_HELP_START_SLIDESHOW_MENU_HDR);

		// Build Help Text
		TextView oTVHelp1 = (TextView) findViewById(R.id.HelpStartSlideShowMenu_TextView_HelpText1);
		Util_Span.FormatSpecialString(this, oTVHelp1, R.string.ACTIVITY_HELP_START_SLIDESHOW_MENU_TXT1);

		// Stored in a field because OnConfigurationChanged calls SetupAd again with this
		// container, after OnCreate has run.
		oAdViewLL = (LinearLayout) findViewById(R.id.AdView_LL);
		SetupAd();

		// Setup Purchase Button OnClick Listener
		AdUtil.SetupPurchaseButton(this);

	}

	private void SetupAd() {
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
		// The layout is not reloaded here, so the title and help text stay as they were formatted
		// in OnCreate.
		SetupAd();
	}

}
