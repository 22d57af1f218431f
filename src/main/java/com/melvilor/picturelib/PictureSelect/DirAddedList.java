/*
 * Keeps an insertion-ordered map of picture directories keyed by directory name, and remembers the
 * last one clicked. The first Load starts ThreadUtil_LoadDirs with this object as listener. Each
 * result goes through LoadDirsActions_Final, which stores it and forwards it to the current outer
 * listener. Later Load calls replace that listener and replay what is already stored.
 * LoadDirsActions_Loaded marks the scan finished.
 */
package com.melvilor.picturelib.PictureSelect;

import android.content.Context;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class DirAddedList implements LoadDirsActions
		{
		private final Context							oContext;
		private final LinkedHashMap<String, LoadDirsOneDir>	oaLoadDirsOneDir			= new LinkedHashMap<String, LoadDirsOneDir>();	// All directories with first picture
		private LoadDirsActions							oLoadDirsActions;
		private final AtomicBoolean		bLoading					= new AtomicBoolean(false);
		private final AtomicBoolean		bLoaded					= new AtomicBoolean(false);
		private LoadDirsOneDir							oLastOneClicked		= null;

		public DirAddedList(final Context oContext)
			{
			this.oContext = oContext;
			}
		
		private void TransferExisting()
			{
			Set<Map.Entry<String, LoadDirsOneDir>> entrySet = oaLoadDirsOneDir.entrySet();
			Iterator<Map.Entry<String, LoadDirsOneDir>> oKVIterator = entrySet.iterator();
			while (oKVIterator.hasNext())
				{
				LoadDirsOneDir oLoadDirsOneDir = oKVIterator.next().getValue();
				if (oLoadDirsOneDir != null)
					{
					oLoadDirsActions.LoadDirsActions_Final(oLoadDirsOneDir);
					}
				}
			}

		public void Load(LoadDirsActions oLoadDirsActions)
			{
			this.oLoadDirsActions = oLoadDirsActions;
			if (!bLoaded.get())
				{
				// getAndSet makes only the first call start the scan. A later call during the scan
				// replays what has arrived so far, and later results go to the new listener
				// because it replaced the field above.
				if (bLoading.getAndSet(true))
					{
					TransferExisting();
					}
				else
					{
					new ThreadUtil_LoadDirs(oContext, this);
					}
				}
			else
				{
				TransferExisting();
				}
			}
			
		public LoadDirsOneDir LastOneClicked()
			{
			return oLastOneClicked;
			}
		
		/**
		 * With nothing remembered yet, it adopts oLOD and so returns true; otherwise it compares
		 * directory names.
		 */
		public boolean LastOneClicked(LoadDirsOneDir oLOD)
			{
			if (oLastOneClicked == null)
				{
				oLastOneClicked = oLOD;
				}
				
			return oLastOneClicked.sDirName.equals(oLOD.sDirName);
			}
		
		public void SetLastOneClicked(LoadDirsOneDir oLOD)
			{
			oLastOneClicked = oLOD;
			}
		
		@Override
		public void LoadDirsActions_Final(LoadDirsOneDir oLoadDirsOneDir)
			{
			// Directories without a first picture are dropped entirely, neither stored nor
			// forwarded.
			if (oLoadDirsOneDir.oRowPicture != null)
				{
				// The first directory with a picture becomes the default last-clicked entry.
				if (oLastOneClicked == null)
					{
					oLastOneClicked = oLoadDirsOneDir;
					}
				if (oaLoadDirsOneDir.get(oLoadDirsOneDir.sDirName) == null)	// prevent duplicates
					{
					oaLoadDirsOneDir.put(oLoadDirsOneDir.sDirName, oLoadDirsOneDir);
					}
				
				// Forwarded even when the name was already stored, so the listener can receive a
				// directory twice while the stored entry stays the first one seen.
				oLoadDirsActions.LoadDirsActions_Final(oLoadDirsOneDir);
				}
			}

		@Override
		public void LoadDirsActions_Loaded()
			{
			bLoaded.set(true);
			}
		}
