/*
 * Base activity that wraps the Android lifecycle. Each final lifecycle override logs the call when
 * bShowCalls is set, calls the framework method, then runs the matching capitalised hook that
 * subclasses override, catching anything it throws. Failures in the create, start and resume hooks
 * finish the activity, while the rest are only logged. It also starts and stops analytics tracking
 * with onStart and onStop, and passes ActivityParms between activities by storing their id in the
 * Intent.
 */
package com.bellara.Util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Debug;
import android.view.WindowManager;

import com.google.analytics.tracking.android.EasyTracker;

import java.text.DecimalFormat;

@SuppressLint("UseValueOf")
public class ActivityUtil extends Activity
{
	public static boolean bShowCalls = true;

	/**
	 * Only the int id travels in the Intent; the objects stay in the ActivityParms registry, and
	 * the target reads them with GetParms(getIntent()).
	 */
	public static ActivityParms AddParms(Intent oIntent)
	{
		ActivityParms oParms = new ActivityParms();
		oIntent.putExtra(PARMS_ID, oParms.ParmID());
		return oParms;
	}

	public static ActivityParms GetParms(Intent oIntent)
	{
	    Bundle oBundle = oIntent.getExtras();
		// A missing extra gives -1 and so a null result. getExtras() is null when the intent has
		// no extras, which also gives -1.
		int iParmID = (oBundle == null) ? -1 : oBundle.getInt(PARMS_ID, -1);
		return ActivityParms.GetParms(iParmID);
	}

	public String GetStringFromResID(int iResID)
	{
		return this.getResources().getString(iResID);
	}

	public long AvailableRAM()
	{
	    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
	    ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	    activityManager.getMemoryInfo(mi);
        // Integer division by 1048576 (2^20) truncates to whole megabytes, so 1,610,612,736 bytes
        // gives 1536.
        return mi.availMem / 1048576L;   // Mb
	}

    @SuppressLint("UseValueOf")
    public static void LogHeap()
    {
        Double allocated    = new Double(Debug.getNativeHeapAllocatedSize()) / new Double((1048576));  // Mb
        Double available    = new Double(Debug.getNativeHeapSize()) / 1048576.0;
        Double free         = new Double(Debug.getNativeHeapFreeSize()) / 1048576.0;

        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);

        Util_Log.Log("debug. =================================");
        Util_Log.Log("debug.heap native: allocated " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free)");
        // These Runtime values are divided as longs before the Double is made, so they are whole
        // megabytes and print with .00.
        Util_Log.Log("debug.memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory()/1048576))
                + "MB of " + df.format(new Double(Runtime.getRuntime().maxMemory()/1048576)) + "MB ("
                + df.format(new Double(Runtime.getRuntime().freeMemory()/1048576)) + "MB free)");
    }

	public void KeepScreenAwake()
	{
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Label put at the front of every lifecycle log line; subclasses pass it through the protected
	 * constructor.
	 */
	private final String sActivityName;

	protected ActivityUtil(String sActivityName)
	{
		this.sActivityName = sActivityName;
	}

	private static String PARMS_ID = "ActivityUtil_PARMS";

	/**
	 * Empty hooks for subclasses; the final framework overrides below call them after super, so a
	 * subclass overrides these instead of the lowercase methods.
	 */
	protected void OnCreate(Bundle savedInstanceState) {}

	protected void OnResume() {}

	protected void OnPause() {}

	protected void OnStart() {}

	protected void OnStop() {}

	protected void OnDestroy() {}

	/**
	 * Returning true marks back as handled and stops the default behaviour in onBackPressed.
	 */
	protected boolean OnBackPressed() { return false; }

	protected void OnConfigurationChanged(Configuration newConfig) {}

	@Override
	public final void finish()
	{
		if (bShowCalls)
		{
			Util_Log.Log(sActivityName + ": finish");
		}

		super.finish();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		if (bShowCalls) Util_Log.Log(sActivityName + ": onCreate");
		super.onCreate(savedInstanceState);
        try
        {
            // The framework onCreate has already run here, so the hook can call setContentView; if
            // it throws, the activity is finished instead of being left half built.
            this.OnCreate(savedInstanceState);
        }
        catch (Throwable t)
        {
            Util_Log.LogError(sActivityName + ": onCreate CRASHED (" + t.getMessage() + ")");
            finish();
        }
	}

	@Override
	protected final void onStart()
	{
		if (bShowCalls) Util_Log.Log(sActivityName + ": onStart");
		super.onStart();
		// Called after super.onStart and before the hook, so tracking begins even when OnStart
		// throws.
		EasyTracker.getInstance(this).activityStart(this);
		try
		{
		    this.OnStart();
		}
		catch (Throwable e)
		{
			Util_Log.LogError(sActivityName + ": onStart CRASHED");
			this.finish();
		}
	}

	@Override
	protected final void onResume()
	{
		if (bShowCalls) Util_Log.Log(sActivityName + ": onResume");
		super.onResume();
        try
        {
            this.OnResume();
        }
        catch (Throwable t)
        {
            Util_Log.LogError(sActivityName + ": onResume CRASHED: " + t.getMessage());
            finish();
        }
	}

	@Override
	protected final void onPause()
	{
		if (bShowCalls) Util_Log.Log(sActivityName + ": onPause");
		// Here failures are only logged and the activity carries on, unlike the create, start and
		// resume hooks.
		super.onPause();
		try
		{
		    this.OnPause();
		}
		catch (Throwable e)
		{
			Util_Log.LogError(sActivityName + ": onPause CRASHED");
		}
	}

	@Override
	protected final void onStop()
	{
		if (bShowCalls) Util_Log.Log( sActivityName + ": onStop");
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
		try
		{
		    this.OnStop();
		}
		catch (Throwable e)
		{
			Util_Log.LogError(sActivityName + ": onStop CRASHED");
		}
	}

	@Override
	protected final void onDestroy()
	{
		if (bShowCalls) Util_Log.Log(sActivityName + ": onDestroy");
		super.onDestroy();
		try
		{
		    this.OnDestroy();
		}
		catch (Throwable e)
		{
			Util_Log.LogError(sActivityName + ": onDestroy CRASHED");
		}
	}

	@Override
	public final void onBackPressed()
	{
	    boolean bUsed = false;

		if (bShowCalls) Util_Log.Log(sActivityName + ": onBackPressed");
		try
		{
		    bUsed = OnBackPressed();
		}
		catch (Throwable t)
		{
			Util_Log.LogError(sActivityName + ": onBackPressed CRASHED: " + t.getMessage());
		}

		// The default back handling runs when the hook returns false or throws, since bUsed stays
		// false in both cases.
		if (!bUsed) super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Unlike the other lifecycle overrides, this one is not final and calls super before
		// logging.
		super.onConfigurationChanged(newConfig);
		if (bShowCalls) Util_Log.Log(sActivityName + ": onConfigurationChanged");
		try
		{
		    OnConfigurationChanged(newConfig);
		}
		catch (Throwable e)
		{
			Util_Log.LogError(sActivityName + ": onConfigurationChanged CRASHED");
		}
	}
}
