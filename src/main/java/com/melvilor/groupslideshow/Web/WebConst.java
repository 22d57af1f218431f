/*
 * Holds user-facing error messages and two numeric limits for the web code. The messages start as
 * built-in English text and are public and non-final so that Init, given a Context, can replace
 * each one with the matching string resource. Text read before Init runs is the built-in default,
 * and text read after it follows the app's resources.
 */
package com.melvilor.groupslideshow.Web;

import android.content.Context;

import com.melvilor.groupslideshow.R;
import com.bellara.Util.Util_Resource;

public class WebConst
{
    /**
     * Default text kept until Init overwrites it with the resource of the same name.
     */
    public static String ERROR_CONNECT_TO_SLIDESHOW        = "We are having a problem connecting to the Slide Show Server.  Sorry for the Inconvenience!";
    public static String ERROR_WEB_SERVER_UNAVAIL          = "The Web Server is Unavailable.  Stop and Start Broadcast to Retry.  Sorry for the Inconvenience!";
    public static String ERROR_WEB_SERVER_TRIAL_EXPIRED    = "Your 30 day free trial of Internet Slide Shows has expired.  You can still run Local Slide Shows.  Please purchase the app to re-enable Internet.  You can turn OFF Internet to hide this message.";
    public static String ERROR_SLIDE_SHOW_TIMEOUT          = "The Slide Show has timed out.  Press the Broadcast button to restart.";
    public static String ERROR_SLIDE_SHOW_EXITED           = "The Slide Show has exited.";
    public static String ERROR_SLIDE_SHOW_NOT_ACTIVE       = "The Slide Show is no longer active.";
    public static String ERROR_INTERNET_SLIDE_SHOW_TIMEOUT = "There are no Internet Users so the Internet is being turned off.  Toggle the Broadcast button to restart.";
    public static String ERROR_SS_CLIENT_EXIT              = "You will lose all slides if you exit the Slide Show.  Is this OK?";

    public static final int DOWNLOAD_IMAGE_TIMEOUT_MS = 10 * 60000; // 10 minutes
    public static final int SOCKET_RETRIES = 6;

    /**
     * Call once a Context is available and before any message is displayed. Each of the eight
     * fields is overwritten from its own string resource, so later reads see the resource text.
     */
    public static void Init(Context oContext)
    {
        ERROR_CONNECT_TO_SLIDESHOW        = Util_Resource.GetStringFromResource(oContext, R.string.ERROR_CONNECT_TO_SLIDESHOW);
        ERROR_WEB_SERVER_UNAVAIL          = Util_Resource.GetStringFromResource(oContext, R.string.ERROR_WEB_SERVER_UNAVAIL);
        ERROR_WEB_SERVER_TRIAL_EXPIRED    = Util_Resource.GetStringFromResource(oContext, R.string.ERROR_WEB_SERVER_TRIAL_EXPIRED);
        ERROR_SLIDE_SHOW_TIMEOUT          = Util_Resource.GetStringFromResource(oContext, R.string.ERROR_SLIDE_SHOW_TIMEOUT);
        ERROR_SLIDE_SHOW_EXITED           = Util_Resource.GetStringFromResource(oContext, R.string.ERROR_SLIDE_SHOW_EXITED);
        ERROR_SLIDE_SHOW_NOT_ACTIVE       = Util_Resource.GetStringFromResource(oContext, R.string.ERROR_SLIDE_SHOW_NOT_ACTIVE);
        ERROR_INTERNET_SLIDE_SHOW_TIMEOUT = Util_Resource.GetStringFromResource(oContext, R.string.ERROR_INTERNET_SLIDE_SHOW_TIMEOUT);
        ERROR_SS_CLIENT_EXIT              = Util_Resource.GetStringFromResource(oContext, R.string.ERROR_SS_CLIENT_EXIT);
    }
}
