/*
 * Background thread that, every 30 seconds, goes through the registered ad contexts. For each
 * active one it builds the next ad bitmap and advances that context's index. Contexts live in a
 * static map keyed by `AdUtil`, shared by all instances and guarded by one lock. `OnPause`,
 * `OnResume` and `OnStop` let lifecycle code switch a context off, back on, or drop it. The
 * constructor starts the thread itself, and `Stop` ends the loop.
 */
package com.melvilor.groupslideshow.Ad;

import android.widget.ImageButton;

import com.bellara.Util.ThreadUtil;
import com.bellara.Util.Util;

import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**************************************************************************/
public class ThreadUtil_AdUpdate extends ThreadUtil
{
    /**
     * Guards the map and each context's `bActive` and `iCurrentIndex`; every static hook and the
     * loop take this lock.
     */
    private static final ReentrantLock                oContextsLock = new ReentrantLock();
    private static final HashMap<AdUtil, OneContext> oContexts     = new HashMap<AdUtil, OneContext>();

    private final AtomicBoolean bStop;

    /**********************************************************************/
    public ThreadUtil_AdUpdate()
    {
        super("ThreadUtil_AdUpdate");
        bStop = new AtomicBoolean(false);
        Start();
    }

    /**
     * The first registration for a key wins; later calls for the same `AdUtil` return without
     * replacing the stored context.
     */
    public static void AddContext(
            AdUtil      oAdUtil,
            ImageButton oImageButton,
            int         iWidth,
            int         iHeight,
            int         iCurrentIndex)
    {
        oContextsLock.lock();
        try
        {
            if (oContexts.get(oAdUtil) != null)
                return;

            oContexts.put(
                    oAdUtil,
                    new OneContext(
                            oAdUtil,
                            oImageButton,
                            iWidth,
                            iHeight,
                            iCurrentIndex));
        } finally
        {
            oContextsLock.unlock();
        }
    }

    /**
     * Only sets the flag; the loop sees it after its current sleep, so the thread can run for up
     * to 30 seconds more.
     */
    public void Stop()
    {
        bStop.set(true);
    }

    public boolean Stopped()
    {
        return bStop.get();
    }

    /**
     * Unknown keys are ignored; the context stays in the map and is skipped by the loop until
     * `OnResume`.
     */
    public static void OnPause(AdUtil oAdUtil)
    {
        oContextsLock.lock();
        try
        {
            final OneContext oOneContext = oContexts.get(oAdUtil);
            if (oOneContext == null) return;

            oOneContext.bActive = false;
        } finally
        {
            oContextsLock.unlock();
        }
    }

    public static void OnResume(AdUtil oAdUtil)
    {
        oContextsLock.lock();
        try
        {
            final OneContext oOneContext = oContexts.get(oAdUtil);
            if (oOneContext == null) return;

            oOneContext.bActive = true;
        } finally
        {
            oContextsLock.unlock();
        }
    }

    /**
     * Removing the entry also allows a fresh `AddContext` for the same `AdUtil` later.
     */
    public static void OnStop(AdUtil oAdUtil)
    {
        oContextsLock.lock();
        try
        {
            oContexts.remove(oAdUtil);
        } finally
        {
            oContextsLock.unlock();
        }
    }

    /**
     * Must run with the lock held, because it walks the map's live values view, which a concurrent
     * add or remove would invalidate.
     */
    private void ProcessOnce(final Collection<OneContext> oaOneContext)
    {
        for (OneContext oOneContext : oaOneContext)
            if (oOneContext.bActive)
            {
                GSoftAd.BuildGSoftAdBitmap(
                        oOneContext.oImageButton,
                        oOneContext.iWidth,
                        oOneContext.iHeight,
                        oOneContext.iCurrentIndex);

                oOneContext.iCurrentIndex = GSoftAd.NextAdIndex(oOneContext.iCurrentIndex);
            }
    }

    @Override
    public void DoInBackground()
    {
        final int DELAY_MS = 30000;

        while (true)
        {
            // Sleeping first means the first rotation happens about 30 seconds after start.
            Util.Sleep(DELAY_MS);

            // Checked after the sleep, so a stop requested during the sleep ends the loop without
            // another pass.
            if (bStop.get()) break;

            oContextsLock.lock();
            try
            {
                ProcessOnce(oContexts.values());
            } finally
            {
                oContextsLock.unlock();
            }
        }
    }
}
