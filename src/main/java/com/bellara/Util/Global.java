/*
 * Holds the app's process-wide static state: version, database access, storage paths, device ID
 * and security level. Init does the setup once. It sets the log tag, reads the package version and
 * opens the database with its config and log tables. It then flags a version change, resolves the
 * external storage paths, and loads or creates the device ID. Last it sets bGlobalExists, which
 * releases threads waiting in WaitForInit. Exit closes the database before ending the process, and
 * IsDebugBuild caches its answer after the first check.
 */
package com.bellara.Util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Environment;

import com.bellara.DB.SQLAccess;
import com.bellara.DB.Table_Config;
import com.bellara.DB.Table_Log;
import com.bellara.Enum.Enum_SecurityLevel;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class Global
{
	public static String sVersion = "";						// Set in Init from the package version name
	public static double dVersion()
	{
		// A version name such as "1.2.3" makes Double.parseDouble throw NumberFormatException, as
		// does the initial value before InitVersion assigns it.
		return Double.parseDouble(sVersion);
	}

	public static boolean bVersionChanged = false;			// Set in Init when the stored version differs
	public static double dPrevVer;							// Version stored in the config table before this run
	public static Table_Config oTableConfig;
	public static String sDeviceID;

	public static File oExternalCacheDir;

	public static String sExternalFilesDir;
	public static String sRootFilesDir;

	public static Boolean RESET_DB = false;
	public static SQLAccess oSqlAccess = null;
	public static Table_Log oTableLog;

	public static Enum_SecurityLevel eSecurityLevel;

	public static AtomicBoolean bGlobalExists = new AtomicBoolean(false);				// For threads to detect Global is initialized (or NOT)
	private static AtomicBoolean bStarted = new AtomicBoolean(false);

	public static void Exit()
	{
		if (oSqlAccess != null)
			oSqlAccess.Close();
		System.exit(0);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////
	private static void InitDB(Context oContext, String sDatabaseName)
	{
		// The null check makes repeat calls a no-op once the database is open; the log table is
		// built after the config table.
		if (Global.oSqlAccess == null)
		{
			Global.oSqlAccess = new SQLAccess(oContext, sDatabaseName);
			Global.oTableConfig = new Table_Config(Global.oSqlAccess);
			// This must be after Table_Config
			Global.oTableLog = new Table_Log(Global.oSqlAccess);
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Have class instances wait here before proceeding.
	public static void WaitForInit()
	{
		// Polls every 500 ms and keeps waiting for as long as Init has not finished.
		while (Global.bGlobalExists.get() == false)
		{
			Util.Sleep(500);
		}
	}
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	public static void InitVersion(Context oContext)
	{
		try
		{
			Global.sVersion = oContext.getPackageManager().getPackageInfo(oContext.getPackageName(), 0).versionName;
		}
		catch (Throwable e)
		{
		}
	}

	/////////////////////////////////////////////////////// public ////////////////////////////////////////////
	public static void Init(Context oContext, String sTag, String sDatabaseName)
	{
		// Returns at once when setup has already completed.
		if (Global.bGlobalExists.get())
			return;

		// getAndSet lets only the first caller run setup; a caller arriving during setup returns
		// right away without waiting, so it needs WaitForInit before using these fields.
		if (Global.bStarted.getAndSet(true))
			return;

		Util_Log.SetTag(sTag);		// Always right up near the top of Global.Init so we get our tags.

		Global.InitVersion(oContext);

		InitDB(oContext, sDatabaseName);

		// If version changed then bVersionChanged=true. On first time through, dPrevVer=0
		String sDBVersion = oTableConfig.VersionGet();
		// Example: stored "1.4", package "1.5" gives bVersionChanged true, dPrevVer 1.4, and "1.5"
		// stored for next run; an unparseable stored value leaves dPrevVer at 0.
		if (!sDBVersion.equals(Global.sVersion))
		{
			bVersionChanged = true;

			dPrevVer = 0;
			try
			{
				dPrevVer = Double.parseDouble(sDBVersion);
			} catch (Throwable e)
			{
				dPrevVer = 0;
			}

			oTableConfig.VersionSet(Global.sVersion);
		}

		// Any failure here is swallowed, leaving the later path fields unset.
		try
		{
			oExternalCacheDir = oContext.getExternalCacheDir();
			Global.sRootFilesDir = Environment.getExternalStorageDirectory() + "/";
			Global.sExternalFilesDir = Environment.getExternalStorageDirectory() + "/Android/data/" + oContext.getPackageManager().getPackageInfo(oContext.getPackageName(), 0).packageName + "/";
			File file = new File(Global.sExternalFilesDir);
			file.mkdirs();
		}
		catch (Throwable e)
		{
		}

		// The stored ID is reused across runs; only when it is empty is a new one generated and
		// saved.
		Global.sDeviceID = Global.oTableConfig.DeviceIDGet();
		if (Global.sDeviceID.equals(""))
		{
			DeviceUuidFactory oDeviceUuidFactory = new DeviceUuidFactory(oContext);
			Global.sDeviceID = oDeviceUuidFactory.GetDeviceUuid().toString();
			Global.oTableConfig.DeviceIDSet(Global.sDeviceID);
 		}

 		eSecurityLevel =  Enum_SecurityLevel.FromFile();

		// Set last, so waiting threads resume only after every field above has been assigned.
		Global.bGlobalExists.set(true);
	}

	/////////////////////////////////////////////////////////////////////////////////////
	public static void Destroy()
	{
	}

	/////////////////////////////////////////////////////////////////////////////////////
	protected static final int DEBUG_SIGNATURE_HASH = -1699333381;

	private static Boolean bIsDebugBuild = null;

	// Debug build: signed with the key whose signature hash is DEBUG_SIGNATURE_HASH
	public static Boolean IsDebugBuild(Context context)
	{
		// Computed once; an exception during the lookup caches false.
		if( bIsDebugBuild == null )
		{
			boolean bResult = false;
			try {
				final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
				Signature[] signatures = packageInfo.signatures;
				for (int i = 0; i < signatures.length; i++) {
					if (signatures[i].hashCode() == DEBUG_SIGNATURE_HASH) {
						bResult = true;
						break;
					}
				}
			}
			catch (Throwable t)
			{
				t.printStackTrace();
			}
			bIsDebugBuild = bResult;
		}

		return bIsDebugBuild;
	}

	// Detects an emulator by its product name
	public static boolean IsAndroidEmulator()
	{
		String product = Build.PRODUCT;

		boolean isEmulator = false;
		// Example: "sdk" matches exactly, "sdk_gphone_x86" matches on "sdk_"; a null product
		// counts as not an emulator.
		if (product != null)
			isEmulator = product.equals("sdk") || product.contains("_sdk") || product.contains("sdk_");

		return isEmulator;
	}
}
