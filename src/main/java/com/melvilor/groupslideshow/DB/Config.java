/*
 * Keeps the app's settings as typed static getters and setters over a table of stored parameters
 * in Global.oTableConfig, plus fixed timeouts, colours and tuning numbers. Each stored setting has
 * an Enum_ConfigParm key. A _Get method reads the key with a fallback value, and a _Set method
 * writes it back. Enum-valued settings are stored as ints through Value() and turned back into
 * enums with FromInt. The list widths also depend on the current display orientation.
 * ShowCacheBuildStatus depends on a cached thumbnail flag that only the thumbnail-resolution
 * getter and setter update.
 */
package com.melvilor.groupslideshow.DB;

import android.os.Build;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.Enum.Enum_BitmapSaveOptions;
import com.melvilor.groupslideshow.Enum.Enum_BroadcastOptions;
import com.melvilor.groupslideshow.Enum.Enum_ConnectionSlideShowDefault;
import com.melvilor.groupslideshow.Enum.Enum_ConnectionUserDefault;
import com.melvilor.groupslideshow.Enum.Enum_DisplayMode;
import com.melvilor.groupslideshow.Enum.Enum_GPSSearchDistance;
import com.melvilor.groupslideshow.Enum.Enum_NewPictureLoc;
import com.melvilor.groupslideshow.Enum.Enum_PaidFor;
import com.melvilor.groupslideshow.Enum.Enum_SlideTransitions;
import com.melvilor.groupslideshow.GSoftSpinnerEnum.Enum_ThumbnailResolution;
import com.bellara.Enum.Enum_ConfigParm;
import com.bellara.GSoftSpinner.GSoftSpinnerEnum;
import com.bellara.Util.Global;
import com.bellara.Util.Util_Log;

/**
 * Has only static members. The getters read Global.oTableConfig on every call rather than caching,
 * so a value written by a setter is what the next getter sees, apart from the thumbnail flag
 * below.
 */
public class Config {
	/**
	 * Each key is made by one AddParm call. Static initializers run in textual order, so the calls
	 * happen in the order these fields are declared, from PAID_FOR down to
	 * GSS_EZ_SHOW_BLUETOOTH_MENU_ON_SLIDESHOW_START.
	 */
	static final Enum_ConfigParm PAID_FOR						= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm PORT							= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm SERVER_NAME					= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm NEW_PICTURE_LOC				= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm NUM_BUILDERS					= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm INDEX_PICTURES_SETUP			= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm INDEX_PICTURES_SHORT_SIDE		= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm INDEX_PICTURES_LONG_SIDE		= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm HIDE_IMAGES_DAMAGED			= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm AUTO_CONNECT					= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm USE_BITMAP_CACHE				= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm ALLOW_VOLUME_TO_CHANGE_SLIDES_PER_ROW	= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm SSI_SHORT_SIDE_UP_LIST_WIDTH			= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm SSI_LONG_SIDE_UP_LIST_WIDTH			= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm SORT_SHORT_SIDE_UP_LIST_WIDTH			= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm SORT_LONG_SIDE_UP_LIST_WIDTH			= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm SLIDE_SHOW_HOST_CONNECT_CODE	= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm SLIDE_SHOW_GUEST_LAST_CONNECT_CODE	= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm INTERNET_SLIDE_SHOW_ON							= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm LOAD_DIRS_MANUALLY_TOO							= Enum_ConfigParm.AddParm();
	
	static final Enum_ConfigParm BROADCAST_OPTIONS								= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm BROADCAST_AUTO_SECONDS							= Enum_ConfigParm.AddParm();
	
	static final Enum_ConfigParm SLIDE_TRANSITIONS								= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm LICENSE_VALID									= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm MULTICAST_ADDRESS								= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm MULTICAST_PORT									= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm MULTICAST_HOST_PORT							= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm MULTICAST_INSTEAD_OF_WEB_IF_AVAIL				= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm ANONYMOUS_CONNECTION_OPTIONS					= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm INTERNET_BUFFER_SIZE							= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm FIRST_TIME_SHOWN								= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm SHOW_ROTATE_ICONS								= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm FIND_USERS_BY_MULTICAST						= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm OLD_GPS_SEARCH_METERS							= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm FIND_USERS_BY_NETWORK_HOST						= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm AUTOSTART_IF_ONLY_ONE_FOUND					= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm THUMBNAIL_RESOLUTION							= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm LAST_THUMB_CACHE_BUILT							= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm CAN_INCREASE_THUMBNAIL_RES_MSG_DISPLAYED		= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm GPS_SEARCH_DISTANCE							= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm SHOW_POPUP_FOR_SLIDESHOWS						= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm START_BROADCASTING_WHEN_PICTURE_CHOSEN			= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm DISPLAY_MODE									= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm ADVANCED_OPTIONS								= Enum_ConfigParm.AddParm();

	static final Enum_ConfigParm FRAGMENT_DIRS_SHOW_INSTRUCTIONS				= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm FRAGMENT_SS_SHOW_INSTRUCTIONS					= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm FRAGMENT_SORT_SHOW_INSTRUCTIONS				= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm FRAGMENT_EDIT_SHOW_INSTRUCTIONS				= Enum_ConfigParm.AddParm();

	static final Enum_ConfigParm AD_GBB_AD_DISPLAYED							= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm AD_GBB_AD_CLICKED								= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm AD_GBB_AD_SEQ									= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm GSS_EZ											= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm GSS_EZ_USE_BLUETOOTH							= Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm GSS_EZ_SHOW_BLUETOOTH_MENU_ON_SLIDESHOW_START	= Enum_ConfigParm.AddParm();

	
	/**
	 * Time units in milliseconds. These two must stay declared above the fields that use them,
	 * because a static field may not refer by simple name to one declared later.
	 */
	private static int ONE_SECOND	= 1000;
	private static int ONE_MINUTE	= ONE_SECOND * 60;
	
	/**
	 * These timing values are public and not final, so other code can change them at runtime. As
	 * declared: 3000 ms keep-alive timeout, 5000 ms total lookup time, and a slide show timeout of
	 * 20 minutes (1,200,000 ms) checked every 60,000 ms.
	 */
	public static int MCKeepAliveTimeoutMs	= ONE_SECOND * 3;
	public static int MCWaitForKeepAliveTimeout	= 0;
	public static int TOTAL_LOOKUP_MAX_TIME	= 5 * ONE_SECOND;
	public static int SlideShowTimeout			= ONE_MINUTE * 20;
	public static int SlideShowTimeoutCheckEvery = ONE_MINUTE;
	
	/**
	 * Opaque ARGB colour ints; the top byte FF is full alpha.
	 */
	public static final int COLOR_LIGHT_RED		= 0xFFFF5A5A;
	public static final int COLOR_LIGHT_BLUE	= 0xFF33A1C9;
	public static final int COLOR_BLACK			= 0xFF000000;
	public static final int COLOR_RED			= 0xFFFF0000;
	public static final int COLOR_YELLOW		= 0xFFFFFF00;
	public static final int COLOR_GREEN			= 0xFF00FF00;
	public static final int COLOR_ORANGE		= 0xFFFFA500;

	/**
	 * The same light red RGB digits as COLOR_LIGHT_RED without the alpha byte, and a variant with
	 * "U" prepended. The blue pair below follows the same pattern.
	 */
	public static final String COLOR_LIGHT_RED_STR		= "FF5A5A";
	public static final String COLOR_LIGHT_RED_UL_STR	= "U" + COLOR_LIGHT_RED_STR;
	public static final String COLOR_LIGHT_BLUE_STR		= "33A1C9";
	public static final String COLOR_LIGHT_BLUE_UL_STR	= "U" + COLOR_LIGHT_BLUE_STR;
	
	public static final int COLOR_UPLOADING		= COLOR_RED;
	
	/**
	 * Each string's value is identical to its field name.
	 */
	public static final String PARMS_FRAGMENT_DIRECTORIES							= "PARMS_FRAGMENT_DIRECTORIES";
	public static final String PARMS_FRAGMENT_ORGANIZE								= "PARMS_FRAGMENT_ORGANIZE";
	public static final String PARMS_FRAGMENT_SLIDESHOWS							= "PARMS_FRAGMENT_SLIDESHOWS";
	public static final String PARMS_FRAGMENT_SLIDESHOWSERVER_FROM_FRAGMENT_DIR		= "PARMS_FRAGMENT_SLIDESHOWSERVER_FROM_FRAGMENT_DIR";
	public static final String PARMS_FRAGMENT_SLIDESHOWSERVER_FROM_FRAGMENT_SLIDESHOWS	= "PARMS_FRAGMENT_SLIDESHOWSERVER_FROM_FRAGMENT_SLIDESHOWS";
	public static final String PARMS_FRAGMENT_SLIDESHOWSERVER_FROM_JOINSLIDESHOW	= "PARMS_FRAGMENT_SLIDESHOWSERVER_FROM_JOINSLIDESHOW";
	
	/**
	 * Reads the stored int, defaulting to FREE's value when unset, and maps it back to an enum
	 * with FromInt.
	 */
	public static Enum_PaidFor PaidFor_Get() {
		return Enum_PaidFor.FromInt(Global.oTableConfig.GetParmInt(Config.PAID_FOR, Enum_PaidFor.FREE.Value()));
	}

	public static void PaidFor_Set(Enum_PaidFor eEnum_PaidFor) {
		Global.oTableConfig.SetParmInt(Config.PAID_FOR, eEnum_PaidFor.Value());
	}

	/**
	 * Anything other than FREE, whatever paid level, counts as paid and hides ads.
	 */
	public static boolean HideAds() {
		return PaidFor_Get() != Enum_PaidFor.FREE;
	}
	
	/**
	 * Defaults to 1236 when no port has been saved.
	 */
	public static int Port_Get() {
		return Global.oTableConfig.GetParmInt(Config.PORT, 1236);
	}

	public static void Port_Set(int iPort) {
		Global.oTableConfig.SetParmInt(Config.PORT, iPort);
	}

	/**
	 * Always one above the main port, so with the default 1236 this returns 1237. Changing
	 * Port_Set also moves this port, and a saved port of Integer.MAX_VALUE would overflow to a
	 * negative value.
	 */
	public static int PortVerify_Get() {
		return Port_Get() + 1;
	}
	
	/**
	 * An empty stored name falls back to the device model from Build.MODEL. A name explicitly set
	 * to "" therefore also reports the model.
	 */
	public static String ServerName_Get() {
		String sServerName = Global.oTableConfig.GetParmStr(Config.SERVER_NAME);
		if (sServerName.equals("")) {
			sServerName = Build.MODEL;
		}
		return sServerName;
	}

	public static void ServerName_Set(String sServerName) {
		Global.oTableConfig.SetParmStr(Config.SERVER_NAME, sServerName);

	}

	/**
	 * A fixed value of 10 * 400 = 4000; it is not stored in the config table.
	 */
	public static int ServerListStaleItem() {
		return 10 * 400;
	}
	
	/**
	 * 2 * 1000 ms = 2000 ms between multicast server sends.
	 */
	public static int MulticastServerSendEvery() {
		return 2 * ONE_SECOND;
	}

	public static int NetworkHostUpdateEveryMC() {
		return 15;
	}
	
	/**
	 * Defaults to END when nothing is stored.
	 */
	public static Enum_NewPictureLoc NewPictureLoc_Get() {
		return Enum_NewPictureLoc.FromInt(Global.oTableConfig.GetParmInt(Config.NEW_PICTURE_LOC, Enum_NewPictureLoc.END.Value()));
	}

	public static void NewPictureLoc_Set(Enum_NewPictureLoc eEnum_NewPictureLoc) {
		Global.oTableConfig.SetParmInt(Config.NEW_PICTURE_LOC, eEnum_NewPictureLoc.Value());
	}

	/**
	 * False until something marks setup done through IndexPicturesSetup_Set.
	 */
	public static boolean IndexPicturesSetup_Get() {
		return Global.oTableConfig.GetParmBool(Config.INDEX_PICTURES_SETUP, false);
	}

	public static void IndexPicturesSetup_Set(boolean bSetup) {
		Global.oTableConfig.SetParmBool(Config.INDEX_PICTURES_SETUP, bSetup);
	}
	
	/**
	 * Defaults to 6 along the long side and, below, 2 along the short side. Both can be overridden
	 * through their setters.
	 */
	public static int IndexPicturesLongSide_Get() {
		return Global.oTableConfig.GetParmInt(Config.INDEX_PICTURES_LONG_SIDE, 6);
	}

	public static void IndexPicturesLongSide_Set(int iNumPictures) {
		Global.oTableConfig.SetParmInt(Config.INDEX_PICTURES_LONG_SIDE, iNumPictures);
	}
	
	public static int IndexPicturesShortSide_Get() {
		return Global.oTableConfig.GetParmInt(Config.INDEX_PICTURES_SHORT_SIDE, 2);
	}

	public static void IndexPicturesShortSide_Set(int iNumPictures) {
		Global.oTableConfig.SetParmInt(Config.INDEX_PICTURES_SHORT_SIDE, iNumPictures);
	}
	
	/**
	 * Fixed gap of 15, not user-configurable.
	 */
	public static int IndexPictureGap_Get() {
		return 15;
	}
	
	/**
	 * Defaults to 8 builders when unset.
	 */
	public static int NumBuilders_Get() {
		return Global.oTableConfig.GetParmInt(Config.NUM_BUILDERS, 8);
	}

	public static void NumBuilders_Set(int iNumBuilders) {
		Global.oTableConfig.SetParmInt(Config.NUM_BUILDERS, iNumBuilders);
	}

	public static boolean HideImagesDamaged_Get() {
		return Global.oTableConfig.GetParmBool(Config.HIDE_IMAGES_DAMAGED, true);
	}

	public static void HideImagesDamaged_Set(boolean bHideDamaged) {
		Global.oTableConfig.SetParmBool(Config.HIDE_IMAGES_DAMAGED, bHideDamaged);
	}
	
	/**
	 * Stored under the AUTO_CONNECT key, with AUTO_CONNECT as the default value.
	 */
	public static Enum_ConnectionSlideShowDefault ConnectionDefault_Get() {
		return Enum_ConnectionSlideShowDefault.FromInt(Global.oTableConfig.GetParmInt(Config.AUTO_CONNECT, Enum_ConnectionSlideShowDefault.AUTO_CONNECT.Value()));
	}

	public static void ConnectionDefault_Set(Enum_ConnectionSlideShowDefault eEnum_ConnectionSlideShowDefault) {
		Global.oTableConfig.SetParmInt(Config.AUTO_CONNECT, eEnum_ConnectionSlideShowDefault.Value());
	}

	public static int ConnectionHeaderAcceptColor() {
		return COLOR_GREEN;
	}

	public static int ConnectionDenyColor() {
		return COLOR_RED;
	}
	
	/**
	 * Defaults to true, so the cache is used until turned off.
	 */
	public static boolean UseBitmapCache_Get() {
		return Global.oTableConfig.GetParmBool(Config.USE_BITMAP_CACHE, true);
	}

	public static void UseBitmapCache_Set(boolean bUseBitmapCache) {
		Global.oTableConfig.SetParmBool(Config.USE_BITMAP_CACHE, bUseBitmapCache);
	}
	
	public static int MarkDirColor() {
		return 0xFF00FFFF;	// cyan
	}

	/**
	 * Four percent of the width using integer division, but never below 3. For example, width 50
	 * gives 200/100 = 2, which is raised to 3, and width 1000 gives 40. MarkSlideWidth below uses
	 * the same formula.
	 */
	public static int MarkDirPercent(int iWidth) {
		return Math.max(iWidth * 4 / 100, 3);
	}
	
	public static int MarkSlideColor() {
		return 0xFF00FFFF;	// cyan
	}

	public static int MarkSlideWidth(int iWidth) {
		return Math.max(iWidth * 4 / 100, 3);
	}

	public static boolean AllowVolumeToChangeSlidesPerRow_Get() {
		return Global.oTableConfig.GetParmBool(Config.ALLOW_VOLUME_TO_CHANGE_SLIDES_PER_ROW, false);
	}

	public static void AllowVolumeToChangeSlidesPerRow_Set(boolean bAllow) {
		Global.oTableConfig.SetParmBool(Config.ALLOW_VOLUME_TO_CHANGE_SLIDES_PER_ROW, bAllow);
	}

	/**
	 * Reads and writes only the short-side-up key of the slide show index, whatever the
	 * orientation. ListWidth_Get and ListWidth_Set pick the key by orientation instead.
	 */
	public static int ShowSideUpListWidth_Get() {
		return Global.oTableConfig.GetParmInt(Config.SSI_SHORT_SIDE_UP_LIST_WIDTH, 0);
	}

	public static void ShowSideUpListWidth_Set(int iPixels) {
		Global.oTableConfig.SetParmInt(Config.SSI_SHORT_SIDE_UP_LIST_WIDTH, iPixels);
	}

	public static int LongSideUpListWidth_Get() {
		return Global.oTableConfig.GetParmInt(Config.SSI_LONG_SIDE_UP_LIST_WIDTH, 0);
	}

	public static void LongSideUpListWidth_Set(int iPixels) {
		Global.oTableConfig.SetParmInt(Config.SSI_LONG_SIDE_UP_LIST_WIDTH, iPixels);
	}

	/**
	 * Picks one of four keys: slide show index or sort list, crossed with whether oDisplay reports
	 * the short side as horizontal. A width saved in one orientation is therefore not returned in
	 * the other, and each key defaults to 0.
	 */
	public static int ListWidth_Get(boolean bSlideShowIndex) {
		if (bSlideShowIndex) {
			if (Application_GroupSlideShow.oDisplay.ShortSideHorizontal())
				return Global.oTableConfig.GetParmInt(Config.SSI_SHORT_SIDE_UP_LIST_WIDTH, 0);
			else
				return Global.oTableConfig.GetParmInt(Config.SSI_LONG_SIDE_UP_LIST_WIDTH, 0);
		} else {
			if (Application_GroupSlideShow.oDisplay.ShortSideHorizontal())
				return Global.oTableConfig.GetParmInt(Config.SORT_SHORT_SIDE_UP_LIST_WIDTH, 0);
			else
				return Global.oTableConfig.GetParmInt(Config.SORT_LONG_SIDE_UP_LIST_WIDTH, 0);
		}

	}

	/**
	 * Mirrors ListWidth_Get's key selection, so a width saved and read under the same orientation
	 * and list type uses the same key. The orientation is read at call time, so a rotation between
	 * saving and reading switches keys.
	 */
	public static void ListWidth_Set(boolean bSlideShowIndex, int iPixels) {
		Util_Log.LogError("ListWidth_Set: " + bSlideShowIndex + ", " + iPixels);
		if (bSlideShowIndex) {
			if (Application_GroupSlideShow.oDisplay.ShortSideHorizontal())
				Global.oTableConfig.SetParmInt(Config.SSI_SHORT_SIDE_UP_LIST_WIDTH, iPixels);
			else
				Global.oTableConfig.SetParmInt(Config.SSI_LONG_SIDE_UP_LIST_WIDTH, iPixels);
		} else {
			if (Application_GroupSlideShow.oDisplay.ShortSideHorizontal())
				Global.oTableConfig.SetParmInt(Config.SORT_SHORT_SIDE_UP_LIST_WIDTH, iPixels);
			else
				Global.oTableConfig.SetParmInt(Config.SORT_LONG_SIDE_UP_LIST_WIDTH, iPixels);
		}

	}

	
	/**
	 * A raw code of exactly 10 characters is split 5 and 5 with a dash, so "ABCDEFGHIJ" becomes
	 * "ABCDE-FGHIJ". Any other length comes back unchanged, and a null argument throws
	 * NullPointerException at length().
	 */
	public static String ConnectCodeFormat(String sConnectCodeRaw) {
		if (sConnectCodeRaw.length() == 10) {
			return sConnectCodeRaw.substring(0, 5) + "-" + sConnectCodeRaw.substring(5);
		} else
			return sConnectCodeRaw;
	}

	/**
	 * Returns the dashed display form. Use SlideShowHostConnectCodeRaw_Get when the unformatted
	 * stored value is needed.
	 */
	public static String SlideShowHostConnectCode_Get() {
		String sConnectCode = Global.oTableConfig.GetParmStr(Config.SLIDE_SHOW_HOST_CONNECT_CODE);
		return ConnectCodeFormat(sConnectCode);
	}

	public static String SlideShowHostConnectCodeRaw_Get() {
		return Global.oTableConfig.GetParmStr(Config.SLIDE_SHOW_HOST_CONNECT_CODE);
	}

	public static void SlideShowHostConnectCode_Set(String sConnectCode) {
		Global.oTableConfig.SetParmStr(Config.SLIDE_SHOW_HOST_CONNECT_CODE, sConnectCode);

	}

	public static String SlideShowGuestLastConnectCode_Get() {
		return Global.oTableConfig.GetParmStr(Config.SLIDE_SHOW_GUEST_LAST_CONNECT_CODE);
	}

	public static void SlideShowGuestLastConnectCode_Set(String sConnectCode) {
		Global.oTableConfig.SetParmStr(Config.SLIDE_SHOW_GUEST_LAST_CONNECT_CODE, sConnectCode);

	}

	public static boolean InternetSlideShowOn_Get() {
		return Global.oTableConfig.GetParmBool(Config.INTERNET_SLIDE_SHOW_ON, false);
	}

	public static void InternetSlideShowOn_Set(boolean bInternetSlideShowOn) {
		Global.oTableConfig.SetParmBool(Config.INTERNET_SLIDE_SHOW_ON, bInternetSlideShowOn);
	}

	public static boolean LoadDirsManuallyToo_Get() {
		return Global.oTableConfig.GetParmBool(Config.LOAD_DIRS_MANUALLY_TOO, false);
	}

	public static void LoadDirsManuallyToo_Set(boolean bLoadDirs) {
		Global.oTableConfig.SetParmBool(Config.LOAD_DIRS_MANUALLY_TOO, bLoadDirs);
	}

	/**
	 * Defaults to ON when unset.
	 */
	public static Enum_BroadcastOptions BroadcastOptions_Get() {
		return Enum_BroadcastOptions.FromInt(Global.oTableConfig.GetParmInt(Config.BROADCAST_OPTIONS, Enum_BroadcastOptions.ON.Value()));
	}

	public static void BroadcastOptions_Set(Enum_BroadcastOptions eEnum_BroadcastOptions) {
		Global.oTableConfig.SetParmInt(Config.BROADCAST_OPTIONS, eEnum_BroadcastOptions.Value());
	}

	
	/**
	 * Defaults to 10 seconds.
	 */
	public static int BroadcastAutoSeconds_Get() {
		return Global.oTableConfig.GetParmInt(Config.BROADCAST_AUTO_SECONDS, 10);
	}

	public static void BroadcastAutoSeconds_Set(int iSeconds) {
		Global.oTableConfig.SetParmInt(Config.BROADCAST_AUTO_SECONDS, iSeconds);
	}
	
	/**
	 * Defaults to SWIPE.
	 */
	public static Enum_SlideTransitions SlideTransitions_Get() {
		return Enum_SlideTransitions.FromInt(Global.oTableConfig.GetParmInt(Config.SLIDE_TRANSITIONS, Enum_SlideTransitions.SWIPE.Value()));
	}

	public static void SlideTransitions_Set(Enum_SlideTransitions eEnum_SlideTransitions) {
		Global.oTableConfig.SetParmInt(Config.SLIDE_TRANSITIONS, eEnum_SlideTransitions.Value());
	}

	/**
	 * Reads the current value and writes the other one: SWIPE becomes AUTO, and any value other
	 * than SWIPE becomes SWIPE.
	 */
	public static void SlideTransitions_Toggle() {
		if (SlideTransitions_Get() == Enum_SlideTransitions.SWIPE)
			SlideTransitions_Set(Enum_SlideTransitions.AUTO);
		else
			SlideTransitions_Set(Enum_SlideTransitions.SWIPE);
	}

	/**
	 * Defaults to true when nothing has been stored.
	 */
	public static boolean LicenseValid_Get() {
		return Global.oTableConfig.GetParmBool(Config.LICENSE_VALID, true);
	}

	public static void LicenseValid_Set(boolean bLicenseValid) {
		Global.oTableConfig.SetParmBool(Config.LICENSE_VALID, bLicenseValid);
	}
	
	public static String LicenseKey() {
		return "YOUR_LICENSE_PUBLIC_KEY";
	}

	/**
	 * 2 * 1000 ms = 2000 ms.
	 */
	public static int MulticastWaitTimeout() {
		return 2	 * ONE_SECOND;
	}

	public static String MultiCastAddress_Get() {
		return Global.oTableConfig.GetParmStr(Config.MULTICAST_ADDRESS, "239.255.94.42");
	}
	public static void MultiCastAddress_Set(String sMultiCastAddress){
		Global.oTableConfig.SetParmStr(Config.MULTICAST_ADDRESS, sMultiCastAddress);
	}
	public static int MultiCastPort_Get(){
		return Global.oTableConfig.GetParmInt(Config.MULTICAST_PORT, 53918);
	}
	public static void MultiCastPort_Set(int iPort){
		Global.oTableConfig.SetParmInt(Config.MULTICAST_PORT, iPort);
	}
	public static int MultiCastHostPort_Get(){
		return Global.oTableConfig.GetParmInt(Config.MULTICAST_HOST_PORT, 53917);
	}
	public static void MultiCastHostPort_Set(int iPort){
		Global.oTableConfig.SetParmInt(Config.MULTICAST_HOST_PORT, iPort);
	}
	/**
	 * Defaults to true.
	 */
	public static boolean MulticastInsteadOfWebIfAvail_Get() {
		return Global.oTableConfig.GetParmBool(Config.MULTICAST_INSTEAD_OF_WEB_IF_AVAIL, true);
	}
	public static void MulticastInsteadOfWebIfAvail_Set(boolean bMulticastInsteadOfWebIfAvail) {
		Global.oTableConfig.SetParmBool(Config.MULTICAST_INSTEAD_OF_WEB_IF_AVAIL, bMulticastInsteadOfWebIfAvail);
	}
	/**
	 * Defaults to ALWAYS_CONNECT.
	 */
	public static Enum_ConnectionUserDefault AnonymousConnectionOptions_Get() {
		return Enum_ConnectionUserDefault.FromInt(Global.oTableConfig.GetParmInt(Config.ANONYMOUS_CONNECTION_OPTIONS, Enum_ConnectionUserDefault.ALWAYS_CONNECT.Value()));
	}
	public static void AnonymousConnectionOptions_Set(Enum_ConnectionUserDefault eEnum_ConnectionUserDefault) {
		Global.oTableConfig.SetParmInt(Config.ANONYMOUS_CONNECTION_OPTIONS, eEnum_ConnectionUserDefault.Value());
	}
	/**
	 * Defaults to 3.
	 */
	public static int InternetBufferSize_Get() {
		return Global.oTableConfig.GetParmInt(Config.INTERNET_BUFFER_SIZE, 3);
	}

	public static void InternetBufferSize_Set(int iBufferSize) {
		Global.oTableConfig.SetParmInt(Config.INTERNET_BUFFER_SIZE, iBufferSize);
	}

	/**
	 * Always returns BITMAP; this option is not read from the config table.
	 */
	public static Enum_BitmapSaveOptions BitmapSaveOptions_Get() {
		return Enum_BitmapSaveOptions.BITMAP;
	}

	/**
	 * False until FirstTimeShown_Set stores true.
	 */
	public static boolean FirstTimeShown_Get() {
		return Global.oTableConfig.GetParmBool(Config.FIRST_TIME_SHOWN, false);
	}

	public static void FirstTimeShown_Set(boolean bSetup) {
		Global.oTableConfig.SetParmBool(Config.FIRST_TIME_SHOWN, bSetup);
	}

	public static boolean ShowRotateIcons_Get() {
		return Global.oTableConfig.GetParmBool(Config.SHOW_ROTATE_ICONS, true);
	}

	public static void ShowRotateIcons_Set(boolean bShowRotateIcons) {
		Global.oTableConfig.SetParmBool(Config.SHOW_ROTATE_ICONS, bShowRotateIcons);
	}

	/**
	 * Both flags are fixed in code rather than stored: license checking returns false, and in-app
	 * purchase returns true.
	 */
	public static boolean LicenseCheckEnabled() {
		return false;
	}

	public static boolean InAppPurchaseEnabled() {
		return true;
	}

	/**
	 * Both user-discovery methods, multicast and network host, default to enabled.
	 */
	public static boolean FindUsersByMulticast_Get(){
		return Global.oTableConfig.GetParmBool(Config.FIND_USERS_BY_MULTICAST, true);
	}
	
	public static void FindUsersByMulticast_Set(boolean bUseMC){
		Global.oTableConfig.SetParmBool(Config.FIND_USERS_BY_MULTICAST, bUseMC);
	}
	
	public static boolean FindUsersByNetworkHost_Get(){
		return Global.oTableConfig.GetParmBool(Config.FIND_USERS_BY_NETWORK_HOST, true);
	}
	public static void FindUsersByNetworkHost_Set(boolean bUseMC){
		Global.oTableConfig.SetParmBool(Config.FIND_USERS_BY_NETWORK_HOST, bUseMC);
	}
	/**
	 * Defaults to true.
	 */
	public static boolean AutoStartIfOnlyOneFound_Get() {
		return Global.oTableConfig.GetParmBool(Config.AUTOSTART_IF_ONLY_ONE_FOUND, true);
	}
	public static void AutoStartIfOnlyOneFound_Set(boolean bUseMC){
		Global.oTableConfig.SetParmBool(Config.AUTOSTART_IF_ONLY_ONE_FOUND, bUseMC);
	}
	
	/**
	 * Cached copy of whether the current thumbnail resolution has Value() 96. It starts false and
	 * is refreshed only by ThumbnailResolution_Get and ThumbnailResolution_Set, so it can be stale
	 * until one of them has run.
	 */
	private static boolean bUseMediaStoreThumb = false;
	/**
	 * Builds a fresh Enum_ThumbnailResolution just to call its FromInt. The stored int defaults to
	 * SIZE_96x96's value. As a side effect it refreshes bUseMediaStoreThumb from the resolved
	 * item.
	 */
	public static GSoftSpinnerEnum ThumbnailResolution_Get() {
		Enum_ThumbnailResolution eEnum_ThumbnailResolution = new Enum_ThumbnailResolution();
		GSoftSpinnerEnum eItem = eEnum_ThumbnailResolution.FromInt(Global.oTableConfig.GetParmInt(Config.THUMBNAIL_RESOLUTION, Enum_ThumbnailResolution.SIZE_96x96.Value()));
		bUseMediaStoreThumb = eItem.Value() == 96;
		return eItem;
	}

	/**
	 * Updates the cached flag before writing, so UseMediaStoreThumb reflects the new choice right
	 * away.
	 */
	public static void ThumbnailResolution_Set(GSoftSpinnerEnum eEnum_ThumbnailResolution) {
		bUseMediaStoreThumb = eEnum_ThumbnailResolution.Value() == 96;
		Global.oTableConfig.SetParmInt(Config.THUMBNAIL_RESOLUTION, eEnum_ThumbnailResolution.Value());
	}
	
	/**
	 * Returns only the cached flag and does not read the config table. Call
	 * ThumbnailResolution_Get first if the flag must match the stored setting.
	 */
	public static boolean UseMediaStoreThumb() {
		return bUseMediaStoreThumb;
	}

	public static int LastThumbCacheBuilt_Get() {
		return Global.oTableConfig.GetParmInt(Config.LAST_THUMB_CACHE_BUILT, 0);
	}

	/**
	 * Records the thumbnail count that ShowCacheBuildStatus compares against NumThumbsToBuild.
	 */
	public static void LastThumbCacheBuilt_Set(int iPort) {
		Global.oTableConfig.SetParmInt(Config.LAST_THUMB_CACHE_BUILT, iPort);
	}

	/**
	 * Returns false when the cached flag says MediaStore thumbnails are used. Otherwise it is true
	 * whenever the stored last-built count differs from oTablePicture.NumThumbsToBuild(). For
	 * example, stored 120 against 150 to build shows status, and equal counts hide it.
	 */
	public static boolean ShowCacheBuildStatus() {
		if (UseMediaStoreThumb())	// we don't need to build cache using Android MediaStoreCache
			return false;
		
		int iLastToBuild = Application_GroupSlideShow.oTablePicture.NumThumbsToBuild();
		return (Config.LastThumbCacheBuilt_Get() != iLastToBuild);
	}

	public static boolean CanIncreaseThumbnailResMsgDisplayed_Get() {
		return Global.oTableConfig.GetParmBool(Config.CAN_INCREASE_THUMBNAIL_RES_MSG_DISPLAYED, false);
	}

	public static void CanIncreaseThumbnailResMsgDisplayed_Set(boolean bMsgShown) {
		Global.oTableConfig.SetParmBool(Config.CAN_INCREASE_THUMBNAIL_RES_MSG_DISPLAYED, bMsgShown);
	}

	/**
	 * Like ThumbnailResolution_Get, it makes a fresh Enum_GPSSearchDistance just to call FromInt.
	 * The default is METERS_30's value.
	 */
	public static GSoftSpinnerEnum GPSSearchDistance_Get() {
		Enum_GPSSearchDistance eEnum_GPSSearchDistance = new Enum_GPSSearchDistance();
		return eEnum_GPSSearchDistance.FromInt(Global.oTableConfig.GetParmInt(Config.GPS_SEARCH_DISTANCE, Enum_GPSSearchDistance.METERS_30.Value()));
	}

	public static void GPSSearchDistance_Set(GSoftSpinnerEnum eEnum_GPSSearchDistance) {
		Global.oTableConfig.SetParmInt(Config.GPS_SEARCH_DISTANCE, eEnum_GPSSearchDistance.Value());
	}

	/**
	 * Defaults to true.
	 */
	public static boolean ShowPopupForSlideShows_Get() {
		return Global.oTableConfig.GetParmBool(Config.SHOW_POPUP_FOR_SLIDESHOWS, true);
	}

	public static void ShowPopupForSlideShows_Set(boolean bShowPopupForSlideShows) {
		Global.oTableConfig.SetParmBool(Config.SHOW_POPUP_FOR_SLIDESHOWS, bShowPopupForSlideShows);
	}

	/**
	 * Defaults to true.
	 */
	public static boolean StartBroadcastingWhenPictureChosen_Get() {
		return Global.oTableConfig.GetParmBool(Config.START_BROADCASTING_WHEN_PICTURE_CHOSEN, true);
	}

	public static void StartBroadcastingWhenPictureChosen_Set(boolean bShowPopupForSlideShows) {
		Global.oTableConfig.SetParmBool(Config.START_BROADCASTING_WHEN_PICTURE_CHOSEN, bShowPopupForSlideShows);
	}

	/**
	 * Defaults to V2.
	 */
	public static Enum_DisplayMode DisplayMode_Get() {
		return Enum_DisplayMode.FromInt(Global.oTableConfig.GetParmInt(Config.DISPLAY_MODE, Enum_DisplayMode.V2.Value()));
	}

	public static void DisplayMode_Set(Enum_DisplayMode eEnum_DisplayMode) {
		Global.oTableConfig.SetParmInt(Config.DISPLAY_MODE, eEnum_DisplayMode.Value());
	}

	/**
	 * Defaults to false.
	 */
	public static boolean AdvancedOptions_Get() {
		return Global.oTableConfig.GetParmBool(Config.ADVANCED_OPTIONS, false);
	}

	public static void AdvancedOptions_Set(boolean bAdvancedOptions) {
		Global.oTableConfig.SetParmBool(Config.ADVANCED_OPTIONS, bAdvancedOptions);
	}

	/**
	 * All four instruction flags below default to true until their setters store false.
	 */
	public static boolean FragmentDirsShowInstructions_Get() {
		return Global.oTableConfig.GetParmBool(Config.FRAGMENT_DIRS_SHOW_INSTRUCTIONS, true);
	}

	public static void FragmentDirsShowInstructions_Set(boolean bShowInstructions) {
		Global.oTableConfig.SetParmBool(Config.FRAGMENT_DIRS_SHOW_INSTRUCTIONS, bShowInstructions);
	}

	public static boolean FragmentSSShowInstructions_Get() {
		return Global.oTableConfig.GetParmBool(Config.FRAGMENT_SS_SHOW_INSTRUCTIONS, true);
	}

	public static void FragmentSSShowInstructions_Set(boolean bShowInstructions) {
		Global.oTableConfig.SetParmBool(Config.FRAGMENT_SS_SHOW_INSTRUCTIONS, bShowInstructions);
	}

	public static boolean FragmentSlideShowOrganizeShowInstructions_Get() {
		return Global.oTableConfig.GetParmBool(Config.FRAGMENT_SORT_SHOW_INSTRUCTIONS, true);
	}

	public static void FragmentSlideShowOrganizeShowInstructions_Set(boolean bShowInstructions) {
		Global.oTableConfig.SetParmBool(Config.FRAGMENT_SORT_SHOW_INSTRUCTIONS, bShowInstructions);
	}

	public static boolean FragmentEditShowInstructions_Get() {
		return Global.oTableConfig.GetParmBool(Config.FRAGMENT_EDIT_SHOW_INSTRUCTIONS, true);
	}

	public static void FragmentEditShowInstructions_Set(boolean bShowInstructions) {
		Global.oTableConfig.SetParmBool(Config.FRAGMENT_EDIT_SHOW_INSTRUCTIONS, bShowInstructions);
	}

	/**
	 * These three ad counters default to 0. They are replaced by the setter rather than
	 * incremented here, so any counting is the caller's job.
	 */
	public static int GbbAdDisplayed_Get() {
		return Global.oTableConfig.GetParmInt(Config.AD_GBB_AD_DISPLAYED, 0);
	}

	public static void GbbAdDisplayed_Set(int iGBBAdDisplayed) {
		Global.oTableConfig.SetParmInt(Config.AD_GBB_AD_DISPLAYED, iGBBAdDisplayed);
	}

	public static int GbbAdClicked_Get() {
		return Global.oTableConfig.GetParmInt(Config.AD_GBB_AD_CLICKED, 0);
	}

	public static void GbbAdClicked_Set(int iGbbAdClicked) {
		Global.oTableConfig.SetParmInt(Config.AD_GBB_AD_CLICKED, iGbbAdClicked);
	}

	public static int GbbAdSeq_Get() {
		return Global.oTableConfig.GetParmInt(Config.AD_GBB_AD_SEQ, 0);
	}

	public static void GbbAdSeq_Set(int iGbbAdSeq) {
		Global.oTableConfig.SetParmInt(Config.AD_GBB_AD_SEQ, iGbbAdSeq);
	}

	/**
	 * Defaults to false. The two Bluetooth-related flags below default to true.
	 */
	public static boolean GSSEZ_Get() {
		return Global.oTableConfig.GetParmBool(Config.GSS_EZ, false);
	}

	public static void GSSEZ_Set(boolean bGSSEZ) {
		Global.oTableConfig.SetParmBool(Config.GSS_EZ, bGSSEZ);
	}

	public static boolean GSSEZUseBluetooth_Get() {
		return Global.oTableConfig.GetParmBool(Config.GSS_EZ_USE_BLUETOOTH, true);
	}

	public static void GSSEZUseBluetooth_Set(boolean bGSSEZ) {
		Global.oTableConfig.SetParmBool(Config.GSS_EZ_USE_BLUETOOTH, bGSSEZ);
	}

	public static boolean GSSEZShowBluetoothMenuOnSlideShowStart_Get() {
		return Global.oTableConfig.GetParmBool(Config.GSS_EZ_SHOW_BLUETOOTH_MENU_ON_SLIDESHOW_START, true);
	}

	public static void GSSEZShowBluetoothMenuOnSlideShowStart_Set(boolean bGSSEZ) {
		Global.oTableConfig.SetParmBool(Config.GSS_EZ_SHOW_BLUETOOTH_MENU_ON_SLIDESHOW_START, bGSSEZ);
	}

}
