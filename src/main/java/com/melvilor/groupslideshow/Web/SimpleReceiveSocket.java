/*
 * Wraps an already open socket so the inherited read helpers can take data from its input stream.
 * It sends nothing itself: Build, Restore and CmdName are empty, and RunIPReal always reports
 * success. Close closes the wrapped socket.
 */
package com.melvilor.groupslideshow.Web;

import com.melvilor.groupslideshow.Util.XferDataSocket;
import com.melvilor.groupslideshow.Xfer.PerformXfer_Socket;

class SimpleReceiveSocket  extends XferDataSocket {
private final PerformXfer_Socket oSocket;

public SimpleReceiveSocket(PerformXfer_Socket _oSocket) {
   oSocket = _oSocket;
   // Shares the wrapped socket's input stream, so reads here consume bytes from that socket.
   oSocketInputStream = oSocket.oSocketInputStream;
   }

public void Close() {
   oSocket.Close();
   }

@Override
protected void Build() {
   }

@Override
protected void Restore() {
   }

@Override
protected boolean RunIPReal(PerformXfer_Socket oPerformXfer_Socket) {
	return true;
   }

@Override
protected String CmdName() {
	return "";
	}
}
