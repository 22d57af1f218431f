/*
 * Runs a worker thread that sends queued transfer objects one at a time through the subclass's
 * SendStart and SendObj. Callers on any thread add to a main queue or, when preloading is allowed,
 * a preload queue, and each addition releases one semaphore permit that wakes DoInBackground. The
 * main queue drains before the preload queue. SetDone releases a permit so the loop sees the stop
 * flag and calls Close. The last IMAGE taken from the main queue is kept for SendLastObj.
 */
package com.melvilor.sharelib.Server;

import com.melvilor.sharelib.Common.XferObj;
import com.melvilor.sharelib.Enum.Enum_PacketType;
import com.bellara.Util.ThreadUtil;
import com.bellara.Util.Util_Semaphore;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This is the parent class for managing the transmission of objects.
 */
public abstract class TxMgrBase extends ThreadUtil {

	////////////////////////////////////////////////////////////
	// Members
	////////////////////////////////////////////////////////////
	private final Queue<XferObj> oaXferObj = new ConcurrentLinkedQueue<XferObj>();
	/**
	 * Starts with no permits, so the worker blocks until an object is queued or a stop is
	 * requested.
	 */
	private final Util_Semaphore oXferSem = new Util_Semaphore( 0 );
	private final AtomicBoolean bDone = new AtomicBoolean( false );
	public volatile XferObj oLastSent = null;
	private final Queue<XferObj> oaPreload = new ConcurrentLinkedQueue<XferObj>();
	private final boolean bAllowPreload;
	public int iLastSlideSent = 0;
	public int iLastRotateSent = 0;
	public boolean bSuspended = false;
	protected ShareLibServerActions oShareLibServerActions;

	////////////////////////////////////////////////////////////
	// Set Methods
	////////////////////////////////////////////////////////////
	public void SuspendSet() {
		bSuspended = true;
	}

	public void SuspendClear( ShareLibServerActions oShareLibServerActions_Arg ) {
		oShareLibServerActions = oShareLibServerActions_Arg;
		bSuspended = false;
	}

	public void SetDone () {
		bDone.set( true );
		// Without this release, a worker blocked in Get would not see the flag until another
		// object arrived.
		oXferSem.Release();
	}

	public void ClearPreload() {
		oaPreload.clear();
	}

	public void ResetTransmit() {
		oaPreload.clear();
	}
	////////////////////////////////////////////////////////////
	// Constructor
	////////////////////////////////////////////////////////////
	public TxMgrBase( String sName, ShareLibServerActions oShareLibServerActions_Arg, boolean bAllowPreload_Arg ) {
		super( sName );
		oShareLibServerActions = oShareLibServerActions_Arg; 
		bAllowPreload = bAllowPreload_Arg;
	}

    /********************************************************************************************
     * Queue a preload item (only when preloading is allowed)
     ********************************************************************************************/
	public void SendPreload(
		XferObj oXferObj	// Already built item
	) {
		// With preloading off, the object is dropped and no permit is released.
		if ( bAllowPreload ) {
			oaPreload.add( oXferObj );
			oXferSem.Release();
		}
	}

    /********************************************************************************************
     * Queue an object for transmission, optionally dropping anything not yet sent
     ********************************************************************************************/
	public void SendTxObj(
		XferObj oXferObj, 	// Already built item
		boolean bSkipUnsent
	) {
		// Clearing drops pending objects but not their permits, so the worker may later wake to
		// find both queues empty.
		if ( bSkipUnsent ) {
			oaXferObj.clear();
		}
		oaXferObj.add( oXferObj );
		oXferSem.Release();
	}

    public void SendTxObj(
            XferObj oXferObj   // Already built item
    ) {
        // The one-argument form always drops unsent objects, leaving only the newest one pending.
        SendTxObj( oXferObj, true );
    }
	
    public void SendLastObj(
    ) {
		// Re-queues the last image without dropping other pending objects, and does nothing until
		// an IMAGE has gone through the main queue.
		if ( oLastSent != null ) {
			SendTxObj( oLastSent, false );
		}
    }

    public void Close (
    ) {
    }

    // TxMgr
	@Override
	public void DoInBackground () {

        // If SendStart fails, the thread ends at once, without Close.
        if ( SendStart() ) {

            while ( true ) {

                if ( oXferSem.Get() ) {

					// The flag is checked before polling, so objects still queued at shutdown are
					// never sent.
					if ( bDone.get() ) {
						Close();
						return;
					}

                    boolean bPreload = false;
                    XferObj oXferObj = oaXferObj.poll();
                    if ( oXferObj != null ) {
                        if ( oXferObj.ePacketType == Enum_PacketType.IMAGE ) {
							oLastSent = oXferObj;
                        }
                    }
                    else {
                        oXferObj = oaPreload.poll();
                        bPreload = true;
                    }

                    // Both queues may be empty, e.g. after they were cleared
                    if ( oXferObj != null  &&  !SendObj( oXferObj, bPreload ) ) {
						// A failed send ends the worker, and objects queued after that stay
						// unsent.
						Close();
                        return;
                    }
                }
            }
        }
	}

	// Abstracts
	protected abstract boolean SendStart();
    protected abstract boolean SendObj( XferObj oXferObj, boolean bPreload );
}
