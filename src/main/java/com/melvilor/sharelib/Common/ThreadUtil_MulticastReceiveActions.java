/*
 * Callbacks a multicast receiver's owner implements for readiness, fatal errors with a code and
 * detail text, received peer packets and exit.
 */
package com.melvilor.sharelib.Common;

import com.melvilor.sharelib.Enum.Enum_Errors;

//
// The parent should implement these actions
//
public interface ThreadUtil_MulticastReceiveActions {
	void MulticastReceiveActions_Ready();
	void MulticastReceiveActions_FatalError(Enum_Errors eErrorCode, String sFailureInfo);
	void MulticastReceiveActions_PacketReceived(ServerPacket oServerPacket);
	void MulticastReceiveActions_Exiting();
}
