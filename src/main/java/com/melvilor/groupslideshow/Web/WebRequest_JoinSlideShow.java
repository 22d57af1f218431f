/*
 * Joins a remote slide show by connect code as a background task behind a dialog. The join command
 * carries this device's identity, address, port and paid state. The service may answer with
 * another server address, which is applied to the transfer socket; when that call returns true,
 * the join is sent again. A successful join saves the code, records the connection under the
 * returned server name and starts the Internet slide show on the activity.
 */
package com.melvilor.groupslideshow.Web;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_StartInternetSlideShow;
import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.GSSTabs.TabActivity_GroupSlideShow;
import com.bellara.Util.Global;
import com.bellara.Util.Util_Log;

public class WebRequest_JoinSlideShow extends Dialog_WebRequest
{
    private final TabActivity_GroupSlideShow oActivity;
    private final String                     sConnectCode;

    static public void Run(TabActivity_GroupSlideShow oActivity, String sConnectCode)
    {
        new WebRequest_JoinSlideShow(oActivity, sConnectCode);
    }

    private WebRequest_JoinSlideShow(TabActivity_GroupSlideShow oActivity, String sConnectCode)
    {
        super("Create Slide Show", oActivity, oActivity.getLayoutInflater(), "Joining Remote Slide Show...", false);
        this.oActivity    = oActivity;
        this.sConnectCode = sConnectCode;
        this.Start();
    }

    @Override
    public void DoInBackground()
    {
        try
        {
        	boolean bRetry;
        	Cmd_GSSJoinSlideShow.Cmd_GSSJoinSlideShow_Response oResp;
        	// Repeats while PerformXferSocket_SetAddress returns true for the address in the
        	// latest response.
        	do
        	{
	            Cmd_GSSJoinSlideShow oReg = new Cmd_GSSJoinSlideShow(Global.sDeviceID, Config.ServerName_Get(), this.sConnectCode,
	            													  Application_GroupSlideShow.CurrentIPAddress(), Application_GroupSlideShow.CurrentIPPort(),
	            													  Config.PaidFor_Get().Value());
	            if (!oReg.RunIP(Application_GroupSlideShow.PerformXferSocket())) throw new Error();

	            oResp = oReg.oResponse;

	            // An error reported by the service ends the request with its own message and its
	            // retry-later flag instead of the generic one.
	            if (oResp.ErrorOccurred())
	            {
	                this.SetDone(oResp.ErrorMsg(), oResp.TryAgainLater());
	                return;
	            }

	            bRetry = Application_GroupSlideShow.PerformXferSocket_SetAddress(oResp.sServerIP, oResp.iPort);
        	}
        	while (bRetry);

            if (oResp.ErrorOccurred())
            {
                this.SetDone(oResp.ErrorMsg(), oResp.TryAgainLater());
                return;
            }

            // Saved only after a join that reported no error.
            Config.SlideShowGuestLastConnectCode_Set(this.sConnectCode);

            this.SetDone();

        	Application_GroupSlideShow.oTablePrevConnection.AddPrevConnection(oResp.sServerName, this.sConnectCode);

            new AsyncTaskUI_StartInternetSlideShow(this.oActivity, this.sConnectCode);
        }
        catch (Throwable oE)
        {
            // A failed RunIP, a null response or any other throw ends here with a generic message
            // and true as the second argument.
            this.SetDone("An unexpected error occurred when joining the Internet slide show.", true);
            Util_Log.LogError("Cmd_GSSJoinSlideShow Throw: " + oE.getLocalizedMessage());
        }
    }
}
