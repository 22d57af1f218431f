/*
 * Builds the options tab: it inflates the layout, fills each control from a Config getter and
 * writes changes back to Config. The device name, advanced-options box, display-mode box,
 * anonymous-connection radio group, thumbnail-resolution spinner and GPS-distance spinner save at
 * once through their listeners. The two thumbs-across spinners, the preload spinner and the six
 * checkbox fields are saved only by Done, which runs on pause and on tab leave. The two link texts
 * open dialogs whose callbacks, implemented here, redraw the link after Config changes. The ad
 * helper is built in view creation and on configuration change, and the pause, resume and stop
 * events are passed on to it.
 */
package com.melvilor.groupslideshow.GSSTabs.Options;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.melvilor.groupslideshow.Ad.AdUtil;
import com.melvilor.groupslideshow.Ad.ThreadUtil_AdUpdate;
import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.DB.PictureDir;
import com.melvilor.groupslideshow.Enum.Enum_ConnectionUserDefault;
import com.melvilor.groupslideshow.Enum.Enum_DisplayMode;
import com.melvilor.groupslideshow.Enum.Enum_GPSSearchDistance;
import com.melvilor.groupslideshow.GPS.GPSBroadcast;
import com.melvilor.groupslideshow.GSSTabs.TabActivity_GroupSlideShow;
import com.melvilor.groupslideshow.GSoftSpinnerEnum.Enum_InternetPreload;
import com.melvilor.groupslideshow.GSoftSpinnerEnum.Enum_PicturesAcross;
import com.melvilor.groupslideshow.GSoftSpinnerEnum.Enum_ThumbnailResolution;
import com.melvilor.groupslideshow.Help.Activity_Help;
import com.melvilor.groupslideshow.R;
import com.melvilor.groupslideshow.SlideShowServer.Dialog_ConnectionDefaults;
import com.melvilor.groupslideshow.SlideShowServer.Dialog_InternetOptions;
import com.melvilor.groupslideshow.SlideShowServer.Fragment_SlideShowServer;
import com.melvilor.groupslideshow.Web.WebRequest_CreateSlideShow;
import com.bellara.GSoftSpinner.GSoftSpinner;
import com.bellara.GSoftSpinner.GSoftSpinnerEnum;
import com.bellara.Util.FragmentUtil;
import com.bellara.Util.Global;
import com.bellara.Util.ToastMsg;
import com.bellara.Util.Util_Resource;
import com.bellara.Util.Util_Span;

/**
 * Implements the callback interfaces of the two dialogs and of the web request, so each of them
 * can call back here to refresh the link texts.
 */
public class Fragment_GroupSlideShow_Options extends FragmentUtil implements Dialog_ConnectionDefaults.Dialog_ConnectionDefaults_Actions, Dialog_InternetOptions.Dialog_InternetOptions_Actions, WebRequest_CreateSlideShow.WebRequest_CreateSlideShow_Actions {

	/**
	 * Kept as fields because Done reads their current selections long after OnCreateView has
	 * returned.
	 */
	private GSoftSpinner oShortThumbsAcross, 
						oLongThumbsAcross, 
						oInternetPreload,
						oThumbnailResolution,
						oGPSSearchDistance;

	/**
	 * The two instances differ only by the constructor flag: true for the short side, false for
	 * the long side. Each goes to SetupThumbSpinner with a matching bShortSide.
	 */
	private final Enum_PicturesAcross ePicturesAcrossShortSideUp = new Enum_PicturesAcross(true);
	private final Enum_PicturesAcross ePicturesAcrossLongSideUp  = new Enum_PicturesAcross(false);
	private final Enum_ThumbnailResolution eThumbnailResolution = new Enum_ThumbnailResolution();
	private final Enum_GPSSearchDistance eGPSSearchDistance = new Enum_GPSSearchDistance();

	private final Enum_InternetPreload eInternetPreload = new Enum_InternetPreload();

	/**
	 * These checkboxes have no listeners, so their state reaches Config only when Done runs.
	 */
	private CheckBox oCkHideDamagedImages, 
					oCkVolumeControlSlidesPerRow,
					oCkUseLocalNetworkIfFound,
					oCkHideRotateIcons,
					oCkShowPopupDialog,
					oCkStartBroadcastingWhenPictureSelected;

	/**
	 * Read by the radio group listener, which checks them in a fixed order to pick the stored
	 * value.
	 */
	private RadioButton oRBConnectionDefault, oRBConnectionStartConnected, oRBConnectionStartDisconnected, oRBConnectionRequirePrompt;

	/**
	 * oTVUnhideDirs gets its text only in OnTabReturn, not when the view is created.
	 */
	private TextView oTVUnhideDirs, oTextViewConnectOptions, oTextViewSlideShowDistribution;

	private LinearLayout oAdViewLL;
	
	/**
	 * Set in OnCreateView and used as the context for the dialogs, the web request and the ads, so
	 * those paths depend on the view having been created first.
	 */
	private TabActivity_GroupSlideShow oActivity;

	Fragment_SlideShowServer oFragment_SlideShowServerXX;

	/**
	 * One ad helper shared by SetupAd and the ThreadUtil_AdUpdate pause, resume and stop calls.
	 */
	private final AdUtil oAdUtil = new AdUtil();

	// ------------- On Create ---------------

	@Override
	public View OnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		SetActivity("Fragment_GroupSlideShow_Options");

		// The cast throws ClassCastException if the host activity is any other type.
		oActivity = (TabActivity_GroupSlideShow) getActivity();

		final View oView = inflater.inflate(R.layout.group_slide_show_options, container, false);

		final TextView oTVDeviceName = (TextView) oView.findViewById(R.id.GroupSlideshowOptions_EditText_DeviceName);
		oTVDeviceName.setText(Config.ServerName_Get());
		oTVDeviceName.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			// Reads the view's current text rather than the CharSequence argument. Empty text is
			// never stored, so clearing the field keeps the previous name in Config.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String sDeviceName = oTVDeviceName.getText().toString();
				if (!sDeviceName.equals("")) {
					Config.ServerName_Set(sDeviceName);
				}
			}
		});

		final LinearLayout oLLAdvancedOptions = (LinearLayout) oView.findViewById(R.id.GroupSlideShowOptions_LinearLayout_AdvancedOptions);

		final CheckBox oCkAdvancedOptions = (CheckBox) oView.findViewById(R.id.GroupSlideShowOptions_CheckBox_AdvancedOptions);
		// The checkbox and the panel's visibility both come from the same stored flag. Setting the
		// checkbox before its listener is attached means this initial value is not written back.
		oCkAdvancedOptions.setChecked(Config.AdvancedOptions_Get());
		oLLAdvancedOptions.setVisibility(Config.AdvancedOptions_Get() ? View.VISIBLE : View.GONE);

		oCkAdvancedOptions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				oLLAdvancedOptions.setVisibility(isChecked ? View.VISIBLE : View.GONE);
				Config.AdvancedOptions_Set(isChecked);				
			}});

		oTextViewConnectOptions  = (TextView) oView.findViewById(R.id.GroupSlideShowOptions_TextView_ConnectOptions);
		SetConnectOptionsLink();
		oTextViewConnectOptions.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Dialog_ConnectionDefaults.Run(oActivity, oActivity.getLayoutInflater(), Fragment_GroupSlideShow_Options.this);
			}});

		oTextViewSlideShowDistribution  = (TextView) oView.findViewById(R.id.GroupSlideShowOptions_TextView_SlideShowDistribution);
		SetSlideShowDistributionLink();
		oTextViewSlideShowDistribution.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Dialog_InternetOptions.Run(oActivity, oActivity.getLayoutInflater(), Fragment_GroupSlideShow_Options.this);
			}});

		final CheckBox oCkV1Menus = (CheckBox) oView.findViewById(R.id.GroupSlideShowOptions_CheckBox_V1Menus);
		// Checked only when the stored mode is V1; any change from the box stores either V1 or V2.
		oCkV1Menus.setChecked(Config.DisplayMode_Get() == Enum_DisplayMode.V1);
		oCkV1Menus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {	
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Config.DisplayMode_Set(isChecked ? Enum_DisplayMode.V1 : Enum_DisplayMode.V2);
			}});

		oShortThumbsAcross = (GSoftSpinner) oView.findViewById(R.id.GroupSlideShowOptions_Spinner_ShortThumbsAcross);
		SetupThumbSpinner(oShortThumbsAcross, ePicturesAcrossShortSideUp, true);

		oLongThumbsAcross = (GSoftSpinner) oView.findViewById(R.id.GroupSlideShowOptions_Spinner_LongThumbsAcross);
		SetupThumbSpinner(oLongThumbsAcross, ePicturesAcrossLongSideUp, false);

		oInternetPreload = (GSoftSpinner) oView.findViewById(R.id.GroupSlideShowOptions_Spinner_PreloadCount);
		// The selection goes on the enum before SetupSpinner, so the spinner first shows the
		// stored buffer size.
		eInternetPreload.SetSelection(Config.InternetBufferSize_Get());
		oInternetPreload.SetupSpinner(getActivity(), eInternetPreload);

		// ------------------ Checkboxes -------------------------------

		oCkHideDamagedImages = (CheckBox) oView.findViewById(R.id.GroupSlideShowOptions_CheckBox_HideDamagedImages);
		oCkVolumeControlSlidesPerRow = (CheckBox) oView.findViewById(R.id.GroupSlideShowOptions_CheckBox_AllowVolumeControl);
		oCkUseLocalNetworkIfFound = (CheckBox) oView.findViewById(R.id.GroupSlideShowOptions_CheckBox_UseLocalNetwork);
		oCkHideRotateIcons = (CheckBox) oView.findViewById(R.id.GroupSlideShowOptions_CheckBox_HideRotateIcons);
		oCkShowPopupDialog = (CheckBox) oView.findViewById(R.id.GroupSlideShowOptions_CheckBox_ShowPopupDialog);
		oCkStartBroadcastingWhenPictureSelected = (CheckBox) oView.findViewById(R.id.GroupSlideShowOptions_CheckBox_StartBroadcastingWhenPictureSelected);

		oCkHideDamagedImages.setChecked(Config.HideImagesDamaged_Get());
		oCkVolumeControlSlidesPerRow.setChecked(Config.AllowVolumeToChangeSlidesPerRow_Get());
		oCkUseLocalNetworkIfFound.setChecked(Config.MulticastInsteadOfWebIfAvail_Get());
		// Inverted because the box means hide while Config stores show; Done applies the same
		// inversion when saving.
		oCkHideRotateIcons.setChecked(!Config.ShowRotateIcons_Get());
		oCkShowPopupDialog.setChecked(Config.ShowPopupForSlideShows_Get());
		oCkStartBroadcastingWhenPictureSelected.setChecked(Config.StartBroadcastingWhenPictureChosen_Get());

		// ----------- TextViews ---------------------------

		oTVUnhideDirs = (TextView) oView.findViewById(R.id.GroupSlideShowOptions_TextView_UnHideDirs);

		// ------------- RadioButtons ---------------------------------
		
		oRBConnectionDefault = (RadioButton) oView.findViewById(R.id.GroupSlideShowOptions_RadioButton_MatchSlideShowSettings);
		oRBConnectionStartConnected = (RadioButton) oView.findViewById(R.id.GroupSlideShowOptions_RadioButton_StartConnected);
		oRBConnectionStartDisconnected = (RadioButton) oView.findViewById(R.id.GroupSlideShowOptions_RadioButton_StartDisconnected);
		oRBConnectionRequirePrompt = (RadioButton) oView.findViewById(R.id.GroupSlideShowOptions_RadioButton_Prompt);

		// Each radio button is checked only if the stored value equals its constant. If none
		// matches, all four start unchecked.
		Enum_ConnectionUserDefault eConnectionUserDefault = Config.AnonymousConnectionOptions_Get();

		oRBConnectionDefault.setChecked(eConnectionUserDefault == Enum_ConnectionUserDefault.USE_GLOBAL_DEFAULT);
		oRBConnectionStartConnected.setChecked(eConnectionUserDefault == Enum_ConnectionUserDefault.ALWAYS_CONNECT);
		oRBConnectionStartDisconnected.setChecked(eConnectionUserDefault == Enum_ConnectionUserDefault.ALWAYS_DENY);
		oRBConnectionRequirePrompt.setChecked(eConnectionUserDefault == Enum_ConnectionUserDefault.ALWAYS_PROMPT);

		final RadioGroup radioGroup = (RadioGroup) oView.findViewById(R.id.GroupSlideShowOptions_RadioGroup_AnonConnections);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// The starting value is overwritten in every branch. The last branch stores
				// USE_GLOBAL_DEFAULT whenever none of the other three is checked.
				Enum_ConnectionUserDefault ecud = Enum_ConnectionUserDefault.ALWAYS_PROMPT;

				if (oRBConnectionRequirePrompt.isChecked()) {
					ecud = Enum_ConnectionUserDefault.ALWAYS_PROMPT;
				} else if (oRBConnectionStartConnected.isChecked()) {
					ecud = Enum_ConnectionUserDefault.ALWAYS_CONNECT;
				} else if (oRBConnectionStartDisconnected.isChecked()) {
					ecud = Enum_ConnectionUserDefault.ALWAYS_DENY;
				} else {
					ecud = Enum_ConnectionUserDefault.USE_GLOBAL_DEFAULT;	
				}

				// Saved on each change, unlike the checkboxes, which wait for Done.
				Config.AnonymousConnectionOptions_Set(ecud);

			}});

		// ---------------------------- Buttons -------------------------------------------

		final Button oButtonDirs = (Button) oView.findViewById(R.id.GroupSlideShowOptions_Button_UnHideDirs);
		oButtonDirs.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Every hidden folder is unhidden first, and then the activity switches to the
				// directories tab so the result can be seen.
				PictureDir.UnHideAll();
				((TabActivity_GroupSlideShow) getActivity()).ChangeToDirectoriesTab(true);
			}});

		final Button oButtonResetMsgs = (Button) oView.findViewById(R.id.GroupSlideShowOptions_Button_EnableInstructionsMsgs);
		oButtonResetMsgs.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Turns the four instruction flags back on and zeroes the three ad counters, then
				// confirms with a toast.
				Config.FragmentDirsShowInstructions_Set(true);
				Config.FragmentSSShowInstructions_Set(true);
				Config.FragmentSlideShowOrganizeShowInstructions_Set(true);
				Config.FragmentEditShowInstructions_Set(true);	

				Config.GbbAdDisplayed_Set(0);
				Config.GbbAdClicked_Set(0);
				Config.GbbAdSeq_Set(0);

				ToastMsg.Toast(getActivity(), Util_Resource.GetStringFromResource(getActivity(), R.string.GROUP_SLIDE_SHOW_OPTIONS_INSTRUCTIONS_REENABLED), R.drawable.group_slide_show_toast);
			}});

		Button oButtonHelp = (Button) oView.findViewById(R.id.GroupSlideShowOptions_Button_Help);
		oButtonHelp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Activity_Help.Run(getActivity());
			}});

		// ----------------- Spinner ---------------------------------------

		oThumbnailResolution = (GSoftSpinner) oView.findViewById(R.id.GroupSlideShowOptions_Spinner_ThumbnailResolution);
		// The spinner's starting entry is the numeric Value of the stored resolution.
		eThumbnailResolution.SetSelection(Config.ThumbnailResolution_Get().Value());
		oThumbnailResolution.SetupSpinner(getActivity(), eThumbnailResolution);
		oThumbnailResolution.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{	
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int iPosition, long id)
			{
				// Compares with the stored value, so a selection callback that reports the
				// resolution already saved does nothing.
				GSoftSpinnerEnum eNewThumbnailResolution = eThumbnailResolution.ValueAt(iPosition);

				// Changing the resolution invalidates all cached thumbnails, so the app exits
				if (eNewThumbnailResolution.Value() != Config.ThumbnailResolution_Get().Value()) {
					Config.ThumbnailResolution_Set(eNewThumbnailResolution);
					// Zeroing the last-build marker and clearing both the picture and directory
					// caches makes the thumbnails rebuild at the new resolution when the app next
					// starts; Global.Exit then ends the app.
					Config.LastThumbCacheBuilt_Set(0);
					Application_GroupSlideShow.oTablePicture.ClearCache();
					PictureDir.ClearCache();
					Global.Exit();
				}
			}

			public void onNothingSelected(AdapterView<?> parentView) 
			{
			}

		});

		oGPSSearchDistance = (GSoftSpinner) oView.findViewById(R.id.GroupSlideShowOptions_Spinner_GPSSearchDistance);
		// Resources are loaded into the GPS enum before its selection is set and the spinner is
		// built; the other enums here skip this step.
		eGPSSearchDistance.SetupResources(getActivity());
		eGPSSearchDistance.SetSelection(Config.GPSSearchDistance_Get().Value());
		oGPSSearchDistance.SetupSpinner(getActivity(), eGPSSearchDistance);
		oGPSSearchDistance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{	
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int iPosition, long id)
			{
				GSoftSpinnerEnum eNewGPSSearchDistance = eGPSSearchDistance.ValueAt(iPosition);

				// Unlike the resolution spinner, no comparison is made first. Every selection
				// callback stores the value and then starts GPS requests, or stops them when the
				// choice is DO_NOT_USE.
				Config.GPSSearchDistance_Set(eNewGPSSearchDistance);
				if (eNewGPSSearchDistance.Value() != Enum_GPSSearchDistance.DO_NOT_USE.Value()) {
					GPSBroadcast.StartGPSRequest();
				} else {
					GPSBroadcast.StopGPSRequest();
				}
			}

			public void onNothingSelected(AdapterView<?> parentView) 
			{
			}

		});

		// ------------------------ Ad --------------------------------------------------------
		oAdViewLL = (LinearLayout) oView.findViewById(R.id.AdView_LL);
		// Needs oAdViewLL to be set on the line above.
		SetupAd();

		// ------------------------ Buttons --------------------------------------------------------		

		AdUtil.SetupPurchaseButton(getActivity(), oView);

		// ------------ Presentation -----------------------------------------------------------

		((Button) oView.findViewById(R.id.GroupSlideShowOptions_Button_Test)).setVisibility(View.GONE);

		((Button) oView.findViewById(R.id.GroupSlideShowOptions_Button_Test1)).setVisibility(View.GONE);

		// The view is returned with every field set. Done, OnTabReturn and the link refreshers all
		// depend on that.
		return oView;
	}

	// ------------- On Pause ---------------

	@Override
	public void OnPause() {
		// Saves the controls that have no listeners before the fragment loses the foreground;
		// OnTabLeave does the same.
		Done();

		ThreadUtil_AdUpdate.OnPause(oAdUtil);
	}

	@Override
	public void OnResume() {
		ThreadUtil_AdUpdate.OnResume(oAdUtil);
	}

	@Override
	public void OnStop() {
		ThreadUtil_AdUpdate.OnStop(oAdUtil);
	}

	@Override
	public void OnTabReturn() {
		// The count sits between two bar tokens so that SetSpanBetweenTokens can color it red. For
		// example, a count of 3 is passed in as "Folders Hidden(|3|)".
		oTVUnhideDirs.setText(Util_Span.SetSpanBetweenTokens("Folders Hidden(|" + Application_GroupSlideShow.oTablePictureDir.HiddenCount() + "|)", "|", Util_Span.SpanFGRed()));
	}

	@Override
	public void OnTabLeave() {
		Done();
	}

	private void SetupAd() {
		// The helper gets the activity, the container, the smart-banner size and the tab's ad unit
		// string resource, plus a count of 10.
		oAdUtil.SetupAddAllTypes(oActivity, oAdViewLL, AdSize.SMART_BANNER, R.string.AD_UNIT_ID_TAB_OPTIONS_AND_HELP, 10);
	}

	@Override
	public void OnConfigurationChanged(Configuration newConfig) {
		// Builds the ad again so the banner fits the new configuration.
		SetupAd();
	}

	private void Done() {
		// Each spinner's selected item is cast to GSoftSpinnerEnum and its numeric Value is
		// stored, which assumes that every spinner has a selection.
		int iShortNum = ((GSoftSpinnerEnum) oShortThumbsAcross.getSelectedItem()).Value();
		int iLongNum  = ((GSoftSpinnerEnum) oLongThumbsAcross.getSelectedItem()).Value();

		Config.IndexPicturesShortSide_Set(iShortNum);
		Config.IndexPicturesLongSide_Set(iLongNum);
		Config.HideImagesDamaged_Set(oCkHideDamagedImages.isChecked());
		Config.AllowVolumeToChangeSlidesPerRow_Set(oCkVolumeControlSlidesPerRow.isChecked());
		Config.InternetBufferSize_Set(((GSoftSpinnerEnum) oInternetPreload.getSelectedItem()).Value());
		Config.MulticastInsteadOfWebIfAvail_Set(oCkUseLocalNetworkIfFound.isChecked());
		Config.ShowRotateIcons_Set(!oCkHideRotateIcons.isChecked()); // Show is opposite of hide.
		Config.ShowPopupForSlideShows_Set(oCkShowPopupDialog.isChecked());
		Config.StartBroadcastingWhenPictureChosen_Set(oCkStartBroadcastingWhenPictureSelected.isChecked());
	}

	// ----------- Spinners ---------------------------

	private void SetupThumbSpinner(GSoftSpinner oSpinnerSortOrder, Enum_PicturesAcross ePicturesAcross, boolean bShortSide) {
		// The stored count passes through FromInt, and that entry's Value becomes the selection.
		// Short or long comes from bShortSide, so one method serves both spinners.
		ePicturesAcross.SetSelection(ePicturesAcross.FromInt(bShortSide ? Config.IndexPicturesShortSide_Get() : Config.IndexPicturesLongSide_Get()).Value());
		oSpinnerSortOrder.SetupSpinner(getActivity(), ePicturesAcross);
	}

	// ------- Set Link Texts ------------------

	private void SetConnectOptionsLink() {
		// The label and the current default's display text each get their own color. The value
		// changes when the connection dialog reports back through
		// Dialog_ConnectionDefaults_OnDone.
		oTextViewConnectOptions.setText(
				Util_Span.SetSpanEach(
						"", "Connect: ", -13393463, 
						"", Config.ConnectionDefault_Get().Display(), -16711936, 
						"", true));
	}

	/**
	 * Called by the connection dialog when it closes; redraws the link to show the new default.
	 */
	public void Dialog_ConnectionDefaults_OnDone() {
		SetConnectOptionsLink();
	}
	
	private void SetSlideShowDistributionLink() {

		String sValue;
		int iValueColor;
		
		// When internet slideshows are on, the link shows the host connect code in the value
		// color; otherwise it shows "Off" in a different color.
		if (Config.InternetSlideShowOn_Get()) {
			sValue = Config.SlideShowHostConnectCode_Get();
			iValueColor = -16711936;
		} else {
			sValue = "Off";
			iValueColor = -42406;
		}
		
		oTextViewSlideShowDistribution.setText(
				Util_Span.SetSpanEach(
						"", "Internet: ", -13393463,
						"", sValue, iValueColor,
						"", true));
	}

	// -------- Implementation of Dialog_InternetOptions --------

	public void Dialog_InternetOptions_ResetAccessKey() {
		// Starts the create-slideshow web request. Its result arrives through
		// WebRequest_CreateSlideShow_OnCreated, which redraws the link.
		WebRequest_CreateSlideShow.Run(oActivity, this);
	}

	public void Dialog_InternetOptions_TurnOnInternet() {
		// The flag is stored before the redraw because SetSlideShowDistributionLink reads it back
		// from Config.
		Config.InternetSlideShowOn_Set(true);
		SetSlideShowDistributionLink();
	}

	public void Dialog_InternetOptions_TurnOffInternet() {
		// Same order as turning on: store the flag, then redraw from Config.
		Config.InternetSlideShowOn_Set(false);
		SetSlideShowDistributionLink();
	}

	//  --------- Implementation of WebRequest_CreateSlideShow_Actions ------------

	public void WebRequest_CreateSlideShow_OnCreated() {
		// Redraws the link after the web request reports creation, so the link shows the connect
		// code it now reads from Config.
		SetSlideShowDistributionLink();
	}
}
