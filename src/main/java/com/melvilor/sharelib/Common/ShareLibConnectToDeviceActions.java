/*
 * Callbacks a connect-to-device flow uses to report success, a fatal error with its code and
 * message, a closed connection, and each received XferObj, each tied to the server's ServerPacket.
 */
package com.melvilor.sharelib.Common;

import com.melvilor.sharelib.Enum.Enum_Errors;

public interface ShareLibConnectToDeviceActions {

	public void	ShareLibConnectToDeviceActions_Success(ServerPacket oServerPacket);
	public void	ShareLibConnectToDeviceActions_FatalError(ServerPacket oServerPacket, Enum_Errors eErr, String sError);
	public void	ShareLibConnectToDeviceActions_ConnectionClosed(ServerPacket oServerPacket);
	public void	ShareLibConnectToDeviceActions_FileReceived(ServerPacket oServerPacket, XferObj oXferObj);
	
}
