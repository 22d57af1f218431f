/*
 * Asks the server to stop the slide show identified by this device and connect code, and reads
 * back whether it stopped. Build writes the three strings in order, RunIPReal sends them, and the
 * response holds a single stopped flag.
 */
package com.melvilor.groupslideshow.Web;

import com.melvilor.groupslideshow.Xfer.PerformXfer_Socket;

public class Cmd_GSSStopSlideShow extends Cmd_Base {
public Boolean bSuccess = false;
public Cmd_GSSStopSlideShow_Response oResponse = new Cmd_GSSStopSlideShow_Response();

private final String sDeviceID;
private final String sDeviceName;
private final String sConnectCode;

public Cmd_GSSStopSlideShow(String _sDeviceID, String _sDeviceName, String _sConnectCode) {
super("GSSStopSlideShow");
   sDeviceID = _sDeviceID;
   sDeviceName = _sDeviceName;
   sConnectCode = _sConnectCode;
}

@Override
protected void Build() {
   AddData(sDeviceID);
   AddData(sDeviceName);
   AddData(sConnectCode);
   }

@Override
public boolean RunIPReal(PerformXfer_Socket oPerformXfer_Socket) {
   Send(oPerformXfer_Socket);
   return oResponse.Receive(oPerformXfer_Socket);
   }

/**
 * bStopped stays false unless a reply is read and its flag is set.
 */
public class Cmd_GSSStopSlideShow_Response extends Cmd_Response {
   public boolean bStopped = false;
   @Override
   protected void Restore() {
      bStopped = GetBool();
      }
   }
}
