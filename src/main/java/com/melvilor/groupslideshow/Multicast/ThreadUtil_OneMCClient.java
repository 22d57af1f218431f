/*
 * A per-client sender thread that streams the current slide to one viewer through its PerformXfer.
 * An image is sent only when the slide index or rotation differs from what was last sent. When the
 * connection's bAllowed changes, it switches between a denied notice and the slide, and it sends
 * keep-alives while idle. The constructor starts the thread. SetDone makes the loop send a done
 * object and return. The user list is updated when the transfer stops being OK or a throwable
 * escapes, but not after a done exit.
 */
package com.melvilor.groupslideshow.Multicast;

import com.melvilor.groupslideshow.DB.Row_Connection;
import com.melvilor.groupslideshow.Enum.Enum_PacketType;
import com.melvilor.groupslideshow.Xfer.PerformXfer;
import com.melvilor.groupslideshow.Xfer.TxWaitForConnections;
import com.melvilor.groupslideshow.Xfer.XferObj;
import com.bellara.Util.ThreadUtil;

import java.util.concurrent.atomic.AtomicBoolean;

//==================================================================================================
public class ThreadUtil_OneMCClient extends ThreadUtil {
	//==================================================================================================
	public final Row_Connection oRowConnection;
	private final PerformXfer oPerformXfer;
	private final AtomicBoolean bDone = new AtomicBoolean(false);
	private final TxWaitForConnections oTxWaitForConnections;
	/**
	 * Last slide index and rotation sent to this client. The index starts at -1 so the first
	 * slide shown is always sent; the rotation starts at 0.
	 */
	private int iCurrentSlide;
	private int iCurrentDegrees;
	//==================================================================================================
	public ThreadUtil_OneMCClient(PerformXfer oPerformXfer, Row_Connection oRowConnection,
								  TxWaitForConnections oTxWaitForConnections) {
		super("ThreadUtil_OneMCClient");
		iCurrentSlide = -1;
		iCurrentDegrees = 0;
		this.oPerformXfer = oPerformXfer;
		this.oRowConnection = oRowConnection;
		this.oTxWaitForConnections = oTxWaitForConnections;
		Start();
	}
	//==================================================================================================
	public PerformXfer PerformXferGet() {
		return oPerformXfer;
	}
	//==================================================================================================
	public void SetDone() {
		bDone.set(true);
	}
	//==================================================================================================
	public boolean OK() {
		return oPerformXfer.OK();
	}
	//==================================================================================================
	private void XferOneObj(XferObj oXferObj) {
		// The object is sent first and recorded second; only IMAGE packets change the tracked
		// slide and rotation, so denied and keep-alive packets leave them as they were.
		oPerformXfer.TxObj(oXferObj);
		if(oXferObj.ePacketType == Enum_PacketType.IMAGE) {
			iCurrentSlide = oXferObj.iSlideIndex;
			iCurrentDegrees = oXferObj.iRotateDegrees;
		}
	}
	//==================================================================================================
	private void XferSlides() {
		// A local copy of the denial state, compared with bAllowed on each pass to detect changes.
		boolean bDenied = !oRowConnection.bAllowed;
		while(oPerformXfer.OK()) {
			if(bDone.get()) {
				oPerformXfer.TxObj(XferObj.XferDone());
				return;
			}
			CurrentSlide oCurrentSlide = CurrentSlide.GetCurrentSlide(false);
			XferObj oXferObj = oCurrentSlide.oXferObj;
			// was bDenied changed?
			if(bDenied != !oRowConnection.bAllowed) {
				bDenied = !bDenied;
				// On re-allow the current slide is resent, which updates the tracking. For
				// example, if slide 4 at 90 degrees is resent, the tracking becomes 4 and 90, so
				// the changed-slide check below does not send it a second time.
				if(bDenied) 
					XferOneObj(XferObj.XferUserDenied());
				else {
					if(!oCurrentSlide.NoSlide(false))
						XferOneObj(oXferObj);
				}
			}
			// if a slideshow is running and the user isn't denied, send the changed slide
			if(!oCurrentSlide.NoSlide(false)
					&& (oXferObj.iSlideIndex != iCurrentSlide || oXferObj.iRotateDegrees != iCurrentDegrees) && !bDenied) {
				XferOneObj(oXferObj);
				// DownloadComplete follows each changed-slide send, and continue skips the
				// keep-alive step so the next change is checked at once.
				oCurrentSlide.DownloadComplete();
				continue;
			}
			// keep alive
			if(!oCurrentSlide.WaitForSlideAvail(false)) XferOneObj(XferObj.XferKeepAlive());
		}
		// Reached only when PerformXfer stops reporting OK, not after the done exit above.
		oTxWaitForConnections.UpdateUserList();
	}
	//==================================================================================================
	@Override public void DoInBackground() {
		// Any throwable ends the thread; it is logged and the user list is updated.
		try {
			XferSlides();
		} catch(Throwable ex) {
			ex.printStackTrace();
			oTxWaitForConnections.UpdateUserList();

		}
	}
	//==================================================================================================
}
//==================================================================================================
