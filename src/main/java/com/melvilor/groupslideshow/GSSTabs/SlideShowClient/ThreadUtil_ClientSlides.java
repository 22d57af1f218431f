/*
 * Runs a background loop that reads transfer objects from the receive manager and turns image
 * packets into displayed slides. Each new image is decoded, given a numbered Row_Picture and
 * handed on with its rotation applied, while the last bitmap shown is passed along with it.
 * USER_DENIED and the first image flip a permission flag. The loop ends when the link fails,
 * reports DONE or SetDone is set, and each exit path reports to the action listener. RotateImage
 * and the decode step both lock this object, because they share the last picture and bitmap
 * fields.
 */
package com.melvilor.groupslideshow.GSSTabs.SlideShowClient;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_ThreadUtil_ClientSlides_ChangePermission;
import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_ThreadUtil_ClientSlides_ClientSlideShowExited;
import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_ThreadUtil_ClientSlides_NewSlide;
import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.DB.Row_Picture;
import com.melvilor.groupslideshow.Enum.Enum_PacketType;
import com.melvilor.groupslideshow.Web.WebConst;
import com.melvilor.groupslideshow.Xfer.RxMgrBase;
import com.melvilor.groupslideshow.Xfer.XferObj;
import com.bellara.Util.ThreadUtil;
import com.bellara.Util.Util;
import com.bellara.Util.Util_Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class ThreadUtil_ClientSlides extends ThreadUtil
  {
  public interface ThreadUtil_ClientSlides_Actions
    {
    void ThreadUtil_ClientSlides_NewSlide( Row_Picture oPictureRow, Bitmap oBitmap );

    void ThreadUtil_ClientSlides_SetPermission( Boolean bNeedPermission );

    void ThreadUtil_ClientSlides_SlideShowExited( String sError );
    }

  private final   RxMgrBase                     oRxMgr                  ;
  private final   AtomicBoolean                 bDone                   = new AtomicBoolean( false );
  /**
   * Starts true, so the first image always reports that permission is no longer needed.
   */
  private         Boolean                       bNeedsPermission        = true;
  private         ThreadUtil_ClientSlides_Actions oActions;
  /**
   * Passed to each new-slide task along with the new bitmap.
   */
  private         Bitmap                        oLastBitmapDisplayed    = null;
  public          Row_Picture                   oLastRowPicture         = null;
  public          Bitmap                        oLastBitmapReceived     = null;
  /**
   * Raw bytes of the last image, kept to skip repeated identical images.
   */
  public          byte[]                        oLastBitmapBytes        = null;

  /**
   * Guards Start so the thread is launched once.
   */
  private final   AtomicBoolean                 bStarted                = new AtomicBoolean( false );

  public ThreadUtil_ClientSlides( ThreadUtil_ClientSlides_Actions oActions, RxMgrBase oRxMgr )
    {
    super( "TaskUtil_ClientSlides" );

    this.oActions = oActions;

    this.oRxMgr = oRxMgr;
    }

  public void Start( ThreadUtil_ClientSlides_Actions oActivity )
    {
    // The listener is swapped on every call, even when the thread is already running.
    oActions = oActivity;

    if ( ! bStarted.getAndSet( true ) )
      {
      Start();
      }
    }

  public void SetDone()
    {
    bDone.set( true );
    }

  private void ShowBitmap()
    {
    // At 0 degrees the received bitmap is passed on as it is, with no copy.
    if ( oLastRowPicture.iRotateDegrees == 0 )
      {
      new AsyncTaskUI_ThreadUtil_ClientSlides_NewSlide(
              oActions,
              oLastBitmapDisplayed,
              oLastRowPicture,
              oLastBitmapReceived );

      oLastBitmapDisplayed = oLastBitmapReceived;
      }
    else
      {
      Matrix oMatrix = new Matrix();

      int    iCenterX = oLastBitmapReceived.getWidth() / 2;
      int    iCenterY = oLastBitmapReceived.getHeight() / 2;

      // Rotating about the centre keeps the image in place; Bitmap.createBitmap sizes its result
      // to the rotated bounds, so at 90 degrees width and height swap.
      oMatrix.postRotate( oLastRowPicture.iRotateDegrees, iCenterX, iCenterY );

      Bitmap oRotatedBitmap = Bitmap.createBitmap(
              oLastBitmapReceived,
              0,
              0,
              oLastBitmapReceived.getWidth(),
              oLastBitmapReceived.getHeight(),
              oMatrix,
              true );

      new AsyncTaskUI_ThreadUtil_ClientSlides_NewSlide(
              oActions,
              oLastBitmapDisplayed,
              oLastRowPicture,
              oRotatedBitmap );

      oLastBitmapDisplayed = oRotatedBitmap;
      }
    }

  public synchronized void RotateImage( int iDelta )
    {
    // Show new Image
    if ( oLastRowPicture != null )
      {
      // Java's remainder keeps the sign: 270 + 90 gives 0, while 0 - 90 stays -90, which
      // postRotate still accepts.
      oLastRowPicture.iRotateDegrees = ( oLastRowPicture.iRotateDegrees + iDelta ) % 360;

      ShowBitmap();
      }
    }

  public void ScaleImage()
    {

    }

  /**
   * Compares content, not references; any null input counts as different, so the first image is
   * never skipped.
   */
  private boolean CompareByteArray( byte[] bA1, byte[] bA2 )
    {
    if ( bA1 != null && bA2 != null )
      {
      if ( bA1.length == bA2.length )
        {
        for ( int iL = 0; iL < bA1.length; iL++ )
          {
          if ( bA1[iL] != bA2[iL] )
            {
            return false;
            }
          }

        return true;
        }
      }

    return false;
    }

  @Override
  public void DoInBackground()
    {
    int iPictureNum = 1;

    while ( true )
      {
      // Returns null once the keep-alive timeout passes with nothing received, which ends the
      // loop.
      XferObj oXferObj = oRxMgr.NextObj( Config.MCWaitForKeepAliveTimeout );

      if ( oXferObj == null
      ||   ! oXferObj.bOK )
        {
        new AsyncTaskUI_ThreadUtil_ClientSlides_ClientSlideShowExited(
                oActions,
                WebConst.ERROR_SLIDE_SHOW_EXITED );

        break;
        }

      // SetDone only takes effect here, after the next object arrives or the wait times out.
      if ( bDone.get() )
        {
        break;
        }

      switch ( oXferObj.ePacketType )
        {
        case IMAGE:
          {
          if ( bNeedsPermission )
            {
            // Cleared before the call so the task receives false.
            bNeedsPermission = false;

            new AsyncTaskUI_ThreadUtil_ClientSlides_ChangePermission(
                    oActions,
                    bNeedsPermission );
            }

          try
            {
            if ( ! CompareByteArray( oLastBitmapBytes, oXferObj.bData ) )
              {
              // Save Data for comparison
              oLastBitmapBytes    = oXferObj.bData;

              Bitmap oDecodedBitmap = BitmapFactory.decodeByteArray( oXferObj.bData, 0, oXferObj.bData.length );

              if ( oDecodedBitmap == null )
                {
                Util_Log.LogError( "ByteArrayToBitmap Conversion Failed: " + oXferObj.sPath );

                // Leaves the switch only; the object is still destroyed below.
                break;
                }

              synchronized ( this )
                {
                oLastBitmapReceived = oDecodedBitmap;

                // Numbers increase only for images that decode, so the first shown picture is "Pic
                // 1.jpg".
                String sName = "Pic " + iPictureNum++ + ".jpg";

                oLastRowPicture = new Row_Picture(
                        0,
                        sName,
                        sName,
                        Util.CurrentDateTime(),
                        0L,
                        false,
                        0,
                        0,
                        false,
                        "" );

                ShowBitmap();
                }
              }
            }
          catch ( Throwable e )
            {
            Util_Log.LogError( "ByteArrayToBitmap Conversion Failed: " + oXferObj.sPath );
            }

          break;
          }

        case USER_DENIED:
          {
          // Only a change of state is reported, so repeated denials send nothing more.
          if ( ! bNeedsPermission )
            {
            bNeedsPermission = true;

            new AsyncTaskUI_ThreadUtil_ClientSlides_ChangePermission(
                    oActions,
                    bNeedsPermission );
            }

          break;
          }

        case DONE:
          {
          new AsyncTaskUI_ThreadUtil_ClientSlides_ClientSlideShowExited(
                  oActions,
                  WebConst.ERROR_SLIDE_SHOW_EXITED );

          // Returns at once, skipping the destroy and exit log below.
          return;
          }

        default:
          break;
        }

      oXferObj.Destroy();
      }

    Util_Log.Log( "TaskUtil_ClientSlides Exit" );
    }
  }
