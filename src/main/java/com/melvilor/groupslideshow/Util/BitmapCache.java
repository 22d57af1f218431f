/*
 * Keeps a fixed-size array of bitmap cache slots and builds their bitmaps on a background worker.
 * Callers get or create a slot with FindRow, then queue it with AddFullSizeImageBuild or
 * AddThumbBuild. Each add releases a semaphore that wakes DoInBackground. That loop takes a batch
 * from either the normal queue or the cache-build queue, never both in one batch, and posts the
 * results through AsyncTaskUI_BitmapAdded. oCacheLock guards the slot array and oBuildQueueLock
 * guards both queues. SetDone ends the worker and empties the slots.
 */
package com.melvilor.groupslideshow.Util;

import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_BitmapAdded;
import com.melvilor.groupslideshow.DB.BitmapData;
import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.DB.Row_Picture;
import com.melvilor.groupslideshow.DB.Row_SlideShow_Dir;
import com.melvilor.groupslideshow.DB.Row_SlideShow_Slide;
import com.melvilor.groupslideshow.DB.SlideShow;
import com.melvilor.groupslideshow.Enum.Enum_BuildBitmapType;
import com.bellara.Util.ThreadUtil;
import com.bellara.Util.Util;
import com.bellara.Util.Util_Log;
import com.bellara.Util.Util_Semaphore;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class BitmapCache
extends ThreadUtil
{
	private final ReentrantLock oCacheLock = new ReentrantLock ();
	/**
	 * Slots are filled from index 0 upward and only emptied all at once, so the first null slot
	 * marks the end of the used rows.
	 */
	private BitmapCacheItem[] oCacheRows;

	public String sName = "unknown";

	private final boolean SHOW_ACTIVITY = false;

	/**
	 * Starts at zero; every queue add and SetDone releases it once, and the worker takes it before
	 * each batch and, with a timeout, before each further item in a batch.
	 */
	private final Util_Semaphore oBuildSem = new Util_Semaphore ( 0 );

	/**
	 * Normal requests from AddFullSizeImageBuild and AddThumbBuild, taken from the end or the
	 * front depending on bLifo.
	 */
	private final ArrayList<BitmapCacheBuildItem> oBuildQueue = new ArrayList<BitmapCacheBuildItem> ();
	private final ReentrantLock oBuildQueueLock = new ReentrantLock ();

	/**
	 * Requests from AddCacheBuild, guarded by oBuildQueueLock like oBuildQueue and always taken
	 * from the end.
	 */
	private final ArrayList<BitmapCacheBuildItem> oCacheBuildQueue = new ArrayList<BitmapCacheBuildItem> ();

	/**
	 * Set by SetDone; the worker checks it before taking each item and again after each build.
	 */
	private final AtomicBoolean bDone = new AtomicBoolean(false);

	private final boolean bLifo;

	/**
	 * Resize runs before Start, so oCacheRows already exists by the time the worker can touch it.
	 */
	public BitmapCache ( String sName, int iCacheRows, boolean bLifo )
	{
		super ( "BitmapCache " + sName );
		this.sName = sName;
		this.bLifo = bLifo;
		Resize ( iCacheRows );
		Start ();
	}

	public BitmapCache ( int iCacheRows, boolean bLifo )
	{
		this ( "", iCacheRows, bLifo );
	}

	/**
	 * Keeps the first min(old, new) slots and destroys, with recycling, the bitmaps of any slots
	 * cut off. For example, going from 5 to 3 keeps slots 0-2 and destroys 3 and 4, while growing
	 * leaves the new slots null. FindRow and FindRowInCache read slot 0, so the size must be at
	 * least one.
	 */
	public void Resize ( int iCacheRows )
	{
		BitmapCacheItem[] oOldCacheRows;
		oCacheLock.lock ();
		try
		{
			oOldCacheRows = oCacheRows;
			oCacheRows = new BitmapCacheItem [ iCacheRows ];
			if ( oOldCacheRows != null )
			{
				int iLen = Math.min ( oOldCacheRows.length, oCacheRows.length );
				for ( int iCi = 0; iCi < iLen; iCi++ )
					oCacheRows [ iCi ] = oOldCacheRows [ iCi ];
				for ( int iCi = iLen; iCi < oOldCacheRows.length; iCi++ )
					if ( oOldCacheRows [ iCi ] != null )
						oOldCacheRows [ iCi ].Destroy ( true );
			}
		}
		finally
		{
			oCacheLock.unlock ();
		}
	}

	/**
	 * Destroys each filled slot's bitmap, passing bRecycle through, and nulls the slot so FindRow
	 * refills from index 0.
	 */
	public void ClearCache ( boolean bRecycle )
	{
		oCacheLock.lock ();
		try
		{
			if ( oCacheRows == null )
				return;

			for ( int iCi = 0; iCi < oCacheRows.length; iCi++ )
				if ( oCacheRows [ iCi ] != null )
				{
					oCacheRows [ iCi ].Destroy ( bRecycle );
					oCacheRows [ iCi ] = null;
				}
		}
		finally
		{
			oCacheLock.unlock ();
		}
	}

	/**
	 * Returns the slot capacity, not how many slots are filled.
	 */
	public int Size ()
	{
		oCacheLock.lock ();
		try
		{
			return oCacheRows.length;
		}
		finally
		{
			oCacheLock.unlock ();
		}
	}

	/**
	 * Returns the picture indexes of the filled slots, each followed by a space, e.g. "3 7 ".
	 */
	public String RowsInCache ()
	{
		StringBuilder oSb;
		if ( oCacheRows != null )
		{
			oSb = new StringBuilder ();
			for ( int iCi = 0; iCi < oCacheRows.length; iCi++ )
				if ( oCacheRows [ iCi ] != null )
					oSb.append ( oCacheRows [ iCi ].iPictureIndex ).append ( " " );
			return oSb.toString ();
		}
		return "";
	}

	/**
	 * Lookup only, it never creates a slot. It stops at the first null slot because slots fill
	 * from the front. A hit refreshes lLastAccessed, which makes FindRow less likely to evict it.
	 */
	public BitmapCacheItem FindRowInCache ( int iPictureIndex, Enum_BuildBitmapType eBuildBitmapType, int iRotateDegrees )
	{
		oCacheLock.lock ();
		try
		{
			if ( oCacheRows [ 0 ] == null )
				return null;

			BitmapCacheItem oItem;
			for ( int iCi = 0; iCi < oCacheRows.length; iCi++ )
			{
				oItem = oCacheRows [ iCi ];
				if ( oItem == null )
					return null;

				if ( oItem.Compare ( iPictureIndex, eBuildBitmapType, iRotateDegrees ) )
				{
					oItem.lLastAccessed = Util.CurrentDateTime ();
					return oItem;
				}
			}
			return null;
		}
		finally
		{
			oCacheLock.unlock ();
		}
	}

	/**
	 * Get-or-create: it returns a matching slot, or else fills the first empty slot, or else
	 * replaces the least recently accessed slot. For example, with three full slots accessed at
	 * 50, 20 and 40, slot 1 is replaced. Because the test is strict less-than, a tie keeps the
	 * lower index.
	 */
	public BitmapCacheItem FindRow ( int iPictureIndex, Enum_BuildBitmapType eBuildBitmapType, int iRotateDegrees )
	{
		oCacheLock.lock ();
		try
		{
			if ( oCacheRows [ 0 ] == null )
			{
				BitmapCacheItem oItem;
				oCacheRows [ 0 ] = oItem = new BitmapCacheItem ( iPictureIndex, eBuildBitmapType, iRotateDegrees );
				return oItem;
			}

			int iOldestIndex = 0;
			BitmapCacheItem oItem, oOldestItem = oCacheRows [ iOldestIndex ];

			for ( int iCi = 0; iCi < oCacheRows.length; iCi++ )
			{
				oItem = oCacheRows [ iCi ];
				if ( oItem == null )
				{
					oCacheRows [ iCi ] = oItem = new BitmapCacheItem ( iPictureIndex, eBuildBitmapType, iRotateDegrees );
					return oItem;
				}

				if ( oItem.Compare ( iPictureIndex, eBuildBitmapType, iRotateDegrees ) )
				{
					oItem.lLastAccessed = Util.CurrentDateTime ();
					return oItem;
				}

				if ( oItem.lLastAccessed < oOldestItem.lLastAccessed )
				{
					iOldestIndex = iCi;
					oOldestItem = oItem;
				}
			}

			// Anything still holding the evicted item, such as a queued build, sees bInCache
			// false. Its bitmap is not destroyed here.
			oCacheRows[iOldestIndex].bInCache = false;
			oCacheRows [ iOldestIndex ] = oItem = new BitmapCacheItem ( iPictureIndex, eBuildBitmapType, iRotateDegrees );
			return oItem;
		}
		finally
		{
			oCacheLock.unlock ();
		}
	}

	/**
	 * The flag is set before the final Release, so the worker that wakes up sees it and returns
	 * instead of building.
	 */
	public void SetDone ( boolean bRecycle )
	{
		bDone.set(true);
		ClearCache ( bRecycle );
		oBuildSem.Release ();
	}

	/**
	 * A timeout of 0 makes the worker end its batch right after this item and post it on its own.
	 */
	public void AddFullSizeImageBuild ( AddBitmapToMemoryCache_Actions oAddBitmapToMemoryCache_Actions
									  , SlideShow oSlideShow
									  , BitmapCacheItem oCacheItem
									  , Row_Picture oRowPicture
									  , int iSlideIndex
									  )
	{
		try
		{
			oBuildQueueLock.lock ();
			oBuildQueue.add ( new BitmapCacheBuildItem ( oAddBitmapToMemoryCache_Actions
													   , this
													   , oSlideShow
													   , oCacheItem
													   , 0 // iTimeout 0=queue "off" to display and generate completed message immediately
													   , oRowPicture
													   , iSlideIndex
													   , false
													   )
							);
		}
		finally
		{
			oBuildQueueLock.unlock ();
		}
		// Released after the lock is dropped, so the woken worker can take the item it was woken
		// for.
		oBuildSem.Release ();
	}

	/**
	 * Fed by BuildOneItem when a slot got a media-store bitmap. The worker runs these batches with
	 * bUseMediaStoreIfAvail false, so the slot is rebuilt from the picture directory instead.
	 */
	private void AddCacheBuild ( AddBitmapToMemoryCache_Actions oAddBitmapToMemoryCache_Actions
							   , SlideShow oSlideShow
							   , BitmapCacheItem oCacheItem
							   , Row_Picture oRowPicture
							   , int iSlideIndex
							   )
	{
		try
		{
			oBuildQueueLock.lock ();
			oCacheBuildQueue.add ( new BitmapCacheBuildItem ( oAddBitmapToMemoryCache_Actions
															, this
															, oSlideShow
															, oCacheItem
															, 100 // iTimeout
															, oRowPicture
															, iSlideIndex
															, false
															)
								 );
		}
		finally
		{
			oBuildQueueLock.unlock ();
		}
		oBuildSem.Release ();
	}

	/**
	 * With a timeout of 100, the worker can keep adding this item's neighbours to one batch before
	 * posting them together.
	 */
	public void AddThumbBuild ( AddBitmapToMemoryCache_Actions oAddBitmapToMemoryCache_Actions
							  , SlideShow oSlideShow
							  , BitmapCacheItem oCacheItem
							  , Row_Picture oRowPicture
							  , int iSlideIndex
							  , boolean bForceMediaStore
							  )
	{
		try
		{
			oBuildQueueLock.lock ();
			oBuildQueue.add ( new BitmapCacheBuildItem ( oAddBitmapToMemoryCache_Actions
													   , this
													   , oSlideShow
													   , oCacheItem
													   , 100 // iTimeout
													   , oRowPicture
													   , iSlideIndex
													   , bForceMediaStore
													   )
							);
		}
		finally
		{
			oBuildQueueLock.unlock ();
		}
		oBuildSem.Release ();
	}

	/**
	 * With both flags false, it resolves slide to directory to picture and always loads
	 * THUMB_NORMAL from the picture directory, ignoring eBuildBitmapType. Otherwise it asks the
	 * slide show with the media store allowed and calls BitmapBytes on any result.
	 */
	private BitmapData BuildOneItem ( SlideShow oSlideShow
									, int iPictureIndex // slide index
									, Enum_BuildBitmapType eBuildBitmapType
									, boolean bUseMediaStoreIfAvail
									, boolean bForceMediaStore
									)
	{
		BitmapData oBitmapData;

		if ( !bUseMediaStoreIfAvail && !bForceMediaStore )
		{
			Row_SlideShow_Slide oRowSlideShowSlide = oSlideShow.oaRowSlideShowSlideByOrder.valueAt ( iPictureIndex );
			Row_SlideShow_Dir oRowSlideShowDir = oSlideShow.oaRowSlideShowDirByOrder.get ( oRowSlideShowSlide.iSlideShowDirID );
			Row_Picture oPicture = oRowSlideShowDir.oPictureDir.oPicturesByID.get ( oRowSlideShowSlide.iPictureID );
			oBitmapData = oRowSlideShowDir.oPictureDir.GetBitmap ( oPicture
																 , Enum_BuildBitmapType.THUMB_NORMAL
																 , false
																 , false
																 );
		}
		else
		{
			oBitmapData = oSlideShow.GetBitmap ( iPictureIndex // slide index
											   , eBuildBitmapType
											   , true
											   , bForceMediaStore
											   );
			if ( oBitmapData != null )
				oBitmapData.BitmapBytes ();
		}

		return oBitmapData;
	}

	/**
	 * Returns false only when no bitmap could be produced. An existing bitmap is reused unless it
	 * came from the media store while the media store is not wanted on this call.
	 */
	public boolean BuildOneItem ( BitmapCacheBuildItem oItem
								, boolean bUseMediaStoreIfAvail
								)
	{
		boolean bResult = true;

		// True when the picture has a media-store id, the config disables media-store thumbnails,
		// and the slot is not full size.
		final boolean bAddToBuildCacheIfNotBuilt = ( !oItem.oRowPicture.sMediaStoreID.equals ( "" )
												   && !Config.UseMediaStoreThumb ()
												   && oItem.oCacheItem.eBuildBitmapType != Enum_BuildBitmapType.FULL_SIZE
												   );

		final BitmapCacheItem oCacheItem = oItem.oCacheItem;
		if (        oCacheItem.oBitmapData == null
			   || ( !bUseMediaStoreIfAvail && oCacheItem.oBitmapData.bMediaStore )
		   )
		{
			oCacheItem.oBitmapData = BuildOneItem ( oItem.oSlideShow
												  , oCacheItem.iPictureIndex
												  , oCacheItem.eBuildBitmapType
												  , bUseMediaStoreIfAvail
												  , oItem.bForceMediaStore
												  );
		}

		if ( oCacheItem.oBitmapData == null )
		{
			Util_Log.LogError ( "BuildOneItem FAILED: " + oCacheItem.iPictureIndex
													 + ", " + oCacheItem.eBuildBitmapType
													 + ", " + oCacheItem.iRotateDegrees );
			bResult = false;
		}
		else
			if ( bUseMediaStoreIfAvail
				 && bAddToBuildCacheIfNotBuilt
				 && oCacheItem.oBitmapData.bMediaStore
			   )
			{
				// A follow-up cache build is queued only when the picture's cached thumbnail is
				// still empty.
				if ( oItem.oRowPicture.CacheThumb ().iImageLen == 0 )
					AddCacheBuild ( oItem.oAddBitmapToMemoryCache_Actions
									, oItem.oSlideShow
									, oCacheItem
									, oItem.oRowPicture
									, oItem.oCacheItem.iPictureIndex
									);
			}

		return bResult;
	}

	/**
	 * Each outer pass waits on the semaphore and then gathers one batch. A timeout-0 item ends the
	 * batch at once. Otherwise it keeps taking items while the batch is smaller than the slot
	 * count and another release arrives within the item's timeout. For example, three thumbs
	 * queued with a timeout of 100 and four slots: each Get(100) consumes one of the remaining
	 * releases, then the fourth wait times out and all three are posted as one list.
	 */
	public void DoInBackground()
	{
		for (;;)
		{
			BitmapCacheBuildItem oItem;

			BitmapCacheBuildItem oLastItem = null;
			AddBitmapToMemoryCache_Actions oLastAddBitmapToMemoryCache_Actions = null;
			ArrayList<BitmapCacheBuildItem> oItemsBuilt = new ArrayList<BitmapCacheBuildItem> ();

			oBuildSem.Get ();

			boolean bNormalBuild = false;
			boolean bCacheBuild = false;

			while ( true )
			{
				if ( bDone.get() )
					return;

				oItem = null;
				try
				{
					oBuildQueueLock.lock ();
					if ( ! oBuildQueue.isEmpty() )
					{
						// Putting the release back leaves a wake-up for the waiting normal item,
						// so the next outer pass picks it up.
						if ( bCacheBuild )
						{
							// Cache build is already being processed
							oBuildSem.Release (); // Let Cache build get to its oBuildSem.Get ()
							break;
						}
						else
						{
							int iSize = oBuildQueue.size();
							if ( iSize > 0 )
							{
								bNormalBuild = true; // do not start Cache builds while there is a Normal build in progress
								final int iGetAt = bLifo ? iSize - 1 : 0; // get first or last item in list
								oItem = oBuildQueue.get( iGetAt );
								oBuildQueue.remove( iGetAt );
							}
						}
					}
					else
					// Start Cache build if there is not a Normal build in process
					if ( ! oCacheBuildQueue.isEmpty () )
					{
						// Same hand-off in the other direction: pending cache builds wait for a
						// batch that has no normal items.
						if ( bNormalBuild )
						{
							// Normal build is in process
							oBuildSem.Release (); // Let Normal build get to its oBuildSem.Get ()
							break;
						}
						else
						{
							final int iSize = oCacheBuildQueue.size();
							if ( iSize > 0 )
							{
								bCacheBuild = true; // do not start any more Normal builds
								final int iGetAt = iSize - 1;  // get last item in list
								oItem = oCacheBuildQueue.get( iGetAt );
								oCacheBuildQueue.remove( iGetAt );
							}
						}
					}
				}
				finally
				{
					oBuildQueueLock.unlock ();
				}

				if ( oItem != null )
				{
					oLastItem = oItem;
					oLastAddBitmapToMemoryCache_Actions = oItem.oAddBitmapToMemoryCache_Actions;
					// Normal batches may use the media store, while cache batches force a rebuild
					// without it.
					if ( BuildOneItem ( oItem, bNormalBuild ) )
						oItemsBuilt.add ( oItem );
					if ( bDone.get() )
						return;

					if ( oItem.iTimeout == 0 )
					{
						// The timeout-0 item is taken out of the list, so earlier items are posted
						// first and this one is posted alone after them.
						oItemsBuilt.remove ( oItem );
						if ( ! oItemsBuilt.isEmpty () )
							new AsyncTaskUI_BitmapAdded ( oItemsBuilt.get ( oItemsBuilt.size () - 1 ).oAddBitmapToMemoryCache_Actions
														, oItemsBuilt
														);
						// Display picture if ready
						new AsyncTaskUI_BitmapAdded ( oLastAddBitmapToMemoryCache_Actions
													, oLastItem
													);
						break;
					}
					else
					{
						if (   oItemsBuilt.size () < oCacheRows.length
							&& oBuildSem.Get ( oItem.iTimeout )
						   )
								continue;
					}
				}
				// Reached when no item was found, after a timeout-0 item, or when the batch is
				// full or the timed wait expires.
				break;
			}

			// Runs only when the batch did not end on a timeout-0 item. Every item is posted
			// through the last item's callback, and the list may be empty if all builds failed.
			if ( oLastItem != null && oLastItem.iTimeout != 0 )
			{
				// Display entire slide show
				new AsyncTaskUI_BitmapAdded ( oLastAddBitmapToMemoryCache_Actions
											, oItemsBuilt
											);
			}
		}
	}
}
