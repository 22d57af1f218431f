package com.bellara.Util;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment counterpart of FragmentActivityUtil: each framework callback logs, calls super, then
 * runs the capitalised hook in a catch, so an exception from a subclass is logged instead of
 * propagating.
 */
public class FragmentUtil extends Fragment {
	/**
	 * Separate from FragmentActivityUtil.bShowCalls, and shared by all fragments.
	 */
	public static boolean bShowCalls = true;
	/**
	 * Same key as FragmentActivityUtil, so parms from either class's AddParms are readable here.
	 */
	private static String PARMS_ID = "FragmentUtil_PARMS";
	
	/**
	 * Get the parent (activity)
	 * @return The Fragment activity 
	 */
	public FragmentActivity_TabMaster GetParent()
	{
		// Only valid inside a FragmentActivity_TabMaster; another host makes the cast throw, and a
		// fragment not attached gets null.
		return (FragmentActivity_TabMaster)getActivity();
	}
	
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
		// Only the id is stored in the bundle; GetParms looks the object up by it.
		oBundle.putInt(PARMS_ID, oParms.ParmID());
		return oParms;
	}
	
	/**
	 * Get the parms for an actively running fragment (call inside started fragment to get parms that were sent to the fragment/activity)
	 * @param oFragment Fragment running 
	 * @return The parm data or null if none are availiable.
	 */
	static public ActivityParms GetParms(Fragment oFragment)
	{
		// A fragment created without arguments has no parms; a bundle without the key gives -1.
		Bundle oArgs = oFragment.getArguments();
		if (oArgs == null)
		{
			return null;
		}
		int iParmID = oArgs.getInt(PARMS_ID, -1);
		return ActivityParms.GetParms(iParmID);
	}
	
	/**
	 * Called when the fragment has had onCreateView called 
	 * @return The view of the fragment
	 */
	@SuppressWarnings("SameReturnValue")
	protected View OnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {/* must be implemented in inheriting classes */return null;}
	
	/**
	 * Called when the fragment is created 
	 */
	@SuppressWarnings("EmptyMethod")
	protected void OnCreate(Bundle savedInstanceState) {/* must be implemented in inheriting classes */}
	
	/**
	 * Called when the fragment has resumed 
	 */
	@SuppressWarnings("EmptyMethod")
	protected void OnResume() {/* must be implemented in inheriting classes */}
	
	/**
	 * Called when the fragment has paused, usually when a user goes to a separate context (via call, or starting a new activity)
	 */
	@SuppressWarnings("EmptyMethod")
	protected void OnPause() {/* must be implemented in inheriting classes */}	
	
	/**
	 * Called when the fragment has started - this occurs before resume
	 */
	@SuppressWarnings("EmptyMethod")
	protected void OnStart() {/* must be implemented in inheriting classes */}
	
	/**
	 * Called when the fragment has stopped
	 */
	@SuppressWarnings("EmptyMethod")
	protected void OnStop() {/* must be implemented in inheriting classes */}
	
	/**
	 * Called as the fragment is destroyed, such as when the activity itself is being destroyed.
	 */
	@SuppressWarnings("EmptyMethod")
	protected void OnDestroy() {/* must be implemented in inheriting classes */}
	
	/**
	 * Called when the fragment view is destroyed
	 */
	@SuppressWarnings("EmptyMethod")
	public void OnDestroyView() {/* must be implemented in inheriting classes */}
		
	/**
	 * Called when back is pressed, to allow code to interject the process
	 * @return true if the fragment has processed the event, false if the fragment was unable to process the event
	 */
	@SuppressWarnings("SameReturnValue")
	protected boolean OnBackPressed() {/* must be implemented in inheriting classes */return false;}

	/**
	 * Called when a key is pressed 
	 * @param keyCode The key code that was pressed
	 * @param event The event information
	 * @return true if consumed the event
	 */
	@SuppressWarnings("SameReturnValue")
	public boolean OnKeyDown(int keyCode, KeyEvent event) { return false; }

	/**
	 *  Called when the screen is rotated, must use manifest activity parameter to get the methods called 
	 * @param newConfig The new configuration
	 */
	@SuppressWarnings("EmptyMethod")
	public void OnConfigurationChanged(Configuration newConfig) { /* must be implemented in inheriting classes */ }
	
	/**
	 * Called just before this fragment will be brought to the top of the stack 
	 */
	@SuppressWarnings("EmptyMethod")
	public void OnFragmentToTop()  { /* must be implemented in inheriting classes */ }

	/**
	 * Called when the user triggers a refresh 
	 */
	@SuppressWarnings("EmptyMethod")
	public void OnUserRefresh()
	{ 
		/* by default does nothing */ 
	}

	/**
	 * Called when the user WAS on a tab, and then went to another tab, and has returned to this fragment 
	 */
	@SuppressWarnings("EmptyMethod")
	public void OnTabReturn()
	{ 
		/* by default does nothing */
	}

	/**
	 * Called when the user is leaving the tab 
	 */
	@SuppressWarnings("EmptyMethod")
	public void OnTabLeave() { /* must be implemented in inheriting classes */ }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(bShowCalls)
		{
			Util_Log.Log(sActivityName + ": onCreateView");
		}
		// The framework's view is discarded; only the hook's view is used.
		super.onCreateView(inflater, container, savedInstanceState);
		View view = null;
		try
		{
			view = OnCreateView(inflater, container, savedInstanceState);
		}
		catch(Throwable t)
		{
			Util_Log.LogError(sActivityName + ": OnCreateView CRASHED (" + t.getMessage() + ")");
		}
		// null when the hook throws or is not overridden, which leaves the fragment without a
		// view.
		return view;
	}
    
	@Override
	final public void onCreate(Bundle savedInstanceState) {
		if(bShowCalls)
		{
			Util_Log.Log(sActivityName + ": onCreate");
		}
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
	final public void onDestroy()
	{
		if(bShowCalls)
		{
			Util_Log.Log(sActivityName + ": onDestroy");
		}
		
		// Unlike FragmentActivityUtil.onDestroy, super runs before the hook here.
		super.onDestroy();
		
		try
		{
			OnDestroy();
		}
		catch(Throwable e)
		{
			Util_Log.LogError(sActivityName + ": onDestroy CRASHED");
		}
	}
	
	@Override
	final public void onDestroyView()
	{
		if(bShowCalls)
		{
			Util_Log.Log(sActivityName + ": onDestroyView");
		}
		
		// The hook runs after super.onDestroyView has finished.
		super.onDestroyView();
		
		try
		{
			OnDestroyView();
		}
		catch(Throwable e)
		{
			Util_Log.LogError(sActivityName + ": onDestroyView CRASHED");
		}
		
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
