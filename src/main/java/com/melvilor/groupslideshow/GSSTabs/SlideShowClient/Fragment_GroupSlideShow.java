/*
 * Lets a guest join a slide show in three ways: by typing a 10-character code split over two
 * 5-character fields, by tapping a saved previous connection, or by tapping a local show found by
 * a multicast search. StartMC creates a ThreadUtil_MulticastClient that calls back SetServerList,
 * UpdateMenu and SearchComplete. oUpdateMenuLock guards oLastServerList and the rebuilding of the
 * show list. bUpdateMenu, set only between OnResume and OnPause, gates rebuilding.
 * WebSlideShowRequested prefers a multicast join to a matching local server when config allows and
 * falls back to a web request. Failed IP addresses are held in a static map shared by all
 * instances.
 */
package com.melvilor.groupslideshow.GSSTabs.SlideShowClient;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.melvilor.groupslideshow.Ad.AdUtil;
import com.melvilor.groupslideshow.Ad.ThreadUtil_AdUpdate;
import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_StartSlideShowSearch;
import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.DB.Row_PrevConnection;
import com.melvilor.groupslideshow.GSSTabs.TabActivity_GroupSlideShow;
import com.melvilor.groupslideshow.Multicast.ServerPacket;
import com.melvilor.groupslideshow.Multicast.ThreadUtil_MulticastClient;
import com.melvilor.groupslideshow.R;
import com.melvilor.groupslideshow.Util.SlideShowUtil;
import com.melvilor.groupslideshow.Web.WebRequest_JoinSlideShow;
import com.melvilor.groupslideshow.WifiDirect.WifiDirectMgr;
import com.bellara.Util.FragmentUtil;
import com.bellara.Util.Util_Controls;
import com.bellara.Util.Util_Log;
import com.bellara.Util.Util_Span;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class Fragment_GroupSlideShow
    extends FragmentUtil
    implements Dialog_PrevConnection.Dialog_PrevConnection_Actions,
                ThreadUtil_MulticastClient.ThreadUtil_MulticastClient_Actions,
                WifiDirectMgr.WifiDirectMgr_Actions,
                AsyncTaskUI_StartSlideShowSearch.AsyncTaskUI_StartSlideShowSearch_Actions {

    protected TabActivity_GroupSlideShow oActivity;

    /**
     * Set to true when the view is created; nothing in this class sets it back to false.
     */
    public static AtomicBoolean bStarted = new AtomicBoolean(false);

    public View OnCreateView(
            LayoutInflater oLayoutInflater,
            ViewGroup oViewContainer,
            Bundle savedInstanceState) {


        bStarted.set(true);

        oActivity = (TabActivity_GroupSlideShow) getActivity();

        SetActivity("Fragment_GroupSlideShow");

        final View oView = oLayoutInflater.inflate(R.layout.group_slide_show, oViewContainer, false);

        oEditTextConnectCode1 = (EditText) oView.findViewById(R.id.GroupSlideShow_EditText_ConnectCode1);
        oEditTextConnectCode2 = (EditText) oView.findViewById(R.id.GroupSlideShow_EditText_ConnectCode2);

        // Fill Initial Connection Number from last Connection Code Used.
        String sConnectCode = Config.SlideShowGuestLastConnectCode_Get();
        // Only a saved code of exactly 10 characters is restored. For example, "1234567890"
        // becomes "12345" and "67890"; any other length leaves both fields empty.
        if (sConnectCode.length() == 10) {
            oEditTextConnectCode1.setText(sConnectCode.substring(0, 5));
            oEditTextConnectCode2.setText(sConnectCode.substring(5, 10));
        }

        // The first field gets no previous field, and the second gets no next field.
        oEditTextConnectCode1.addTextChangedListener(new KeyTextWatcher(null, oEditTextConnectCode2));
        oEditTextConnectCode2.addTextChangedListener(new KeyTextWatcher(oEditTextConnectCode1, null));

        // Focusing either code field hides the upgrade button. Join and saved-connection taps show
        // it again.
        View.OnFocusChangeListener oEditTextChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean bHasFocus) {
                if (bHasFocus) {
                    if (oButtonUpgradeNow != null) {
                        oButtonUpgradeNow.setVisibility(View.GONE);
                    }
                }
            }
        };

        oEditTextConnectCode1.setOnFocusChangeListener(oEditTextChangeListener);
        oEditTextConnectCode2.setOnFocusChangeListener(oEditTextChangeListener);

        oTextViewErrorMsg = (TextView) oView.findViewById(R.id.GroupSlideShow_TextView_ErrorMsg);
        oTextViewErrorMsg.setVisibility(View.GONE);

        Button oButtonJoinInternetSlideShow = (Button) oView.findViewById(R.id.GroupSlideShow_Button_JoinInternetSlideShow);
        oButtonJoinInternetSlideShow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String sConnectCode1 = oEditTextConnectCode1.getText().toString();
                String sConnectCode2 = oEditTextConnectCode2.getText().toString();

                // Only lengths are checked, not content. For example, "12345" plus "6789" shows
                // the error instead of joining.
                if (sConnectCode1.length() == 5 && sConnectCode2.length() == 5) {

                    Util_Controls.SoftKeyboardClose(oActivity, oView);

                    if (oButtonUpgradeNow != null) {
                        oButtonUpgradeNow.setVisibility(View.VISIBLE);
                    }

                    WebSlideShowRequested(sConnectCode1+sConnectCode2);
                }
                else {
                    SetError("You must enter the 10 digit Internet key to connect to an Internet Slide Show.");
                }
            }
        });

        Button oButtonWifiDirect = (Button) oView.findViewById(R.id.GroupSlideShow_Button_WifiDirect);

        oButtonWifiDirect.setVisibility(View.GONE);

        oLLPrevConnections = (LinearLayout) oView.findViewById(R.id.GroupSlideShow_LinearLayout_PrevConnectionList);
        oLLPrevConnectionsTitle = (LinearLayout) oView.findViewById(R.id.GroupSlideShow_LinearLayout_PrevConnectionListTitle);

        oEditTextConnectCode1.selectAll();

        oSlideShowList = (LinearLayout) oView.findViewById(R.id.GroupSlideShow_LinearLayout_SlideShowList);

        oTextViewNoLocalShowsFound = (TextView) oView.findViewById(R.id.GroupSlideShow_TextView_NoLocalShowsFound);

        oButtonSearchAgain = (Button) oView.findViewById(R.id.GroupSlideShow_Button_SearchForLocalSlideShows);
        oButtonSearchAgain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SetLocalShowsItems_StartSearch();
            }
        });

        oAdViewLL = (LinearLayout) oView.findViewById(R.id.AdView_LL);
        SetupAd();

        // This may be null; every later use checks for null first.
        oButtonUpgradeNow = AdUtil.SetupPurchaseButton(oActivity, oView);

        return oView;
    }
    @Override
    public void OnResume() {
        // bUpdateMenu is enabled before the search starts so the first results are drawn. Saved
        // connections are reloaded because the dialog may have changed them.
        Application_GroupSlideShow.BroadcastSuspend();

        bUpdateMenu.set(true);

        SetLocalShowsItems_StartSearch();

        UpdatePrevConnections();

        ThreadUtil_AdUpdate.OnResume(oAdUtil);
    }
    @Override
    public void OnPause() {
        // After this, SetServerList still stores lists but returns false, and UpdateMenu does
        // nothing.
        bUpdateMenu.set(false);

        Util_Controls.SoftKeyboardClose(oActivity, oEditTextConnectCode1);

        ThreadUtil_AdUpdate.OnPause(oAdUtil);
    }
    @Override
    public void OnStop() {
        ThreadUtil_AdUpdate.OnStop(oAdUtil);
    }

    @Override
    public void OnDestroy() {

        // The client is cleared when the tab is left
        if (oThreadUtilMulticastClient != null) {
            // Stops the client but keeps the reference; CloseMC clears it.
            oThreadUtilMulticastClient.SetDone();
        }
    }
    private void SetupAd() {

        oAdUtil.SetupAddAllTypes(
                oActivity,
                oAdViewLL,
                AdSize.SMART_BANNER,
                R.string.AD_UNIT_ID_TAB_REMOTE_SLIDE_SHOWS,
                10);
    }
    @Override
    public void OnConfigurationChanged(Configuration oConfig) {
        SetupAd();
    }

    final private AtomicBoolean bUpdateMenu = new AtomicBoolean(false);
    final private ReentrantLock oUpdateMenuLock = new ReentrantLock();
    private ArrayList<ServerPacket> oLastServerList = null;

     /**
      * Used as a set of addresses whose connection failed; the values are always "". Nothing in
      * this class removes entries, so a failed address stays failed for the life of the process.
      */
     private final static ConcurrentHashMap<String, String> oFailedIPConnections = new ConcurrentHashMap<String, String>();

    public static void AddFailedIP(String sIPAddr) {

        Util_Log.LogError("AddFailedIP: "+sIPAddr);

        // An empty address is not stored, since CheckIfFailedIP already treats "" as failed.
        if (!sIPAddr.equals("")) {
            oFailedIPConnections.put(sIPAddr, "");
        }
    }
    private static boolean CheckIfFailedIP(String sIPAddr) {

        Util_Log.LogError("FailedIP Test: "+sIPAddr);

        // For example, "" gives true, an address passed earlier to AddFailedIP gives true, and any
        // other address gives false.
        return (sIPAddr.equals("") || oFailedIPConnections.get(sIPAddr) != null);
    }


    private ThreadUtil_MulticastClient oThreadUtilMulticastClient;
    /**
     * Nulling the field after SetDone makes a second call do nothing.
     */
    private void CloseMC() {
        if (oThreadUtilMulticastClient != null) {
            oThreadUtilMulticastClient.SetDone();
            oThreadUtilMulticastClient = null;
        }
    }
    private void StartMC() {
        // Closing the old client first keeps at most one client running at a time. The found flag
        // is reset so a stale result cannot affect the new search.
        CloseMC();

        bSearchUpdateAnyFound = false;

        oThreadUtilMulticastClient = new ThreadUtil_MulticastClient(
                                            oActivity,
                                            this,
                                            Config.TOTAL_LOOKUP_MAX_TIME,
                                            2000);
    }

    private TextView oTextViewErrorMsg;
    private TextView oTextViewNoLocalShowsFound;
    private Button oButtonSearchAgain;

    private LinearLayout oSlideShowList;
    private EditText oEditTextConnectCode1;
    private EditText oEditTextConnectCode2;

    private LinearLayout oLLPrevConnections;
    private LinearLayout oLLPrevConnectionsTitle;

    private boolean bSearchUpdateAnyFound;

    private LinearLayout oAdViewLL;
    private Button oButtonUpgradeNow;

    private final AdUtil oAdUtil = new AdUtil();

    /**
     * The three wrappers each pass exactly one true flag. Start shows "SEARCHING...", hides Search
     * Again, clears the list and oLastServerList, and starts a new client. Complete shows Search
     * Again and chooses between "NONE FOUND" and hiding the text. An update changes no views here;
     * its wrapper has already recorded bSearchUpdateAnyFound.
     */
    private void SetLocalShowsItemsX(
            boolean bStartSearching,
            boolean bSearchUpdate,
            boolean bSearchComplete) {

        if (bStartSearching) {
            oTextViewNoLocalShowsFound.setVisibility(View.VISIBLE);
            oTextViewNoLocalShowsFound.setText("SEARCHING...");

            oButtonSearchAgain.setVisibility(View.GONE);

            oLastServerList = null;
            oSlideShowList.removeAllViews();
            oSlideShowList.invalidate();
            StartMC();
        }
         else if (!bSearchUpdate && bSearchComplete) {
            oButtonSearchAgain.setVisibility(View.VISIBLE);

            // Reflects only the latest rebuild. An empty update after a non-empty one makes
            // completion show "NONE FOUND" even though buttons were drawn earlier.
            if (!bSearchUpdateAnyFound) {
                oTextViewNoLocalShowsFound.setVisibility(View.VISIBLE);
                oTextViewNoLocalShowsFound.setText("NONE FOUND");
            }
            else {
                oTextViewNoLocalShowsFound.setVisibility(View.GONE);
            }
        }
    }

    private void SetLocalShowsItems_StartSearch() {

        SetLocalShowsItemsX(true, false, false);
    }
    private Button oButtonIfOnlyOne = null;
    private void SetLocalShowsItems_SearchUpdate(
        boolean bAnyItems,
        Button oButtonIfOnlyOne,
        String oStringIfOnlyOne) {

        bSearchUpdateAnyFound = bAnyItems;

        this.oButtonIfOnlyOne = oButtonIfOnlyOne;

        SetLocalShowsItemsX(false, true, false);
    }
    private void SetLocalShowsItems_SearchComplete() {

        SetLocalShowsItemsX(false, false, true);
    }

    /**
     * Starting a search closes any running client first, so repeated tab returns do not stack
     * clients.
     */
    public void OnTabReturn() {

        if (oButtonUpgradeNow != null) {
            oButtonUpgradeNow.setVisibility(View.VISIBLE);
        }
        Application_GroupSlideShow.BroadcastSuspend();

        SetLocalShowsItems_StartSearch();
    }
    public void OnTabLeave() {

        // The last server list is kept until the next search start clears it.
        CloseMC();
    }

    private void WebSlideShowRequested(String sConnectCode) {

        // When multicast is preferred and a list exists, the first server whose code matches, that
        // is not a GPS host record and whose IP has not failed is joined by multicast. For
        // example, for code "1234567890" with a matching GPS host record only, the method falls
        // through to the web request.
        if (Config.MulticastInsteadOfWebIfAvail_Get() && oLastServerList != null) {

            for (ServerPacket oServerPacket : oLastServerList) {
                if (oServerPacket.sInternetConnectCode.equals(sConnectCode) && !oServerPacket.bGPSHostRecord && !CheckIfFailedIP(oServerPacket.sIPAddr)) {

                    ThreadUtil_MCRequestJoinSlideShow.Run(
                        oActivity,
                        this,
                        oServerPacket,
                        SlideShowUtil.CaptureName());

                    return;
                }
            }
        }

        WebRequest_JoinSlideShow.Run(
                oActivity,
                sConnectCode);
    }

    private void SetError(String sErrorMsg) {

        oTextViewErrorMsg.setText(sErrorMsg);

        // An empty message hides the error line; any other text shows it.
        if (sErrorMsg.equals("")) {
            oTextViewErrorMsg.setVisibility(View.GONE);
        }
        else {
            oTextViewErrorMsg.setVisibility(View.VISIBLE);
        }
    }

    private void UpdatePrevConnections() {
        ArrayList<Row_PrevConnection> oaPrevConnection = Application_GroupSlideShow.oTablePrevConnection.DBLoadAll();

        // When no rows are saved, both the title and the list are hidden. Otherwise the list is
        // rebuilt from scratch on each call, so rows are never duplicated.
        if (oaPrevConnection.size() == 0) {

            oLLPrevConnectionsTitle.setVisibility(View.GONE);
            oLLPrevConnections.setVisibility(View.GONE);
        }
        else {
            oLLPrevConnectionsTitle.setVisibility(View.VISIBLE);
            oLLPrevConnections.setVisibility(View.VISIBLE);

            oLLPrevConnections.removeAllViews();

            for (final Row_PrevConnection oRow_PrevConnection : oaPrevConnection) {

                View oPCView = oActivity.getLayoutInflater().inflate(R.layout.prev_connections_row, null);

                TextView oTVYourName = (TextView) oPCView.findViewById(R.id.PrevConnectionsRow_TextView_YourName);
                TextView oTVConnectCode = (TextView) oPCView.findViewById(R.id.PrevConnectionsRow_TextView_ConnectCode);

                oTVYourName.setText(Util_Span.MakeWebLink(oRow_PrevConnection.DisplayName(), -13393463));
                oTVConnectCode.setText(Util_Span.MakeWebLink(oRow_PrevConnection.ConnectCode(), -13393463));

                // Each row's name and code views share one click listener, which joins by the
                // saved code, and one long-click listener, which opens the edit dialog.
                View.OnClickListener oPrevConnectionOnClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (oButtonUpgradeNow != null) {
                            oButtonUpgradeNow.setVisibility(View.VISIBLE);
                        }

                        WebSlideShowRequested(oRow_PrevConnection.sConnectCode);
                    }
                };

                View.OnLongClickListener oPrevConnectionOnLongClick = new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        // This fragment is the listener, so closing the dialog reloads the list
                        // through Dialog_PrevConnection_OnDone.
                        Dialog_PrevConnection.Run(oActivity, oRow_PrevConnection, Fragment_GroupSlideShow.this);
                        return true;
                    }
                };

                oTVYourName.setOnClickListener(oPrevConnectionOnClick);
                oTVYourName.setOnLongClickListener(oPrevConnectionOnLongClick);
                oTVConnectCode.setOnClickListener(oPrevConnectionOnClick);
                oTVConnectCode.setOnLongClickListener(oPrevConnectionOnLongClick);

                oLLPrevConnections.addView(oPCView);
            }

        }
    }

    /**
     * DIALOG LISTENERS
     *
     */

    @Override
    public void Dialog_PrevConnection_OnDone(Row_PrevConnection oRow_PrevConnection, boolean bDeleted) {
        // The dialog only reports deletion, so the row is removed here before the list is
        // reloaded. Name changes were already saved by the dialog.
        if (bDeleted) {
            Application_GroupSlideShow.oTablePrevConnection.DeleteRow(oRow_PrevConnection._id);
        }
        UpdatePrevConnections();
    }

    /**
     * THREAD UTILITY SECTION
     *
     */

    /**
     * HANDLING INCOMING SERVER LIST
     *
     */

    @Override
    public boolean ThreadUtil_MulticastClient_SetServerList(ArrayList<ServerPacket> oServerList) {
        // The list is swapped under the lock so that UpdateMenu never iterates a half-replaced
        // reference. The return value tells the caller whether menu updates are currently enabled.
        oUpdateMenuLock.lock();
        try {
            oLastServerList = oServerList;
        } finally {
            oUpdateMenuLock.unlock();
        }

        return bUpdateMenu.get();
    }

    @Override
    public void ThreadUtil_MulticastClient_UpdateMenu() {
        // Rebuilds one button per server under the lock. The early return for a null list still
        // unlocks through finally. The count, the last button and its name are collected for the
        // update call.
        if (bUpdateMenu.get()) {

            int iNumFound = 0;
            Button oButton = null;
            String sOnlyItemName = "";

            oUpdateMenuLock.lock();
            try {

                // The list is null after a new search start, so a rebuild arriving before fresh
                // results draws nothing.
                if (oLastServerList == null) {
                    return;
                }

                oSlideShowList.removeAllViews();

                for (final ServerPacket oServerPacket : oLastServerList) {

                    iNumFound++;

                    View oView = oActivity.getLayoutInflater().inflate(R.layout.slide_show_item, null);
                    oButton = (Button) oView.findViewById(R.id.SlideShowItem_Button_SlideShowItem);

                    sOnlyItemName = oServerPacket.Display();

                    oButton.setText(oServerPacket.Display());

                    // GPS host records get a red background, and their click always joins by web.
                    if (oServerPacket.bGPSHostRecord) {
                        oButton.setBackgroundResource(R.drawable.btn_light_red);
                    }

                    oButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            // A failed IP with no internet code does nothing. A GPS record or a
                            // failed IP joins by web using the internet code. Otherwise the join
                            // goes by multicast. For example, a non-GPS server with a failed IP
                            // and code "1234567890" joins by web.
                            boolean bInvalidIP = CheckIfFailedIP(oServerPacket.sIPAddr);

                            if (bInvalidIP && oServerPacket.sInternetConnectCode.equals("")) {
                                return;
                            }

                            if (oServerPacket.bGPSHostRecord || bInvalidIP) {
                                WebRequest_JoinSlideShow.Run(
                                        oActivity,
                                        oServerPacket.sInternetConnectCode);
                                return;
                            }

                            ThreadUtil_MCRequestJoinSlideShow.Run(
                                    oActivity,
                                    Fragment_GroupSlideShow.this,
                                    oServerPacket,
                                    SlideShowUtil.CaptureName());
                        }
                    });

                    oSlideShowList.addView(oView);
                }
            }
            finally {
                oUpdateMenuLock.unlock();
            }

            // Called after unlocking. The button and name are passed only when exactly one server
            // was found; otherwise null and "" are passed.
            SetLocalShowsItems_SearchUpdate(
                    iNumFound > 0,
                    (iNumFound == 1?oButton:null),
                    (iNumFound == 1?sOnlyItemName:""));
        }
    }

    @Override
    public void ThreadUtil_MulticastClient_SearchComplete() {
        SetLocalShowsItems_SearchComplete();
    }

    @Override
    public void WifiDirectMgr_PeersAvailable(ArrayList<WifiDirectMgr.WifiDirectMgr_OneDevice> oaList) {

        // Replaces the show list with Wi-Fi Direct peers under the same lock used for server
        // rebuilds. Tapping a peer only logs it. The status text keeps whatever message it last
        // had and is only shown or hidden here.
        boolean bAnyFound = false;
        try {
            oUpdateMenuLock.lock();

            oSlideShowList.removeAllViews();

            for (final WifiDirectMgr.WifiDirectMgr_OneDevice oWifiDevice : oaList) {

                bAnyFound = true;
                View oView = oActivity.getLayoutInflater().inflate(R.layout.slide_show_item, null);
                Button oButton = (Button) oView.findViewById(R.id.SlideShowItem_Button_SlideShowItem);

                oButton.setText(oWifiDevice.sDeviceName + " ("+oWifiDevice.sDeviceAddress+")");

                oButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Util_Log.LogError("Connect: "+oWifiDevice.sDeviceName+"("+oWifiDevice.sDeviceAddress+")");
                    }
                });

                oSlideShowList.addView(oView);
            }
        }
        finally {
            oUpdateMenuLock.unlock();
        }

        oTextViewNoLocalShowsFound.setVisibility((bAnyFound ? View.GONE : View.VISIBLE));
    }

    @Override
    public void AsyncTaskUI_StartSlideShowSearch_StartSearch() {
        // Lets an outside task restart the local search through the same path as the Search Again
        // button.
        SetLocalShowsItems_StartSearch();
    }
}
