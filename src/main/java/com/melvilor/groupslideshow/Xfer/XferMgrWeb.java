/*
 * Manages the internet form of the slide show, holding a TxMgrWeb transmitter and a
 * ThreadUtil_ShowUsers thread that is handed that transmitter. BroadcastStart does anything only
 * when the internet slide show is switched on in Config. BroadcastSuspend and BroadcastStop do the
 * same work: end both objects and drop them, so each start builds new ones. XferOne ignores the
 * bitmap it receives and builds one from the picture file, turned by the picture's rotation,
 * before passing it with the web transmitter to the shared XferOne in XferMgrBase.
 */
package com.melvilor.groupslideshow.Xfer;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_SlideShowInactive;
import com.melvilor.groupslideshow.DB.BitmapData;
import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.DB.Row_Connection;
import com.melvilor.groupslideshow.DB.Row_Picture;
import com.melvilor.groupslideshow.SlideShowServer.SlideShowServer_Actions;
import com.melvilor.groupslideshow.Web.ThreadUtil_ShowUsers;
import com.bellara.Util.Util_Bitmap;

public class XferMgrWeb extends XferMgrBase
{
   private TxMgrWeb oTxMgrWeb = null;
   private ThreadUtil_ShowUsers oThreadUtil_ShowUsers = null;

   //-----------------------------------------------------------------------------------------------------------------------------------
   @Override
   public void ProgramStart()
   {
   }
   
   //-----------------------------------------------------------------------------------------------------------------------------------
   @Override
   public void ProgramStop()
   {
   }
   
   //-----------------------------------------------------------------------------------------------------------------------------------
   @Override 
   public void BroadcastStart(SlideShowServer_Actions oSlideShowServer_Actions, AsyncTaskUI_SlideShowInactive.AsyncTaskUI_SlideShowInactive_Actions oAsyncTaskUI_SlideShowInactive_Actions)
   {
      // When the setting is off, both fields keep whatever they held before, which is null after
      // any suspend or stop.
      if (Config.InternetSlideShowOn_Get())
      {
         // A new transmitter is made on every start, unlike the multicast manager, which reuses
         // its transmitter across suspends.
         oTxMgrWeb = new TxMgrWeb(oSlideShowServer_Actions, oAsyncTaskUI_SlideShowInactive_Actions);
         // The users thread gets the same transmitter object that is kept in oTxMgrWeb, so both
         // are ended together in BroadcastSuspend.
         oThreadUtil_ShowUsers = ThreadUtil_ShowUsers.Run(oSlideShowServer_Actions, oAsyncTaskUI_SlideShowInactive_Actions, oTxMgrWeb);
      }
   }
   
   //-----------------------------------------------------------------------------------------------------------------------------------
   @Override 
   public void BroadcastSuspend()
   {
      // The thread that was handed oTxMgrWeb is told to finish before the transmitter itself is.
      if (oThreadUtil_ShowUsers != null)
      {
         oThreadUtil_ShowUsers.SetDone();
         oThreadUtil_ShowUsers = null;
      }
      
      if (oTxMgrWeb != null)
      {
         oTxMgrWeb.SetDone();
         oTxMgrWeb = null;
      }
   }
   
   //-----------------------------------------------------------------------------------------------------------------------------------
   @Override 
   public void BroadcastStop()
   {
      // There is no extra close step, so a stop leaves this manager in the same state as a
      // suspend.
      BroadcastSuspend();
   }
   
   //-----------------------------------------------------------------------------------------------------------------------------------
   @Override
   public void OnDeniedChanged(Row_Connection oRowConnection)
   {
      // When the web broadcast is not running, a denied change is ignored.
      if (oTxMgrWeb != null)
         oTxMgrWeb.OnDeniedChanged(oRowConnection);
   }
   //-----------------------------------------------------------------------------------------------------------------------------------
   @Override 
   public void XferOne(Row_Picture oRow_Picture, BitmapData oBitmapData, boolean bPreload, int iCurrentSlide)  
   {      
      // The bitmap passed in is not used. The picture is reloaded from its file at INTERNET_RES,
      // so every call reads the file again, and turned as the host shows it.
      Bitmap oBitmap = Util_Bitmap.FileToBitmap(oRow_Picture.sPath, Row_Picture.INTERNET_RES);
      // Rotation is applied only when the file could be read and the angle is not zero, so
      // unrotated pictures keep the decoded bitmap as is.
      if (oBitmap != null && oRow_Picture.iRotateDegrees != 0)
      {
         Matrix oMatrix = new Matrix();
         oMatrix.postRotate(oRow_Picture.iRotateDegrees);
         // The matrix rotates the full source, so the output size swaps for quarter turns, for
         // example an 800×600 picture at 90 degrees comes out 600×800, and the final true smooths
         // the resampled pixels.
         oBitmap = Bitmap.createBitmap(oBitmap, 0, 0, oBitmap.getWidth(), oBitmap.getHeight(), oMatrix, true);
      }
      // If the file could not be read, this wraps a null bitmap, which is still passed on to the
      // transfer.
      BitmapData oInternetBitmapData = new BitmapData(oBitmap, false);
      XferOne(oTxMgrWeb, oRow_Picture, oInternetBitmapData, bPreload, iCurrentSlide);
   }
   
}
