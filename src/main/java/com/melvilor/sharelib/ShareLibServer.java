/*
 * Starts the server side on a background thread. It resolves the IP address, and when web use is
 * allowed it registers with the web service for a connect code and starts the web user thread. It
 * then starts wait-for-client connections, multicast transmit and receive, and the Bluetooth
 * server. Every channel reports to one ClientJoinedMgr, which SendFile and SendLastFile use to
 * push images to joined clients. Start must run before any send or count call, because the manager
 * is created there.
 */
package com.melvilor.sharelib;

import android.app.Activity;
import android.content.Intent;

import com.melvilor.sharelib.Bluetooth.BluetoothMgrServer;
import com.melvilor.sharelib.Common.PerformXfer;
import com.melvilor.sharelib.Common.XferObjImage;
import com.melvilor.sharelib.DB.Config;
import com.melvilor.sharelib.Enum.Enum_XferObjType;
import com.melvilor.sharelib.Server.ClientJoinedMgr;
import com.melvilor.sharelib.Server.ServerMulticastReceive;
import com.melvilor.sharelib.Server.ServerMulticastTransmit;
import com.melvilor.sharelib.Server.ServerWaitForClientConnections;
import com.melvilor.sharelib.Server.ShareLibServerActions;
import com.melvilor.sharelib.Web.Cmd_GSSCreateSlideShow;
import com.melvilor.sharelib.Web.ThreadUtil_ShowUsers;
import com.melvilor.sharelib.Web.TxMgrWeb;
import com.bellara.Util.ThreadUtil;
import com.bellara.Util.Util_Bitmap;
import com.bellara.Util.Util_Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class ShareLibServer extends ShareLib {
	private ClientJoinedMgr oClientJoinedMgr;
	
	/**
	 * Keeps two setups from overlapping. It is cleared once SetupServer returns.
	 */
	private final AtomicBoolean bClientInitializing=new AtomicBoolean(false);
	protected BluetoothMgrServer oBluetoothMgrServer=null;
	/**
	 * The most recent image, kept so SendLastFile can resend it.
	 */
	private XferObjImage oLastBitmapSent=null;
	/**
	 * Size limit passed to the bitmap loader in SendFile.
	 */
	private int iMaxLocalFileXferSize=50000;

	// ==================================================
	public ShareLibServer(Activity oContext){
		super(oContext);
    }
	
	public void SetMaxFileXferSize(int iMaxLocalFileXferSize){
		this.iMaxLocalFileXferSize=iMaxLocalFileXferSize;
	}
	
	public boolean Start(final ShareLibServerActions oShareLibServerActions, final boolean bDiscoverable){
    	// A call made while a setup is still running returns false.
    	if(bClientInitializing.getAndSet(true)) return false;
		
    	if(oClientJoinedMgr==null)
    		oClientJoinedMgr=new ClientJoinedMgr(this, oShareLibServerActions, Config.SlideShowHostConnectCodeRaw_Get());
    	   	
    	ThreadUtil oThreadUtil=new ThreadUtil("StartServer"){
    		@Override
			public void DoInBackground(){
    			SetupServer(oShareLibServerActions, bDiscoverable);
				bClientInitializing.set(false);
			}	
    	};
		oThreadUtil.Start();
    	
    	return true;
    }
    
    private boolean SetupServer(final ShareLibServerActions oShareLibServerActions, final boolean bDiscoverable){
    	SetupIPAddress();
    	    
    	if(bWebAllowed){
	        String sDeviceID=Config.DeviceID_Get();
	        String sConnectCode=Config.SlideShowHostConnectCodeRaw_Get();
	    	Util_Log.LogError("Cmd_GSSCreateSlideShow " + sDeviceID + ", " + sServerName + ", " + sConnectCode);
	    	// Asks the web service for a code only when none is stored. Otherwise the stored code
	    	// is reused.
	    	if(sConnectCode.equals("")){
	    		Cmd_GSSCreateSlideShow oCmdSS=new Cmd_GSSCreateSlideShow(sDeviceID, sServerName, sConnectCode);
	    		// Sends the request over a new socket to the current slide-show address.
	    		if(!oCmdSS.RunIP(PerformXferSocket()))
	    			Util_Log.LogError("Error on Cmd_GSSCreateSlideShow");
	    		else {
	    			Cmd_GSSCreateSlideShow.Cmd_GSSCreateSlideShow_Response oRespSS=oCmdSS.oResponse;
		    		Util_Log.LogError("Cmd_GSSCreateSlideShow: " + oRespSS.sError+ ", " + oRespSS.iGSSDeviceID + ", " + oRespSS.sReasonRevoked + ", " + oRespSS.bPaid + ", " + oRespSS.dtPaid + ", " + oRespSS.dtRevoked + ", " + oRespSS.sConnectCode);
		    		
		    		// On success, the code from the response replaces the local one and is saved.
		    		// On failure, sConnectCode stays empty for the steps below.
		    		sConnectCode=oRespSS.sConnectCode;
		    		Config.SlideShowHostConnectCode_Set(sConnectCode);
	    		}
	    	}
	    	
	    	// The web sender and the show-users thread share the same code and client manager.
	    	TxMgrWeb oTxMgrWeb=new TxMgrWeb(oShareLibServerActions, sConnectCode, oClientJoinedMgr);
	    	ThreadUtil_ShowUsers.Run(oShareLibServerActions, sConnectCode, oClientJoinedMgr, oTxMgrWeb);
    	}
    	
    	// Gets true when either multicast direction is enabled.
    	ServerWaitForClientConnections.Create(oShareLibServerActions, oClientJoinedMgr, bMulticastTXPackets || bMulticastRXPackets);
    	
 		ServerMulticastTransmit.Create(oShareLibServerActions, bMulticastTXPackets);
		ServerMulticastReceive.Create(oContext, oShareLibServerActions, bMulticastRXPackets);
		
		// Created once and restarted on each Start with that call's discoverable flag.
		if(oBluetoothMgrServer==null)
			oBluetoothMgrServer=new BluetoothMgrServer(oContext, oClientJoinedMgr);

		oBluetoothMgrServer.Start(oShareLibServerActions, bDiscoverable);
    	
        return true;
    }
    
	@Override
	public void onActivityResult(final int iRequestCode, int iResultCode, Intent oIntentData){
		if(oBluetoothMgrServer!=null)
			oBluetoothMgrServer.onActivityResult(iRequestCode,  iResultCode,  oIntentData);
	}	
	
	/**
	 * Resends the remembered image to joined clients. It does nothing before the first SendFile.
	 */
	public void SendLastFile(PerformXfer oPerformXfer){
		if(oLastBitmapSent!=null)
			oClientJoinedMgr.SendTxObj(oLastBitmapSent);
	}
	
	public void SendFile(int iID, String sFileName, int iRotateDegrees){
    	Util_Log.LogError("SendFile: " + sFileName);
    	// Loads the file as a bitmap limited by iMaxLocalFileXferSize, tagged PNG with the given
    	// rotation, replacing the previous image.
    	oLastBitmapSent=new XferObjImage(iID, sFileName, Enum_XferObjType.PNG, Util_Bitmap.FileToBitmapSize(sFileName, iMaxLocalFileXferSize), iRotateDegrees);
    	
    	oClientJoinedMgr.SendTxObj(oLastBitmapSent);
	}

	/**
	 * The count comes from the client manager, which exists only after Start.
	 */
	public int NumClients(){
		return oClientJoinedMgr.Count();
	}
	
	/**
	 * Does nothing until the Bluetooth server has been created by a Start.
	 */
	public void BluetoothMakeDiscoverable(){
		if(oBluetoothMgrServer!=null)
			oBluetoothMgrServer.MakeDiscoverable();
	}

}
