/*
 * Connects to one multicast slide show server on a background thread and either opens the client
 * view or reports failure. On success it builds a client slides thread on the new receive manager
 * with no listener yet and gives both to a server fragment that replaces the join fragment. On
 * failure it shows a toast, records the server's IP as failed and, if a listener was given, starts
 * a new search. Construction starts the thread, so Run is the single entry point.
 */
package com.melvilor.groupslideshow.GSSTabs.SlideShowClient;

import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_StartSlideShowSearch;
import com.melvilor.groupslideshow.GSSTabs.TabActivity_GroupSlideShow;
import com.melvilor.groupslideshow.Multicast.ServerPacket;
import com.melvilor.groupslideshow.R;
import com.melvilor.groupslideshow.SlideShowServer.Fragment_SlideShowServer;
import com.melvilor.groupslideshow.Xfer.RxMgrMC;
import com.bellara.Util.AsyncTaskUI_Toast;
import com.bellara.Util.ThreadUtil;

public class ThreadUtil_MCRequestJoinSlideShow extends ThreadUtil
  {
  private final ServerPacket                                                            oServerPacket;
  private final String                                                                  sCaptureName ;
  private final AsyncTaskUI_StartSlideShowSearch.AsyncTaskUI_StartSlideShowSearch_Actions oListener    ;
  private final TabActivity_GroupSlideShow                                              oActivity    ;

  private ThreadUtil_MCRequestJoinSlideShow(                                        // Use Run()
                                            TabActivity_GroupSlideShow          oActivity,
                                            AsyncTaskUI_StartSlideShowSearch.AsyncTaskUI_StartSlideShowSearch_Actions
                                                                                oListener   ,
                                            ServerPacket                        oServerPacket,
                                            String                              sCaptureName )
    {
    super( "ThreadUtil_MCRequestJoinSlideShow" );

    this.oActivity       = oActivity    ;
    this.oListener       = oListener    ;
    this.oServerPacket   = oServerPacket;
    this.sCaptureName    = sCaptureName ;

    // All fields are set before the thread starts, so the background code sees them filled in.
    Start();
    }

  public static ThreadUtil_MCRequestJoinSlideShow Run(
          TabActivity_GroupSlideShow                                              oActivity,
          AsyncTaskUI_StartSlideShowSearch.AsyncTaskUI_StartSlideShowSearch_Actions oListener    ,
          ServerPacket                                                            oServerPacket,
          String                                                                  sCaptureName )
    {
    ThreadUtil_MCRequestJoinSlideShow oThreadUtil_MCRequestJoinSlideShow =
            new ThreadUtil_MCRequestJoinSlideShow(
                    oActivity,
                    oListener,
                    oServerPacket,
                    sCaptureName );

    return oThreadUtil_MCRequestJoinSlideShow;
    }

  @Override
  public void DoInBackground()
    {
    RxMgrMC oRxMgrMC =
            new RxMgrMC(
                    null,
                    oServerPacket.sIPAddr,
                    oServerPacket.iPort );

    if ( oRxMgrMC.ConnectFailed() )
      {
      new AsyncTaskUI_Toast(
              oActivity,
              "Could not connect to " + oServerPacket.Display(),
              R.drawable.group_slide_show_toast );

      // Records the address with Fragment_GroupSlideShow.
      Fragment_GroupSlideShow.AddFailedIP( oServerPacket.sIPAddr );

      // Callers that pass null, such as the automatic join, get no new search.
      if ( oListener != null )
        {
        new AsyncTaskUI_StartSlideShowSearch( oListener );
        }
      }
    else
      {
      // A null listener here is replaced when that thread's Start is later called with one.
      ThreadUtil_ClientSlides oThreadUtil_ClientSlides = new ThreadUtil_ClientSlides( null, oRxMgrMC );

      // The receive manager and slide thread go to the fragment, which takes over from this
      // short-lived thread.
      Fragment_SlideShowServer oFragment_SlideShowServer =
              Fragment_SlideShowServer.Run(
                      "PARMS_FRAGMENT_SLIDESHOWSERVER_FROM_JOINSLIDESHOW",
                      oActivity,
                      oServerPacket,
                      sCaptureName,
                      oRxMgrMC,
                      oThreadUtil_ClientSlides );

      oActivity.ReplaceJoinSlideShowFragment( oFragment_SlideShowServer );
      }
    }
  }
