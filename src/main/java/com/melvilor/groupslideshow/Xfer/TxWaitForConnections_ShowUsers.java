/*
 * Hands a list of connected users and a changed flag to the slideshow UI handler on the UI thread.
 */
package com.melvilor.groupslideshow.Xfer;

import com.melvilor.groupslideshow.SlideShowServer.SlideShowServer_Actions;
import com.bellara.Util.AsyncTaskUI;

import java.util.ArrayList;

class TxWaitForConnections_ShowUsers extends AsyncTaskUI
{
    private final SlideShowServer_Actions oActivity;
    private final ArrayList<TxWaitForConnections.OneUser> oUserList;
    private final boolean bUsersChanged;

    public TxWaitForConnections_ShowUsers(SlideShowServer_Actions oActivity, ArrayList<TxWaitForConnections.OneUser> oUserList, boolean bUsersChanged)
    {
        super("TxWaitForConnections_ShowUsers");
        this.oActivity = oActivity;
        this.oUserList = oUserList;
        this.bUsersChanged = bUsersChanged;

        // Ready is called only after every field has been assigned.
        Ready();
    }

    @Override
    public void RunInUIThread()
    {
        oActivity.SlideShowServer_Actions_SetConnectionsMC(oUserList, bUsersChanged);
    }
}
