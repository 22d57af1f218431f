/*
 * Base receive loop for a slide-show client. A subclass supplies RxObj, and the background loop
 * turns permission denials, images and end-of-show into UI tasks. Images are queued for a consumer
 * that pulls them with NextObj. The queue is guarded by a lock and counted by a semaphore, with
 * one release per queued image.
 */
package com.melvilor.groupslideshow.Xfer;

import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_ThreadUtil_ClientSlides_ChangePermission;
import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_ThreadUtil_ClientSlides_ClientSlideShowExited;
import com.melvilor.groupslideshow.Enum.Enum_UserSource;
import com.melvilor.groupslideshow.GSSTabs.SlideShowClient.ThreadUtil_ClientSlides;
import com.melvilor.groupslideshow.Web.WebConst;
import com.bellara.Util.ThreadUtil;
import com.bellara.Util.Util_Log;
import com.bellara.Util.Util_Semaphore;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public abstract class RxMgrBase extends ThreadUtil {
	private final Queue<XferObj>						oaXferObj									= new LinkedList<XferObj>();
	private final ReentrantLock							oXferObjLock								= new ReentrantLock();
	private final Util_Semaphore						oXferSem										= new Util_Semaphore(0);
	private final AtomicBoolean							bStarted										= new AtomicBoolean(false);
	protected ThreadUtil_ClientSlides.ThreadUtil_ClientSlides_Actions	oActions;
	public Enum_UserSource								eUserSource;
	
	public RxMgrBase(String sUniqueName, ThreadUtil_ClientSlides.ThreadUtil_ClientSlides_Actions oActions, Enum_UserSource eUserSource) {
		super(sUniqueName);
		this.oActions = oActions;
		this.eUserSource = eUserSource;
	}
	
	/**
	 * Each call replaces the UI actions, but bStarted lets Start() run only on the first call.
	 */
	public void Start(ThreadUtil_ClientSlides.ThreadUtil_ClientSlides_Actions oActions) {
		this.oActions = oActions;
		if (!bStarted.getAndSet(true)) {
			Start();
		}
	}
	
	public void OnStart() {
		
	}
	
	/**
	 * Releases the semaphore without queuing anything. A waiting NextObj wakes, finds the queue
	 * empty and waits again until its timeout.
	 */
	public void SetDone() {
		oXferSem.Release();
	}
	
	@Override
	public void DoInBackground() {
		XferObj oXferObj;
		// Starts true, so the first image posts a switch to the permitted state. A USER_DENIED
		// resets it, so the next image posts that switch again.
		boolean bNeedsPermission = true;
		
		OnStart();
		
		// Stops when RxObj returns null or an object marked not OK. Packet types not listed below
		// are ignored.
		while ((oXferObj = RxObj()) != null && oXferObj.bOK) {
			switch (oXferObj.ePacketType) {
				case USER_DENIED: {
					new AsyncTaskUI_ThreadUtil_ClientSlides_ChangePermission(oActions, true);
					bNeedsPermission = true;
					break;
				}
				case IMAGE: {
					if (bNeedsPermission) {
						bNeedsPermission = false;
						new AsyncTaskUI_ThreadUtil_ClientSlides_ChangePermission(oActions, false);
					}
					oXferObjLock.lock();
					try {
						oaXferObj.add(oXferObj);
						oXferSem.Release();
					} finally {
						oXferObjLock.unlock();
					}
					if (!oXferObj.bOK) {
						Util_Log.Log("RxMgr Exit");
						return;
					}
					break;
				}
				case DONE: {
					new AsyncTaskUI_ThreadUtil_ClientSlides_ClientSlideShowExited(oActions, WebConst.ERROR_SLIDE_SHOW_EXITED);
					return;
				}
			}
		}
	}
	
	public abstract XferObj RxObj();
	
	/**
	 * Returns the oldest queued image, or null once a semaphore wait of iTimeoutMs fails with
	 * nothing queued.
	 */
	public XferObj NextObj(int iTimeoutMs) {
		XferObj oXferObj = null;
		
		while (oXferSem.Get(iTimeoutMs)) {
			oXferObjLock.lock();
			try {
				oXferObj = oaXferObj.poll();
			} finally {
				oXferObjLock.unlock();
			}
			if (oXferObj != null) {
				break;
			}
		}
		
		return oXferObj;
	}
}
