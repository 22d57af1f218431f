/*
 * Checks, through the real activities, that the app counts as unpaid while the billing helper owns
 * nothing, and as paid once the Inventory's static set of purchased SKUs holds "standard_install".
 * The unpaid tests read the paid-for state from Config, count the shown AdView banners and look
 * for the purchase menu item and the "Upgrade Now" button. The paid test adds the SKU through
 * reflection before the app starts. MenuHolds and ShownAds read the menu and the view tree without
 * tapping anything.
 */
package com.melvilor.groupslideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.Enum.Enum_PaidFor;
import com.melvilor.groupslideshow.GSSTabs.TabActivity_GroupSlideShow;
import com.melvilor.groupslideshow.InApp.GSSInApp_ActivityPurchase;
import com.melvilor.groupslideshow.InApp.Inventory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Set;

/** The purchase check, the purchase screen and the ads, with the billing stand-in unpaid, and set paid by test code. */
@RunWith(DeviceRunner.class)
public class PurchaseTest {

  @Test
  public void SplashPurchaseCheckFinishesUnpaidAndGoesOnToTheMainScreen() {
    // Sends Robolectric's log to standard output, so the splash's billing steps print with the
    // test's output.
    ShadowLog.stream = System.out;
    final Activity_GroupSlideShowSplash oSplash = Robolectric.buildActivity(Activity_GroupSlideShowSplash.class).setup().get();
    final Activity oMain = App.Follow(oSplash, 20000);
    // Asserted only after following the splash, since the helper answers setup and the inventory
    // query by posting to the main looper, not during the call.
    assertTrue(oSplash.oGSSInApp_Check.Ready());
    assertFalse(oSplash.oGSSInApp_Check.Purchased());
    // An empty inventory leaves the app FREE, and the main screen keeps exactly one visible
    // banner.
    assertEquals(Enum_PaidFor.FREE, Config.PaidFor_Get());
    assertTrue(oMain instanceof TabActivity_GroupSlideShow);
    assertEquals(1, ShownAds(oMain.getWindow().getDecorView()));
    }

  @Test
  public void MenuPurchaseOpensThePurchaseScreenWhosePurchaseEndsInItsErrorUnpaid() {
    final Activity oMain = App.Start();
    assertTrue(MenuHolds(oMain, R.id.Menu_Purchase));
    App.Menu(oMain, R.id.Menu_Purchase);
    final Activity oPurchase = App.Follow(oMain, 5000);
    assertTrue(oPurchase instanceof GSSInApp_ActivityPurchase);
    // The purchase flow fails at once with response 4 ("item unavailable") because nothing is
    // owned, and the purchase screen shows that code in its error text.
    App.Until("the purchase's error", () -> App.Find(oPurchase, "An Error Occurred when purchasing the app. (4)") != null, 10000);
    assertEquals(Enum_PaidFor.FREE, Config.PaidFor_Get());
    // The failed purchase changes nothing: the app is still FREE and the main screen still shows
    // its one banner.
    assertEquals(1, ShownAds(oMain.getWindow().getDecorView()));
    }

  @Test
  public void UpgradeNowButtonOpensThePurchaseScreen() {
    final Activity oMain = App.Start();
    App.Tab(oMain, "Help & Options", 10000);
    App.Tap(oMain, "Upgrade Now");
    assertTrue(App.Follow(oMain, 5000) instanceof GSSInApp_ActivityPurchase);
    }

  @Test
  public void PaidStandInMakesTheAppPaidAndHidesAdsAndPurchaseButtons() throws Exception {
    // get(null) only works on a static field, so this set is shared by every Inventory; it is
    // filled before App.Start so that the startup check already sees the SKU.
    final Field oField = Inventory.class.getDeclaredField("oaPurchasedSKUs");
    oField.setAccessible(true);
    @SuppressWarnings("unchecked")
    final Set<String> oaSKUs = (Set<String>) oField.get(null);
    oaSKUs.add("standard_install");
    final Activity oMain = App.Start();
    assertEquals(Enum_PaidFor.HOME, Config.PaidFor_Get());
    assertEquals(0, ShownAds(oMain.getWindow().getDecorView()));
    App.Tab(oMain, "Help & Options", 10000);
    // Waits for the tab's own text first; otherwise the null check on "Upgrade Now" would pass
    // before the tab had drawn anything.
    App.Until("the Options tab", () -> App.Find(oMain, "Show advanced options") != null, 10000);
    assertNull(App.Find(oMain, "Upgrade Now"));
    App.Tab(oMain, "Join Slide Show", 10000);
    // Same wait on the Join tab, so that the absence check is made against a drawn tab.
    App.Until("the Join tab", () -> App.Find(oMain, "Join Internet Slide Show") != null, 10000);
    assertNull(App.Find(oMain, "Upgrade Now"));
    assertEquals(0, ShownAds(oMain.getWindow().getDecorView()));
    // Paid, the purchase item is gone from the menu as built and prepared.
    assertFalse(MenuHolds(oMain, R.id.Menu_Purchase));
    }

  /** Taps a tab of the main screen (its indicator, the title's parent). */

  /** Whether the options menu, as the activity builds and prepares it, holds the item. */
  private static boolean MenuHolds(Activity oActivity, int iItemID) {
    // A RoboMenu lets the activity's own callbacks fill a menu without a window having to show
    // one.
    final Menu oMenu = new RoboMenu(oActivity);
    oActivity.onCreateOptionsMenu(oMenu);
    // Prepare runs after create, in the framework's order, so an item removed only at prepare time
    // is not counted.
    oActivity.onPrepareOptionsMenu(oMenu);
    return oMenu.findItem(iItemID) != null;
    }

  private static int ShownAds(View oView) {
    // isShown is true only if the view and all its ancestors are visible. A banner inside a GONE
    // container therefore counts 0; a decor holding one visible banner and one hidden banner gives
    // 1.
    int iAds = (oView instanceof AdView && oView.isShown()) ? 1 : 0;
    if (oView instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) oView).getChildCount(); i++) {
        // Recurses into every child, so banners nested at any depth are summed.
        iAds += ShownAds(((ViewGroup) oView).getChildAt(i));
        }
      }
    return iAds;
    }
  }
