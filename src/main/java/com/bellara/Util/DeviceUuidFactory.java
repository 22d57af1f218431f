package com.bellara.Util;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Makes this device's ID. Global.Init stores the result in the config table and reuses it on
 * later starts.
 */
public class DeviceUuidFactory
{
	private final String sAndroidID;

	public DeviceUuidFactory(Context oContext)
	{
		sAndroidID = Settings.Secure.getString(oContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * The same UUID for the same ANDROID_ID, so a new database on this device gets its old ID
	 * back. Without an ANDROID_ID it is random.
	 */
	public UUID GetDeviceUuid()
	{
		if (sAndroidID == null || sAndroidID.equals(""))
			return UUID.randomUUID();
		return UUID.nameUUIDFromBytes(sAndroidID.getBytes(StandardCharsets.UTF_8));
	}
}
