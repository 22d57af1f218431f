/*
 * Builds and places ads and the purchase button, or hides them when `Config` says ads are hidden.
 * `SetupAddAllTypes` replaces the contents of a given `LinearLayout` with a freshly requested
 * banner `AdView`, plus an optional empty spacer below it. The `SetupPurchaseButton` overloads
 * find or receive the upgrade button and either hide it or make a click start the in-app purchase
 * activity. An `AdUtil` instance also serves as the key under which `GSoftAd` registers its view
 * with `ThreadUtil_AdUpdate`.
 */
package com.melvilor.groupslideshow.Ad;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.InApp.GSSInApp_ActivityPurchase;
import com.melvilor.groupslideshow.R;
import com.bellara.Util.Util_Resource;

public class AdUtil
{
    private static String AD_PHONE_GALAXY_ID = "CDB6F2D056407BDACF974AFCB1735600";

    private static String AD_TABLET_10_INCH = "72A9E681DAB7DAE959A7671DE7BF7420";
    private static String AD_TABLET_8_9_INCH = "F4E5B9EEEAA080105EA3A0B853FDE022";
    private static String AD_TABLET_12_2_INCH = "575715ADC308356071FA4179F64B1E5E";

    /**
     * Flags the emulator and the four listed device IDs as test devices, then starts loading the
     * ad into the given view.
     */
    private static void AddGoogleAddRequest(AdView oAdView)
    {
        final AdRequest oAdRequest = new AdRequest.Builder()
            .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)        //(emulator)
            .addTestDevice(AD_PHONE_GALAXY_ID)                  //(Galaxy)
            .addTestDevice(AD_TABLET_10_INCH)
            .addTestDevice(AD_TABLET_8_9_INCH)
            .addTestDevice(AD_TABLET_12_2_INCH)
            .build();
        oAdView.loadAd(oAdRequest);
    }

    /**
     * Does nothing for a null layout. `GONE`, unlike `INVISIBLE`, lets the hidden ad layout take
     * no space.
     */
    public void SetupAddAllTypes(
            final Activity oActivity,
            final LinearLayout oAdViewLL,
            final AdSize oAdSize,
            final int      iAdResID,
            final int      iPadBelow)
    {
        if (oAdViewLL != null)
        {
            if (Config.HideAds())
                oAdViewLL.setVisibility(View.GONE);
            else
            {
                oAdViewLL.setVisibility(View.VISIBLE);
                // Clearing first means a repeated call replaces the previous banner and spacer
                // instead of stacking a second pair.
                oAdViewLL.removeAllViews();
                AdView oAdView = new AdView(oActivity);
                oAdView.setAdSize(oAdSize);
                // The ad unit ID is read from the string resource `iAdResID`, so each caller can
                // place a different unit.
                oAdView.setAdUnitId(Util_Resource.GetStringFromResource(oActivity, iAdResID));

                AddGoogleAddRequest(oAdView);
                oAdViewLL.addView(oAdView);

                // `iPadBelow` is a height in pixels, as `LayoutParams` takes pixels; zero adds no
                // spacer.
                if (iPadBelow != 0)
                {
                    View oPad = new View(oActivity);
                    oAdViewLL.addView(oPad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, iPadBelow));
                }
            }
        }
    }

    /**
     * Looks the button up by its fixed ID in the activity's current content; a missing button
     * gives null, which the overload below ignores.
     */
    public static void SetupPurchaseButton(Activity oActivity)
    {
        final Button oButtonUpgradeNow = (Button) oActivity.findViewById(R.id.GSS_Button_PurchaseApp);

        SetupPurchaseButton(oActivity, oButtonUpgradeNow);
    }

    /**
     * When the button is shown, only its listener is set; its visibility is left as it was, not
     * forced to `VISIBLE`.
     */
    public static void SetupPurchaseButton(Activity oActivity, final Button oButtonUpgradeNow)
    {
        if (oButtonUpgradeNow != null)
        {
            if (Config.HideAds() || ! Config.InAppPurchaseEnabled())
                oButtonUpgradeNow.setVisibility(View.GONE);
            else
                oButtonUpgradeNow.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View oView) {
                    GSSInApp_ActivityPurchase.Run(oActivity);
                }});
        }
    }

    /**
     * Returns the button only when it was wired to the purchase activity, and null when config
     * hides it or no such view exists. `oView` itself must not be null.
     */
    public static Button SetupPurchaseButton(Activity oActivity, final View oView)
    {
        final Button oButtonUpgradeNow = (Button) oView.findViewById(R.id.GSS_Button_PurchaseApp);

        SetupPurchaseButton(oActivity, oButtonUpgradeNow);

        // Re-checks the same config condition as the overload above, so the result matches what
        // was done to the button.
        final Button oButtonUpgradeNow1 = (Button) (Config.HideAds() || ! Config.InAppPurchaseEnabled() ? null : oButtonUpgradeNow);
        return oButtonUpgradeNow1;
    }
}
