/*
 * Callbacks a connection listener's owner implements for readiness, fatal errors with code and
 * detail, each joined socket connection, and exit.
 */
package com.melvilor.sharelib.Common;

import com.melvilor.sharelib.Enum.Enum_Errors;

//
// The parent should implement these actions.
//
public interface ThreadUtil_WaitForConnectionsActions {
	void WaitForConnectionsActions_Ready();
	void WaitForConnectionsActions_FatalError(Enum_Errors eErrorCode, String sFailureInfo);
	void WaitForConnectionsActions_Joined(PerformXfer_Socket oPerformXfer_Socket);
	void WaitForConnectionsActions_Exiting();
}
