/*
 * Hosts the slide show screen in either the server or the client role and hands the real work to a
 * SlideShowServer. Each static Run overload stores its arguments in ActivityParms under the
 * caller's ID and creates the fragment. OnCreateView later reads them back, inflates a layout
 * chosen from orientation and display mode, and builds the SlideShowServer for the stored role.
 * Lifecycle, configuration and Back events are then forwarded to that object. The parameter order
 * each Run writes must match the order OnCreateView reads, starting with the role flag.
 */
package com.melvilor.groupslideshow.SlideShowServer;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.DB.SlideShow;
import com.melvilor.groupslideshow.EZMain.EZShareLibServerActions;
import com.melvilor.groupslideshow.Enum.Enum_DisplayMode;
import com.melvilor.groupslideshow.GSSTabs.SlideShowClient.ThreadUtil_ClientSlides;
import com.melvilor.groupslideshow.GSSTabs.TabActivity_GroupSlideShow;
import com.melvilor.groupslideshow.Multicast.ServerPacket;
import com.melvilor.groupslideshow.R;
import com.melvilor.groupslideshow.Xfer.RxMgrBase;
import com.bellara.Util.ActivityParms;
import com.bellara.Util.FragmentUtil;
import com.bellara.Util.Util_Display;

public class Fragment_SlideShowServer extends FragmentUtil
{
	/**
	 * Server entry point: records the role flag and the slide show under sParmsID, moves the slide
	 * show to iStartSlide, and also registers the same slide show under a second key chosen by
	 * bIsFragmentDirectories.
	 */
	public static Fragment_SlideShowServer Run(String sParmsID,
											   Activity oFragmentActivity,
											   SlideShow oSlideShow,
											   Integer iStartSlide,
											   boolean bIsFragmentDirectories)
	{
		Fragment_SlideShowServer oFragment_SlideShowServer=Fragment_SlideShowServer.Run(sParmsID);

		ActivityParms oParms=ActivityParms.AddParms(sParmsID);
		
			//	False means SlideShow server, else SlideShow client.
		oParms.AddParm(false);
			//	SlideShow to show.
		oParms.AddParm(oSlideShow);
		// Sets the starting slide on the passed SlideShow object itself, before the fragment's
		// view exists.
		oSlideShow.CurrentSlideSet(iStartSlide);

		oParms=ActivityParms.AddParms(bIsFragmentDirectories ? "PARMS_FRAGMENT_DIRECTORIES" : "PARMS_FRAGMENT_SLIDESHOWS");
		oParms.AddParm(oSlideShow);
		
		return(oFragment_SlideShowServer);
	}
	
	/**
	 * Client entry point: stores the role flag followed by four objects. OnCreateView casts them
	 * back in exactly this order, so adding or reordering a parameter means changing both places.
	 */
	public static Fragment_SlideShowServer Run(String sParmsID,
											   Activity oActivity,
											   ServerPacket oServerPacket,
											   String sCaptureSSName,
	  									       RxMgrBase oRxMgrBase,
										       ThreadUtil_ClientSlides oThreadUtil_ClientSlides)
	{
		Fragment_SlideShowServer oFragment_SlideShowServer=Fragment_SlideShowServer.Run(sParmsID);

		ActivityParms oParms=ActivityParms.AddParms(sParmsID);
		
			//	True means SlideShow client, else SlideShow server.
		oParms.AddParm(true);
			//	SlideShow to show.
		oParms.AddParm(oServerPacket);
			//	Name of the captured slide show.
		oParms.AddParm(sCaptureSSName);
			//	The object through which data can be sent to the server.
		oParms.AddParm(oRxMgrBase);
			//	The object that runs asynchronously to send and receive the clients and server status, respectively
		oParms.AddParm(oThreadUtil_ClientSlides);

		return(oFragment_SlideShowServer);
	}
	
	/**
	 * Only creates the fragment and records the ID; nothing is stored in ActivityParms here.
	 */
	public static Fragment_SlideShowServer Run(String sParmsID)
	{
		Fragment_SlideShowServer oFragment_SlideShowServer=new Fragment_SlideShowServer();
		oFragment_SlideShowServer.sParmsID=sParmsID;
		
		return(oFragment_SlideShowServer);
	}
	
	/**
	 * Returns false when nothing is stored under the ID; otherwise the first stored parameter is
	 * the role flag written by Run.
	 */
	public static boolean SlideShowClient(String sParmsID)
	{
		boolean bClient=false;
		
		ActivityParms oParms=ActivityParms.GetParms(sParmsID);
		if (oParms!=null)
			bClient=(boolean)oParms.GetParm();
		
		return(bClient);
	}
	
	/**
	 * Depends on oInflater and oContainer, which OnCreateView sets just before calling this. A
	 * display whose short side is horizontal gets a tall layout, otherwise a wide one. V2 picks
	 * the v2 variant, and any other mode falls back to the V1 layout. The view is not attached to
	 * the container here.
	 */
	private View SetupMenu()
	{
		View oView;
		
		if (Application_GroupSlideShow.oDisplay.ShortSideHorizontal())
		{
			switch (Config.DisplayMode_Get())
			{
				case V1:
					oView=oInflater.inflate(R.layout.slide_show_server_tall,
										 	oContainer,
										 	false);
					break;
				case V2:
					oView=oInflater.inflate(R.layout.slide_show_server_tall_v2,
										 	oContainer,
										 	false);
					break;
				default:
					oView=oInflater.inflate(R.layout.slide_show_server_tall,
										 	oContainer,
										 	false);
					break;
			}
		}
		else
		{
			switch (Config.DisplayMode_Get())
			{
				case V1:
					oView=oInflater.inflate(R.layout.slide_show_server_wide,
										 	oContainer,
										 	false);
					break;
				case V2:
					oView=oInflater.inflate(R.layout.slide_show_server_wide_v2,
										 	oContainer,
										 	false);
					break;
				default:
					oView=oInflater.inflate(R.layout.slide_show_server_wide,
										 	oContainer,
										 	false);
					break;
			}
		}
		
		return(oView);
	}

	@Override
	public View OnCreateView(LayoutInflater oInflater,
							 ViewGroup oContainer,
							 Bundle savedInstanceState)
	{
		SetActivity("Fragment_SlideShowServer");
		
		TabActivity_GroupSlideShow oActivity=(TabActivity_GroupSlideShow)getActivity();
		
		this.oInflater=oInflater;
		this.oContainer=oContainer;

		View oView=SetupMenu();
		
		ActivityParms oParms=ActivityParms.GetParms(sParmsID);
		if (oParms!=null)
		{
				//	False means SlideShow server, else SlideShow client.
			boolean bSlideShowClient=(boolean)oParms.GetParm();
			if (bSlideShowClient)
			{
					//	SlideShow to show.
				ServerPacket oServerPacket=(ServerPacket)oParms.GetParm();
					//	Name of the captured slide show.
				String sCaptureSSName=(String)oParms.GetParm();
					//	The object through which data can be sent to the server.
				RxMgrBase oRxMgrBase=(RxMgrBase)oParms.GetParm();
					//	The object that runs asynchronously to send and receive the clients and server status, respectively
				ThreadUtil_ClientSlides oThreadUtil_ClientSlides=(ThreadUtil_ClientSlides)oParms.GetParm();
				
				oSlideShowServer=new SlideShowServer(oActivity,
													 oView,
													 oServerPacket,
													 sCaptureSSName,
													 oRxMgrBase,
													 oThreadUtil_ClientSlides);
			}
			else
			{
					//	SlideShow to show.
				SlideShow oSlideShow=(SlideShow)oParms.GetParm();
				oSlideShowServer=new SlideShowServer(oActivity,
													 oView,
													 oSlideShow);
				
				// Only the server role starts EZShareLibServerActions; in client mode this field
				// stays null.
				oEZShareLibServerActions=new EZShareLibServerActions(oActivity);
				oEZShareLibServerActions.Start(true);
			}
		}
		
		return(oView);
	}
	
	/**
	 * Each lifecycle callback is passed straight to the SlideShowServer built in OnCreateView.
	 */
	@Override
	public void OnResume()
	{
		oSlideShowServer.OnResume();
	}
	
	@Override
	public void OnPause()
	{
		oSlideShowServer.OnPause();
	}
	
	@Override
	public void OnDestroy()
	{
		oSlideShowServer.OnDestroy();
	}
	
	@Override
	public void OnConfigurationChanged(Configuration newConfig)
	{
		// The shared display helper is rebuilt first, so code that reads
		// Application_GroupSlideShow.oDisplay afterwards sees the new configuration. SetupMenu's
		// orientation check is one such reader.
		Application_GroupSlideShow.oDisplay=new Util_Display(getActivity());
		oSlideShowServer.OnConfigurationChanged(sParmsID);
	}
	
	@Override
	public boolean OnBackPressed()
	{
		return(oSlideShowServer.OnBackPressed());
	}
	
	private ViewGroup oContainer;
	private LayoutInflater oInflater;
	private EZShareLibServerActions oEZShareLibServerActions;
	private SlideShowServer oSlideShowServer;
	private String sParmsID;
}
