/*
 * Hosts the app's tab screen. AddTabs adds four tabs: device folders, the user's slide shows, join
 * a slide show, and help with options. The public methods switch, replace or pop fragments by tab
 * index. OnCreate sets display defaults, creates the ThreadUtil_BuildSlideShow, and calls
 * ProgramStart before StartLocalSlideShowIfAny. OnDestroy aborts that thread and calls
 * ProgramStop, then waits for the returned stop task on a background thread before Global.Exit.
 * The options menu offers an email link and a purchase item; the purchase item is removed when
 * Config.HideAds() is true.
 */
package com.melvilor.groupslideshow.GSSTabs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.GSSTabs.Directories.Fragment_Directories;
import com.melvilor.groupslideshow.GSSTabs.Directories.Fragment_SlideShows;
import com.melvilor.groupslideshow.GSSTabs.Directories.ThreadUtil_BuildSlideShow;
import com.melvilor.groupslideshow.GSSTabs.Options.Fragment_GroupSlideShow_Options;
import com.melvilor.groupslideshow.GSSTabs.SlideShowClient.Fragment_GroupSlideShow;
import com.melvilor.groupslideshow.GSSTabs.SlideShowClient.StartLocalSlideShowIfAny;
import com.melvilor.groupslideshow.InApp.GSSInApp_ActivityPurchase;
import com.melvilor.groupslideshow.R;
import com.melvilor.groupslideshow.Util.EmailLink;
import com.melvilor.groupslideshow.Util.ScreenDefaults;
import com.melvilor.groupslideshow.Web.ThreadUtil_StopSlideShow;
import com.bellara.Util.FragmentActivity_TabMaster;
import com.bellara.Util.FragmentUtil;
import com.bellara.Util.Global;
import com.bellara.Util.Util;
import com.bellara.Util.Util_Display;

import java.util.concurrent.atomic.AtomicBoolean;

public class TabActivity_GroupSlideShow extends FragmentActivity_TabMaster  {
    
	
    // Fragments in this Tab Activity
    // 
    // Fragment_Directories - is used to show all available Pictures directories in memory
    // Fragment_SlideShows - is used to show all created slideshows for this app
    // Fragment_GroupSlideShow - Used for joining another users Slideshow
    //
    private static int DIRECTORIES_FRAGMENT    = 0;
    /**
     * These indices match the order of the AddOneTab calls in AddTabs: folders first, slide shows
     * second, join third.
     */
    private static int SLIDESHOW_FRAGMENT      = 1;
    public  static int JOIN_SLIDESHOW_FRAGMENT = 2;
    
    /**
     * A flag that other classes can set or read from any thread; AtomicBoolean makes each read and
     * write visible across threads.
     */
    public final AtomicBoolean bImagesDeleted = new AtomicBoolean( false );
    
    
    public static void Run( Activity oActivity )
    {
    	Intent oIntent = new Intent( oActivity, TabActivity_GroupSlideShow.class );
		oActivity.startActivity( oIntent );
    }
    
	@Override
	protected void OnCreate( Bundle savedInstanceState )
	{
	    super.OnCreate( savedInstanceState );
	    
	    Application_GroupSlideShow.oDisplay = new Util_Display( this );
	    ScreenDefaults.SetupScreenDefaults();
	    
	    // Background tasks that run once app is launched
	    Application_GroupSlideShow.oThreadUtilBuildSlideShow = new ThreadUtil_BuildSlideShow();
	    // The build-thread object is stored on the application before ProgramStart runs, and
	    // OnDestroy later calls SetAbort on this same reference.
	    Application_GroupSlideShow.ProgramStart();
	    
	    new StartLocalSlideShowIfAny( this );	
	}
	
	@Override
	public void AddTabs()
	{
	    AddOneTab( Fragment_Directories.class, "Device\nFolders" ); 
	    
	    AddOneTab( Fragment_SlideShows.class, "Your\nSlide Shows" );
	    
	    AddOneTab( Fragment_GroupSlideShow.class, "Join\nSlide Show" ); 
	    
	    AddOneTab( Fragment_GroupSlideShow_Options.class, "Help &\nOptions" );
	}
	
	public void ChangeToDirectoriesTab( boolean bTriggerUserRefresh )
	{
		ChangeToTab( DIRECTORIES_FRAGMENT, bTriggerUserRefresh );
	}
	
	public void ReplaceDirectoriesFragment( FragmentUtil oFragment )
	{
		ReplaceTabFragment( DIRECTORIES_FRAGMENT, oFragment );
	}
	
	public void ReplaceSlideShowFragment( FragmentUtil oFragment )
	{
		ReplaceTabFragment( SLIDESHOW_FRAGMENT, oFragment );
	}
	
	public void ChangeToSlideShowTab( boolean bTriggerUserRefresh )
	{
		ChangeToTab( SLIDESHOW_FRAGMENT, bTriggerUserRefresh );
	}
	
	public void ReplaceJoinSlideShowFragment( FragmentUtil oFragment )
	{
		// If the join tab has no fragment yet, a new Fragment_GroupSlideShow is placed there
		// first, so the tab always gets its base join screen before oFragment replaces it.
		if ( !TabExists( JOIN_SLIDESHOW_FRAGMENT ) ) {
			ReplaceTabFragment( JOIN_SLIDESHOW_FRAGMENT, new Fragment_GroupSlideShow() );
		}
		ReplaceTabFragment( JOIN_SLIDESHOW_FRAGMENT, oFragment );
	}
	
	public void PopDirectoriesFragment()
	{
		PopFragment( DIRECTORIES_FRAGMENT );
	}
	
	public void PopSlideShowFragment()
	{
		PopFragment( SLIDESHOW_FRAGMENT );
	}
	
	public void PopJoinSlideShowFragment()
	{
		PopFragment( JOIN_SLIDESHOW_FRAGMENT );
	}
	
	@Override
	public void OnDestroy()
	{	
		Application_GroupSlideShow.oThreadUtilBuildSlideShow.SetAbort();
		final ThreadUtil_StopSlideShow oThreadUtil_StopSlideShow = Application_GroupSlideShow.ProgramStop();
		
		// A null stop task means there is nothing to wait for, so the process exits at once
		// without starting the waiting thread.
		if ( oThreadUtil_StopSlideShow == null )
			Global.Exit();
		else
		{	
		    // Let the shutdown code complete without blocking the UI
		    new Thread( new Runnable() {
				@Override
				public void run() {
					long dtStart = Util.CurrentDateTime();
					
					// Checks the stop task's bDone flag once a second, up to 20 times, so the wait
					// is capped at about 20 seconds and the exit happens even if the task never
					// finishes.
					for ( int iIndex = 0; iIndex < 20; iIndex++ ) {
						if ( oThreadUtil_StopSlideShow.bDone.get() ) {
							break;
						}
						Util.Sleep( 1000 );
					}	
					// Wait at least 2 seconds in total before exiting
					int iWait = (int)(2000 - (Util.CurrentDateTime() -dtStart));
					// For example, if bDone is true at the first check, almost no time has passed
					// and iWait is about 2000 ms; after three polls about 3000 ms have passed,
					// iWait is negative, and no extra sleep happens.
					if ( iWait > 0 ) {
						Util.Sleep( iWait );
					}
					
					Global.Exit();
				}}).start();
		}
	}
	
	@Override 
	public boolean onPrepareOptionsMenu( Menu menu ) {
		// Purchase is removed before the base call each time the menu is prepared, so it stays
		// hidden for as long as ads are hidden.
		if ( Config.HideAds() ) {
			menu.removeItem( R.id.Menu_Purchase );
		}
		
		super.onPrepareOptionsMenu( menu );
		
		return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.group_slide_show, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{	
		// The email and purchase items are handled here and return true; any other id goes to the
		// base class, which supplies the result.
		boolean bRet = true;
		
		switch ( item.getItemId() )
		{
		case R.id.Menu_EmailLink:
			EmailLink.Send( this );
			break;
		
		case R.id.Menu_Purchase:
			GSSInApp_ActivityPurchase.Run( this );
			break;

		default:
			bRet = super.onOptionsItemSelected(item);
			break;
		}
		
		return bRet;
	}
}
