package com.bellara.Util;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Base activity that wraps each lifecycle callback: it logs the call, runs the framework method,
 * then runs the matching capitalised hook inside a catch, so an exception from a subclass is
 * logged and swallowed instead of ending the activity.
 */
public class FragmentActivityUtil extends FragmentActivity {
	/**
	 * Static, so it is shared by every instance; setting it false silences the call logging for
	 * all activities at once.
	 */
	public static boolean bShowCalls = true;
	/**
	 * Same key as in FragmentUtil, so parms built by either AddParms can be read by either
	 * GetParms.
	 */
	private static String PARMS_ID = "FragmentUtil_PARMS";
	
	/**
	 * Set the activity name 
	 * 
	 * Only used for logging purposes 
	 * @param sActivityName name to set the activity to
	 */
	public void SetActivity(String sActivityName)
	{
		this.sActivityName = sActivityName;
	}
	
	/**
	 * Until SetActivity is called, log lines start with just ": ".
	 */
	private String sActivityName = "";
	
	/**
	 * Called to add parms (call before starting the activity/fragment)
	 * @return The parms that can have data added 
	 */
	static public ActivityParms AddParms()
	{
		Bundle oBundle  =new Bundle();
		ActivityParms oParms = new ActivityParms(oBundle);
		// Only the id goes into the bundle; GetParms looks the object up again by this id.
		oBundle.putInt(PARMS_ID, oParms.ParmID());
		return oParms;
	}
	
	/**
	 * Get the parms for an actively running fragment (call inside started fragment to get parms that were sent to the fragment/activity)
	 * @param oFragment Fragment running 
	 * @return The parm data or null if none are available.
	 */
	static public ActivityParms GetParms(Fragment oFragment)
	{
		// A fragment without arguments has no parms. A bundle without the key gives -1.
		Bundle oArgs = oFragment.getArguments();
		if(oArgs == null)
		{
			return null;
		}
		int iParmID = oArgs.getInt(PARMS_ID, -1);
		return ActivityParms.GetParms(iParmID);
	}
	
	@SuppressWarnings("EmptyMethod")
	protected void OnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {/* must be implemented in inheriting classes */}
	@SuppressWarnings("EmptyMethod")
	protected void OnCreate(Bundle savedInstanceState) {/* must be implemented in inheriting classes */}
	@SuppressWarnings("EmptyMethod")
	protected void OnResume() {/* must be implemented in inheriting classes */}
	@SuppressWarnings("EmptyMethod")
	protected void OnPause() {/* must be implemented in inheriting classes */}	
	@SuppressWarnings("EmptyMethod")
	protected void OnStart() {/* must be implemented in inheriting classes */}
	@SuppressWarnings("EmptyMethod")
	protected void OnStop() {/* must be implemented in inheriting classes */}
	@SuppressWarnings("EmptyMethod")
	protected void OnDestroy() {/* must be implemented in inheriting classes */}
	@SuppressWarnings("SameReturnValue")
    protected boolean OnBackPressed() {/* must be implemented in inheriting classes */return false;}
	
	@SuppressWarnings("SameReturnValue")
    protected boolean OnKeyDown(int keyCode, KeyEvent event) {/*Only called in fragment activity, not in tab master */ return false; }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A true from the hook consumes the key; otherwise the framework handles it.
		return OnKeyDown(keyCode, event) ? true : super.onKeyDown(keyCode, event);
	}
	
	@SuppressWarnings("EmptyMethod")
	public void OnConfigurationChanged(Configuration newConfig) { /* must be implemented in inheriting classes */ }
	
	@Override
	final public void onCreate(Bundle savedInstanceState) {
		if(bShowCalls)
		{
			Util_Log.Log(sActivityName + ": onCreate");
		}
		// super runs before the hook, as Android requires, so the hook works on a created
		// activity.
		super.onCreate(savedInstanceState);
		try
		{
			OnCreate(savedInstanceState);
		}
		catch(Throwable t)
		{
			Util_Log.LogError(sActivityName + ": onCreate CRASHED (" + t.getMessage() + ")");
		}
	}
	
	@Override
	final public void onStart()
	{
		if(bShowCalls)
		{
			Util_Log.Log(sActivityName + ": onStart");
		}
		super.onStart();
		// Paired with activityStop in onStop; both run after the framework call and before the
		// hook.
		EasyTracker.getInstance(this).activityStart(this);
		try
		{
			OnStart();
		}
		catch(Throwable e)
		{
			Util_Log.LogError(sActivityName + ": onStart CRASHED");
		}
	}
	
	@Override
	final public void onResume()
	{
		if(bShowCalls)
		{
			Util_Log.Log(sActivityName + ": onResume");
		}
		super.onResume();
		try
		{
			OnResume();
		}
		catch(Throwable t)
		{
			Util_Log.LogError(sActivityName + ": onResume CRASHED: " + t.getMessage());
		}
	}
	
	@Override
	final public void onPause()
	{
		if(bShowCalls)
		{
			Util_Log.Log(sActivityName + ": onPause");
		}
		super.onPause();
		try
		{
			OnPause();
		}
		catch(Throwable e)
		{
			Util_Log.LogError(sActivityName + ": onPause CRASHED");
		}
	}
	
	@Override
	final public void onStop()
	{
		if(bShowCalls)
		{
			Util_Log.Log(sActivityName + ": onStop");
		}
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
		try
		{
			OnStop();
		}
		catch(Throwable e)
		{
			Util_Log.LogError(sActivityName + ": onStop CRASHED");
		}
	}
	
	@Override
	public void onDestroy()
	{
		if(bShowCalls)
		{
			Util_Log.Log(sActivityName + ": onDestroy");
		}
		// Here the hook runs before super.onDestroy, the reverse of the other wrappers.
		try
		{
			OnDestroy();
		}
		catch(Throwable e)
		{
			Util_Log.LogError(sActivityName + ": onDestroy CRASHED");
		}
		super.onDestroy();
	}
	
	@Override
	final public void onBackPressed()
	{
		if(bShowCalls)
		{
			Util_Log.Log(sActivityName + ": onBackPressed");
		}
		// Stays false if the hook throws, so the default back handling still runs.
		boolean bSkipSuper = false; 
		try
		{
			bSkipSuper = OnBackPressed();
		}
		catch(Throwable e)
		{
			Util_Log.LogError(sActivityName + ": onBackPressed CRASHED");
		}
		if(!bSkipSuper)
		{
			super.onBackPressed();
		}
	}
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Not wrapped in a catch: an exception from this hook propagates.
        OnConfigurationChanged(newConfig);
    }
    
    /**
     * Get a string from a resource ID
     * @param iResID Resource ID 
     * @return String resource in string format
     */
	public String GetStringFromResID(int iResID)
	{
		return getResources().getString(iResID);
	}	
}
