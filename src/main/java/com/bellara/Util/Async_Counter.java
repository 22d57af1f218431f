/*
 * Thread-safe int counter guarded by a lock. ValuePlusPlus reads and increments in one locked step
 * and returns the old value, so concurrent callers get distinct numbers: 0, 1, 2 in call order.
 */
package com.bellara.Util;

import java.util.concurrent.locks.ReentrantLock;

public class Async_Counter
{
    private final ReentrantLock oWorkQueueLock   = new ReentrantLock();
    private int iCounter = 0;

    public void Increment()
    {
        oWorkQueueLock.lock();
        iCounter++;
        oWorkQueueLock.unlock();
    }

    public int Value()
    {
        oWorkQueueLock.lock();
        int iValue = iCounter;
        oWorkQueueLock.unlock();
        return iValue;
    }

    public int ValuePlusPlus()
    {
        oWorkQueueLock.lock();
        int iValue = iCounter;
        iCounter++;
        oWorkQueueLock.unlock();
        return iValue;
    }
}
