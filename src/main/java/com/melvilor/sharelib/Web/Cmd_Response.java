/*
 * Serves as the base for reply objects that reuse the socket transfer machinery only for reading:
 * Build writes nothing, RunIPReal returns true without I/O, and the command name is a single
 * space. Subclasses fill their fields in Restore.
 */
package com.melvilor.sharelib.Web;

import com.melvilor.sharelib.Common.PerformXfer_Socket;

abstract public class Cmd_Response extends XferDataSocket {

	public Cmd_Response() {
		super(" ");
	}

	@Override
	protected String CmdName() {
		return " ";
	}

	@Override
	protected final void Build() {
	}

	@Override
	protected final boolean RunIPReal(PerformXfer_Socket oPerformXfer_Socket) {
		// Receive only, no RunIPReal
		return true;
	}
}
