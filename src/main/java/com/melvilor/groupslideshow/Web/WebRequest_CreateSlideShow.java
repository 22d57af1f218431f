/*
 * Asks the slide show web service for an Internet connect code for this device, then stores the
 * code and switches Internet slide shows on. The request runs as a background task behind a
 * dialog. Run is the only entry point; it builds the request, whose constructor starts it.
 */
package com.melvilor.groupslideshow.Web;

import android.app.Activity;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.DB.Config;
import com.bellara.Util.Global;
import com.bellara.Util.Util_Log;

public class WebRequest_CreateSlideShow extends Dialog_WebRequest
{
    /**
     * Interface for the calling activity to set the interface code.
     */
    public interface WebRequest_CreateSlideShow_Actions
    {
        /**
         * Called when the create slide show is complete, and connected.
         */
        public void WebRequest_CreateSlideShow_OnCreated();
    }

    private final WebRequest_CreateSlideShow_Actions oListener;

    static public void Run(Activity oActivity, WebRequest_CreateSlideShow_Actions oListener)
    {
        new WebRequest_CreateSlideShow(oActivity, oListener);
    }

    private WebRequest_CreateSlideShow(Activity oActivity, WebRequest_CreateSlideShow_Actions oListener)
    {
        // The last argument is true exactly when no listener was given.
        super("Create Slide Show", oActivity, oActivity.getLayoutInflater(), "Creating Internet Access Key...", oListener==null);
        this.oListener = oListener;
        this.Start();
    }

    @Override
    public void DoInBackground()
    {
        String sDeviceID   = Global.sDeviceID;
        String sDeviceName = Config.ServerName_Get();
        try
        {
        	Cmd_GSSCreateSlideShow oCmdSS = new Cmd_GSSCreateSlideShow(sDeviceID, sDeviceName, Config.SlideShowHostConnectCodeRaw_Get());
            // Failures are turned into an Error so that a refused command and a missing or empty
            // code both reach the single catch below.
            if (!oCmdSS.RunIP(Application_GroupSlideShow.PerformXferSocket())) throw new Error();
            if (oCmdSS.oResponse==null || oCmdSS.oResponse.sConnectCode==null || oCmdSS.oResponse.sConnectCode.isEmpty()) throw new Error();

            Config.SlideShowHostConnectCode_Set(oCmdSS.oResponse.sConnectCode);
            Config.InternetSlideShowOn_Set(true);

            // SetDone runs before the listener is notified, and notice goes through a new
            // AsyncTaskUI_WebRequest_CreateSlideShow rather than a direct call from this
            // background thread.
            this.SetDone();
            if (oListener!=null) new AsyncTaskUI_WebRequest_CreateSlideShow(oListener);
        }
        catch (Throwable oE)
        {
            // Any failure, including a null response, ends the request with a generic message and
            // true as the second argument.
            this.SetDone("An unexpected error occurred when creating the access key.", true);
            Util_Log.LogError("Cmd_GSSRegisterDevice Throw: " + oE.getLocalizedMessage());
        }
    }
}
