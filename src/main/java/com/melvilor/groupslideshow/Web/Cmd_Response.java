/*
 * Base for reply objects that only read data. Build is sealed empty and RunIPReal always returns
 * true, so a response never writes a request of its own; subclasses supply just Restore.
 */
package com.melvilor.groupslideshow.Web;

import com.melvilor.groupslideshow.Util.XferDataSocket;
import com.melvilor.groupslideshow.Xfer.PerformXfer_Socket;

public abstract class Cmd_Response extends XferDataSocket {
public Cmd_Response() {
super(" ");
   }

@Override
final protected void Build() {
   }

@Override
final protected boolean RunIPReal(PerformXfer_Socket oPerformXfer_Socket) {
   return true;
   }

@Override
protected String CmdName() {
   return " ";
   }
}
