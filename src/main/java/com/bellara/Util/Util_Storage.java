package com.bellara.Util;

import android.os.Environment;
import android.os.StatFs;

public class Util_Storage
{
	/**
	 * Total size of the external storage in bytes, free or not. The int getters keep it working
	 * below API 18.
	 */
	public static long GetTotalExternalMemorySize()
	{
		StatFs oStatFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return (long) oStatFs.getBlockCount() * oStatFs.getBlockSize();
	}
}
