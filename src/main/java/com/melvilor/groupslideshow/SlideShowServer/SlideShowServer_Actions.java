/*
 * Callbacks that a slide-show server screen gives its helpers. They cover swipes, upload status,
 * two kinds of connection lists, web-server availability, tab text, refreshing the current slide
 * and transfer status checks. SSH_Click calls SlideShowServer_Actions_SetViewSlideCurrent after a
 * dialog changes the current slide.
 */
package com.melvilor.groupslideshow.SlideShowServer;

import com.melvilor.groupslideshow.Enum.Enum_UserSource;
import com.melvilor.groupslideshow.Web.Cmd_GSSSlideShowUsers;
import com.melvilor.groupslideshow.Xfer.PerformXfer_Socket;
import com.melvilor.groupslideshow.Xfer.TxWaitForConnections;

import java.util.ArrayList;

public interface SlideShowServer_Actions 
{
    boolean SlideShowServer_Actions_OnSwipeLeft(boolean bLeft);
    void SlideShowServer_Actions_UpdateStatus_SetUploadStatus(int iSrcUpload, int iShare, int iMoreInfo, Enum_UserSource eNotUsed);
    void SlideShowServer_Actions_SetConnectionsMC(ArrayList<TxWaitForConnections.OneUser> oaUser, boolean bClear);
    void SlideShowServer_Actions_SetConnectionsIPPort(Cmd_GSSSlideShowUsers.Cmd_GSSSlideShowUsers_Response oResponse, boolean bClear);
    void SlideShowServer_Actions_WebServerUnavail(boolean bUnavail);
    CharSequence SetTab();
    void SlideShowServer_Actions_SetViewSlideCurrent();
    public void SlideShowServer_Actions_AddStatusCheck(PerformXfer_Socket oXfer, int iStatusIndex);
}
