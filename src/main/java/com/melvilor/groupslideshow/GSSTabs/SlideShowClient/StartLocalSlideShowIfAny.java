/*
 * Listens for slide show servers announced over multicast and, once a search ends, joins the first
 * one found. The search thread stores each server list here, and on completion a join starts only
 * when this device is not broadcasting and the client fragment has not started. GPS host records
 * are joined through a web request using their connect code; any other server goes through the
 * multicast join thread. Done stops the search.
 */
package com.melvilor.groupslideshow.GSSTabs.SlideShowClient;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.Enum.Enum_BroadcastStatus;
import com.melvilor.groupslideshow.GSSTabs.TabActivity_GroupSlideShow;
import com.melvilor.groupslideshow.Multicast.ServerPacket;
import com.melvilor.groupslideshow.Multicast.ThreadUtil_MulticastClient;
import com.melvilor.groupslideshow.R;
import com.melvilor.groupslideshow.SlideShowServer.SlideShowServer;
import com.melvilor.groupslideshow.Util.SlideShowUtil;
import com.melvilor.groupslideshow.Web.WebRequest_JoinSlideShow;
import com.bellara.Util.ToastMsg;
import com.bellara.Util.Util_Span;

import java.util.ArrayList;

public class StartLocalSlideShowIfAny implements ThreadUtil_MulticastClient.ThreadUtil_MulticastClient_Actions
  {
  private       TabActivity_GroupSlideShow  oTabActivity_GroupSlideShow     = null;
  private       ArrayList<ServerPacket>     oServerList                     = null;
  private       ThreadUtil_MulticastClient  oThreadUtil_MulticastClient     = null;

  public StartLocalSlideShowIfAny( TabActivity_GroupSlideShow oActivity )
    {
    oTabActivity_GroupSlideShow = oActivity;

    // The timing values are passed straight to the multicast client.
    oThreadUtil_MulticastClient = new ThreadUtil_MulticastClient( oActivity, this, 60000, 4000, 5000 );
    }

  public void Done()
    {
    if ( oThreadUtil_MulticastClient != null )
      {
      oThreadUtil_MulticastClient.SetDone();
      }
    }


  @Override
  public boolean ThreadUtil_MulticastClient_SetServerList( ArrayList<ServerPacket> oServerList )
    {
    // Each callback replaces the previous list, so completion acts on the latest result.
    this.oServerList = oServerList;

    return true;
    }

  @Override
  public void ThreadUtil_MulticastClient_UpdateMenu()
    {

    }

  @Override
  public void ThreadUtil_MulticastClient_SearchComplete()
    {
    if ( oServerList != null
    &&   oServerList.size() > 0
    &&   Application_GroupSlideShow.eBroadcastStatus == Enum_BroadcastStatus.OFF
    && ! Fragment_GroupSlideShow.bStarted.get()
    &&   oServerList.size() > 0 )
      {
      // Read before the join starts so the toast can name the tab.
      CharSequence sTabSetting =
              SlideShowServer.TabNoCount();

      // Start Slideshow
      ServerPacket oServerPacket = oServerList.get( 0 );

      // GPS host records are joined through a web request
      if ( oServerPacket.bGPSHostRecord )
        {
        WebRequest_JoinSlideShow.Run(
                oTabActivity_GroupSlideShow,
                oServerPacket.sInternetConnectCode );
        }
      else
        {
        // The null listener means a failed connection does not restart the search.
        ThreadUtil_MCRequestJoinSlideShow.Run(
                oTabActivity_GroupSlideShow, null,
                oServerPacket,
                SlideShowUtil.CaptureName() );
        }

      // The toast appears as soon as a join has been started, before the join has finished.
      String sToastMsg =
              "Slide Show Joined - Press Tab Labeled " +
              Util_Span.FormatSpecialString(
                      sTabSetting +
                      Util_Span.CN( 1, "to view." ) );

      ToastMsg.Toast( oTabActivity_GroupSlideShow, sToastMsg, R.drawable.group_slide_show_toast );
      }
    }
  }
