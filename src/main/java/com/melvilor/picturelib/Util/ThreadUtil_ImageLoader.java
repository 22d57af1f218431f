/*
 * Background image loader fed through a queue. AddImagesToBuild puts each request in a media-store
 * or file-system list under oImageLoadLock and releases one semaphore permit per request.
 * DoInBackground waits on that semaphore and takes one request per wakeup, preferring the
 * media-store list. It skips requests the cache already holds, loads the bitmap, stores it with
 * the request's PictureCache and creates two UI tasks. SetDone sets a flag and releases a permit
 * so the waiting loop wakes and exits.
 */
package com.melvilor.picturelib.Util;

import android.graphics.Bitmap;

import com.melvilor.picturelib.DB.Row_Picture;
import com.bellara.Util.ThreadUtil;
import com.bellara.Util.Util_Bitmap;
import com.bellara.Util.Util_Semaphore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class ThreadUtil_ImageLoader extends ThreadUtil
{
	/**
	 * Filled by NextImage with keys of requests found already cached, and cleared per key by
	 * RemoveImageFromBuiltList; access is under oImageLoadLock.
	 */
	private final HashMap<String, String> oImageLoadRequested = new HashMap<String, String>(); // keys of images found already loaded
	private final ArrayList<OneImageToBuild> oMSImagesToLoad = new ArrayList<OneImageToBuild>(); // ms only
	private final ArrayList<OneImageToBuild> oFSImagesToLoad = new ArrayList<OneImageToBuild>(); // fs only
	private final ReentrantLock oImageLoadLock = new ReentrantLock(); // guards the image lists.
	/**
	 * Starts at zero; AddOneImage adds one permit per request and SetDone one more.
	 */
	private final Util_Semaphore oImageReady = new Util_Semaphore(0); // number of images to deal with.
	private final AtomicBoolean bDone = new AtomicBoolean(false); // set to done by calling SetDone
	/**
	 * True takes the newest request from the end of a list; false takes the oldest from the front.
	 */
	private boolean bLifo = true;
	public boolean bMediaStoreOK = false;
	//
	private final boolean bBackgroundLoader;

	public ThreadUtil_ImageLoader(boolean bBackgroundLoader)
	{
		super("ThreadUtil_ImageLoader");
		this.bBackgroundLoader = bBackgroundLoader;
		bLifo = !bBackgroundLoader; // the UI loader builds the most recent request first.
		Start(!bBackgroundLoader ? 5 : 1);
	}

	/**
	 * Called from PictureCacheLRU.OnRowRemoved once the LRU store evicts the key.
	 */
	public void RemoveImageFromBuiltList(String sMMImageKey)
	{
		oImageLoadLock.lock();
		try
		{
			oImageLoadRequested.remove(sMMImageKey);
		}
		finally
		{
			oImageLoadLock.unlock();
		}
	};

	// this assumes that you already have the 'oImageLoadLock' lock.
	private void AddOneImage(OneImageToBuild oOneImageToBuild)
	{
		// bFileSystem can only be true for full-size attributes, because PictureImageAttr clears
		// it otherwise.
		if ( oOneImageToBuild.oPictureImageAttr.bFileSystem )
			oFSImagesToLoad.add(oOneImageToBuild);
		else
			oMSImagesToLoad.add(oOneImageToBuild);
		oImageReady.Release();
	}

	// queues an image to be built later on the loader thread.
	public void AddImagesToBuild(Row_Picture oRowPicture, BitmapCache_Actions oBitmapCache_Actions, PictureCache oPictureCache, PictureImageAttr oPictureImageAttr)
	{
		oImageLoadLock.lock();
		try
		{
			AddOneImage(new OneImageToBuild(oRowPicture, oBitmapCache_Actions, oPictureCache, oPictureImageAttr));
		}
		finally
		{
			oImageLoadLock.unlock();
		}
	}

	// call to let the thread end when it is done with its existing work.
	public void SetDone()
	{
		bDone.set(true);
		oImageReady.Release(); // need to make sure thread runs once more.
	}

	// assume that you already have the lock.
	private OneImageToBuild NextImage(ArrayList<OneImageToBuild> oImagesToLoad)
	{
		// Returns null both for an empty list and for a request that is already cached; in that
		// case the request is dropped and its key recorded. Example, LIFO over [A,B,C]: C is
		// removed and returned.
		final OneImageToBuild oNextBBMMImage;
		final int iSize = oImagesToLoad.size();
		if ( iSize == 0 )
			oNextBBMMImage = null;
		else
		{
			final int i = ( bLifo == true ) ? iSize - 1 : 0;
			oNextBBMMImage = oImagesToLoad.get(i);
			oImagesToLoad.remove(i);
			final Row_Picture oRowPictureWork = oNextBBMMImage.oPictureCache.GetRowPicture(oNextBBMMImage.oRow_Picture, oNextBBMMImage.oPictureImageAttr);
			if ( oRowPictureWork != null ) // already loaded
			{
				oImageLoadRequested.put(oNextBBMMImage.oRow_Picture.Key(oNextBBMMImage.oPictureImageAttr), "");
				return ( null );
			}
		}
		return ( oNextBBMMImage );
	}

	public void DoInBackground()
	{
		while ( true )
		{
			// Blocks until a permit is available, so the thread idles while nothing is queued.
			oImageReady.Get();
			// Checked again after a request is taken, so once bDone is set no further image is
			// loaded, whatever is still queued.
			if ( bDone.get() )
				break;
			oImageLoadLock.lock();
			// check whether any work is queued
			try
			{
				// Extra permits can reach this point with both lists empty; continue still runs
				// the finally block and unlocks.
				if ( ( oMSImagesToLoad.size() == 0 ) && ( oFSImagesToLoad.size() == 0 ) )
					continue;
			}
			finally
			{
				oImageLoadLock.unlock();
			}
			final ArrayList<OneImageToBuild> oImagesToBuild = new ArrayList<OneImageToBuild>();
			oImageLoadLock.lock();
			try
			{
				// The media-store list is drained before the file-system list; if the media-store
				// pick was already cached, a file-system request may be taken on the same wakeup.
				OneImageToBuild oNextBBMMImage = NextImage(oMSImagesToLoad);
				if ( oNextBBMMImage == null )
					oNextBBMMImage = NextImage(oFSImagesToLoad);
				if ( oNextBBMMImage == null )
					continue;
				oImagesToBuild.add(oNextBBMMImage);
			}
			finally
			{
				oImageLoadLock.unlock();
			}
			//
			if ( bDone.get() )
				break;
			final OneImageToBuild oImageToBuild = oImagesToBuild.get(0);
			//
			final Bitmap oBitmap;
			// Full-size requests read the file path directly; thumbnails go through BitmapUtil,
			// with the last argument true for media-store requests and false for file-system ones.
			if ( oImageToBuild.oPictureImageAttr.bFullSize )
				oBitmap = Util_Bitmap.FileToBitmapSize(oImageToBuild.oRow_Picture.sFileSystemPath, 200000);
			else
			{
				if ( oImageToBuild.oPictureImageAttr.bFileSystem )
					oBitmap = BitmapUtil.LoadImageFromFileSystem(oImageToBuild.oRow_Picture.iMediaStoreID, oImageToBuild.oRow_Picture.sFileSystemPath, false);
				else
					oBitmap = BitmapUtil.LoadImageFromFileSystem(oImageToBuild.oRow_Picture.iMediaStoreID, oImageToBuild.oRow_Picture.sFileSystemPath, true);
			}
			// A failed load leaves the cache untouched and creates no UI task.
			if ( oBitmap != null )
			{
				oImageToBuild.oPictureCache.AddPicture(oImageToBuild.oRow_Picture, new BitmapData(oBitmap), oImageToBuild.oPictureImageAttr);
				new AsyncTaskUI_BitmapAdded(oImageToBuild.oBitmapCache_Actions, null);
				new AsyncTaskUI_BitmapCache_ThreadUtilImageBuilt(oImageToBuild.oBitmapCache_Actions, oBitmap);
			}
		}
	}

	/**
	 * One queued request: the row, the actions for the UI tasks, the cache to store into and the
	 * image attributes.
	 */
	class OneImageToBuild
	{
		public Row_Picture oRow_Picture;
		public BitmapCache_Actions oBitmapCache_Actions;
		public PictureCache oPictureCache;
		public PictureImageAttr oPictureImageAttr;

		public OneImageToBuild(Row_Picture oRow_Picture, BitmapCache_Actions oBitmapCache_Actions, PictureCache oPictureCache, PictureImageAttr oPictureImageAttr)
		{
			this.oRow_Picture = oRow_Picture;
			this.oBitmapCache_Actions = oBitmapCache_Actions;
			this.oPictureCache = oPictureCache;
			this.oPictureImageAttr = oPictureImageAttr;
		}
	}

}
