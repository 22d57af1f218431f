/*
 * Runs the slide show screen in one of two roles: a host that shows pictures and broadcasts them
 * to guests, or a guest that receives slides and stores them in a local captured show. Both
 * constructors end in OnCreateView, which binds the widgets, wires the action bar and touch
 * handlers, and starts the background build of the show. Moving between slides goes through
 * SetViewSlideX and LoadImage. A picture is shown and sent at once if the BitmapCache already
 * holds it; otherwise a build is queued and finishes in AddBitmapToMemoryCache_AllBuilt. Broadcast
 * state lives in Application_GroupSlideShow.eBroadcastStatus and is shared with the rest of the
 * app, so BroadcastStart, BroadcastEnd and CloseSlideShow each refresh the button, status text and
 * timers after changing it.
 */
package com.melvilor.groupslideshow.SlideShowServer;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.melvilor.groupslideshow.Ad.AdUtil;
import com.melvilor.groupslideshow.Ad.ThreadUtil_AdUpdate;
import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_LoadSlideShowStatus_Interface;
import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_ServerSlideShowExited;
import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_SlideShowInactive;
import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_SlideShow_SetPicture;
import com.melvilor.groupslideshow.DB.BitmapData;
import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.DB.PictureDir;
import com.melvilor.groupslideshow.DB.Row_Connection;
import com.melvilor.groupslideshow.DB.Row_Picture;
import com.melvilor.groupslideshow.DB.Row_PictureDir;
import com.melvilor.groupslideshow.DB.Row_SlideShow_Slide;
import com.melvilor.groupslideshow.DB.SlideShow;
import com.melvilor.groupslideshow.DB.SlideShows;
import com.melvilor.groupslideshow.Dialog_Msg;
import com.melvilor.groupslideshow.Enum.Enum_BroadcastStatus;
import com.melvilor.groupslideshow.Enum.Enum_BuildBitmapType;
import com.melvilor.groupslideshow.Enum.Enum_DisplayMode;
import com.melvilor.groupslideshow.Enum.Enum_NewPictureLoc;
import com.melvilor.groupslideshow.Enum.Enum_SlideShowDisplayItems;
import com.melvilor.groupslideshow.Enum.Enum_SlideTransitions;
import com.melvilor.groupslideshow.Enum.Enum_UserSource;
import com.melvilor.groupslideshow.GSSTabs.SlideShowClient.ThreadUtil_ClientSlides;
import com.melvilor.groupslideshow.GSSTabs.TabActivity_GroupSlideShow;
import com.melvilor.groupslideshow.Help.Activity_HelpStartSlideShowMenu;
import com.melvilor.groupslideshow.InApp.GSSInApp_ActivityPurchase;
import com.melvilor.groupslideshow.Multicast.CurrentSlide;
import com.melvilor.groupslideshow.Multicast.ServerPacket;
import com.melvilor.groupslideshow.R;
import com.melvilor.groupslideshow.Util.AddBitmapToMemoryCache_Actions;
import com.melvilor.groupslideshow.Util.BitmapCache;
import com.melvilor.groupslideshow.Util.BitmapCacheBuildItem;
import com.melvilor.groupslideshow.Util.BitmapCacheItem;
import com.melvilor.groupslideshow.Util.EmailLink;
import com.melvilor.groupslideshow.Util.GSS_Bitmap;
import com.melvilor.groupslideshow.Util.OnSwipeTouchListener;
import com.melvilor.groupslideshow.Web.Cmd_GSSSlideShowUsers;
import com.melvilor.groupslideshow.Web.ThreadUtil_StopSlideShow;
import com.melvilor.groupslideshow.Web.ThreadUtil_UpdateDownloadStatus;
import com.melvilor.groupslideshow.Web.WebConst;
import com.melvilor.groupslideshow.Web.WebRequest_CreateSlideShow;
import com.melvilor.groupslideshow.Xfer.PerformXfer_Socket;
import com.melvilor.groupslideshow.Xfer.RxMgrBase;
import com.melvilor.groupslideshow.Xfer.TxWaitForConnections;
import com.bellara.Util.Global;
import com.bellara.Util.ToastMsg;
import com.bellara.Util.Util_Display;
import com.bellara.Util.Util_Log;
import com.bellara.Util.Util_Resource;
import com.bellara.Util.Util_Span;
import com.bellara.Util.View_ActionBar;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Acts as the callback target for dialogs, loaders, the bitmap cache, web requests and the client
 * slide thread. Which role an instance has is fixed by the constructor used, through
 * bSlideShowClient. The no-argument constructor leaves every field at its default and runs no
 * setup.
 */
public class SlideShowServer implements AsyncTaskUI_LoadSlideShowStatus_Interface, Dialog_ConnectionOptions.Dialog_ConnectionOptions_Actions, Dialog_ConnectionDefaults.Dialog_ConnectionDefaults_Actions,
        AddBitmapToMemoryCache_Actions, WebRequest_CreateSlideShow.WebRequest_CreateSlideShow_Actions, Dialog_InternetOptions.Dialog_InternetOptions_Actions, Dialog_SlideTransitions.Dialog_SlideTransitions_Actions,
        AsyncTaskUI_SlideShowInactive.AsyncTaskUI_SlideShowInactive_Actions, AsyncTaskUI_ServerSlideShowExited.AsyncTaskUI_ServerSlideShowExited_Actions, AsyncTaskUI_SlideShow_SetPicture.AsyncTaskUI_SlideShow_SetPicture_Actions, 
        ThreadUtil_ClientSlides.ThreadUtil_ClientSlides_Actions, SlideShowServer_Actions
    {
    /**
     * These static defaults are replaced from string resources in OnCreateView for the V1 and V2
     * display modes. EZ mode keeps whatever value is already stored, which may be one set by an
     * earlier instance, because the fields are static.
     */
    private static String BROADCAST_ACTIVE_TEXT    = "Broadcast ACTIVE - Touch to Stop";
    private static String BROADCAST_STOPPED_TEXT   = "Broadcast STOPPED - Touch to Start";
    private static String BROADCAST_SUSPENDED_TEXT = "Broadcast SUSPENDED - Touch to Resume";
    private static String NO_GUESTS     = "No Guests";
    private static String FINDING_GUESTS = "Finding Guests";
    private static String GUESTS         = "Guests";
    /**
     * Static, so it is shared by all instances; OnResume sets it and OnPause clears it.
     */
    private static AtomicBoolean bRunning = new AtomicBoolean(false);
    /**
     * Static directory that received slides are written to, set by Capture. AddPicture does
     * nothing while it is null.
     */
    private static PictureDir            oClient_PictureDir      = null;
    /**
     * Static so that rejoining a show with the same name reuses the earlier captured show instead
     * of creating another directory and show.
     */
    private static SlideShow             oLastSlideShowClient    = null;
    public View                          oView                   = null;
    private LayoutInflater               oInflater;
    private Button                       oButtonBroadcast;
    private LinearLayout                 oControlPanel, oLLCurrentSlide; 
    private ImageButton                  oButtonCurrentSlide;
    private View                         oBottomPicBorder;
    private LinearLayout                 oLinearLayoutWaitingForApproval;
    private TextView                     oTextViewTransitions, oTextViewConnectOptions, oTextViewSlideShowDistribution;
    private TextView                     oImageCount, oTextViewConnections;
    private TextView                     oTextViewTouchServerMsg, oTextViewTouchClientMsg;
    private List_SlideShowIndexHorizontal
                                         oList_SlideShowIndexHorizontal;
    private List_Connections             oConnectionList;
    private ImageView                    oImageViewSlide;
    private Enum_SlideShowDisplayItems   eSlideShowDisplayItems;
    private String                       sStatusAppend = "";
    /**
     * Guards SetViewSlideX so nothing is loaded before the loader reports the first slide. The
     * client constructor sets it to true at once, because its slides arrive from the client thread
     * instead.
     */
    private boolean                      bFirstSlideReady = false;
    private ImageView                    oUploadStatusInPictureMC, oUploadStatusInPictureInternetUpload, oUploadStatusInPictureInternetDownload;
    /**
     * Serializes SetStatusImage so that status bitmaps from different callers are not swapped into
     * the views at the same time.
     */
    private final ReentrantLock          oDownloadStatusLock = new ReentrantLock();
    private boolean                      bWebServerUnavailable = false;
    private LinearLayout                 oAdViewLL;
    private TabActivity_GroupSlideShow   oActivity;
    private ThreadUtil_AutoSlideShow     oThreadUtil_AutoSlideShow = null;
    private ThreadUtil_SlideShowTimer    oThreadUtil_SlideShowTimer = null;
    public ThreadUtil_UpdateDownloadStatus
                                         oThreadUtil_UpdateDownloadStatus;
    private final AdUtil                 oAdUtil = new AdUtil();
    /**
     * Null until a real constructor sets it.
     */
    private Boolean                      bSlideShowClient;
    private RxMgrBase                    oClient_RxMgr                 = null;
    private ThreadUtil_ClientSlides      oClient_ThreadUtil_ClientSlides = null;
    private String                       sCaptureSSName;
    /**
     * Set by OnDestroy before the client threads stop, so a late exit message does not open a
     * dialog.
     */
    private boolean                      oClient_bFinishing            = false;
    /**
     * Set by Capture when an earlier captured show is reused. SetupVars then fills the horizontal
     * list at once, and the first new slide posts a list refresh and clears the flag.
     */
    private boolean                      bNeedToSetHHS                 = false;
    private boolean                      bSlideShowExited              = false;
    /**
     * Twice the preload window, so the slides preloaded ahead of the current one fit alongside
     * those already shown. For example, a buffer setting of 5 gives a preload of 5 and a cache of
     * 10.
     */
    private final int                    BITMAP_CACHE_SIZE             = Config.InternetBufferSize_Get() * 2;
    private final int                    BITMAP_PRELOAD_SIZE           = Config.InternetBufferSize_Get();
    private   BitmapCache                oBitmapCache                  = null;
    /**
     * Set only when the fragment is rebuilt from the join-slide-show path, so OnDestroy leaves the
     * receiver and client slide thread running for the replacement fragment.
     */
    private boolean                      bDontDestroyRxMgr             = false;
    private SlideShow                    oSlideShow;

    public SlideShowServer() {}
    
    /**
     * Host role: the show is supplied by the caller, and the cache is sized for preloading.
     */
    public SlideShowServer(TabActivity_GroupSlideShow oActivity, View oView, SlideShow oSlideShow) {
    	bSlideShowClient = false;
    	this.oSlideShow  = oSlideShow;
    	
        oBitmapCache = new BitmapCache(BITMAP_CACHE_SIZE, false);
        OnCreateView(oActivity, oView);
    }

    /**
     * Guest role: the show is not passed in but is found or created by Capture during SetupVars.
     * The server packet argument is not read here.
     */
    public SlideShowServer(TabActivity_GroupSlideShow oActivity, View oView, ServerPacket oServerPacket, String sCaptureSSName,
            RxMgrBase oClient_RxMgr, ThreadUtil_ClientSlides oThreadUtil_ClientSlides) {
    	bSlideShowClient = true;
        this.sCaptureSSName   = sCaptureSSName;
        this.oClient_RxMgr    = oClient_RxMgr;
        this.oClient_ThreadUtil_ClientSlides
                              = oThreadUtil_ClientSlides;
        
        // Both workers are started with this object as their callback before any view is bound.
        oClient_RxMgr.Start(this);
        oClient_ThreadUtil_ClientSlides.Start(this);
        
        bFirstSlideReady = true;
        
        // A guest shows the slides as they arrive and does not preload, so a cache of two items is
        // enough.
        oBitmapCache = new BitmapCache(2, false);
        OnCreateView(oActivity, oView);
    }

    /**
     * Writes the picture row and bitmap into the capture directory and appends the slide to the
     * show, all inside one transaction. The directory id is set on the row first so that the
     * stored picture belongs to that directory.
     */
    private void AddPicture(Row_Picture oRow_Picture, Bitmap oBitmap) {
        if (oClient_PictureDir != null) {
            Global.oSqlAccess.BeginTran();
            {
            oRow_Picture.iPictureDirID = oClient_PictureDir.oRowPictureDir._id;
            oClient_PictureDir.AddPicture(oRow_Picture, oBitmap);
            oSlideShow.AddOneSlideToShow(oSlideShow, oRow_Picture);
            }
            Global.oSqlAccess.Commit();
        }
    }

    // SlideShowClient: reuse the last captured show of this name or create a new one
    @SuppressWarnings("unused")
    private void Capture(String sName) {
        // An empty name captures nothing, and oSlideShow keeps the value it already had.
        if (!sName.equals("")) {
            if (oLastSlideShowClient != null && oLastSlideShowClient.oRowSlideShow.sName.equals(sName))
                {
                oSlideShow = oLastSlideShowClient;
                oClient_PictureDir = oSlideShow.DirPictureDir(); 
                bNeedToSetHHS = true;
                }
            else {
                Global.oSqlAccess.BeginTran();
                {
                // A new show gets its own directory, named after the show. The directory row is
                // inserted before LoadDir and AddDir use it, and new pictures are added at the END
                // position.
                Row_PictureDir oRowPictureDir = new Row_PictureDir(sName, sName, "", false, true, true, true);
                Application_GroupSlideShow.oTablePictureDir.Insert(oRowPictureDir);
                oClient_PictureDir = PictureDir.LoadDir(oRowPictureDir);
                oSlideShow = new SlideShow(sName, "", true, true);
                oSlideShow.AddDir(oRowPictureDir, false, false, Enum_NewPictureLoc.END);
                SlideShows.AddSlideShowToMaster(oSlideShow);
                }
                Global.oSqlAccess.Commit();
                oLastSlideShowClient = oSlideShow;
                }
            }
        }           
        
    /**
     * Stores the activity and root view and loads the localized texts. SetupVars must run before
     * StartBuildForeground, because for a guest Capture is what gives oSlideShow its value.
     */
    private View OnCreateView(TabActivity_GroupSlideShow oActivity, View oView) {
    	this.oActivity = oActivity; 
    	this.oView = oView;
        // V2 has no break and runs on into the EZ case, which only breaks, so the V2 strings stay
        // in place.
        switch (Config.DisplayMode_Get()) {
        	case V1:
        	default:
                BROADCAST_ACTIVE_TEXT    = Util_Resource.GetStringFromResource(oActivity, R.string.ACTIVITY_SLIDESHOW_SERVER_BROADCASTACTIVE);
                BROADCAST_STOPPED_TEXT   = Util_Resource.GetStringFromResource(oActivity, R.string.ACTIVITY_SLIDESHOW_SERVER_BROADCASTSTOPPED);
                BROADCAST_SUSPENDED_TEXT = Util_Resource.GetStringFromResource(oActivity, R.string.ACTIVITY_SLIDESHOW_SERVER_BROADCASTSUSPENDED);
            	break;
            case V2:
                BROADCAST_ACTIVE_TEXT    = Util_Resource.GetStringFromResource(oActivity, R.string.ACTIVITY_SLIDESHOW_SERVER_BROADCASTACTIVE_V2);
                BROADCAST_STOPPED_TEXT   = Util_Resource.GetStringFromResource(oActivity, R.string.ACTIVITY_SLIDESHOW_SERVER_BROADCASTSTOPPED_V2);
                BROADCAST_SUSPENDED_TEXT = Util_Resource.GetStringFromResource(oActivity, R.string.ACTIVITY_SLIDESHOW_SERVER_BROADCASTSUSPENDED_V2);
            case EZ:
                break;
        }

        NO_GUESTS     = Util_Resource.GetStringFromResource(oActivity, R.string.ACTIVITY_SLIDESHOW_SERVER_NOGUESTS);
        FINDING_GUESTS = Util_Resource.GetStringFromResource(oActivity, R.string.ACTIVITY_SLIDESHOW_SERVER_FINDINGGUESTS);
        GUESTS         = Util_Resource.GetStringFromResource(oActivity, R.string.GUESTS);
        oInflater     = oActivity.getLayoutInflater();
        
        // Replaces the application-wide display helper. Later checks of ShortSideHorizontal, for
        // the broadcast button and the ad, read this new instance.
        Application_GroupSlideShow.oDisplay = new Util_Display(oActivity);

        SetupVars();
        Application_GroupSlideShow.oThreadUtilBuildSlideShow.StartBuildForeground(oSlideShow, (AsyncTaskUI_LoadSlideShowStatus_Interface)this, oActivity);

        // Created after the build has started. Callers reach it through
        // SlideShowServer_Actions_AddStatusCheck, and OnDestroy stops it.
        oThreadUtil_UpdateDownloadStatus = new ThreadUtil_UpdateDownloadStatus(this);
        
        return oView;
    }
    
    /**
     * Steps through the four action bar option slots in order and wraps back to OPTIONS1. Any
     * value that is not one of the first three slots also gives OPTIONS1.
     */
    private int NextOption(int iThisOption) {
    	return iThisOption == View_ActionBar.OPTIONS1 ? View_ActionBar.OPTIONS2 : 
    	      (iThisOption == View_ActionBar.OPTIONS2 ? View_ActionBar.OPTIONS3 : 
    	      (iThisOption == View_ActionBar.OPTIONS3 ? View_ActionBar.OPTIONS4 : View_ActionBar.OPTIONS1));	
    }

    /**
     * Finds every widget and attaches its handlers. Action bar options are placed in the order
     * they are added, with NextOption moving to the next slot: a guest gets Full Screen, Save and
     * Share, and a host gets Stop and Email. Both then get Purchase when ads are shown, and a host
     * also gets Help.
     */
    @SuppressWarnings("deprecation")
	private void SetupVars() {
        oLinearLayoutWaitingForApproval = (LinearLayout)oView.findViewById(R.id.SlideShowServer_LinearLayout_WaitingForApproval);
        if (!bSlideShowClient)
            oLinearLayoutWaitingForApproval.setVisibility(View.GONE);

        View_ActionBar oView_ActionBar = (View_ActionBar)oView.findViewById(R.id.SlideShowServer_View_ActionBar);
        oView_ActionBar.SetLogo(R.drawable.group_slide_show_toast);

        if (bSlideShowClient) {
            oImageViewSlide    = (ImageView)oView.findViewById(R.id.SlideShowClient_ImageView_Slide);
            // Capture runs here, before any widget below reads oSlideShow.
            Capture(sCaptureSSName);
        }
        
        // With a guest and ads shown, the Purchase item takes the fourth slot after the three
        // guest items. A host fills at most four slots: Stop, Email, Purchase and Help.
        int iCurrOptions = View_ActionBar.OPTIONS1;
        if (bSlideShowClient) {
        	oView_ActionBar.SetOptionStr(iCurrOptions, "Full Screen");
            oView_ActionBar.SetOnClickListenerOption(iCurrOptions,
                new View.OnClickListener() {
                    public void onClick(View v) {
                        eSlideShowDisplayItems = eSlideShowDisplayItems.Next();
                        SetupControlPanel();
                        SetButtonCurrentSlide();
                        if (bSlideShowClient)
                        	oTextViewTouchClientMsg.setVisibility(View.GONE);
                    }
                });  
            iCurrOptions = NextOption(iCurrOptions);

            oView_ActionBar.SetOptionStr(iCurrOptions, 
            		oActivity.getResources().getString(R.string.ACTIVITY_SLIDESHOW_SERVER_TB_SAVE_PICTURE));
            oView_ActionBar.SetOnClickListenerOption(iCurrOptions,
                new View.OnClickListener() {
                    public void onClick(View v) {
                        ShareCurrentSlide(true);
                    }
                });      
            iCurrOptions = NextOption(iCurrOptions);
            
            oView_ActionBar.SetOptionStr(iCurrOptions, 
            		oActivity.getResources().getString(R.string.ACTIVITY_SLIDESHOW_SERVER_TB_SHARE_PICTURE));
            oView_ActionBar.SetOnClickListenerOption(iCurrOptions,
                new View.OnClickListener() {
                    public void onClick(View v) {
                        ShareCurrentSlide(false);
                    }
                });      
            iCurrOptions = NextOption(iCurrOptions);
            
        } else {
        	oView_ActionBar.SetOptionStr(iCurrOptions, 
        			oActivity.getResources().getString(R.string.ACTIVITY_SLIDESHOW_SERVER_TB_STOP_SHOW));
            oView_ActionBar.SetOnClickListenerOption(iCurrOptions,
                new View.OnClickListener() {
                    public void onClick(View v) {
                        CloseSlideShow(true);
                    }
                });  
            iCurrOptions = NextOption(iCurrOptions);

            oView_ActionBar.SetOptionStr(iCurrOptions, 
            		oActivity.getResources().getString(R.string.ACTIVITY_SLIDESHOW_SERVER_TB_EMAIL_SHORT));
            oView_ActionBar.SetOnClickListenerOption(iCurrOptions,
                new View.OnClickListener() {
                    public void onClick(View v) {
                        EmailLink.Send(oActivity);
                    }
                });  
            iCurrOptions = NextOption(iCurrOptions);
        }

        if (!Config.HideAds()) {
	        oView_ActionBar.SetOptionStr(iCurrOptions, 
	        		oActivity.getResources().getString(R.string.PURCHASE_BUTTON_SHORT_TEXT));
	        oView_ActionBar.SetOnClickListenerOption(iCurrOptions,
	            new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    GSSInApp_ActivityPurchase.Run(oActivity);
	                }
	            }); 
	        iCurrOptions = NextOption(iCurrOptions);
        }
        
        if (!bSlideShowClient) {
            oView_ActionBar.SetOptionStr(iCurrOptions, 
            		oActivity.getResources().getString(R.string.ACTIVITY_SLIDESHOW_SERVER_TB_HELP));
            oView_ActionBar.SetOnClickListenerOption(iCurrOptions,
                new View.OnClickListener() {
                    public void onClick(View v) {
                        Activity_HelpStartSlideShowMenu.Run(oActivity);
                    }
                });  
        }

        // The broadcast button toggles between ending a broadcast and starting one. Both the OFF
        // and SUSPENDED states lead to BroadcastStart.
        oButtonBroadcast = (Button)oView.findViewById(R.id.GroupSlideShowOptions_Button_Broadcast);
        SetBroadcastButton();
        oButtonBroadcast.setOnClickListener(
            new View.OnClickListener() {
                public void onClick(View v) {
                    if (Application_GroupSlideShow.eBroadcastStatus == Enum_BroadcastStatus.ACTIVE)
                        BroadcastEnd();
                    else
                        BroadcastStart();
                }
            });
        
        oControlPanel                = (LinearLayout)oView.findViewById(R.id.SlideShowServer_LinearLayout_ControlPanel);
        oTextViewTouchServerMsg            = (TextView)oView.findViewById(R.id.SlideShowServer_TextView_TouchServerMsg);
        oTextViewTouchClientMsg            = (TextView)oView.findViewById(R.id.SlideShowServer_TextView_TouchClientMsg);
        if (bSlideShowClient)
        	oTextViewTouchServerMsg.setVisibility(View.GONE);
        else
        	oTextViewTouchClientMsg.setVisibility(View.GONE);
        oTextViewTransitions      = (TextView)oView.findViewById(R.id.SlideShowServer_TextView_Transitions);
        oTextViewTransitions.setClickable(true);
        oTextViewTransitions.setOnClickListener(
            new View.OnClickListener() {
                    public void onClick(View v) {
                        // A tap switches between swipe and auto mode, and SetTransitionsLink then
                        // starts or stops the auto show to match.
                        Config.SlideTransitions_Toggle();
                        SetTransitionsLink();
                    }    
                });
        // A long press stops the auto show before the transitions dialog opens. The dialog reports
        // back through Dialog_SlideTransitions_OnDone.
        oTextViewTransitions.setOnLongClickListener(  
            new View.OnLongClickListener() {  
                    @Override
                    public boolean onLongClick(View v) {  
                        AutoSlideShowStop();
                        Dialog_SlideTransitions.Run(oActivity, SlideShowServer.this);
                        return true;  
                    }  
                });  
        // Every new screen starts in swipe mode, which also stops any auto show left running.
        SetTransitionsLink(Enum_SlideTransitions.SWIPE);
        oTextViewConnectOptions   = (TextView)oView.findViewById(R.id.SlideShowServer_TextView_ConnectOptions);
        SetConnectOptionsLink();
        oTextViewConnectOptions.setOnClickListener(
            new View.OnClickListener() {
                    public void onClick(View v) {
                        Dialog_ConnectionDefaults.Run(oActivity, oInflater, SlideShowServer.this);
                    }    
                });

        oTextViewSlideShowDistribution   = (TextView)oView.findViewById(R.id.SlideShowServer_TextView_SlideShowDistribution);
        SetSlideShowDistributionLink();
        oTextViewSlideShowDistribution.setOnClickListener(
            new View.OnClickListener() {
                    public void onClick(View v) {
                        Dialog_InternetOptions.Run(oActivity, oInflater, SlideShowServer.this);
                    }    
                });
        
        oImageCount = (TextView)oView.findViewById(R.id.SlideShowServer_TextView_ImageNum);
        oImageCount.setText("");
        oImageCount.setTextColor(-42406);
        
        oConnectionList = (List_Connections)oView.findViewById(R.id.SlideShowServer_List_Connections_ConnectionList);
        // Clicks on a guest row go to List_ConnectionsClick, which reports back to this object
        // through the connection option callbacks.
        oConnectionList.AddClickHandler(new List_ConnectionsClick(oActivity, oInflater, 
                SlideShowServer.this));
        oConnectionList.Clear();

        oTextViewConnections      = (TextView)oView.findViewById(R.id.SlideShowServer_TextView_Connections);
        SetConnectionsCount();
        
        // The slide view takes swipes for moving between slides and single taps for cycling which
        // panels are visible.
        oImageViewSlide    = (ImageView)oView.findViewById(R.id.SlideShowServer_ImageView_Slide);
        oImageViewSlide.setOnTouchListener(new OnSwipeTouchListener(oActivity) {
            public void OnSwipeRight() {
                SlideShowServer.this.OnSwipeRight(true);
            }
            public void OnSwipeLeft() {
                SlideShowServer.this.OnSwipeLeft(true);
            }
            public void OnSingleTap() {
                eSlideShowDisplayItems = eSlideShowDisplayItems.Next();
                SetupControlPanel();
                SetButtonCurrentSlide();
            	if (bSlideShowClient)
            		oTextViewTouchClientMsg.setVisibility(View.GONE);
            }
        });
        
        ImageButton oRotateLeft   = (ImageButton)oView.findViewById(R.id.SlideShowServer_ImageButton_RotateLeft);
        oRotateLeft.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        Row_Picture oPicture  = oSlideShow.CurrentSlide();
                        // Java's % keeps the sign of the dividend, so turning left from 0 stores
                        // -90 and the stored value stays between -270 and 270. The cached image
                        // fields are cleared so that the next load builds the bitmap at the new
                        // angle.
                        oPicture.iRotateDegrees = (oPicture.iRotateDegrees - 90) % 360;
                        oPicture.ClearPictureImageFields();
                        Application_GroupSlideShow.oTablePicture.Update(oPicture);
                        SetViewSlideCurrent();
                        oList_SlideShowIndexHorizontal.InvalidateViews(false);
                    }
                });
        if(Config.ShowRotateIcons_Get())
            oRotateLeft.setBackgroundResource(R.drawable.rl);
        else
            oRotateLeft.setBackgroundResource(0);
        ImageButton oRotateRight   = (ImageButton)oView.findViewById(R.id.SlideShowServer_ImageButton_RotateRight);
        oRotateRight.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        Row_Picture oPicture  = oSlideShow.CurrentSlide();
                        // Turning right from 270 gives 360 % 360 = 0. Turning left from -90 and
                        // then right gives back 0.
                        oPicture.iRotateDegrees = (oPicture.iRotateDegrees + 90) % 360;
                        oPicture.ClearPictureImageFields();
                        Application_GroupSlideShow.oTablePicture.Update(oPicture);
                        SetViewSlideCurrent();
                        oList_SlideShowIndexHorizontal.InvalidateViews(false);
                    }
                });
        if(Config.ShowRotateIcons_Get())
            oRotateRight.setBackgroundResource(R.drawable.rr);
        else
            oRotateRight.setBackgroundResource(0);
               
        
        oTextViewConnections.setClickable(true);
        oTextViewConnections.setOnClickListener(
            new View.OnClickListener() {
                public void onClick(View v) {
                    if (Application_GroupSlideShow.eBroadcastStatus == Enum_BroadcastStatus.ACTIVE) {
                        Dialog_ConnectionsMgr.Run(SlideShowServer.this, oActivity, oInflater, SlideShowServer.this);
                    }
                }    
            });

        oUploadStatusInPictureMC              = (ImageView)oView.findViewById(R.id.SlideShowServer_View_StatusInPictureMC);
        oUploadStatusInPictureInternetUpload  = (ImageView)oView.findViewById(R.id.SlideShowServer_View_StatusInPictureInternetUpload);
        oUploadStatusInPictureInternetDownload= (ImageView)oView.findViewById(R.id.SlideShowServer_View_StatusInPictureInternetDownload);
        
        ClearAllStatusLines();
        SetStatusAppendNotBroadcasting();

        
        oBottomPicBorder = oView.findViewById(R.id.SlideShowServer_View_BottomPicBorder);
        
        oLLCurrentSlide             = (LinearLayout)oView.findViewById(R.id.GroupSlideShowOptions_LinearLayout_CurrentSlide);
        oButtonCurrentSlide         = (ImageButton)oView.findViewById(R.id.GroupSlideShowOptions_ImageButton_CurrentSlide);
        oButtonCurrentSlide.setVisibility(View.GONE);
        oButtonCurrentSlide.setOnClickListener(
            new View.OnClickListener() {
                public void onClick(View v) {
                    // Jumps to the newest slide, which is the last index. Nothing happens when the
                    // show is empty.
                    int iSize = oSlideShow.Count();
                    if (iSize > 0) {
                        oButtonCurrentSlide.setVisibility(View.GONE);
                        oSlideShow.CurrentSlideSet(iSize - 1);
                        LoadImage(iSize - 1);
                        SyncSSHToSS(true);
                        oList_SlideShowIndexHorizontal.oListSSHAdapter.NotifyDataSetChanged();
                    }    
                }
            });

        // Sets the starting panel layout for the role. Taps then step through the layouts with
        // Next().
        eSlideShowDisplayItems = Enum_SlideShowDisplayItems.Create(bSlideShowClient);

        oList_SlideShowIndexHorizontal = (List_SlideShowIndexHorizontal)oView.findViewById(R.id.SlideShowServer_ListSlideShowIndex_SlideList);
        oList_SlideShowIndexHorizontal.AddClickHandler(new SSH_Click(oActivity, oSlideShow, 
        			SlideShowServer.this, oList_SlideShowIndexHorizontal, SlideShowServer.this));
        oList_SlideShowIndexHorizontal.AddLongClickHandler(new SSH_Click(oActivity, oSlideShow, 
                			SlideShowServer.this, oList_SlideShowIndexHorizontal, SlideShowServer.this));
        
        // This runs only when Capture reused an earlier show: the existing slides are listed and
        // shown at once, and the waiting-for-approval banner is hidden.
        if (bNeedToSetHHS) {
            oList_SlideShowIndexHorizontal.SetSlideListFixed(oSlideShow, true);
            SetViewSlideCurrent();
            SetButtonCurrentSlide();
        	oLinearLayoutWaitingForApproval.setVisibility(View.GONE);
        }

        // Selects the current slide in the horizontal list so the list matches the show before the
        // panels are laid out.
        SyncSSHToSS(true);
        
        SetupControlPanel();

        oAdViewLL = (LinearLayout)oView.findViewById(R.id.AdView_LL);
        oAdUtil.SetupAddAllTypes(oActivity, oAdViewLL, 
                Application_GroupSlideShow.oDisplay.ShortSideHorizontal() ? AdSize.BANNER : AdSize.BANNER, R.string.AD_UNIT_ID_SLIDE_SHOW_SERVER, 
                Application_GroupSlideShow.oDisplay.ShortSideHorizontal() ? 0 : 5 );
    }
    
    /**
     * bRunning is static, so it reflects the most recent instance to be resumed or paused.
     */
    public void OnResume() {
        bRunning.set(true);
        // This reduces to: on a host's screen, start when the configuration says to broadcast
        // once a picture is chosen, or when a broadcast was already active before the pause.
        if (   !bSlideShowClient && ((Config.StartBroadcastingWhenPictureChosen_Get() && Application_GroupSlideShow.eBroadcastStatus != Enum_BroadcastStatus.ACTIVE) ||
               Application_GroupSlideShow.eBroadcastStatus == Enum_BroadcastStatus.ACTIVE))
        {
            BroadcastStart();
        }
        ThreadUtil_AdUpdate.OnResume(oAdUtil);
        
    }

    public void OnPause() {
        bRunning.set(false);
        ThreadUtil_AdUpdate.OnPause(oAdUtil);
    }

    /**
     * The broadcast is ended first, then the workers that could still call back into this screen
     * are stopped: the download status updater, the auto show, the bitmap cache and the list's
     * thumbnail cache.
     */
    public void OnDestroy() {
        BroadcastEnd();
        oThreadUtil_UpdateDownloadStatus.SetDone();
        AutoSlideShowStop();
        oBitmapCache.SetDone(true);
        oList_SlideShowIndexHorizontal.Adapter().SetCacheDone(true);
        if (oClient_ThreadUtil_ClientSlides != null) {
            oClient_bFinishing = true; // In case a web error comes back after we set done
            // When the fragment is being replaced from the join path, the receiver and client
            // slide thread keep running for the new fragment.
            if (!bDontDestroyRxMgr) {
                oClient_RxMgr.SetDone();
                oClient_ThreadUtil_ClientSlides.SetDone();
            }
        }
        ThreadUtil_AdUpdate.OnStop(oAdUtil);
    }
    
    /**
     * Builds a new fragment for the same parameter id and swaps it into the tab stack that the id
     * names: join, directories, or otherwise the slide show tab.
     */
    public void OnConfigurationChanged(String sParmsID) {
        Fragment_SlideShowServer oFragment_SlideShowServer = Fragment_SlideShowServer.Run(sParmsID);
        if (sParmsID.equals("PARMS_FRAGMENT_SLIDESHOWSERVER_FROM_JOINSLIDESHOW")) {
        	bDontDestroyRxMgr = true;
        	oActivity.PopJoinSlideShowFragment();
        	oActivity.ReplaceJoinSlideShowFragment(oFragment_SlideShowServer);
        } else {
            boolean bIsDirectories = sParmsID.equals("PARMS_FRAGMENT_SLIDESHOWSERVER_FROM_FRAGMENT_DIR");
            if (bIsDirectories) {
            	oActivity.PopDirectoriesFragment();
            	oActivity.ReplaceDirectoriesFragment(oFragment_SlideShowServer);
            } else {
            	oActivity.PopSlideShowFragment();
            	oActivity.ReplaceSlideShowFragment(oFragment_SlideShowServer);
            }
        }
    }

    /**
     * A guest is asked to confirm before leaving. On OK the activity's back action runs, the tab
     * text is reset and this screen is torn down. Returns true so the caller does nothing more.
     * For a host it returns false and leaves the back press to the caller.
     */
    public boolean OnBackPressed() {
    	oActivity.ShowAllTabs();
        boolean bHandled;
        if (bSlideShowClient) {
            Dialog_MsgOKCancel.Run(oActivity, WebConst.ERROR_SS_CLIENT_EXIT, new Dialog_MsgOKCancel.Dialog_MsgOKCancel_Actions() {
                public void Dialog_MsgOKCancel_OK() {
                	oActivity.TriggerOnBackPressed();
                    SetTabNotActive();
                    OnDestroy();
                }
            }, oClient_RxMgr);
            bHandled = true;
        } else
            bHandled = false;
        return bHandled;
    }

    /**
     * Puts every status icon back to the not-sent image. Each icon is shown only while a guest of
     * its kind is active: multicast for the first, IP port for the two internet icons.
     */
    private void ClearAllStatusLines() {
        oUploadStatusInPictureMC.setScaleType(ImageView.ScaleType.FIT_XY);
        oUploadStatusInPictureMC.setImageResource(R.drawable.upload_status_not_sent);
        
        oUploadStatusInPictureInternetUpload.setImageResource(R.drawable.upload_status_not_sent);
        oUploadStatusInPictureInternetUpload.setScaleType(ImageView.ScaleType.FIT_XY);
        oUploadStatusInPictureInternetDownload.setImageResource(R.drawable.upload_status_not_sent);
        oUploadStatusInPictureInternetDownload.setScaleType(ImageView.ScaleType.FIT_XY);
        
        oUploadStatusInPictureMC.setVisibility(Application_GroupSlideShow.oConnectionMgr.AnyActive(Enum_UserSource.MULTICAST) 
                 ? View.VISIBLE : View.GONE);
        oUploadStatusInPictureInternetUpload.setVisibility(Application_GroupSlideShow.oConnectionMgr.AnyActive(Enum_UserSource.IP_PORT) 
                ? View.VISIBLE : View.GONE);
        oUploadStatusInPictureInternetDownload.setVisibility(!Application_GroupSlideShow.oConnectionMgr.AnyActive(Enum_UserSource.IP_PORT) 
                ? View.GONE : View.VISIBLE);
    }
    
    /**
     * Does nothing when the bitmap is null. The image is shown only if the index is still the
     * current slide, because builds finish later and may arrive after the user has moved on.
     */
    private void SetAndXferBitmap(BitmapData oBitmapData, Row_Picture oRow_Picture, int iSlideIndex) {
        if (oBitmapData != null) {
            boolean bNotCurrent = iSlideIndex != oSlideShow.CurrentSlideIndex();
            if (!bNotCurrent) {  // Don't set if not from current slide
                oImageViewSlide.setImageBitmap(oBitmapData.GetBitmap());
                if (Application_GroupSlideShow.oConnectionMgr.Any())
                    ClearAllStatusLines();
            }    
            // The host passes every built bitmap to XferOne, current or preloaded, with a flag
            // saying whether it is the current slide. A guest never sends.
            if (!bSlideShowClient)
                Application_GroupSlideShow.XferOne(oRow_Picture, oBitmapData, bNotCurrent, iSlideIndex);
        }
    }
    
    /**
     * Returns the cached full-size bitmap and shows it right away. Otherwise it queues a build and
     * returns null; the finished bitmap then reaches AddBitmapToMemoryCache_AllBuilt. It also
     * returns null when there is no picture row for the index.
     */
    private BitmapData LoadImage(int iSlideIndex) {
        Row_Picture oRow_Picture = oSlideShow.GetRowPicture(iSlideIndex);
        BitmapData oBitmapData;
        if (oRow_Picture == null) 
            oBitmapData = null;
        else {
            // The cache lookup is keyed by slide index, build type and rotation, so a rotated
            // picture does not match a bitmap built at its old angle.
            BitmapCacheItem oCacheItem = oBitmapCache.FindRow(iSlideIndex, Enum_BuildBitmapType.FULL_SIZE, oRow_Picture.iRotateDegrees);
            if (oCacheItem.oBitmapData != null) {
                SetAndXferBitmap(oCacheItem.oBitmapData, oRow_Picture, iSlideIndex);    
                oBitmapData = oCacheItem.oBitmapData;
            } else {
                // The cache item from the lookup travels with the build request, and
                // AddBitmapToMemoryCache_AllBuilt later finds the bitmap on that same item.
                oBitmapCache.AddFullSizeImageBuild(this, oSlideShow, oCacheItem, oRow_Picture, iSlideIndex);
                oBitmapData = null;
            }
        }
        return oBitmapData;
    }
    
    /**
     * Tells the timer a slide was shown, loads the current slide, and can also load slides ahead
     * of it so they are cached and sent early.
     */
    private void SetViewSlideX(boolean bPreload, boolean bPreloadLastOnly) {
        if (bFirstSlideReady) {
            if (oThreadUtil_SlideShowTimer != null) 
                oThreadUtil_SlideShowTimer.OnSlide();
            LoadImage(oSlideShow.CurrentSlideIndex());
            if (bPreload) {
                // With a preload size of 4, a full preload loads offsets 1, 2 and 3 after the
                // current slide, and bPreloadLastOnly loads only offset 3. After one step forward
                // the others are already loaded, so only the new far end of the window is needed.
                for (int iPLi=bPreloadLastOnly ? BITMAP_PRELOAD_SIZE-1 : 1; iPLi<BITMAP_PRELOAD_SIZE; iPLi++) {
                    LoadImage(oSlideShow.CurrentSlideIndex() + iPLi);
                }
            }
            SetImageCount();               
        }
    }
    
    private void SetViewSlidePreload(boolean bPreloadLastOnly) {
        SetViewSlideX(true, bPreloadLastOnly);
    }

    /**
     * Loads only the current slide, with no preloading.
     */
    public void SetViewSlideCurrent() {
        SetViewSlideX(false, false);
    }
    
    /**
     * When the broadcast is active, the guest count is refreshed. In every case the status icons
     * are reset and the count line is rewritten with the new suffix.
     */
    private void SetStatusAppend(String sStatusAppend, boolean bShowConnections, boolean bShowUpload) {
        this.sStatusAppend = sStatusAppend;
        
        if (Application_GroupSlideShow.eBroadcastStatus == Enum_BroadcastStatus.ACTIVE) 
            SetConnectionsCount();
        else
            Util_Span.CLB(0, Util_Resource.GetStringFromResource(oActivity, R.string.ACTIVITY_SLIDESHOW_SERVER_TOUCHPICTURETOHIDE));
        
        ClearAllStatusLines();
        SetImageCount();
    }
    
    private void SetStatusAppendBroadcasting() {
        SetStatusAppend("", true, true);
    }
    
    private void SetStatusAppendNotBroadcasting() {
        // Any state other than OFF is shown as Suspended.
        SetStatusAppend(Application_GroupSlideShow.eBroadcastStatus == Enum_BroadcastStatus.OFF 
                   ? "OFF" : ("Suspended"), false, false);
    }
    
    private void SetStatusAppendNoGuests() {
        SetStatusAppend(NO_GUESTS, false, false);
    }

    /**
     * For example, index 2 of 10 slides with the suffix OFF shows "3 of 10     OFF".
     */
    private void SetImageCount() {
        oImageCount.setText((oSlideShow.CurrentSlideIndex() + 1) + " of " + oSlideShow.Count() + "     " + sStatusAppend);
    }

    /**
     * When internet sharing is on, the host connect code is shown; its color changes while the web
     * server is marked unavailable. Otherwise the value reads Off.
     */
    private void SetSlideShowDistributionLink() {
        String sValue;
        int iValueColor = -42406;
        if (Config.InternetSlideShowOn_Get()) {
            sValue= Config.SlideShowHostConnectCode_Get();
            iValueColor = bWebServerUnavailable ? -42406 : Color.GREEN;
        } else {
            sValue = "Off";
        }
        oTextViewSlideShowDistribution.setText(Util_Span.SetSpanEach("", "Internet: ", 
                bWebServerUnavailable ? -42406 : -13393463, 
				"", sValue, iValueColor, "", true));
    }

    private void SetConnectOptionsLink() {
        oTextViewConnectOptions.setText(Util_Span.SetSpanEach("", "Connect: ", -13393463, 
				"", Config.ConnectionDefault_Get().Display(), Color.GREEN, "", true));
    }
    
    /**
     * Returns false at the first slide, where there is nothing to go back to. A user swipe while
     * the auto show runs switches to swipe mode, which stops the auto show.
     */
    public boolean OnSwipeRight(boolean bFromUser) {
    	boolean bMoved = true;
        if (oSlideShow.CurrentSlideIndex() == 0) 
        	bMoved = false;
        else {
            if (bFromUser && oThreadUtil_AutoSlideShow != null)
            	SetTransitionsLink(Enum_SlideTransitions.SWIPE);
            oSlideShow.CurrentSlideSet(oSlideShow.CurrentSlideIndex() - 1);
            SetViewSlideCurrent();
            SetButtonCurrentSlide();
            SyncSSHToSS(true);
        }
        return bMoved;
    }

    /**
     * Returns false at the last slide. An automatic advance that reaches the end closes the show,
     * but a user swipe there does nothing. A user swipe during the auto show is passed to the auto
     * thread instead of stopping it.
     */
    public boolean OnSwipeLeft(boolean bFromUser) {
    	boolean bMoved = true;
        if (oSlideShow.CurrentSlideIndex() >= oSlideShow.Count() - 1) {
            if (!bFromUser) 
            	CloseSlideShow(true); // Automatic show reached the last slide
            bMoved = false;
        } else {
            if (bFromUser && oThreadUtil_AutoSlideShow != null)
            	oThreadUtil_AutoSlideShow.OnSwipeLeft();
            oSlideShow.CurrentSlideSet(oSlideShow.CurrentSlideIndex() + 1);
            // Moving forward shifts the preload window by one, so only its last slot needs
            // loading.
            SetViewSlidePreload(true);
            SetButtonCurrentSlide();
            SyncSSHToSS(true);
        }
        return bMoved;
    }
    
    /**
     * Keeps at most the first three characters of the resource string, so a longer word is cut to
     * its first three letters.
     */
    private String ShortSecondsStr() {
    	String sTimeStr = Util_Resource.GetStringFromResource(oActivity, R.string.ACTIVITY_SLIDESHOW_SERVER_MOVE_SECONDS);
        if (sTimeStr.length() > 3)
           	sTimeStr = sTimeStr.substring(0,3);
        return sTimeStr;
    }
    
    /**
     * Rebuilds the transition label and the touch hint from the stored mode, and starts or stops
     * the auto show to match. It is the single place where the stored mode and the running auto
     * thread are kept in line.
     */
    private void SetTransitionsLink() {
		// The view is looked up again here, so the method works from the field it sets itself.
		oTextViewTransitions = (TextView)oView.findViewById(R.id.SlideShowServer_TextView_Transitions);
		String sMoveStr = Util_Span.ColorStr(-13393463, true, 
				Util_Resource.GetStringFromResource(oActivity, R.string.ACTIVITY_SLIDESHOW_SERVER_MOVE_HDR));
		if (Config.DisplayMode_Get() == Enum_DisplayMode.V2)
			sMoveStr += "\n";
		// Any mode other than SWIPE or AUTO leaves the label and the auto show unchanged.
		switch(Config.SlideTransitions_Get()) {
			case SWIPE : { 
				String sSwipeStr = Util_Span.ColorStr(Color.GREEN, true, 
						Util_Resource.GetStringFromResource(oActivity, R.string.ACTIVITY_SLIDESHOW_SERVER_MOVE_SWIPE));
				oTextViewTransitions.setText(Util_Span.FormatSpecialString(sMoveStr + sSwipeStr)); 
				AutoSlideShowStop();
				break;
			}
			case AUTO  : { 
				String sTimeStr = ShortSecondsStr();
				sTimeStr = Util_Span.ColorStr(Color.GREEN, true, Util_Resource.GetStringFromResource(oActivity, 
						R.string.ACTIVITY_SLIDESHOW_SERVER_MOVE_AUTO ) + "-" + 
							Config.BroadcastAutoSeconds_Get() + " " + sTimeStr);
		    	oTextViewTransitions.setText(Util_Span.FormatSpecialString(sMoveStr + sTimeStr));
				AutoSlideShowStart();
				break;
			}
			default:
				break;
		}
		// The hint shown on the picture depends on the same mode: one message for swipe, and a
		// message that names the move header for auto.
		if (Config.SlideTransitions_Get() == Enum_SlideTransitions.SWIPE)
			oTextViewTouchServerMsg.setText(Util_Span.FormatSpecialString(
					Util_Span.CN(0, Util_Resource.GetStringFromResource(oActivity, R.string.ACTIVITY_SLIDESHOW_SERVER_TOUCHMSG_V2) ) ));
		else {
			String sMsgStr = Util_Span.CN(0, Util_Resource.GetStringFromResource(oActivity, R.string.ACTIVITY_SLIDESHOW_SERVER_TOUCHMSG_MOVEA_V2) );
			sMsgStr += Util_Span.ColorStr(-13393463, 1,
					Util_Resource.GetStringFromResource(oActivity, R.string.ACTIVITY_SLIDESHOW_SERVER_MOVE_HDR))
				+ Util_Span.CN(1, Util_Resource.GetStringFromResource(oActivity, R.string.ACTIVITY_SLIDESHOW_SERVER_TOUCHMSG_MOVEB_V2) );
			oTextViewTouchServerMsg.setText(Util_Span.FormatSpecialString(sMsgStr));
		}
	}

    /**
     * Stores the mode before rebuilding, so the label and the auto show reflect the new value.
     */
    private void SetTransitionsLink(Enum_SlideTransitions eTransitions) {
        Config.SlideTransitions_Set(eTransitions);
        SetTransitionsLink();
    }
    
    /**
     * A guest never sees the host control panel or the border under the picture. Whether tabs and
     * the horizontal list show depends on the current display items.
     */
    private void SetupControlPanel() {
        boolean bShowControlPanel;
        bShowControlPanel = bSlideShowClient ? false : true;
        boolean bShowHHS = eSlideShowDisplayItems.ShowHHS();
        if (eSlideShowDisplayItems.ShowTabs())
        	oActivity.ShowAllTabs();
        else
        	oActivity.HideAllTabs();
        oControlPanel.setVisibility(bShowControlPanel ? View.VISIBLE : View.GONE);
        oBottomPicBorder.setVisibility(bShowControlPanel ? View.VISIBLE : View.GONE);
        oList_SlideShowIndexHorizontal.setVisibility(!bShowHHS ? View.GONE : View.VISIBLE);
    }


    /**
     * Guests not connected are counted as denied. With 5 guests and 3 connected, V1 shows
     * Guests(3,2) and the other modes show Guests(3).
     */
    private void SetConnectionsCount() {
        int iActive = oConnectionList.Connected();
        int iTotal  = oConnectionList.Count();
        int iDenied = iTotal - iActive;
        SpannableStringBuilder oSsb = new SpannableStringBuilder();
        oSsb.append(Util_Span.SetSpan(Util_Span.SetSpan(GUESTS, Util_Span.SpanFG(-13393463)), Util_Span.Underline()));
        oSsb.append(Util_Span.SetSpan("(", Util_Span.SpanFG(-13393463)));
        oSsb.append(Util_Span.SetSpan("" + iActive, Util_Span.SpanFG(Config.ConnectionHeaderAcceptColor())));
		if (Config.DisplayMode_Get() == Enum_DisplayMode.V1) {
		    oSsb.append(Util_Span.SetSpan(",", Util_Span.SpanFG(-13393463)));
    		oSsb.append(Util_Span.SetSpan("" + iDenied, Util_Span.SpanFG(Config.ConnectionDenyColor())));
		}
        oSsb.append(Util_Span.SetSpan(")", Util_Span.SpanFG(-13393463)));
        oTextViewConnections.setText(oSsb);
    }

    /**
     * Multicast guest updates are used only while the broadcast is active. With guests present,
     * the current slide is loaded again so that it goes through XferOne.
     */
    public void SetConnectionsMC(ArrayList<TxWaitForConnections.OneUser> oUserList, boolean bUsersChanged) {
        if (Application_GroupSlideShow.eBroadcastStatus == Enum_BroadcastStatus.ACTIVE) {
            if (bUsersChanged) {
                Application_GroupSlideShow.oConnectionMgr.AddUsersFromResponseMC(oActivity, oInflater, this, oUserList);
                Application_GroupSlideShow.oConnectionMgr.BuildConnectionList(oConnectionList);
                SetConnectionsCount();
        	}
            if (Application_GroupSlideShow.oConnectionMgr.NoGuests())
                SetStatusAppendNoGuests();
            else
            {
                SetStatusAppendBroadcasting();
                SetViewSlideCurrent();       	
            }
        }
    }

    public void SetConnectionsIPPort(Cmd_GSSSlideShowUsers.Cmd_GSSSlideShowUsers_Response oSSU_Response, boolean bUsersChanged) {
        if (Application_GroupSlideShow.eBroadcastStatus == Enum_BroadcastStatus.ACTIVE) {
            // The active IP-port count is read before the update, so the code can see the change
            // from no internet guests to some.
            int iLastActiveUsers = Application_GroupSlideShow.oConnectionMgr.NumActive(Enum_UserSource.IP_PORT);
            if (bUsersChanged) {
                Application_GroupSlideShow.oConnectionMgr.AddUsersFromResponseIPPort(oActivity, oInflater, this, oSSU_Response);
                Application_GroupSlideShow.oConnectionMgr.BuildConnectionList(oConnectionList);
                SetConnectionsCount();
            }
            if (Application_GroupSlideShow.oConnectionMgr.NoGuests())
                SetStatusAppendNoGuests();
            else {
                SetStatusAppendBroadcasting(); 
                if (bUsersChanged) {
                    int iCurrentUsers = Application_GroupSlideShow.oConnectionMgr.NumActive(Enum_UserSource.IP_PORT);
                    // When the first internet guests appear, the whole preload window is loaded so
                    // they receive the upcoming slides as well. Later changes reload only the
                    // current slide.
                    if (iLastActiveUsers == 0 && iCurrentUsers != 0)
                        SetViewSlidePreload(false);
                    else
                        SetViewSlideCurrent();
                }
            }    
        }
    }
   
    /**
     * Creates the auto thread only in AUTO mode and only when none is held, so repeated calls
     * never start a second one.
     */
    private void AutoSlideShowStart() {
        if (Config.SlideTransitions_Get() == Enum_SlideTransitions.AUTO && oThreadUtil_AutoSlideShow == null)
        	oThreadUtil_AutoSlideShow = new ThreadUtil_AutoSlideShow(this);
    }

    /**
     * Clears the field after SetDone, so a later start can create a new thread.
     */
    private void AutoSlideShowStop() {
        if (oThreadUtil_AutoSlideShow != null) 
        {
            oThreadUtil_AutoSlideShow.SetDone();
            oThreadUtil_AutoSlideShow = null;
        }
    }
    
    // On a horizontal short side the text stays on one line with " - "
    private String BroadcastButtonText(String sText) {
    	if (!Application_GroupSlideShow.oDisplay.ShortSideHorizontal()) {
    		sText = sText.replace(" - ", "\n");
    	}
    	return sText;
    }
    
    /**
     * Blue means stopped or suspended, and red means broadcasting.
     */
    private void SetBroadcastButton() {
        switch(Application_GroupSlideShow.eBroadcastStatus) {
            case OFF: 
                oButtonBroadcast.setText(BroadcastButtonText(BROADCAST_STOPPED_TEXT));
                oButtonBroadcast.setBackgroundResource(R.drawable.btn_blue);
                break;
            case ACTIVE:    
                oButtonBroadcast.setText(BroadcastButtonText(BROADCAST_ACTIVE_TEXT));
                oButtonBroadcast.setBackgroundResource(R.drawable.btn_red);
                break;
            case SUSPENDED:    
                oButtonBroadcast.setText(BroadcastButtonText(BROADCAST_SUSPENDED_TEXT));
                oButtonBroadcast.setBackgroundResource(R.drawable.btn_blue);
                break;
            default:
                break;
        }
    }
    
    /**
     * Any running timer is always stopped first, so at most one timer is held. It is restarted
     * only when asked.
     */
    private void StopSlideShowTimer(boolean bStartNew) {
        if (oThreadUtil_SlideShowTimer != null) 
        {
        	oThreadUtil_SlideShowTimer.SetDone();
            oThreadUtil_SlideShowTimer = null;
        }
        if (bStartNew)
        	oThreadUtil_SlideShowTimer = new ThreadUtil_SlideShowTimer(this);
    }

    /**
     * The unavailable flag is cleared before the link is redrawn, so a new broadcast first shows
     * the internet link as available.
     */
    private void BroadcastStart() {
        bWebServerUnavailable = false;
        SetSlideShowDistributionLink();
        Application_GroupSlideShow.BroadcastStart(this, this);
        SetBroadcastButton();
        SetStatusAppend(FINDING_GUESTS, true, false);
        // A full preload right after starting gives new guests the slides ahead of the current
        // one.
        SetViewSlidePreload(false);
        StopSlideShowTimer(true);
    }

    /**
     * Only suspends the broadcast. CloseSlideShow is what turns it fully OFF.
     */
    private void BroadcastEnd() {
        Application_GroupSlideShow.BroadcastSuspend();
        SetStatusAppendNotBroadcasting();
        SetBroadcastButton();
        // Returning to swipe mode also stops any auto show, because an auto advance has no one to
        // broadcast to.
        SetTransitionsLink(Enum_SlideTransitions.SWIPE);
        oConnectionList.Clear();
        oConnectionList.UpdateUI("SlideShowServer.BroadcastEnd");
        SetSlideShowDistributionLink();
        StopSlideShowTimer(false);
    }
    
    /**
     * Chooses the view by the flags: upload goes to the internet upload icon, a non-upload
     * internet update to the download icon, and anything else to the multicast icon.
     */
    private void SetStatusImage(Bitmap oBitmap, boolean bUploadStatus, boolean bInternet) {
        oDownloadStatusLock.lock();
        try {
            ImageView oViewStatus;
            if (bUploadStatus)
                oViewStatus = oUploadStatusInPictureInternetUpload;
            else if (bInternet)
                oViewStatus = oUploadStatusInPictureInternetDownload; // IP Port -> download
            else
                oViewStatus = oUploadStatusInPictureMC;
            oViewStatus.setAdjustViewBounds(false);
            oViewStatus.setImageBitmap(oBitmap);
        } finally {
            oDownloadStatusLock.unlock();
        }
    }

    /**
     * Ignores updates while not broadcasting or for a picture other than the current one. The
     * slide number is compared with the current picture's row _id, not its index.
     */
    public void SetUploadStatus(int iSlideNum, int iUploadPct, int iDownloadPct, Enum_UserSource eUserSource) {
        if (Application_GroupSlideShow.eBroadcastStatus == Enum_BroadcastStatus.ACTIVE) { 
            if (iSlideNum == oSlideShow.CurrentSlide()._id) {
                // An upload percentage over 100 or any download progress means the upload is done,
                // so the stored transmit percent for the source is drawn in its connected color.
                // Otherwise, for example at 40% upload and 0 download, the upload icon shows 40%
                // in red.
                if (iUploadPct > 100 || iDownloadPct != 0) {
                    Application_GroupSlideShow.oConnectionMgr.SetTransmitPercent(eUserSource, iDownloadPct);
                    boolean bInternet = eUserSource == Enum_UserSource.IP_PORT;
                    SetStatusImage(GSS_Bitmap.StatusBitmap(Application_GroupSlideShow.oConnectionMgr.GetTransmitPercent(eUserSource), 
                            eUserSource.ConnectedColor()), false, bInternet);
                } else
                    SetStatusImage(GSS_Bitmap.StatusBitmap(iUploadPct, Color.RED), true, true);
            }
        }
    }
    
    
    
    /**
     * Marks the web server unavailable, rebuilds the guest list without it and shows a toast. The
     * message and the numeric toast argument differ when the trial has expired.
     */
    public void WebServerUnavail(boolean bTrialExpired) {
        bWebServerUnavailable = true;
        SetSlideShowDistributionLink();
        Application_GroupSlideShow.WebServerUnavailable();
        Application_GroupSlideShow.oConnectionMgr.BuildConnectionList(SlideShowServer.this.oConnectionList);
        SetConnectionsCount();
        ToastMsg.Toast(oActivity,
                bTrialExpired ? WebConst.ERROR_WEB_SERVER_TRIAL_EXPIRED : WebConst.ERROR_WEB_SERVER_UNAVAIL,
                bTrialExpired ? 10 : 5,
                R.drawable.group_slide_show_toast );
                
    }
    
    /**
     * BroadcastEnd only suspends, so the state is then forced to OFF and the text and button are
     * redrawn to show stopped rather than suspended. Guests are dropped only when asked.
     */
    private void CloseSlideShow(boolean bRemoveUsers) {
        BroadcastEnd();
        // Set after BroadcastEnd, because BroadcastSuspend would otherwise leave a suspended
        // state.
        Application_GroupSlideShow.eBroadcastStatus = Enum_BroadcastStatus.OFF;
        SetStatusAppendNotBroadcasting();
        SetBroadcastButton();
        if (bRemoveUsers)
            Application_GroupSlideShow.ResetConnectionMgr();
        SetTransitionsLink(Enum_SlideTransitions.SWIPE);
        ThreadUtil_StopSlideShow.Run();
        Application_GroupSlideShow.BroadcastStop();
        CurrentSlide.SetSameSlide(true);
    }

    /**
     * Saves the current slide's full-size bitmap as a new MediaStore image. It then either shows a
     * toast or opens a share chooser for the new image's URI.
     */
    private void ShareCurrentSlide(boolean bSaveOnly) {
        BitmapData oBitmapData = oSlideShow.GetBitmap(oSlideShow.CurrentSlideIndex(), Enum_BuildBitmapType.FULL_SIZE, false, false);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "title");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The MediaStore row is inserted first, and the JPEG is written through an output stream
        // opened on the returned URI.
        Uri uri = oActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI , values);
        OutputStream outstream = null;
        try {
           outstream = oActivity.getContentResolver().openOutputStream(uri);
           oBitmapData.GetBitmap().compress(Bitmap.CompressFormat.JPEG, 100, outstream);
           outstream.close();       
        } catch (Exception e) {
           System.err.println(e.toString());
           if (outstream != null) {
               try {
                   outstream.close();
               } catch (Exception eClose) {
                   System.err.println(eClose.toString());
               }
           }
           return;
        }
        
        // Tells the rest of the app to reload its directories so the new image appears there.
        Application_GroupSlideShow.bReloadDirs.set(true);
        if (bSaveOnly) 
            ToastMsg.Toast(oActivity, "Your picture was saved into the Gallery...check the Camera folder.", R.drawable.group_slide_show_toast);
        else {
            share.putExtra(Intent.EXTRA_STREAM, uri);
            oActivity.startActivity(Intent.createChooser(share, "Share Image to.."));
        }
    }
    
    /**
     * Always writes to the join-slide-show tab, whatever role this screen has.
     */
    public void SetTabText(String sText) {
    	oActivity.SetTabText(TabActivity_GroupSlideShow.JOIN_SLIDESHOW_FRAGMENT, Util_Span.FormatSpecialString(sText));
    }
    
    public void SetTabNotActive() {
    	SetTabText( Util_Span.CN(0,  "Join\nSlide Show"));
    }
    
    /* ---------------------------------------
     * 
     * INTERFACE
     * 
     * ---------------------------------------
     */
    @Override
	public void LoadSlideShowStatus_Init(SlideShow oNewSlideShow) {}

    @Override
	public void LoadSlideShowStatus_LoadedAllButImages(SlideShow oNewSlideShow) {}

    /**
     * The loader reports that the first slide exists. From now on SetViewSlideX may load images,
     * and the current slide is shown.
     */
    @Override
	@SuppressWarnings("unused")
	public void LoadSlideShowStatus_FirstSlideLoaded() {
        bFirstSlideReady = true;
        SetViewSlideCurrent();
	}

    @Override
	@SuppressWarnings("unused")
	public void LoadSlideShowStatus_EachSlideLoaded(int iPictureIndex, Row_SlideShow_Slide oPicture, boolean bLastInGroup) {}

    /**
     * The parameter shadows the field, so the horizontal list is filled from the show the loader
     * passes in. A full preload follows, so the upcoming slides are built.
     */
    @Override
	public void LoadSlideShowStatus_AllSlidesLoaded(SlideShow oSlideShow, SparseArray<Row_SlideShow_Slide> oaPictures) {
        bFirstSlideReady = true;
        SetViewSlidePreload(false);
        oList_SlideShowIndexHorizontal.SetSlideListFixed(oSlideShow, true);
        SyncSSHToSS(true);
	}
    
    // INTERFACE
    @Override
	public void Dialog_ConnectionOptions_OnDone(Row_Connection oRowConnection) {
        SetConnectionsCount();
        oConnectionList.UpdateUI("SlideShowServer.Dialog_ConnectionOptions_OnDone");
    }

    /**
     * Once a guest is allowed, the current slide is loaded again so it goes through XferOne.
     */
    @Override
	public void Dialog_ConnectionOptions_OnDeniedChanged(Row_Connection oRowConnection) {
        // Allow or deny a user
        Application_GroupSlideShow.OnDeniedChanged(oRowConnection);
        SetConnectionsCount();
        if (oRowConnection.bAllowed)
            SetViewSlideCurrent();
        oConnectionList.UpdateUI("SlideShowServer.Dialog_ConnectionOptions_OnDeniedChanged");
    }

    @Override
	public void Dialog_ConnectionOptions_OnConnectTypeChanged(Row_Connection oRowConnection) {
    }

    @Override
	public void Dialog_ConnectionDefaults_OnDone() {
        SetConnectOptionsLink();
        oConnectionList.UpdateUI("SlideShowServer.Dialog_ConnectionDefaults_OnDone");
    }

    /**
     * Shows and, for a host, sends the bitmap that finished building. An item that was not kept in
     * the cache is destroyed once it has been used here, since nothing else holds it.
     */
    @SuppressWarnings("unused")
	@Override
	public void AddBitmapToMemoryCache_AllBuilt(BitmapCacheBuildItem oOneItem) {
        SetAndXferBitmap(oOneItem.oCacheItem.oBitmapData, oOneItem.oRowPicture, oOneItem.iSlideIndex);
        if (!oOneItem.oCacheItem.bInCache)
            oOneItem.oCacheItem.Destroy(true);
    }

    @SuppressWarnings("unused")
	@Override
	public void AddBitmapToMemoryCache_AllBuilt(ArrayList<BitmapCacheBuildItem> oaItem) {} 

    // INTERFACE
    @Override
	public void WebRequest_CreateSlideShow_OnCreated() {
        // After a new web slide show is created, the broadcast is suspended and the link is
        // redrawn to show the new connect code.
        BroadcastEnd();
        SetSlideShowDistributionLink();
    }

    // INTERFACE
    @Override
	public void Dialog_InternetOptions_ResetAccessKey() {
        // Suspends the broadcast and asks the web side for a new show, which reports back through
        // WebRequest_CreateSlideShow_OnCreated.
        BroadcastEnd();
        WebRequest_CreateSlideShow.Run(oActivity, SlideShowServer.this);
        SetSlideShowDistributionLink();
    }
    
    // INTERFACE
    @Override
	public void Dialog_InternetOptions_TurnOnInternet() {
        Config.InternetSlideShowOn_Set(true);
        // A web slide show is created only when no host connect code is stored yet.
        if (Config.SlideShowHostConnectCode_Get().equals(""))
            WebRequest_CreateSlideShow.Run(oActivity, SlideShowServer.this);
        Application_GroupSlideShow.BroadcastInternetStart(this, this);
        SetSlideShowDistributionLink();
    }

    // INTERFACE
    @Override
	public void Dialog_InternetOptions_TurnOffInternet() {
        Config.InternetSlideShowOn_Set(false);
        Application_GroupSlideShow.BroadcastInternetStop();
        SetSlideShowDistributionLink();
        Application_GroupSlideShow.oConnectionMgr.BuildConnectionList(SlideShowServer.this.oConnectionList);
        SetConnectionsCount();
    }

    @Override
	@SuppressWarnings("unused")
	public void Dialog_SlideTransitions_OnDone(boolean bChanged) {
        SetTransitionsLink();
    }

    // INTERFACE
    @Override
	public void AsyncTaskUI_SlideShowInactive_WebBecameInactive(boolean bWeb) {
        // A web timeout stops only internet sharing, and only while internet guests are active. A
        // timeout that is not from the web closes the whole show, but only when there are no
        // active internet guests.
        if (bWeb) {
            if (Application_GroupSlideShow.oConnectionMgr.AnyActive(Enum_UserSource.IP_PORT)) {
                Application_GroupSlideShow.BroadcastInternetStop();
                Dialog_Msg.Run(oActivity, WebConst.ERROR_INTERNET_SLIDE_SHOW_TIMEOUT, false);
                bWebServerUnavailable = true;
                SetSlideShowDistributionLink();
            }
        } else {
            if (!Application_GroupSlideShow.oConnectionMgr.AnyActive(Enum_UserSource.IP_PORT)) {
                CloseSlideShow(true);
                Dialog_Msg.Run(oActivity, WebConst.ERROR_SLIDE_SHOW_TIMEOUT, false);
            }
        }    
    }
    
    // INTERFACE
    @Override
	public void AsyncTaskUI_ServerSlideShowExited() {
        // The message is shown before the show is closed. The close sets the state to OFF and
        // drops all guests.
        Dialog_Msg.Run(oActivity, WebConst.ERROR_SLIDE_SHOW_TIMEOUT, false);
        CloseSlideShow(true);
    }
    
    // Keep the horizontal slide list in step with the current slide
    private void SyncSSHToSS(boolean bSetSelection) {
        // The adapter's selected index is always set. Moving the list position can be skipped by
        // the caller, as the list's own click path does.
        int iSlideIndex = oSlideShow.CurrentSlideIndex();
        oList_SlideShowIndexHorizontal.Adapter().SetSelectedIndex(iSlideIndex);
        // Any error from the list is logged and not passed up, so a list problem cannot interrupt
        // moving between slides.
        try {
            if (bSetSelection) 
                oList_SlideShowIndexHorizontal.setSelection(iSlideIndex);
            oList_SlideShowIndexHorizontal.InvalidateViews(false); 
        } catch (Throwable t) {
            Util_Log.LogError("SyncSSHToSS: Error C: " + t.getMessage());
        }   
    }

    
    private void SetButtonCurrentSlide() {
        // The jump-to-newest button is shown only for a guest whose show has not ended, when not
        // already on the last slide and the current display items allow it.
        if (   bSlideShowClient && 
        	  !bSlideShowExited &&                               
               oSlideShow.CurrentSlideIndex() != oSlideShow.Count() - 1 && 
               eSlideShowDisplayItems.ShowCurrentSlide()
            )
            {   
            oButtonCurrentSlide.setVisibility(View.VISIBLE);
	        LinearLayout.LayoutParams oParms = (LinearLayout.LayoutParams)oLLCurrentSlide.getLayoutParams();
	        // The button row is sized from the list height: a 130-pixel list gives a 100-pixel
	        // row.
	        oParms.height = (int)(oList_SlideShowIndexHorizontal.iHeight / 1.3);
	        oLLCurrentSlide.setLayoutParams(oParms);
            oLLCurrentSlide.setVisibility(View.VISIBLE); 
        } else {
            oLLCurrentSlide.setVisibility(View.GONE);
            oButtonCurrentSlide.setVisibility(View.GONE);
        }
    }
    
    // INTERFACE SlideList
    @Override
    public void AsyncTaskUI_SlideShow_SetPicture_WithPictureIndex(int iPictureIndex) {
        // A click in the slide list moves the show there, loads only the far end of the preload
        // window and leaves the list's own scroll position alone.
        oSlideShow.CurrentSlideSet(iPictureIndex);
        SetViewSlidePreload(true);
        SetButtonCurrentSlide();
        SyncSSHToSS(false);
    }

    // INTERFACE ClientSlideShow
    @Override
    public void ThreadUtil_ClientSlides_NewSlide(Row_Picture oRow_Picture, Bitmap oBitmap) {
        AddPicture(oRow_Picture, oBitmap);
        boolean bChangedIndex = false;
        // The count already includes the new slide. With 5 slides viewing index 3, 5 <= 5 holds
        // and the view jumps to index 4. Viewing index 1, 5 <= 3 fails and the view stays, so
        // someone browsing older slides is not pulled forward.
        int iCurrIndex = oSlideShow.CurrentSlideIndex();
        int iSize      = oSlideShow.Count();
        if (iSize <= iCurrIndex+2) { // Near the end: jump to the newest slide
            oSlideShow.CurrentSlideSet(iSize-1);           
            bChangedIndex = true;
        }
        if (bChangedIndex)
            LoadImage(oSlideShow.CurrentSlideIndex());
        oList_SlideShowIndexHorizontal.SetSlideListFixed(oSlideShow, false);
        if (bChangedIndex)
            SyncSSHToSS(true);
        SetImageCount();
        // The first new slide after reusing a show posts a list refresh once, then clears the
        // flag.
        if (bNeedToSetHHS) {
            bNeedToSetHHS = false;
            oList_SlideShowIndexHorizontal.PostNotifyDataSetChanged();
        }
        SetTab();
        // The touch hint is hidden once there is more than one slide.
        if (iSize > 1)
        	oTextViewTouchClientMsg.setVisibility(View.GONE);
    }
    
    // INTERFACE ClientSlideShow
    @Override
    public void ThreadUtil_ClientSlides_SetPermission(Boolean bNeedsPermission) {
       oLinearLayoutWaitingForApproval.setVisibility(bNeedsPermission ? View.VISIBLE : View.GONE);
    }
    
    // INTERFACE ClientSlideShow
    @Override
    public void ThreadUtil_ClientSlides_SlideShowExited(String sMsg) {
        // Messages that arrive while this screen is finishing are dropped. Otherwise the exited
        // flag hides the jump-to-newest button for good.
        if (!oClient_bFinishing) {
            Dialog_Msg.Run(oActivity, sMsg, false);
            bSlideShowExited = true;
            SetButtonCurrentSlide();
        }
    }
    
    // SlideShowServer_Actions
    @Override
    public void SlideShowServer_Actions_SetViewSlideCurrent() {
        SetViewSlideCurrent();    
    }

    @Override
	public void SlideShowServer_Actions_UpdateStatus_SetUploadStatus(int iSlideNum,
			int iUploadPct, int iDownloadPct, Enum_UserSource eUserSource) {
    	SetUploadStatus(iSlideNum, iUploadPct, iDownloadPct, eUserSource);
		
	}
    
    @Override
    public boolean SlideShowServer_Actions_OnSwipeLeft(boolean bFromUser) {
        // Passes false whatever value comes in, so a call through this interface is always treated
        // as automatic and closes the show when it reaches the last slide.
        return OnSwipeLeft(false);
    }

    @Override
    public void SlideShowServer_Actions_SetConnectionsMC(ArrayList<TxWaitForConnections.OneUser> oUserList, boolean bUsersChanged) {    
    	SetConnectionsMC(oUserList, bUsersChanged);	
    }

    @Override
	public void SlideShowServer_Actions_WebServerUnavail(boolean bTrialExpired) {
    	WebServerUnavail(bTrialExpired);	
	}

	@Override
	public void SlideShowServer_Actions_AddStatusCheck(PerformXfer_Socket oSocket,
			int iSlideNum) {
		// Hands the socket and slide number to the download status updater created in
		// OnCreateView.
		oThreadUtil_UpdateDownloadStatus.AddStatusCheck(oSocket, iSlideNum);	
	}

	@Override
	public void SlideShowServer_Actions_SetConnectionsIPPort(Cmd_GSSSlideShowUsers.Cmd_GSSSlideShowUsers_Response oSSU_Response, boolean bUsersChanged) {
    	SetConnectionsIPPort(oSSU_Response, bUsersChanged);
	}

	/**
	 * Static, so it can be used without an instance; SetTab adds the slide count after it.
	 */
	public static String TabNoCount() {
    	return Util_Span.ColorStr(-42406, 
    			"Slide Show Active");
    }    
    
    @Override
    public CharSequence SetTab() {
    	// For example, a show with 12 slides gives the tab text followed by (12), with the count
    	// in green.
    	String sTabSetting = TabNoCount() + 
    		Util_Span.ColorStr(-42406, "(") +
    		Util_Span.ColorStr(Color.GREEN, "" + oSlideShow.Count()) +
    		Util_Span.ColorStr(-42406, ")");

        SetTabText(sTabSetting);
        return sTabSetting;
    }
    
}
