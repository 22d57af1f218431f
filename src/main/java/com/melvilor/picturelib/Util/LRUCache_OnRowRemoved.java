package com.melvilor.picturelib.Util;

/**
 * Runs after the evicted entry has left both maps and its bytes have been subtracted.
 */
interface LRUCache_OnRowRemoved
    {
    // called when the oldest row is evicted from the cache
    public void OnRowRemoved(String sPictureKey);
    }
