/*
 * Shows a slide show on the joining device. Run stores the server packet under a parms ID; view
 * creation reads it back, stops the activity's search client, and connects to that server with
 * this fragment as the callback. Received image packets replace the large picture on the UI
 * thread. A fatal error, or a close not started locally, shows a toast and pops back to the join
 * tab. OnStop marks the close as local before stopping the connection, which keeps the close
 * callback silent.
 */
package com.melvilor.groupslideshow.EZMain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.melvilor.groupslideshow.Ad.AdUtil;
import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.R;
import com.melvilor.picturelib.Const;
import com.melvilor.sharelib.Common.ServerPacket;
import com.melvilor.sharelib.Common.ShareLibConnectToDeviceActions;
import com.melvilor.sharelib.Common.XferObj;
import com.melvilor.sharelib.Common.XferObjImage;
import com.melvilor.sharelib.Enum.Enum_Errors;
import com.melvilor.sharelib.Enum.Enum_PacketType;
import com.melvilor.sharelib.ShareLib;
import com.bellara.Util.ActivityParms;
import com.bellara.Util.AsyncTaskUI;
import com.bellara.Util.FragmentUtil;
import com.bellara.Util.ToastMsg;

import java.util.concurrent.atomic.AtomicBoolean;

public class Fragment_EZSlideShowClient extends FragmentUtil implements ShareLibConnectToDeviceActions
{
    private TabActivity_GroupSlideShowEZ oActivity;
    private final AdUtil oAdUtil;

    private ViewGroup oContainer;
    private LayoutInflater oInflater;
    private String sParmsID;
    private ServerPacket oServerPacket;
    private ImageView oImageViewPicture;
    /**
     * Set true only in OnStop. ConnectionClosed reads it to tell a local close from a remote one.
     */
    private final AtomicBoolean oClosedLocal;

    /**
     * The fragment keeps only the ID. The packet travels through ActivityParms and is fetched
     * again in OnCreateView.
     */
    public static Fragment_EZSlideShowClient Run(String sParmsID, ServerPacket oServerPacket)
    {
        Fragment_EZSlideShowClient oFragment_EZSlideShowClient = Run(sParmsID);

        ActivityParms oParms = ActivityParms.AddParms(sParmsID);
        oParms.AddParm(oServerPacket);
        return oFragment_EZSlideShowClient;
    }
    /**
     * Sets only the ID. If no parms are stored under it, OnCreateView returns the bare layout
     * without connecting.
     */
    public static Fragment_EZSlideShowClient Run(String sParmsID)
    {
        Fragment_EZSlideShowClient oFragment_EZSlideShowClient = new Fragment_EZSlideShowClient();
        oFragment_EZSlideShowClient.sParmsID = sParmsID;
        return oFragment_EZSlideShowClient;
    }
    public Fragment_EZSlideShowClient()
    {
        oActivity = (TabActivity_GroupSlideShowEZ) getActivity();
        oAdUtil = new AdUtil();
        oServerPacket = null;
        oImageViewPicture = null;
        oClosedLocal = new AtomicBoolean(false);
    }
    private View SetupMenu()
    {
        View oView;

        if (Application_GroupSlideShow.oDisplay.ShortSideHorizontal())
            oView = oInflater.inflate(R.layout.ez_slide_show_server_tall, oContainer, false);
        else
            oView = oInflater.inflate(R.layout.ez_slide_show_server_tall, oContainer, false);
        return oView;
    }

    @Override
    public View OnCreateView(LayoutInflater oInflater, ViewGroup oContainer, Bundle savedInstanceState)
    {
        SetActivity("Fragment_SlideShowServer");
        oActivity = (TabActivity_GroupSlideShowEZ)getActivity();

        this.oInflater = oInflater;
        this.oContainer = oContainer;
        View oView = SetupMenu();

        // A null parms entry skips everything below, including the connection.
        ActivityParms oParms = ActivityParms.GetParms(sParmsID);
        if (oParms != null)
        {
            oServerPacket = (ServerPacket)oParms.GetParm();

            LinearLayout oLLWaiting = (LinearLayout) oView.findViewById(R.id.SlideShowServer_LinearLayout_WaitingForApproval);
            // The server layout is reused here, so its approval-wait and current-slide sections
            // are hidden; the client shows only the received slide.
            oLLWaiting.setVisibility(View.GONE);

            LinearLayout oLLCurrentSlide = (LinearLayout) oView.findViewById(R.id.GroupSlideShowOptions_LinearLayout_CurrentSlide);
            oLLCurrentSlide.setVisibility(View.GONE);

            oImageViewPicture = (ImageView) oView.findViewById(R.id.SlideShowServer_ImageView_Slide);

            oAdUtil.SetupAddAllTypes(oActivity, (LinearLayout) oView.findViewById(R.id.AdView_LL), AdSize.SMART_BANNER, R.string.AD_UNIT_ID_SLIDE_SHOW_SERVER, 10);

            // The search client is stopped before the connection starts, so the search and the
            // connection never run at the same time.
            oActivity.StopClient();
            oActivity.ConnectToServer(this, oServerPacket);
        }

        return oView;
    }
    @Override
    public void OnResume()
    {
    }
    @Override
    public void OnStop()
    {
        // Set before stopping, so any ConnectionClosed callback that follows sees a local close
        // and shows nothing.
        oClosedLocal.set(true);
        oActivity.StopConnectToServer(oServerPacket);
    }

    /**
     * Nothing is needed on success; pictures arrive through FileReceived.
     */
    @Override
    public void ShareLibConnectToDeviceActions_Success(ServerPacket oServerPacket)
    {

    }
    @Override
    public void ShareLibConnectToDeviceActions_FatalError(ServerPacket oServerPacket, final Enum_Errors eError, final String sAdditionalInfo)
    {
        // Called on the connecting thread; the toast and the fragment change need the UI thread.
        new AsyncTaskUI()
        {
            @Override
            public void RunInUIThread()
            {
                ToastMsg.Toast(oActivity, ShareLib.FormatErrorMsg(eError, sAdditionalInfo), R.drawable.group_slide_show_toast);
                // Leaves the slide show and returns to the join tab after the error is shown.
                oActivity.PopFragment(TabActivity_GroupSlideShowEZ.JOIN_FRAGMENT);
            }
        }.Ready();
    }
    @Override
    public void ShareLibConnectToDeviceActions_FileReceived(ServerPacket oServerPacket, final XferObj oXferObj)
    {
        new AsyncTaskUI()
        {
            @Override
            public void RunInUIThread()
            {
                // Only IMAGE packets are displayed, which makes the cast safe. Other packet types
                // are ignored.
                if (oImageViewPicture != null & oXferObj.ePacketType == Enum_PacketType.IMAGE)
                    oImageViewPicture.setImageBitmap(((XferObjImage) oXferObj).oBitmap);
            }

        }.Ready();
    }
    @Override
    public void ShareLibConnectToDeviceActions_ConnectionClosed(ServerPacket oServerPacket)
    {
        // Only a close the fragment did not start shows the error and returns to the join tab.
        // Called on the receiving thread, so the UI work is handed to the UI thread.
        if (!oClosedLocal.get())
        {
            new AsyncTaskUI()
            {
                @Override
                public void RunInUIThread()
                {
                    ToastMsg.Toast(oActivity, Const.ResourceString(R.string.ERROR_SLIDE_SHOW_EXITED), R.drawable.group_slide_show_toast);
                    oActivity.PopFragment(TabActivity_GroupSlideShowEZ.JOIN_FRAGMENT);
                }
            }.Ready();
        }
    }
}
