/*
 * Registers this device's slide show broadcast with the server and reads back whether it may
 * proceed. Build writes the device and connection details, then the screen size in pixels and
 * inches and the paid-for value, in a fixed order. RunIPReal sends that request and fills the
 * nested response from the reply. Callers then use ErrorOccurred and ErrorMsg to decide between
 * continuing, showing a reason, or retrying.
 */
package com.melvilor.groupslideshow.Web;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.Xfer.PerformXfer_Socket;

public class Cmd_GSSStartBroadcast extends Cmd_Base {
public Boolean bSuccess = false;
public Cmd_GSSStartBroadcast_Response oResponse = new Cmd_GSSStartBroadcast_Response();
public String sServerIP;
public int iPort;

private final String sDeviceID;
private final String sDeviceName;
private final String sConnectCode;

public Cmd_GSSStartBroadcast(String _sDeviceID, String _sDeviceName, String _sConnectCode, String _sServerIP, int _iPort) {
super("GSSStartBroadcast");
   sDeviceID = _sDeviceID;
   sDeviceName = _sDeviceName;
   sConnectCode = _sConnectCode;
   sServerIP = _sServerIP;
   iPort = _iPort;
   }

@Override
protected void Build() {
   AddData(sDeviceID);
   AddData(sDeviceName);
   AddData(sConnectCode);
   AddData(sServerIP);
   AddData(iPort);
   AddData(Application_GroupSlideShow.oDisplay.iPxWidth);
   AddData(Application_GroupSlideShow.oDisplay.iPxHeight);
   AddData(Application_GroupSlideShow.oDisplay.dInchWidth);
   AddData(Application_GroupSlideShow.oDisplay.dInchHeight);
   AddData(Config.PaidFor_Get().Value());
   }

@Override
public boolean RunIPReal(PerformXfer_Socket oPerformXfer_Socket) {
   Send(oPerformXfer_Socket);
   return oResponse.Receive(oPerformXfer_Socket);
   }

/**
 * Default field values stand until Restore runs, so a response that was never read reports an
 * error through the non-empty default sError.
 */
public class Cmd_GSSStartBroadcast_Response extends Cmd_Response {
   public String sError = "An Unknown Error Occurred - please try again later";
   public String sReasonRevoked = "";
   public boolean bCompleted = false;
   public boolean bReset = false;
   public String sServerIP = "";
   public int iPort = 0;
   public int iDBPaidFor = 0;
   public int iDaysInternetLeft = -1;

   @Override
   protected void Restore() {
      sError = GetString();
      sReasonRevoked = GetString();
      bCompleted = GetBool();
      bReset = GetBool();
      sServerIP = GetString();
      iPort = GetInt();
      iDBPaidFor = GetInt();
      iDaysInternetLeft = GetInt();
      }

   /**
    * True when any of the three block conditions holds; an expired Internet trial alone
    * (iDaysInternetLeft < 0) does not make this true.
    */
   public boolean ErrorOccurred() {
      return !sError.equals("") || !sReasonRevoked.equals("") || bCompleted;
      }

   public String ErrorMsg() {
      String sErrorMsg = "";

      if (!sError.equals(""))
         sErrorMsg = "An Internal Error Occurred: " + sError;
      else if (!sReasonRevoked.equals(""))
         sErrorMsg = sReasonRevoked;
      else if (iDaysInternetLeft < 0)
         sErrorMsg = "Your 30 free trial of Internet Slids Shows has expired.";
      else if (bCompleted)
         sErrorMsg = "The slide show key is no longer valid";

      return sErrorMsg;
      }

   /**
    * Only a server-side error message suggests a retry; a revoked key or completed show does not.
    */
   public boolean TryAgainLater() {
      return !sError.equals("");
      }
   }
}
