package com.bellara.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

//
//
// This was used for using resources to init strings and images for use in places that do not normally have a context to the UI
// for accessing resources such as say inside a constructor.
//
public class Util_Resource {

	public static Bitmap GetBitmapFromResource(Context oContext, int iResID)
	{
		// BitmapFactory returns null when the resource cannot be decoded.
		return(BitmapFactory.decodeResource(oContext.getResources(), iResID));
	}
	
	public static String GetStringFromResource(Context oContext, int iID) {
		String sIDMSG = "";
		// An id of 0 yields an empty string without touching the context.
		if (iID == 0)
			sIDMSG = "";
		else
			sIDMSG = oContext.getResources().getString(iID);
		return(sIDMSG);
	}
}
