/*
 * Called by the caches each time a new item is added.
 */
package com.melvilor.picturelib.Util;

interface LRUCache_Actions
    {
    public void OnBitmapNeeded(String sPictureKey, LRUCacheItem oItem);
    }
