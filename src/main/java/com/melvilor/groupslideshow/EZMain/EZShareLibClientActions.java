/*
 * Runs the client side of slide show discovery and keeps the search label, the search-again button
 * and the list of found servers in line with ShareLibClient's callbacks. The public Start stores
 * these views, wires the button to restart the search, and starts the client. Found and removed
 * events rebuild the whole list from the client's current server list. All view changes are
 * wrapped in AsyncTaskUI blocks.
 */
package com.melvilor.groupslideshow.EZMain;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvilor.groupslideshow.R;
import com.melvilor.sharelib.Client.ShareLibClientActions;
import com.melvilor.sharelib.Common.ServerPacket;
import com.melvilor.sharelib.Common.ShareLibConnectToDeviceActions;
import com.melvilor.sharelib.Enum.Enum_ServerPacketType;
import com.melvilor.sharelib.ShareLibClient;
import com.bellara.Util.AsyncTaskUI;
import com.bellara.Util.Resource;
import com.bellara.Util.ToastMsg;
import com.bellara.Util.Util_Log;

import java.util.ArrayList;

//**************************************************************************************************************************//
//** EZShareLibClientActions
//**************************************************************************************************************************//
public class EZShareLibClientActions extends ShareLibClientActions {
    public final ShareLibClient oShareLibClient;
    /**
     * These three views are null until the public Start stores them, so callbacks that touch them
     * need Start to have run first.
     */
    private List_SlideShows oListSlideShows;
    private TextView oTVSearching;
    private Button oBtnSearchAgain;

    public EZShareLibClientActions(Activity oContext) {
        oShareLibClient = new ShareLibClient(oContext);
    } //** End: constructor

    /**
     * The searching state and the click handling are set up only when StartClient returns true;
     * otherwise the views are left as they are.
     */
    private void Start(final TabActivity_GroupSlideShowEZ oContext) {
        if(oShareLibClient.StartClient(this)){
            SetSearching(true);
            oListSlideShows.SetupClick(oContext, oShareLibClient, this);
        }
    }

    public void Start(final TabActivity_GroupSlideShowEZ oContext, List_SlideShows oListSlideShows, TextView oTVSearching, Button oBtnSearchAgain) {
        this.oListSlideShows = oListSlideShows;
        this.oTVSearching = oTVSearching;
        this.oBtnSearchAgain = oBtnSearchAgain;

        // Pressing search again runs the same start sequence that the first search runs.
        oBtnSearchAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Start(oContext);
            }
        });

        Start(oContext);
    }  //** End: Start

    public void StopClient(){
        oShareLibClient.SetClientDone();
    } //** End: StopClient

    public void ConnectToServer(ShareLibConnectToDeviceActions oThreadUtil_SocketConnectToDeviceActions, ServerPacket oServerPacket){
        oShareLibClient.ConnectToServer(oThreadUtil_SocketConnectToDeviceActions, oServerPacket);
    }

    public void StopConnectToServer(ServerPacket oServerPacket){
        oShareLibClient.StopConnectToServer(oServerPacket);
    }

    /**
     * The label and the button are always in opposite states: while searching, the label is shown
     * and the button is hidden, and when the search is over the button comes back.
     */
    private void SetSearching(final boolean bSearching) {
        new AsyncTaskUI() {
            public void RunInUIThread() {
                oTVSearching.setVisibility(bSearching ? View.VISIBLE : View.GONE);
                oBtnSearchAgain.setVisibility(!bSearching ? View.VISIBLE : View.GONE);
            }
        }.Ready();
    } //** End: SetSearching

    /**
     * Every change clears the list and refills it with all server types, so the ServerPacket
     * passed to the found or removed callback is not used.
     */
    private void ShowServerList(){
        new AsyncTaskUI() {
            public void RunInUIThread() {
                ArrayList<ServerPacket> oaServerList = oShareLibClient.ServerList(Enum_ServerPacketType.ALL);

                oListSlideShows.Clear();
                for(ServerPacket oServerPacket : oaServerList)
                    oListSlideShows.AddItem(oServerPacket);

                oListSlideShows.UpdateUI("");
            }
        }.Ready();
    } //** End: ShowServerList

    public void ShareLibClientActions_Ready(){
    } //** End: ShareLibClientActions_Ready

    /**
     * Ending a search only swaps the label back for the button; the list of servers found so far
     * is kept.
     */
    public void ShareLibClientActions_SearchingDone(){
        SetSearching(false);
    } //** End: ShareLibClientActions_SearchingDone()
    
    public void ShareLibClientActions_ServerFound(ServerPacket oServerPacket){
        ShowServerList();
    } //** End: ShareLibClientActions_ServerFound

    public void ShareLibClientActions_ServerRemoved(ServerPacket oServerPacket){
        ShowServerList();
    } //** End: ShareLibClientActions_ServerRemoved

    public void ShareLibClientActions_BluetoothDiscoveryStarted(){
        Util_Log.LogError("ShareLibClientActions_BluetoothDiscoveryStarted");
    } //** End: ShareLibClientActions_BluetoothDiscoveryStarted

    public void ShareLibClientActions_BluetoothDiscoveryEnded(){
        Util_Log.LogError("ShareLibClientActions_BluetoothDiscoveryEnded");
    } //** End: ShareLibClientActions_BluetoothDiscoveryEnded

    public void ShareLibClientActions_BluetoothRejected(){
        // The rejection is shown to the user as a toast that uses the app's own string and icon.
        ToastMsg.Toast(Resource.oContext, Resource.ResourceString(R.string.EZJOINSLIDESHOW_REJECT_BLUETOOTH), R.drawable.group_slide_show_toast);
    } //** End: ShareLibClientActions_BluetoothRejected()
}//** End: class EZShareLibClientActions
