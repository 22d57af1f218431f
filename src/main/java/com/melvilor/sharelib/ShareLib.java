/*
 * Holds the state and helpers shared by the client and server sides of sharing. Most of it is
 * static, so every instance sees the same settings and addresses. The constructor sets up the size
 * helper and, under a lock, creates one shared Bluetooth table. It also passes the current
 * Bluetooth flag to BluetoothMgrBase, so SetConfig has to run before an instance is built for that
 * flag to take effect. SetupIPAddress fills in the server address once, and
 * PerformXferSocket_SetAddress can replace it later. Subclasses start their own threads and
 * forward activity results.
 */
package com.melvilor.sharelib;

import android.app.Activity;
import android.content.Intent;

import com.melvilor.sharelib.Bluetooth.BluetoothMgrBase;
import com.melvilor.sharelib.Client.ServerListMgr;
import com.melvilor.sharelib.Common.PerformXfer_Socket;
import com.melvilor.sharelib.DB.Table_Bluetooth;
import com.melvilor.sharelib.Enum.Enum_Errors;
import com.melvilor.sharelib.Enum.Enum_PaidFor;
import com.bellara.DB.SQLAccess;
import com.bellara.Util.Util_Log;
import com.bellara.Util.Util_Size;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.locks.ReentrantLock;

public abstract class ShareLib {
	/**
	 * Static, yet each constructor replaces it, so the helper belongs to whichever activity was
	 * passed in last.
	 */
	public static Util_Size oUtilSize;
	
	protected final Activity oContext;
	protected static boolean bWebAllowed=false;
	protected static boolean bMulticastRXPackets=false;
	protected static boolean bMulticastTXPackets=false;
	protected static boolean bBluetoothAllowed=true;
	public static Enum_PaidFor ePaidFor=Enum_PaidFor.HOME;
	public static String sServerName="";	// Name of server executing this code
	public static Table_Bluetooth oTable_Bluetooth=null;
	/**
	 * Makes sure instances built on different threads create only one shared table.
	 */
	private static final ReentrantLock oTableBluetoothLock=new ReentrantLock();
	
	private static String sFailedLookupIP="203.0.113.10";			// Fallback IP when the domain lookup fails
	private static String sIPServerDomain="slideshow-server.example";		// Name of server domain
	
	/**
	 * An empty value means not resolved yet, and SetupIPAddress uses that as its trigger.
	 */
	private static String sSocketMasterIP="";							// IP Address of server
	private static int    iSocketMasterPort=80;							// Port ...
	
	/**
	 * Static initializers run in textual order, so these start as the empty master IP and port 80.
	 */
	private static String sSocketSlideShowIP=sSocketMasterIP;	// IP Address of Slide Show Sharing
	private static int    iSocketSlideShowPort=iSocketMasterPort;	// Port ...

	protected ServerListMgr oServerListMgr=null;

	// ==================================================	Constructor & Init
	public ShareLib(Activity oContext){
		this.oContext=oContext;
		
		oUtilSize=new Util_Size(oContext);
		
		oTableBluetoothLock.lock();
    	try {
    		if(oTable_Bluetooth==null){
    			SQLAccess oSqlAccess=new SQLAccess(oContext, "sharelib");
    			oTable_Bluetooth=new Table_Bluetooth(oSqlAccess);
    		}
    		
    		// Reads the static flag as it is now, so a later SetConfig call does not reach
    		// instances already built.
    		BluetoothMgrBase.SetAllowed(bBluetoothAllowed);
    	} finally {
    		oTableBluetoothLock.unlock();
    	}
	}

	/**
	 * Only writes the statics. The multicast flags are read later, when a client or server starts.
	 */
	public static void SetConfig(String sServerName, boolean bMulticastRXPac, boolean bMulticastTXPac, boolean bBluetoothAllowed){
		ShareLib.sServerName=sServerName;
		ShareLib.bBluetoothAllowed=bBluetoothAllowed;
		ShareLib.bMulticastRXPackets=bMulticastRXPac;
		ShareLib.bMulticastTXPackets=bMulticastTXPac;
	}
	
	// Resolves the server domain once, falling back to a fixed IP
	protected static void SetupIPAddress(){
		// Resolution runs only while the master IP is empty. After a success or the fallback, the
		// value is set, so the lookup never repeats.
		if(sSocketMasterIP.equals("")){
	    	try {
				InetAddress address=InetAddress.getByName(sIPServerDomain);
				sSocketMasterIP=address.getHostAddress();
				sSocketSlideShowIP=sSocketMasterIP;
			} catch (UnknownHostException e) {
				Util_Log.LogError("Error Resolving: " + sIPServerDomain);
				sSocketMasterIP=sFailedLookupIP;
				sSocketSlideShowIP=sSocketMasterIP;
			}
		}
	}
	
	public static String CurrentIPAddress(){
		return sSocketSlideShowIP;
	}
	
	public static int CurrentIPPort(){
		return iSocketSlideShowPort;
	}
	
	/**
	 * Returns true only on a change. For example, the same IP with port 80 changed to 8080 returns
	 * true, while calling again with the same values returns false.
	 */
	public static boolean PerformXferSocket_SetAddress(String sIPAddress, int iIPPort){
		if(!sSocketSlideShowIP.equals(sIPAddress) || iSocketSlideShowPort!=iIPPort){
			sSocketSlideShowIP=sIPAddress;
			iSocketSlideShowPort=iIPPort;
			return true;
		}
		
		return false;
	}
	
	/**
	 * Opens a socket to the current slide-show address, not the master address.
	 */
	public static PerformXfer_Socket PerformXferSocket(){
		return PerformXfer_Socket.ConnectToDevice(sSocketSlideShowIP, iSocketSlideShowPort, false);
	}
	
	public static void TurnOffBluetoothIfTurnedOn(){
		BluetoothMgrBase.TurnOffBluetoothIfTurnedOn();
	}

	public static boolean BlueToothExists(){
		// Turns the error-code result into a plain yes/no.
		return BluetoothMgrBase.BlueToothExists()==Enum_Errors.NO_ERROR;
	}
	
	public static boolean BlueToothEnabled(){
		return BluetoothMgrBase.BlueToothEnabled();
	}
	
	/**
	 * Empty hook. The base SetDone routes here unless a subclass overrides SetDone.
	 */
	public void SetServerDone(){
		;
	}
	
	public void SetDone(){
		SetServerDone();
	}
	
	/**
	 * sAdditionalInfo must not be null, because equals is called on it. For example, extra text
	 * "timeout" gives "<message> (timeout)", while "" returns the message unchanged.
	 */
	public static String FormatErrorMsg(Enum_Errors eError, String sAdditionalInfo){
		String sError=eError.Msg();
		if(!sAdditionalInfo.equals(""))
			sError=sError + " (" +sAdditionalInfo + ")";
		return sError;
	}

	public abstract void onActivityResult(final int iRequestCode, int iResultCode, Intent oIntentData);
}
