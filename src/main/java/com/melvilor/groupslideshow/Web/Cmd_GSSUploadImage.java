/*
 * Sends one slide image to the server together with its slide number, rotation, size and preload
 * flag. Build writes the scalar fields first and the bitmap last, passing the status object along
 * with the bitmap. RunIPReal sends the request and reads a reply that carries an error string and
 * a flag saying whether the server needs an image.
 */
package com.melvilor.groupslideshow.Web;

import android.graphics.Bitmap;

import com.melvilor.groupslideshow.Xfer.PerformXfer_Socket;
import com.bellara.Util.Util_HttpStatus_Actions;

public class Cmd_GSSUploadImage extends Cmd_Base {
public Boolean bSuccess = false;
public Cmd_GSSUploadImage_Response oResponse = new Cmd_GSSUploadImage_Response();

private final String sDeviceID;
private final String sConnectCode;
private final int iSlideNum;
private final int iRotateDegrees;
private final int iWidth;
private final int iHeight;
private final boolean bPreload;
private final Bitmap oBitmap;
private final Util_HttpStatus_Actions oStatus;

public Cmd_GSSUploadImage(String _sDeviceID, String _sConnectCode, int _iSlideNum, int _iRotateDegrees, int _iWidth, int _iHeight, boolean _bPreload, Bitmap _oBitmap, Util_HttpStatus_Actions _oStatus) {
super("GSSUploadImage");
   sDeviceID = _sDeviceID;
   sConnectCode = _sConnectCode;
   iSlideNum = _iSlideNum;
   iRotateDegrees = _iRotateDegrees;
   iWidth = _iWidth;
   iHeight = _iHeight;
   bPreload = _bPreload;
   oBitmap = _oBitmap;
   oStatus = _oStatus;
}

@Override
protected void Build() {
   AddData(sDeviceID);
   AddData(sConnectCode);
   AddData(iSlideNum);
   AddData(iRotateDegrees);
   AddData(iWidth);
   AddData(iHeight);
   AddData(bPreload);
   AddData(oBitmap, oStatus);
   }

@Override
public boolean RunIPReal(PerformXfer_Socket oPerformXfer_Socket) {

   Send(oPerformXfer_Socket);
   return oResponse.Receive(oPerformXfer_Socket);
   }

/**
 * sError starts non-empty, so if the reply is never read, ErrorOccurred still reports a failure.
 */
public class Cmd_GSSUploadImage_Response extends Cmd_Response {
   public String sError = "An Unknown Error Occurred - please try again later";
   public boolean bNeedImage = false;

   @Override
   protected void Restore() {
      // Read order must match the reply layout: the error string first, then the need-image flag.
      sError = GetString();
      bNeedImage = GetBool();
      }

   public boolean ErrorOccurred() {
      return !sError.equals("");
      }
   }
}
