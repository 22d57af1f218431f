/*
 * Carries a web user-list response and a changed flag to the UI thread, where RunInUIThread passes
 * both unchanged to the slide show server's SetConnectionsIPPort action.
 */
package com.melvilor.groupslideshow.AsyncTaskUI;

import com.melvilor.groupslideshow.SlideShowServer.SlideShowServer_Actions;
import com.melvilor.groupslideshow.Web.Cmd_GSSSlideShowUsers;
import com.bellara.Util.AsyncTaskUI;

public class AsyncTaskUI_WebUserList extends AsyncTaskUI {
    private final SlideShowServer_Actions oActivity;
    private final Cmd_GSSSlideShowUsers.Cmd_GSSSlideShowUsers_Response oUserList;
    private final boolean bUsersChanged;

    public AsyncTaskUI_WebUserList(SlideShowServer_Actions oActivity, Cmd_GSSSlideShowUsers.Cmd_GSSSlideShowUsers_Response oUserList, boolean bUserChanged) {
        super("AsyncTaskUI_WebUserList");
        this.oActivity = oActivity;
        this.oUserList = oUserList;
        this.bUsersChanged = bUserChanged;
        // Called only after all three fields are assigned, so anything Ready sets off sees them
        // already set.
        Ready();
    }

    @Override
    public void RunInUIThread() {
        oActivity.SlideShowServer_Actions_SetConnectionsIPPort(oUserList, bUsersChanged);
    }
}
