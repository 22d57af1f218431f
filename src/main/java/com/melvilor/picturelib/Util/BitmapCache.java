/*
 * Keeps a fixed-size array of bitmap slots, guarded by one lock and keyed by picture, build type,
 * rotation and image attributes, and builds missing bitmaps on its own background thread. GetImage
 * looks a picture up through FindRow. A stored bitmap is returned at once, a slot without one is
 * queued for building, and a picture the PictureCache no longer has goes to the image loader. When
 * every slot is full, the least recently accessed slot is replaced, and a key evicted too often
 * between ActionOccurred calls makes the array grow. The worker takes queued requests in LIFO or
 * FIFO order, builds them, and hands each listener its results in batches through
 * AsyncTaskUI_BitmapAdded.
 */
package com.melvilor.picturelib.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.melvilor.picturelib.Const;
import com.melvilor.picturelib.DB.Row_Picture;
import com.melvilor.picturelib.Enum.Enum_BuildBitmapType;
import com.melvilor.picturelib.R;
import com.bellara.Util.ThreadUtil;
import com.bellara.Util.Util;
import com.bellara.Util.Util_Semaphore;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

//A class for caching bitmaps.  Reuses cached bitmaps if possible.
//Otherwise, queues a request to build the bitmap.  If the picture can no
//longer be found, hands it to the thread util image loader instead.


public class BitmapCache extends ThreadUtil
{  
  /**
   * Number of evictions of one key within a single action period above which the cache is
   * enlarged; see ItemRemoved.
   */
  private static final int              MAX_REMOVALS_BEFORE_INCREASE = 5;
  private final ReentrantLock           oCacheLock                 = new ReentrantLock();
  /**
   * Resize replaces this whole array, so every read or write goes under oCacheLock. Slots fill
   * from index 0 upward and are only ever emptied all at once, so a null slot means every later
   * slot is null too.
   */
  private       BitmapCacheItem[]       oCacheRows;
  /**
   * Counter bumped by ActionOccurred; an eviction counted under a different value starts a fresh
   * removal count for that key.
   */
  private final AtomicInteger           oLastAction                = new AtomicInteger( 0 );
  /**
   * Eviction history per key, keyed by BitmapCacheItem.Key; entries are added but never removed.
   */
  private       ConcurrentHashMap< String, Action >  oHashAction          = new ConcurrentHashMap< String, Action >();
  /**
   * Starts with zero permits; each queued build and SetDone release one, and the worker waits on
   * it.
   */
  private final Util_Semaphore          oBuildSem                  = new Util_Semaphore( 0 );
  private final ArrayList< BitmapCacheBuildItem > oBuildQueue      = new ArrayList< BitmapCacheBuildItem >(); 
  private final ReentrantLock           oBuildQueueLock            = new ReentrantLock();
  /**
   * Set by SetDone; the worker checks it before taking each item and again after building it.
   */
  private final AtomicBoolean           bDone                      = new AtomicBoolean( false );
  /**
   * Only the worker thread touches this list; SendImages passes the whole list on and starts a new
   * one rather than clearing it.
   */
  private       ArrayList< BitmapCacheBuildItem > oItemsBuilt            = new ArrayList< BitmapCacheBuildItem >();
  private final ThreadUtil_ImageLoader         oThreadUtil_ImageLoader;
  /**
   * True takes the newest queued request first, false the oldest.
   */
  private final boolean                 bLifo;
  static public Bitmap                  oXBitmapPictureDivider;
  
  /**
   * Placeholder shown while a bitmap is being built; decoded once from the black drawable on first
   * use and then shared by every cache.
   */
  public static Bitmap BitmapPictureDivider()
  {
    if ( oXBitmapPictureDivider == null )
      oXBitmapPictureDivider = BitmapFactory.decodeResource( Const.oContext.getResources(), R.drawable.black );
    
    return oXBitmapPictureDivider;
  }
  
  public BitmapCache( ThreadUtil_ImageLoader oThreadUtil_ImageLoader, int iCacheRows, boolean bLifo  )
  {
    this( "", oThreadUtil_ImageLoader, iCacheRows, bLifo );
  }
  
  public BitmapCache( String sName, ThreadUtil_ImageLoader oThreadUtil_ImageLoader, int iCacheRows, boolean bLifo )
  {
    super( "BitmapCache " + sName );
    this.oThreadUtil_ImageLoader = oThreadUtil_ImageLoader;
    this.bLifo                   = bLifo;
    // The array must exist before Start lets the worker run.
    Resize( iCacheRows );
    Start();
  }
  
  /**
   * Eviction record for one key: the action counter value it was last counted under, and how many
   * evictions have happened since then.
   */
  class Action
  {
    public int iLastAction  = oLastAction.get(); 
    public int iRemovedCnt  = 0;
  }
 
  /**
   * The first eviction of a key only records it; a later one under a new action value resets the
   * count, and one under the same value increments it. Example: with no ActionOccurred call in
   * between, the seventh eviction of one key raises its count to 6, which is above 5, so a 10-row
   * cache grows to 20 and a 20-row cache to 30.
   */
  private boolean ItemRemoved( String sKey ) 
  {
    Action oAction = oHashAction.get( sKey );
    if ( oAction == null )
    {
      oHashAction.put( sKey, new Action() );
    }
    else
    {
      int iLastAction = oLastAction.get();
      if ( oAction.iLastAction != iLastAction )
      {
        oAction.iLastAction = iLastAction;
        oAction.iRemovedCnt = 0;
      }
      else
      {
        ++oAction.iRemovedCnt;
        if ( oAction.iRemovedCnt > MAX_REMOVALS_BEFORE_INCREASE )
        {
//        Problem detected, increase the cache size          
          int iNewLen = (int)(oCacheRows.length * (oCacheRows.length <= 10 ? 2.0f : 1.5f ) );
          // Runs while FindRow holds oCacheLock; the reentrant lock lets Resize take it again.
          Resize( iNewLen );
        }
      }
    }
    return true;
  }
    
  /**
   * Starts a new action period, so later evictions no longer add to counts made before this call.
   */
  public void ActionOccurred()
  {
    oLastAction.incrementAndGet(); 
  }
  
  /**
   * Copies the first min(old, new) slots. When shrinking, items past the new length are destroyed
   * with recycling. When growing, the extra slots stay null and FindRow fills them.
   */
  public void Resize( int iCacheRows )
  {
    oCacheLock.lock();
    try
    {
      BitmapCacheItem[] oOldCacheRows = oCacheRows;
      oCacheRows = new BitmapCacheItem[ iCacheRows ];
      if ( oOldCacheRows != null )
      {
        int iLen = Math.min( oOldCacheRows.length, oCacheRows.length );
        for ( int iCi = 0; iCi < iLen; ++iCi )
          oCacheRows[ iCi ] = oOldCacheRows[ iCi ];
        
        for ( int iCi = iLen; iCi < oOldCacheRows.length; ++iCi )
        {
          if ( oOldCacheRows[ iCi ] != null )
          {
            oOldCacheRows[ iCi ].Destroy( true );
          }
        }
      }
    }
    finally
    {
      oCacheLock.unlock();
    }
  }
  
  public void ClearCache( boolean bRecycle )
  {
    oCacheLock.lock();
    try
    {
      // Null only before the constructor's first Resize.
      if ( oCacheRows == null )
        return;
      
      for ( int iCi = 0; iCi < oCacheRows.length; ++iCi )
      {
        if ( oCacheRows[ iCi ] != null )
        {
          oCacheRows[ iCi ].Destroy( bRecycle );
          oCacheRows[ iCi ] = null;
        }
      }
    }
    finally
    {
      oCacheLock.unlock();
    }
  }
  
  /**
   * Reads the length under the lock because Resize swaps the array.
   */
  public int Size()
  {
    oCacheLock.lock();
    try
    {
      return oCacheRows.length;
    }
    finally
    {
      oCacheLock.unlock();
    }
  }
  
  /**
   * Returns the slot for this key, creating one if needed, or null when PictureCache no longer
   * knows the picture. The scan stops at the first match or the first empty slot. In a full cache
   * with no match, the slot with the smallest lLastAccessed is replaced and ties keep the lower
   * index; for example, access times 5, 3, 3 pick index 1.
   */
  private BitmapCacheItem FindRow( Row_Picture  oRowPicture
                                 , Enum_BuildBitmapType   eBuildBitmapType
                                 , int            iRotateDegrees
                                 , BitmapCache_Actions   oBitmapCache_Actions
                                 , PictureCache   oPictureCache
                                 , PictureImageAttr oPictureImageAttr
                                 )
  {
    BitmapCacheItem oItem;
  
//  Be sure image still exists
    if ( oPictureCache.GetRowPicture( oRowPicture, oPictureImageAttr ) == null )
    {
      oItem = null;
    }
    else
    {
      oCacheLock.lock();
      try
      {  
        // An empty row 0 means the whole array is empty, since slots fill from the front.
        if ( oCacheRows[ 0 ] == null )
        {
          oCacheRows[ 0 ] = new BitmapCacheItem( oRowPicture, eBuildBitmapType, iRotateDegrees, oBitmapCache_Actions, oPictureCache, oPictureImageAttr );
          return oCacheRows[ 0 ];
        }
     
        int            iOldestIndex = 0;
        BitmapCacheItem oOldestItem  = oCacheRows[ iOldestIndex ];
        for ( int iCi = 0; iCi < oCacheRows.length; ++iCi )
        {
          oItem  = oCacheRows[ iCi ];
        
          if ( oItem == null )
          {
            oCacheRows[ iCi ] = oItem  = new BitmapCacheItem( oRowPicture, eBuildBitmapType, iRotateDegrees, oBitmapCache_Actions, oPictureCache, oPictureImageAttr );
            return oItem;
          }
        
          if ( oItem.Compare( oRowPicture, eBuildBitmapType, iRotateDegrees, oPictureImageAttr ) )
          {
            // Refreshing the access time on a hit keeps this item from being chosen for eviction
            // next.
            oItem.lLastAccessed = Util.CurrentDateTime();
            return oItem; 
          }
          if ( oItem.lLastAccessed < oOldestItem.lLastAccessed )
          {
            iOldestIndex = iCi;
            oOldestItem  = oItem;
          }
        }
      
        // May enlarge the array; growing keeps the old rows at the same indexes, so iOldestIndex
        // still points at the evicted row.
        ItemRemoved( oOldestItem.Key() );
        // The evicted item is only flagged, not destroyed, so its bitmap stays with anyone still
        // holding the item.
        oCacheRows[ iOldestIndex ].bInCache = false;
        oCacheRows[ iOldestIndex ] = oItem  = new BitmapCacheItem( oRowPicture, eBuildBitmapType, iRotateDegrees, oBitmapCache_Actions, oPictureCache, oPictureImageAttr );
      }
      finally
      {
        oCacheLock.unlock();
      }      
    }
    
    return oItem;
  }
   
  /**
   * Returns a bitmap only when one is already built. Otherwise it returns null, after either
   * handing the picture to the image loader because the picture is gone, or queuing a build whose
   * result later reaches the listener through BitmapCache_Actions.
   */
  public Bitmap GetImage
    ( Row_Picture   oRow_Picture
    , BitmapCache_Actions oBitmapCache_Actions
    , PictureCache  oPictureCache
    , PictureImageAttr  oPictureImageAttr
    )
  {
    BitmapCacheItem oBitmapCacheItem = FindRow( oRow_Picture, oRow_Picture.BitmapType(), oRow_Picture.iRotateDegrees, oBitmapCache_Actions, oPictureCache, oPictureImageAttr  );
  
    if ( oBitmapCacheItem == null )
    {
      oThreadUtil_ImageLoader.AddImagesToBuild( oRow_Picture, oBitmapCache_Actions, oPictureCache, oPictureImageAttr );
    }
    else if ( oBitmapCacheItem.oBitmapData != null )
      return oBitmapCacheItem.oBitmapData.GetBitmap();
    else
      AddCacheBuild( oBitmapCacheItem );
    
    return null;
  }
  
  /**
   * Shows the built bitmap if there is one, otherwise the divider placeholder; returns true only
   * when the real bitmap was set.
   */
  public boolean SetImage
    ( ImageView   oImageView
    , Row_Picture oRow_Picture
    , BitmapCache_Actions oBitmapCache_Actions
    , PictureCache  oPictureCache
    , PictureImageAttr oPictureImageAttr
    )
  {
    Bitmap oBitmap = GetImage( oRow_Picture, oBitmapCache_Actions, oPictureCache, oPictureImageAttr );
    if ( oBitmap != null )
    {
      oImageView.setImageBitmap( oBitmap );
      return true;
    }
    else
    {
      oImageView.setImageBitmap( BitmapPictureDivider() );
      return false;
    }
  }
    
  /**
   * The flag is set before the release, so the worker woken by the release sees bDone and returns;
   * the cache is already cleared by then.
   */
  public void SetDone( boolean bRecycle )
  { 
    bDone.set( true );
    ClearCache( bRecycle );
    oBuildSem.Release();
  }
    
  /**
   * Queues under its own lock, then releases one permit outside it. Every request carries a wait
   * of 100 for follow-up requests; see DoInBackground.
   */
  public void AddCacheBuild( BitmapCacheItem oCacheItem )
  {
    try 
    { 
      oBuildQueueLock.lock();
      
      BitmapCacheBuildItem oNewItem = new BitmapCacheBuildItem( oCacheItem, 100 );
      oBuildQueue.add( oNewItem );
    }
    finally 
    { 
      oBuildQueueLock.unlock();
    }

    oBuildSem.Release();
  }
    
  /**
   * Looks the item up again because it may have been evicted, or the cache cleared, since it was
   * queued; this lookup can re-insert it. A bitmap that is already built is reused, so several
   * queued requests for one key build only once. Returns null if the picture is gone.
   */
  private BitmapData BuildOneItem( BitmapCacheBuildItem oBitmapCacheBuildItem )
  {  
    BitmapCacheItem oCacheItem = oBitmapCacheBuildItem.oCacheItem;
    oCacheItem = FindRow( oCacheItem.oRow_Picture, oCacheItem.eBuildBitmapType, oCacheItem.iRotateDegrees, oCacheItem.oBitmapCache_Actions, oCacheItem.oPictureCache, oCacheItem.oPictureImageAttr  );
    if ( oCacheItem == null )
      return null;
    if ( oCacheItem.oBitmapData != null )
      return oCacheItem.oBitmapData;
    else
    {
      oCacheItem.oBitmapData = oCacheItem.oPictureCache.GetBitmap( oBitmapCacheBuildItem.oCacheItem.oRow_Picture, oBitmapCacheBuildItem.oCacheItem.eBuildBitmapType, oCacheItem.oPictureImageAttr );
      return oCacheItem.oBitmapData;                   
    }
  }
   
  /**
   * Delivers the batch to the first item's listener, so a batch must hold items for one listener
   * only, which DoInBackground ensures.
   */
  private void SendImages()
  {
    if ( oItemsBuilt.size() == 0 )
      return;
    
    BitmapCacheBuildItem   oItem  = oItemsBuilt.get( 0 );
    new AsyncTaskUI_BitmapAdded( oItem.oCacheItem.oBitmapCache_Actions, oItemsBuilt );
    oItemsBuilt = new ArrayList< BitmapCacheBuildItem >();
  }
  
  @Override
  public void DoInBackground()
  {
    while ( true )
    {
      oBuildSem.Get();

      BitmapCacheBuildItem oLastItem = null;
      while ( true )
      {
        if ( bDone.get() )
          return;
        
        BitmapCacheBuildItem oItem = null;
        try 
        { 
          oBuildQueueLock.lock();
          if ( oBuildQueue.isEmpty() == false )
          {
            int iSize = oBuildQueue.size();
            if ( iSize > 0 )
            {
              int iIndex = 0;
              if ( bLifo )
              {
//              What ever is last is assumed to be the best choice                
                iIndex = iSize - 1;
              }              
              oItem = oBuildQueue.get( iIndex );
              oBuildQueue.remove( iIndex );            
            }
          }
        }
        finally 
        { 
          oBuildQueueLock.unlock();
        }

        if ( oItem == null )
        {
          SendImages();
          break;
        }
        
        // A batch belongs to one listener, so an item for a different listener first flushes the
        // current batch.
        if (   oLastItem != null
            && oLastItem.oCacheItem.oBitmapCache_Actions != oItem.oCacheItem.oBitmapCache_Actions
           )
        {
          SendImages();
        }
        
        oLastItem = oItem;

        // The result is not used here; the data is stored in the cache row, and the build item
        // still refers to its request for delivery.
        BuildOneItem( oItem );
        oItemsBuilt.add( oItem );

        if ( bDone.get() )
          return;
        
        // A permit taken here stands for the next request, so the loop goes straight back to the
        // queue without waiting in the outer Get.
        if ( oItem.iTimeout == 0 || oBuildSem.Get( oItem.iTimeout ) == false )
        {
//        No further request arrived in time.  Send the last ones built
          SendImages();
          break;
        }
    
        continue;
      }
    }
  }
}
