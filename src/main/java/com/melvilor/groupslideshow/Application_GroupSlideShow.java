/*
 * Holds process-wide state as static fields and sets it up when the process starts: database
 * tables, display metrics, checkbox bitmaps, local Wi-Fi addresses, GPS and the ad updater. It
 * also routes slide-show broadcasting to two transfer managers, one for multicast and one for web
 * clients. ProgramStart, BroadcastStart, BroadcastSuspend, BroadcastStop and ProgramStop keep
 * eBroadcastStatus in step with those managers. A ConnectionMgr counts users per source, and
 * XferOne uses those counts to send slides only to transports that have active users. The transfer
 * socket address is resolved once by SetupIPAddress and can later be replaced through
 * PerformXferSocket_SetAddress.
 */
package com.melvilor.groupslideshow;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.melvilor.groupslideshow.Ad.ThreadUtil_AdUpdate;
import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_SlideShowInactive;
import com.melvilor.groupslideshow.DB.BitmapData;
import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.DB.Row_Connection;
import com.melvilor.groupslideshow.DB.Row_Picture;
import com.melvilor.groupslideshow.DB.Table_Connection;
import com.melvilor.groupslideshow.DB.Table_Picture;
import com.melvilor.groupslideshow.DB.Table_PictureDir;
import com.melvilor.groupslideshow.DB.Table_PrevConnection;
import com.melvilor.groupslideshow.DB.Table_SlideShow;
import com.melvilor.groupslideshow.DB.Table_SlideShow_Dir;
import com.melvilor.groupslideshow.DB.Table_SlideShow_Slide;
import com.melvilor.groupslideshow.Enum.Enum_BroadcastStatus;
import com.melvilor.groupslideshow.Enum.Enum_GPSSearchDistance;
import com.melvilor.groupslideshow.Enum.Enum_UserSource;
import com.melvilor.groupslideshow.GPS.GPSBroadcast;
import com.melvilor.groupslideshow.GPS.Util_GPS;
import com.melvilor.groupslideshow.GSSTabs.Directories.ThreadUtil_BuildSlideShow;
import com.melvilor.groupslideshow.Multicast.CurrentSlide;
import com.melvilor.groupslideshow.SlideShowServer.ConnectionMgr;
import com.melvilor.groupslideshow.SlideShowServer.SlideShowServer_Actions;
import com.melvilor.groupslideshow.Web.ThreadUtil_StopSlideShow;
import com.melvilor.groupslideshow.Web.WebConst;
import com.melvilor.groupslideshow.Xfer.PerformXfer_Socket;
import com.melvilor.groupslideshow.Xfer.ThreadUtil_VerifyConnection;
import com.melvilor.groupslideshow.Xfer.XferMgrMC;
import com.melvilor.groupslideshow.Xfer.XferMgrWeb;
import com.melvilor.groupslideshow.Xfer.XferUtil;
import com.melvilor.sharelib.ShareLib;
import com.bellara.Util.AsyncTaskMgr;
import com.bellara.Util.Global;
import com.bellara.Util.Resource;
import com.bellara.Util.Util_Display;
import com.bellara.Util.Util_Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class Application_GroupSlideShow extends Application {

  // General Data elements
  public static Util_Display oDisplay = null;
  public static DisplayMetrics oMetrics;

  public static ContentResolver oContentResolver;

  // Work in progress data elements
  public static int iNumThumbsBuilt = 0;

  /**
   * Starts OFF; BroadcastStart sets ACTIVE, BroadcastSuspend moves any non-OFF status to
   * SUSPENDED, and BroadcastStop and ProgramStop return it to OFF.
   */
  public static Enum_BroadcastStatus eBroadcastStatus = Enum_BroadcastStatus.OFF;

  public static Table_Picture          oTablePicture;
  public static Table_PictureDir       oTablePictureDir;
  public static Table_SlideShow        oTableSlideShow;
  public static Table_SlideShow_Slide  oTableSlideShowSlide;
  public static Table_SlideShow_Dir    oTableSlideShow_Dir;
  public static Table_Connection       oTableConnection;
  public static Table_PrevConnection   oTablePrevConnection;

  public static Bitmap oBitmapCheckBoxChecked;
  public static Bitmap oBitmapCheckBoxUnChecked;

  public static ArrayList<String> sWifiAddress;


  public static ThreadUtil_BuildSlideShow oThreadUtilBuildSlideShow;
  public static ThreadUtil_AdUpdate oThreadUtil_AdUpdate;

  public static ConnectionMgr oConnectionMgr;

  /**
   * Both managers are created at class load, before onCreate runs.
   */
  public static XferMgrMC oXferMgrMC = new XferMgrMC();
  public static XferMgrWeb oXferMgrWeb = new XferMgrWeb();

  public static AtomicBoolean bReloadDirs = new AtomicBoolean(false);

  public static Util_GPS oUtil_GPS = null;

  /**
   * Joins the addresses with '|': ["a", "b"] gives "a|b" and an empty list gives "". An empty
   * result marks the first element, so a leading empty address is dropped: ["", "b"] gives "b".
   * sWifiAddress must already have been set by onCreate.
   */
  public static String WifiAddressDelimited() {
    String sDelimitedAddress = "";
    for (String sAddress: sWifiAddress) {
      if (sDelimitedAddress.equals("")) {
        sDelimitedAddress = sAddress;
        }
      else {
        sDelimitedAddress = sDelimitedAddress + "|" +sAddress;
        }
      }
    return sDelimitedAddress;
    }

  /**
   * Used by SetupIPAddress only when resolving sIPServerDomain fails.
   */
  private static String sFailedLookupIP = "203.0.113.10"; // in case of failed IP lookup
  private static String sIPServerDomain = "ipserver.example"; // DNS should keep this resolved...
  private static String sSocketMasterIP = "";
  private static int    iSocketMasterPort = 80;

  /**
   * Static initializers run in order, so these copy the still-empty master IP and port 80. The IP
   * stays empty until SetupIPAddress or PerformXferSocket_SetAddress sets it.
   */
  private static String sSocketSlideShowIP = sSocketMasterIP;
  private static int    iSocketSlideShowPort = iSocketMasterPort;

  public static void SetupIPAddress() {
    // resolves the server address once; the DNS lookup may block
    if (sSocketMasterIP.equals("")) {
      try {
        final InetAddress oIPAddress = InetAddress.getByName(sIPServerDomain);
        sSocketMasterIP = oIPAddress.getHostAddress();
        sSocketSlideShowIP = sSocketMasterIP;
        }
      catch (UnknownHostException ex) {
        Util_Log.LogError("Error Resolving: " +sIPServerDomain);
        sSocketMasterIP = sFailedLookupIP;
        sSocketSlideShowIP = sSocketMasterIP;
        }
      }

    }

  public static String CurrentIPAddress() {
    return sSocketSlideShowIP;
    }

  public static int CurrentIPPort() {
    return iSocketSlideShowPort;
    }

  /**
   * Returns true only when the IP or the port differs from the current pair. For example, the same
   * IP with port 8080 instead of 80 replaces both fields and returns true.
   */
  public static boolean PerformXferSocket_SetAddress(String sIPAddress, int iIPPort) {
    boolean bChanged;
    if ((sSocketSlideShowIP.equals(sIPAddress))
              &&
        (iSocketSlideShowPort == iIPPort)) {
      // no changes
      bChanged = false;
      }
    else {
      sSocketSlideShowIP = sIPAddress;
      iSocketSlideShowPort = iIPPort;
      bChanged = true;
      }
    return bChanged;
    }

  /**
   * Connects to whatever address is current at call time; before SetupIPAddress or
   * PerformXferSocket_SetAddress has run, that IP is empty.
   */
  public static PerformXfer_Socket PerformXferSocket() {
    return PerformXfer_Socket.ConnectToDevice(sSocketSlideShowIP, iSocketSlideShowPort, false);
    }

  /**
   * Density relative to the 160 dpi baseline: 320 dpi gives 2.0 and 240 dpi gives 1.5. oMetrics is
   * set in onCreate.
   */
  public static float DipRatio() {
    return ((float) oMetrics.densityDpi) / ((float) DisplayMetrics.DENSITY_DEFAULT);
    }

  /**
   * The cast truncates: 15 px at ratio 1.5 is 22.5, returned as 22.
   */
  public static int AdjustPixelsWithDip(int iPixels) {
    return (int)(iPixels * DipRatio());
    }

  @Override
  public void onCreate() {
    super.onCreate();

    // Resource and Global are set up first, and the tables below are built from Global.oSqlAccess
    // only after Global.Init.
    Resource.SetContext(this);

    Global.Init(this, "GroupSlideShow", "group_slide_show");
    ShareLib.SetConfig(Config.ServerName_Get(),
                       false, false,
                       Config.GSSEZUseBluetooth_Get());

    oDisplay = new Util_Display((WindowManager) getSystemService(Context.WINDOW_SERVICE));
    oMetrics = getResources().getDisplayMetrics();

    AsyncTaskMgr.Setup();

    oTablePicture         = new Table_Picture(Global.oSqlAccess);
    oTablePictureDir      = new Table_PictureDir(Global.oSqlAccess);
    oTableSlideShow       = new Table_SlideShow(Global.oSqlAccess);
    oTableSlideShowSlide  = new Table_SlideShow_Slide(Global.oSqlAccess);
    oTableSlideShow_Dir   = new Table_SlideShow_Dir(Global.oSqlAccess);
    oTableConnection      = new Table_Connection(Global.oSqlAccess);
    oTablePrevConnection  = new Table_PrevConnection(Global.oSqlAccess);

    oBitmapCheckBoxChecked = BitmapFactory.decodeResource(getResources(), R.drawable.btn_cb_checked);
    oBitmapCheckBoxUnChecked = BitmapFactory.decodeResource(getResources(), R.drawable.btn_cb_unchecked);

    sWifiAddress = XferUtil.MachineIPAddress(this);

    oContentResolver = getContentResolver();

    // Copies the configured thumbnail resolution into a static on Row_Picture.
    Row_Picture.THUMB_RES = Config.ThumbnailResolution_Get().Value();

    if (Config.GSSEZ_Get()) {
      // no GPS searching when in EZ Mode
      Config.GPSSearchDistance_Set(Enum_GPSSearchDistance.DO_NOT_USE);
      }
    oUtil_GPS = new Util_GPS(this);
    // EZ mode has just forced DO_NOT_USE, so the GPS request starts only outside EZ mode and only
    // when a search distance is configured; Util_GPS is created either way.
    if (Config.GPSSearchDistance_Get().Value() != Enum_GPSSearchDistance.DO_NOT_USE.Value()) {
      GPSBroadcast.StartGPSRequest();
      }
    
    oThreadUtil_AdUpdate = new ThreadUtil_AdUpdate();

    WebConst.Init(this);
    }

  public static void ResetConnectionMgr() {
    oConnectionMgr = new ConnectionMgr();
    }

  /**
   * Resets the status to OFF without calling BroadcastStop. It keeps a running ad updater,
   * recreates a stopped one, and replaces the ConnectionMgr so user counts start over.
   */
  public static void ProgramStart() {
    eBroadcastStatus = Enum_BroadcastStatus.OFF;
    oXferMgrMC.ProgramStart();
    oXferMgrWeb.ProgramStart();

    if (oThreadUtil_AdUpdate.Stopped()) {
      oThreadUtil_AdUpdate = new ThreadUtil_AdUpdate();
      }

    oConnectionMgr = new ConnectionMgr();
    }

  public static ThreadUtil_StopSlideShow ProgramStop() {
    // Read before BroadcastStop, which sets OFF; reading it afterwards would always report
    // stopped.
    final boolean bAlreadyStopped = (eBroadcastStatus == Enum_BroadcastStatus.OFF) ?
                                                            true : false;
    BroadcastStop();
    eBroadcastStatus = Enum_BroadcastStatus.OFF;
    oXferMgrMC.ProgramStop();
    oXferMgrWeb.ProgramStop();
    
    oThreadUtil_AdUpdate.Stop();
    
    // Returns null when nothing was broadcasting. Otherwise it marks the current slide as the same
    // so it is not sent, and returns the thread that stops the slide show.
    if (bAlreadyStopped) {
      return null;
      }
    else {
      CurrentSlide.SetSameSlide(true); // don't send the slide
      return ThreadUtil_StopSlideShow.Run();
      }
    }

  public static void BroadcastStart(SlideShowServer_Actions oSlideShowServer_Actions,
                                    AsyncTaskUI_SlideShowInactive.AsyncTaskUI_SlideShowInactive_Actions oAsyncTaskUI_SlideShowInactive_Actions) {
    // Starts connection verification waiting, then marks the status ACTIVE and starts the
    // multicast and web managers with the same callbacks.
    ThreadUtil_VerifyConnection.StartWaiting();
    eBroadcastStatus = Enum_BroadcastStatus.ACTIVE;
    oXferMgrMC.BroadcastStart(oSlideShowServer_Actions, oAsyncTaskUI_SlideShowInactive_Actions);
    oXferMgrWeb.BroadcastStart(oSlideShowServer_Actions, oAsyncTaskUI_SlideShowInactive_Actions);
    }

  public static void BroadcastInternetStart(SlideShowServer_Actions oSlideShowServer_Actions,
                                            AsyncTaskUI_SlideShowInactive.AsyncTaskUI_SlideShowInactive_Actions oAsyncTaskUI_SlideShowInactive_Actions) {
    // Restarts only the web manager, and only while the status is ACTIVE; when SUSPENDED or OFF
    // the call does nothing. This pairs with WebServerUnavailable, which suspends web sending
    // without changing the status.
    if (eBroadcastStatus == Enum_BroadcastStatus.ACTIVE) {
      oXferMgrWeb.BroadcastStart(oSlideShowServer_Actions, oAsyncTaskUI_SlideShowInactive_Actions);
      }
    }

  public static void BroadcastInternetStop() {
    WebServerUnavailable();
    }

  /**
   * Needs oConnectionMgr, which ProgramStart or ResetConnectionMgr sets; multicast users and
   * eBroadcastStatus are left unchanged.
   */
  public static void WebServerUnavailable() {
    // stop sending data to web clients
    oXferMgrWeb.BroadcastSuspend();
    oConnectionMgr.ClearUsers(Enum_UserSource.IP_PORT); // get rid of these connections
    }

  public static void BroadcastSuspend() {
    // An OFF broadcast stays OFF; only ACTIVE or SUSPENDED becomes SUSPENDED.
    if (eBroadcastStatus != Enum_BroadcastStatus.OFF) {
      eBroadcastStatus = Enum_BroadcastStatus.SUSPENDED;
      oXferMgrMC.BroadcastSuspend();
      oXferMgrWeb.BroadcastSuspend();
      }
    }

  public static void BroadcastStop() {
    eBroadcastStatus = Enum_BroadcastStatus.OFF;
    oXferMgrMC.BroadcastStop();
    oXferMgrWeb.BroadcastStop();
    }

  public static void OnDeniedChanged(Row_Connection oRowConnection) {
    // update the Connection manager
    final int iCountChange = (oRowConnection.bAllowed ? 1 : -1);
    oConnectionMgr.UpdateCount(oRowConnection.eUserSource, iCountChange);
    
    // forward onto the handlers
    oXferMgrMC.OnDeniedChanged(oRowConnection);
    oXferMgrWeb.OnDeniedChanged(oRowConnection);
    }

  public static void XferOne(Row_Picture oRow_Picture, BitmapData oBitmapData, boolean bPreload, int iCurrentSlide) {
    // Each transport is used only when its source has active users; with users on both, the slide
    // goes to both, and with none it is not sent.
    if (oConnectionMgr.NumActive(Enum_UserSource.MULTICAST) > 0) {
      oXferMgrMC.XferOne(oRow_Picture, oBitmapData, bPreload, iCurrentSlide);
      }
    if (oConnectionMgr.NumActive(Enum_UserSource.IP_PORT) > 0) {
      oXferMgrWeb.XferOne(oRow_Picture, oBitmapData, bPreload, iCurrentSlide);
      }
    }

  public static void ShowDBCount() {
    // Every line is written through LogError, and each reads one table's Count.
    Util_Log.LogError("----- DB Row Counts Start -----");
    Util_Log.LogError("TablePicture: " +oTablePicture.Count());
    Util_Log.LogError("TablePictureDir: " +oTablePictureDir.Count());
    Util_Log.LogError("TableSlideShow: " +oTableSlideShow.Count());
    Util_Log.LogError("TableSlideShowSlide: " +oTableSlideShowSlide.Count());
    Util_Log.LogError("TableSlideShow_Dir: " +oTableSlideShow_Dir.Count());
    Util_Log.LogError("TableConnection: " +oTableConnection.Count());
    Util_Log.LogError("TablePrevConnection: " +oTablePrevConnection.Count());
    Util_Log.LogError("----- DB Row Counts End -----");
    }

  }
