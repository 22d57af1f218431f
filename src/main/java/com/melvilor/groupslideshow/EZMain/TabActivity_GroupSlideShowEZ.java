/*
 * Hosts the three-tab group slide show screen and acts as a hub: fragments call its methods, which
 * forward to one client-side and one server-side ShareLib action object created in OnCreate.
 * OnCreate first sets the shared display and screen defaults and pushes the saved server name and
 * Bluetooth choice into ShareLib. Activity results go to both action objects. Stopping the
 * activity asks ShareLib to turn Bluetooth off and ends the process.
 */
package com.melvilor.groupslideshow.EZMain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.R;
import com.melvilor.groupslideshow.Util.ScreenDefaults;
import com.melvilor.sharelib.Common.ServerPacket;
import com.melvilor.sharelib.Common.ShareLibConnectToDeviceActions;
import com.melvilor.sharelib.ShareLib;
import com.bellara.Util.FragmentActivity_TabMaster;
import com.bellara.Util.FragmentUtil;
import com.bellara.Util.Util_Display;
import com.bellara.Util.Util_Log;

public class TabActivity_GroupSlideShowEZ extends FragmentActivity_TabMaster
{
	/**
	 * Tab indices follow the order of the AddOneTab calls in AddTabs: the folders tab is 0 and the
	 * join tab is 1, so reordering the tabs means changing these.
	 */
	private static int DIRECTORIES_FRAGMENT = 0; 
	public  static int JOIN_FRAGMENT = 1; 
	
	private EZShareLibClientActions oShareLibClientActions; 
	private EZShareLibServerActions oShareLibServerActions; 
	
	public static void Run(Activity oActivity) 
	{
		Intent oIntent = new Intent(oActivity, TabActivity_GroupSlideShowEZ.class);
		oActivity.startActivity(oIntent);
	}

	@Override
	protected void OnCreate(Bundle savedInstanceState) 
	{
		super.OnCreate(savedInstanceState);
		Application_GroupSlideShow.oDisplay = new Util_Display(this);
		ScreenDefaults.SetupScreenDefaults();
		// Runs before the two action objects are built, so the saved server name and Bluetooth
		// choice are already in ShareLib when they are created.
		ShareLib.SetConfig(Config.ServerName_Get(), false, false, Config.GSSEZUseBluetooth_Get()); 
		
		oShareLibClientActions = new EZShareLibClientActions(this); 
		oShareLibServerActions = new EZShareLibServerActions(this); 
	}
	
	public boolean ServerStarted() { return  oShareLibServerActions.ServerStarted(); }
	public void ServerStart(boolean bDiscoverable) 
	{
		oShareLibServerActions.Start(bDiscoverable);	
	}
	public void ServerStop()
	{
		oShareLibServerActions.Stop(); 
	}
	
	public void SendFile(int iID, String sFileName, int iRotateDegrees)
	{
		Util_Log.LogError("SendFile: " + sFileName);
		oShareLibServerActions.SendFile(iID, sFileName, iRotateDegrees);
	}
	public void BluetoothMakeDiscoverable()
	{
		oShareLibServerActions.BluetoothMakeDiscoverable(); 
	}
	
	public void ConnectToServer(ShareLibConnectToDeviceActions oThreadUtil_SocketConnectToDeviceActions, ServerPacket oServerPacket)
	{
		oShareLibClientActions.ConnectToServer(oThreadUtil_SocketConnectToDeviceActions, oServerPacket);
	}
	
	public void StopConnectToServer(ServerPacket oServerPacket)
	{
		oShareLibClientActions.StopConnectToServer(oServerPacket);
	}
	
	public void StartClient(List_SlideShows oListSlideShows, TextView oTVSearching, Button oBtnSearchAgain)
	{
		oShareLibClientActions.Start(this, oListSlideShows, oTVSearching, oBtnSearchAgain);
	}
	
	public void StopClient()
	{
		oShareLibClientActions.StopClient();
	}
	
	@Override
	public void OnStop()
	{
		ShareLib.TurnOffBluetoothIfTurnedOn();
		// System.exit ends the whole process, so every server, client and thread stops with it,
		// and the next launch starts again from OnCreate.
		System.exit(0);
	}

	@Override
	public void AddTabs()
	{
		AddOneTab(Fragment_EZDir.class,             "Device\nFolders");
		AddOneTab(Fragment_EZJoin.class,             "Join\nSlide Show");
		AddOneTab(Fragment_EZOptions.class,         "Help &\nOptions");
	}

	@Override
	public void onActivityResult(int iRequestCode, int iResultCode, Intent data)
	{
		// Each result goes to both the client object and the server object, in that order,
		// whatever the request code.
		oShareLibClientActions.oShareLibClient.onActivityResult(iRequestCode, iResultCode, data); 
		oShareLibServerActions.oShareLibServer.onActivityResult(iRequestCode, iResultCode, data); 
	}

	public void ReplaceDirectoriesFragment(FragmentUtil oFragment)    {  ReplaceTabFragment(DIRECTORIES_FRAGMENT, oFragment);  }
	public void ReplaceJoinFragment(FragmentUtil oFragment)  {  ReplaceTabFragment(JOIN_FRAGMENT, oFragment);  }
	
	public void OnCheckboxClicked(View view)
	{
	    boolean bChecked = ((CheckBox)view).isChecked();
	    // Each checkbox saves its state to Config at once, and other view IDs pass through with no
	    // effect. The Bluetooth setting is passed to ShareLib in OnCreate, not here.
	    switch (view.getId())
	    {
	        case R.id.EZOptions_CheckBox_AbleBluetooth:
	            Config.GSSEZUseBluetooth_Set(bChecked);
	            break;
	        case R.id.EZOptions_CheckBox_ShowBluetoothMenu:
	        	Config.GSSEZShowBluetoothMenuOnSlideShowStart_Set(bChecked);
	            break;
	    }
	}
}
