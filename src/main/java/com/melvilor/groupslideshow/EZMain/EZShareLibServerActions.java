/*
 * Wraps ShareLibServer for hosting a slide show and tracks whether it has been started. That flag
 * decides whether asking for Bluetooth discoverability starts the server or only asks the running
 * server to become discoverable. The transfer and join callbacks only write log lines.
 */
package com.melvilor.groupslideshow.EZMain;

import android.app.Activity;

import com.melvilor.sharelib.Common.PerformXfer;
import com.melvilor.sharelib.Server.ShareLibServerActions;
import com.melvilor.sharelib.ShareLibServer;
import com.bellara.Util.Util_Log;

import java.util.concurrent.atomic.AtomicBoolean;

//**************************************************************************************************************************//
//** EZShareLibServerActions
//**************************************************************************************************************************//
public class EZShareLibServerActions extends ShareLibServerActions {
    public final ShareLibServer oShareLibServer;
    /**
     * An AtomicBoolean, because library callbacks such as the Bluetooth rejection may reset it on
     * a thread other than the caller's.
     */
    private final AtomicBoolean bServerStarted = new AtomicBoolean(false);

    public EZShareLibServerActions(Activity oContext) {
        oShareLibServer = new ShareLibServer(oContext);
    } //** End: EZShareLibServerActions

    public boolean ServerStarted() {
        return(bServerStarted.get());
    } //** End: ServerStarted

    public void Start(boolean bDiscoverable){
        // The flag is set before the server starts, so it reads true even while the start is still
        // under way.
        bServerStarted.set(true);
        oShareLibServer.Start(this, bDiscoverable);
    } //** End: Start

    public void Stop(){
        oShareLibServer.SetServerDone();
        bServerStarted.set(false);
    } //** End: Stop

    public void SendFile(int iID, String sFileName, int iRotateDegrees){
        Util_Log.LogError("SendFile: " + sFileName);
        oShareLibServer.SendFile(iID, sFileName, iRotateDegrees);
    } //** End: SendFile

    /**
     * On first use this starts the server with discoverable set to true. Once it is running, only
     * discoverability is requested.
     */
    public void BluetoothMakeDiscoverable(){
        if(!bServerStarted.get())
            Start(true);
        else
            oShareLibServer.BluetoothMakeDiscoverable();
    }

    //------------------------
    //--Implementations
    //------------------------
    public void ShareLibServerActions_BluetoothRejected(){
        // Clearing the flag means the next BluetoothMakeDiscoverable starts the server again
        // instead of only asking for discoverability.
        bServerStarted.set(false);
    } //** End: ShareLibServerActions_BluetoothRejected

    public void ShareLibServerActions_FileXferSuccess(PerformXfer oPerformXfer, String sFileName){
        Util_Log.LogError("FileSent Success");
    } //** End: ShareLibServerActions_FileXferSuccess

    public void ShareLibServerActions_FileXferFailure(PerformXfer oPerformXfer, String sFileName){
        Util_Log.LogError("FileSent Failure");
    } //** End: ShareLibServerActions_FileXferFailure

    public void ShareLibServerActions_ClientJoined(PerformXfer oPerformXfer){
        Util_Log.LogError("ShareLibServerActions_ClientJoined: " + oPerformXfer.sDeviceID + ", " + oPerformXfer.sDeviceName);
    } //** End: ShareLibServerActions_ClientJoined
}//** End: class EZShareLibServerActions
