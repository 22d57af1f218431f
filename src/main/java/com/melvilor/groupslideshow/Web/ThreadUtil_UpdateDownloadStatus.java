/*
 * Runs a background thread that follows the download progress of slide transfers and passes each
 * percentage on as a status update. Callers queue a transfer socket and its slide number with
 * AddStatusCheck, which releases the semaphore the thread waits on. SetDone raises a flag and
 * releases the semaphore once more so the thread wakes and shuts down. The thread follows only the
 * newest queued socket and closes older ones; it starts as soon as the object is built.
 */
package com.melvilor.groupslideshow.Web;

import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_UpdateStatus;
import com.melvilor.groupslideshow.Enum.Enum_UserSource;
import com.melvilor.groupslideshow.SlideShowServer.SlideShowServer_Actions;
import com.melvilor.groupslideshow.Xfer.PerformXfer_Socket;
import com.bellara.Util.ThreadUtil;
import com.bellara.Util.Util_Semaphore;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class ThreadUtil_UpdateDownloadStatus extends ThreadUtil
{
    protected SlideShowServer_Actions oSlideShowServer_Actions;

    /**
     * Callers on other threads fill this queue and the background thread drains it, so it is a
     * concurrent queue.
     */
    private final Queue<XferQueueItem> oaXferObj = new ConcurrentLinkedQueue<XferQueueItem>();
    /**
     * Starts with no permits. Each AddStatusCheck or SetDone adds one and each pass of the loop
     * takes one, so permits can outnumber queued items after items are skipped.
     */
    private final Util_Semaphore       oXferSem  = new Util_Semaphore(0);
    private final AtomicBoolean        bDone     = new AtomicBoolean(false);

    class XferQueueItem
    {
        public PerformXfer_Socket oPerformXfer_Socket;
        public int iSlideNum;

        public XferQueueItem(PerformXfer_Socket oPerformXfer_Socket, int iSlideNum)
        {
            this.oPerformXfer_Socket = oPerformXfer_Socket;
            this.iSlideNum           = iSlideNum;
		}
	}

    public ThreadUtil_UpdateDownloadStatus(SlideShowServer_Actions oSlideShowServer_Actions)
    {
        super("ThreadUtil_UpdateDownloadStatus");
        this.oSlideShowServer_Actions = oSlideShowServer_Actions;
        this.Start();
    }

    public void SetDone()
    {
        // The flag is set before the release so the loop sees it on the pass that this release
        // wakes.
        this.bDone.set(true);
        this.oXferSem.Release();
    }

    public void AddStatusCheck(PerformXfer_Socket oSocket, int iSlideNum)
    {
        this.oaXferObj.add(new XferQueueItem(oSocket, iSlideNum));
        this.oXferSem.Release();
    }

    @Override
    public void DoInBackground()
    {
        while (true)
        {
            this.oXferSem.Get();
            if (this.bDone.get())
            {
                // On shutdown every socket still queued is closed before the thread leaves.
                while (true)
                {
                    XferQueueItem oXferQueueItem = this.oaXferObj.poll();
                    if (oXferQueueItem == null) break;
                    oXferQueueItem.oPerformXfer_Socket.Close();
                }
                break;
            }

            XferQueueItem oXferQueueItem = this.oaXferObj.poll();
            // A null here means an earlier pass already took or closed the item for this permit,
            // so the spare permit is simply used up.
            if (oXferQueueItem == null) continue;

            // Only the newest transfer is followed: with A, B and C queued, A and B are closed and
            // C is read.
            while (this.oaXferObj.peek()!=null)
            {
                oXferQueueItem.oPerformXfer_Socket.Close();
                oXferQueueItem = this.oaXferObj.poll();
            }

            boolean bStatusDone = false;
            SimpleReceiveSocket oSimpleReceiveSocket = new SimpleReceiveSocket(oXferQueueItem.oPerformXfer_Socket);
            while (!bStatusDone)
            {
                int iPct;
                try
                {
                	iPct = oSimpleReceiveSocket.GetInt();
                }
                catch (Throwable oE)
                {
                	break;
                }

                // A newer transfer ends this read. The socket is closed below and the next pass
                // picks up the newcomer.
                if (this.oaXferObj.peek()!=null)
                {
                	bStatusDone = true;
                	continue;
                }

                // A negative value ends the transfer and is reported as 100. A 0 is ignored, and
                // 100 is reported and then stops reading, so the sequence 0, 40, 100 gives reports
                // of 40 and 100.
                if (iPct < 0)
                {
                    this.SendStatus(oXferQueueItem.iSlideNum, 0, 100);
                    break;
                }

                if (iPct==0) continue;

                this.SendStatus(oXferQueueItem.iSlideNum, 0, iPct);

                if (iPct==100) break;
            }
            oSimpleReceiveSocket.Close();
        }
	}

    /**
     * Upload percent is always 0 here, and each update is tagged as coming from the IP and port
     * source.
     */
    private void SendStatus(int iSlideNum, int iUploadPct, int iDownloadPct)
    {
        new AsyncTaskUI_UpdateStatus(this.oSlideShowServer_Actions, iSlideNum, iUploadPct, iDownloadPct, Enum_UserSource.IP_PORT);
    }
}
