/*
 * Runs a worker thread that sends transfer objects from two queues: a transmit queue and a
 * lower-priority preload queue. Producers add an item and release the semaphore once, and the
 * worker wakes once per release. SendStart runs once before the loop, and if it fails the loop
 * never starts. On each wake the worker checks the done flag first, then takes the next transmit
 * item, or a preload item if the transmit queue is empty, and hands it to the subclass's SendObj.
 * A failed send reports the web server unavailable, closes, and ends the worker.
 */
package com.melvilor.groupslideshow.Xfer;

import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_SetWebServerUnavail;
import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_SlideShowInactive;
import com.melvilor.groupslideshow.DB.Row_Connection;
import com.melvilor.groupslideshow.Enum.Enum_PacketType;
import com.melvilor.groupslideshow.SlideShowServer.SlideShowServer_Actions;
import com.bellara.Util.ThreadUtil;
import com.bellara.Util.Util_Semaphore;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

abstract public class TxMgrBase extends ThreadUtil
{
    /**
     * Every add here is paired with one semaphore release, so permits can outnumber items after a
     * clear; a wake that finds this queue empty falls through to the preload queue.
     */
    private final Queue<XferObj> oaXferObj = new ConcurrentLinkedQueue<XferObj>();
    /**
     * Starts with no permits, so the worker waits until the first send or SetDone; when Get
     * reports false, the worker posts an inactive notice instead of sending.
     */
    private final Util_Semaphore oXferSem = new Util_Semaphore(0);
    private final AtomicBoolean bDone = new AtomicBoolean(false);

    /**
     * Last IMAGE packet taken from the transmit queue, kept for SendLastObj; volatile so callers
     * on other threads see the worker's latest write.
     */
    public volatile XferObj oLastSent = null;
    private final Queue<XferObj> oaPreload = new ConcurrentLinkedQueue<XferObj>();
    /**
     * Written by XferMgrBase.XferOne just before it queues a picture, along with iLastRotateSent.
     */
    public int iLastSlideSent = 0;
    public int iLastRotateSent = 0;
    public boolean bSuspended = false;
    /**
     * When false, SendPreload discards objects and never releases the semaphore for them.
     */
    private final boolean bAllowPreload;
    protected SlideShowServer_Actions oSlideShowServer_Actions;
    protected AsyncTaskUI_SlideShowInactive.AsyncTaskUI_SlideShowInactive_Actions oAsyncTaskUI_SlideShowInactive_Actions;

    public TxMgrBase(String sName, SlideShowServer_Actions oSlideShowServer_Actions, AsyncTaskUI_SlideShowInactive.AsyncTaskUI_SlideShowInactive_Actions oAsyncTaskUI_SlideShowInactive_Actions, boolean bAllowPreload)
    {
        super(sName);
        this.oSlideShowServer_Actions = oSlideShowServer_Actions;
        this.oAsyncTaskUI_SlideShowInactive_Actions = oAsyncTaskUI_SlideShowInactive_Actions;
        this.bAllowPreload = bAllowPreload;
    }

    public void SuspendSet()
    {
        bSuspended = true;
    }

    /**
     * Replaces both callbacks before the flag is cleared, so sends after resuming report to the
     * new handlers.
     */
    public void SuspendClear(SlideShowServer_Actions oSlideShowServer_Actions, AsyncTaskUI_SlideShowInactive.AsyncTaskUI_SlideShowInactive_Actions oAsyncTaskUI_SlideShowInactive_Actions)
    {
        this.oSlideShowServer_Actions = oSlideShowServer_Actions;
        this.oAsyncTaskUI_SlideShowInactive_Actions = oAsyncTaskUI_SlideShowInactive_Actions;
        bSuspended = false;
    }

    public void SetDone()
    {
        // The flag is set before the release, so the worker wakes, sees done, and closes without
        // polling either queue.
        bDone.set(true);
        oXferSem.Release();
    }

    public void ClearPreload()
    {
        oaPreload.clear();
    }

    public void ResetTransmit()
    {
        oaPreload.clear();
    }

    public void SendPreload(XferObj oXferObj)
    {
        if (bAllowPreload)
        {
            oaPreload.add(oXferObj);
            oXferSem.Release();
        }
    }

    public void SendTxObj(XferObj oXferObj, boolean bSkipUnsent)
    {
        // Clearing drops unsent items but not their permits. Example: A and B queued (2 permits),
        // then C with bSkipUnsent gives queue [C] and 3 permits; the first wake sends C, and the
        // next two find no transmit item and take preloads if any.
        if (bSkipUnsent)
            oaXferObj.clear();
        oaXferObj.add(oXferObj);
        oXferSem.Release();
    }

    public void SendLastObj()
    {
        // Requeues without clearing, so anything already waiting is sent first.
        if (oLastSent != null)
            SendTxObj(oLastSent, false);
    }

    public void Close()
    {
    }

    @Override
    public void DoInBackground()
    {
        // A false SendStart ends the thread at once and leaves both queues unsent.
        if (SendStart())
        {
            while (true)
            {
                if (!oXferSem.Get()) new AsyncTaskUI_SlideShowInactive(oAsyncTaskUI_SlideShowInactive_Actions, false);
                else
                {
                    // Checked before polling, so items still queued when done is set are never
                    // sent.
                    if (bDone.get())
                    {
                        Close();
                        return;
                    }

                    boolean bPreload = false;
                    XferObj oXferObj = oaXferObj.poll();
                    if (oXferObj != null)
                    {
                        if (oXferObj.ePacketType == Enum_PacketType.IMAGE)
                            oLastSent = oXferObj;
                    }
                    else
                    {
                        // Preload items are taken only when no transmit item is waiting, and are
                        // sent with bPreload true.
                        oXferObj = oaPreload.poll();
                        bPreload = true;
                    }

                    if (oXferObj != null)
                    {
                        // A single failure ends the worker; no later item from either queue is
                        // sent.
                        if (!SendObj(oXferObj, bPreload))
                        {
                            new AsyncTaskUI_SetWebServerUnavail(oSlideShowServer_Actions, "TxMgrBase", false);
                            Close();
                            return;
                        }
                    }
                }
            }
        }
    }

    abstract public boolean SendStart();

    abstract public void OnDeniedChanged(Row_Connection oRowConnection);

    abstract public boolean SendObj(XferObj oXferObj, boolean bPreload);
}
