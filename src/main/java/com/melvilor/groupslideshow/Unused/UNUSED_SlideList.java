/*
 * Builds slide bitmaps on a background thread and keeps their bytes in a scratch file, gss.dat in
 * the external cache directory, so the slide list holds only offsets and lengths. Add queues a
 * slide and releases oBuildSem, and the thread takes one slide per release, builds its bytes,
 * appends them to the file and then lists the slide. GetBitmapBytes reads a listed slide's bytes
 * back from the file. Currentlide, NextSlide and PrevSlide move a cursor over the list in the
 * order slides finished building. Three separate locks guard the queue, the file and the list.
 */
package com.melvilor.groupslideshow.Unused;

import com.bellara.Util.Global;
import com.bellara.Util.ThreadUtil;
import com.bellara.Util.Util_Log;
import com.bellara.Util.Util_Semaphore;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.ReentrantLock;

//================================================================================
//================================================================================
//================================================================================
//================================================================================
public class UNUSED_SlideList extends ThreadUtil{
	private final ArrayList<UNUSED_Slide>   oaUNUSED_Slide							  		=new ArrayList<UNUSED_Slide>();
	private final Queue<UNUSED_Slide>       oUNUSED_SlideQueue										=new LinkedList<UNUSED_Slide>();
	private final Util_Semaphore            oBuildSem				 											  =new Util_Semaphore(0);
	private final ReentrantLock							oQueueLock            											=new ReentrantLock();

	private int         iCurrentLoc																					  	=0;
	private RandomAccessFile oTempDataStorage=null;
	private int               iImageOffset=0;
	private final ReentrantLock				oTempDataLock																			=new ReentrantLock();
	//**************************************************************************************
	public UNUSED_SlideList() {
		super("UNUSED_SlideList");
		try {
			oTempDataStorage=new RandomAccessFile(Global.oExternalCacheDir.getAbsolutePath() + "/" + "gss.dat", "rw");
			// The thread starts only if the file opened; when it fails, Add still queues slides
			// but none are built.
			Start();
		}
		catch (FileNotFoundException e) {
			Util_Log.LogError("Open cache file failed");
		}
	}
	//**************************************************************************************
	public boolean Any() {
		// True as soon as a slide is either waiting to be built or already built.
		synchronized (oaUNUSED_Slide) {
			return (oUNUSED_SlideQueue.size() > 0 || oaUNUSED_Slide.size()>0);
		}
	}
	//================================================================================
	// BUILD BITMAP BYTES THREAD 
	//================================================================================
	@Override
	public void DoInBackground() {

		while (true) {
			UNUSED_Slide oUNUSED_Slide;
			byte[]  aImageBytes;

			oBuildSem.Get();
			oQueueLock.lock();
			oUNUSED_Slide=null;
			try {
				oUNUSED_Slide=oUNUSED_SlideQueue.poll();
			}
			finally 
			{
				oQueueLock.unlock();
			}
			// A release that finds the queue empty just returns to waiting.
			if (oUNUSED_Slide==null) continue;

			aImageBytes=oUNUSED_Slide.BuildBitmapBytes();
			if (aImageBytes==null) continue;

			// Slides are appended end to end: lengths 100 and 250 get offsets 0 and 100, and the
			// next slide starts at 350. Only this thread touches iImageOffset, so it needs no
			// lock.
			oUNUSED_Slide.iImageOffset=iImageOffset;
			iImageOffset+=oUNUSED_Slide.iImageLen;
			try {
				oTempDataLock.lock();
				try {
					oTempDataStorage.seek(oUNUSED_Slide.iImageOffset);
					oTempDataStorage.write(aImageBytes);
				}
				finally 
				{
					oTempDataLock.unlock();
				}

			}
			catch (IOException e) {
				Util_Log.LogError("Temp file Write error");
				continue;
			}
			// The slide is listed only after its write succeeded.
			synchronized (oaUNUSED_Slide) {
				oaUNUSED_Slide.add(oUNUSED_Slide);
			}
		}
	}
	//================================================================================
	// BITMAP LIST ROUTINES
	//================================================================================
	public void Add(UNUSED_Slide oUNUSED_Slide) {
		oQueueLock.lock();
		try {
			oUNUSED_SlideQueue.add(oUNUSED_Slide);
		}
		finally 
		{
			oQueueLock.unlock();
		}
		// Released only after the slide is in the queue, so the woken thread finds it there.
		oBuildSem.Release();

	}
	//**************************************************************************************
	public byte[] GetBitmapBytes(UNUSED_Slide oUNUSED_Slide) {
		oTempDataLock.lock();
		try {
			oTempDataStorage.seek(oUNUSED_Slide.iImageOffset);
			// The buffer is sized from iImageLen, which BuildBitmapBytes set; any failure is
			// logged and gives null.
			byte[] abImage=new byte[oUNUSED_Slide.iImageLen];
			oTempDataStorage.read(abImage);
			return abImage;
		}
		catch (Throwable e) {
			Util_Log.LogError("Temp file Read error");
			return null;
		}
		finally 
		{
			oTempDataLock.unlock();
		}
	}
	//**************************************************************************************
	//**************************************************************************************
	// SWIPE ROUTINES
	//**************************************************************************************
	public UNUSED_Slide Currentlide() {
		synchronized (oaUNUSED_Slide) {
			if (iCurrentLoc >=oaUNUSED_Slide.size())  return null;
			return oaUNUSED_Slide.get(iCurrentLoc);
		}
	}
	//**************************************************************************************
	public UNUSED_Slide NextSlide() {
		synchronized (oaUNUSED_Slide) {
			// At the last slide it returns null and leaves the cursor where it is.
			if (iCurrentLoc >=oaUNUSED_Slide.size()-1)  return null;
			return oaUNUSED_Slide.get(++iCurrentLoc);
		}
	}
	//**************************************************************************************
	public UNUSED_Slide PrevSlide() {
		synchronized (oaUNUSED_Slide) {
			// At the first slide it returns null and leaves the cursor at 0.
			if (iCurrentLoc <=0)  return null;
			return oaUNUSED_Slide.get(--iCurrentLoc);
		}
	}
}
