/*
 * Manages the multicast form of the slide show, holding one TxMgrMC transmitter and one multicast
 * server thread. BroadcastStart builds the transmitter on its first call, using the configured
 * port. On later calls it reuses the transmitter, clearing its suspended state and refreshing its
 * user list, and it creates the server thread whenever none is held. BroadcastSuspend ends the
 * thread but only marks the transmitter suspended. BroadcastStop suspends first and then closes
 * and drops the transmitter, and ProgramStop runs BroadcastStop. With no transmitter, denied
 * changes are only flagged through the static CurrentSlide state.
 */
package com.melvilor.groupslideshow.Xfer;

import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_SlideShowInactive;
import com.melvilor.groupslideshow.DB.BitmapData;
import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.DB.Row_Connection;
import com.melvilor.groupslideshow.DB.Row_Picture;
import com.melvilor.groupslideshow.Multicast.CurrentSlide;
import com.melvilor.groupslideshow.Multicast.ThreadUtil_MulticastServer;
import com.melvilor.groupslideshow.SlideShowServer.SlideShowServer_Actions;

public class XferMgrMC extends XferMgrBase
{
   public TxMgrMC oTxMgrMC = null;
   public ThreadUtil_MulticastServer oMulticastServerThread = null;
   
   //-----------------------------------------------------------------------------------------------------------------------------------
   @Override
   public void ProgramStart()
   {      
   }
   
   //-----------------------------------------------------------------------------------------------------------------------------------
   @Override
   public void ProgramStop()
   {
      BroadcastStop();
   }
   
   //-----------------------------------------------------------------------------------------------------------------------------------
   @Override 
   public void BroadcastStart(SlideShowServer_Actions oSlideShowServer_Actions, AsyncTaskUI_SlideShowInactive.AsyncTaskUI_SlideShowInactive_Actions oAsyncTaskUI_SlideShowInactive_Actions)
   {
      // The transmitter survives BroadcastSuspend, so a start after a suspend reuses it and does
      // not build a second one on the same port.
      if (oTxMgrMC == null)
         oTxMgrMC = new TxMgrMC(oSlideShowServer_Actions, oAsyncTaskUI_SlideShowInactive_Actions, Config.Port_Get());
      else
      {
         // The callbacks passed to this start replace the ones the transmitter got before, and its
         // suspended state is cleared before the user list is rebuilt.
         oTxMgrMC.SuspendClear(oSlideShowServer_Actions, oAsyncTaskUI_SlideShowInactive_Actions); 
         oTxMgrMC.UpdateUserList();
      }
      
      // BroadcastSuspend drops the thread, so every start after a suspend creates a new server
      // thread object.
      if (oMulticastServerThread == null)
         oMulticastServerThread = new ThreadUtil_MulticastServer();
   }
   
   //-----------------------------------------------------------------------------------------------------------------------------------
   @Override 
   public void BroadcastSuspend()
   {
      if (oMulticastServerThread != null)
      {
         // Clearing the field after SetDone lets the next BroadcastStart see null and build a
         // fresh thread.
         oMulticastServerThread.SetDone();
         oMulticastServerThread = null;
      }
      
      // The transmitter is only marked suspended here, and closing is left to BroadcastStop.
      if (oTxMgrMC != null)
         oTxMgrMC.SuspendSet();
      
      //-----------------------------------
      // Don't attach done, they may come back in
      //-----------------------------------
      CurrentSlide.SetSuspended(true);
   }
   
   //-----------------------------------------------------------------------------------------------------------------------------------
   @Override 
   public void BroadcastStop()
   {
      // Suspending first means the server thread is told to finish and CurrentSlide is flagged
      // suspended even when no transmitter exists, before the transmitter is closed.
      BroadcastSuspend();
      
      if (oTxMgrMC != null)
      {
         oTxMgrMC.Close();
         oTxMgrMC = null;
      }
   }
   
   //-----------------------------------------------------------------------------------------------------------------------------------
   @Override
   public void OnDeniedChanged(Row_Connection oRowConnection)
   {
      // Once the transmitter is gone (never started, or stopped), the change is not forwarded and
      // only CurrentSlide.SetSameSlide(true) is recorded.
      if (oTxMgrMC != null)
         oTxMgrMC.OnDeniedChanged(oRowConnection);
      else
         CurrentSlide.SetSameSlide(true);
   }
   
   //-----------------------------------------------------------------------------------------------------------------------------------
   @Override 
   public void XferOne(Row_Picture oRow_Picture, BitmapData oBitmapData, boolean bPreload, int iCurrentSlide)  
   {
      // Passes the multicast transmitter to the shared XferOne in XferMgrBase, and this field is
      // null before the first BroadcastStart and after BroadcastStop.
      XferOne(oTxMgrMC, oRow_Picture, oBitmapData, bPreload, iCurrentSlide);
   }
   
}
