/*
 * Holds a socket retry count and an image download timeout of 600000 ms, which is ten minutes;
 * Init does nothing with its context.
 */
package com.melvilor.sharelib.Web;

import android.content.Context;

public class WebConst {

	public static final int SOCKET_RETRIES = 6;
	public static final int DOWNLOAD_IMAGE_TIMEOUT_MS = 600000;

	public static void Init(Context oContext) {
	}
}
