/*
 * Broadcasts each object from the main queue to every joined client whose source is a socket or
 * Bluetooth, on the worker thread that the constructor starts. Preloading is turned off, so
 * SendPreload does nothing here. When a send to a client fails, an image failure is reported, the
 * client is removed from the joined list and closed, and both the broadcast and the thread go on.
 */
package com.melvilor.sharelib.Server;

import com.melvilor.sharelib.Common.PerformXfer;
import com.melvilor.sharelib.Common.XferObj;
import com.melvilor.sharelib.Common.XferObjImage;
import com.melvilor.sharelib.Enum.Enum_PacketType;
import com.melvilor.sharelib.ShareLibServer;
import com.bellara.Util.Util_Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class sends objects to all joined socket and Bluetooth clients on a dedicated thread.
 */
public class TxMgrMC extends TxMgrBase {
	
	////////////////////////////////////////////////////////////
	// Members
	////////////////////////////////////////////////////////////
	private final AtomicBoolean bDone = new AtomicBoolean( false );
	private final ShareLibServerActions oShareLibServerActions;
	private final ClientJoinedMgr oClientJoinedMgr;

	////////////////////////////////////////////////////////////
	// Constructors
	////////////////////////////////////////////////////////////
	public TxMgrMC(
		ShareLibServer oShareLib_Arg,
		ShareLibServerActions oShareLibServerActions_Arg,
	    ClientJoinedMgr oClientJoinedMgr_Arg		
	) {
		super( "TxMgrMC", oShareLibServerActions_Arg, false );
		oShareLibServerActions = oShareLibServerActions_Arg;
		oClientJoinedMgr = oClientJoinedMgr_Arg;
		// The worker starts as soon as the object is built, so the managers passed in must already
		// be usable.
		Start();
	}

	@Override
	public void SetDone () {
		// Sets this class's own flag first, then the base flag, which is the one that stops the
		// loop.
		bDone.set( true );
		super.SetDone();
	}

	private void SendObjToAll(
		XferObj oXferObj
	) {
		for ( PerformXfer oPerformXfer : oClientJoinedMgr.ClientList() ) {
			switch ( oPerformXfer.eJoinedSrc ) {
			case SOCKET:
			case BLUETOOTH:
				// For IMAGE packets, the success or failure callback gets the image's sPath as the
				// file name.
				if ( !oPerformXfer.TxObj( oXferObj ) ) {
					Util_Log.LogError( "SendOBJ: FAILED" );
					if ( oXferObj.ePacketType == Enum_PacketType.IMAGE ) {
						oShareLibServerActions.ShareLibServerActions_FileXferFailure( oPerformXfer, ((XferObjImage) oXferObj).sPath );
					}
					oClientJoinedMgr.RemoveClientFromList( oPerformXfer );
					oPerformXfer.Close();
				}
				else {
					if ( oXferObj.ePacketType == Enum_PacketType.IMAGE ) {
						oShareLibServerActions.ShareLibServerActions_FileXferSuccess( oPerformXfer, ((XferObjImage) oXferObj).sPath );
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	// TxMgr
	protected boolean SendStart () {
		return true;
	}
	
    protected boolean SendObj(
    	XferObj oXferObj, 
    	boolean bPreload
    ) {
    	if ( !bPreload ) {
			SendObjToAll( oXferObj );
		}
        // Always true, so no client failure ever stops the worker.
        return true;
    }
}
