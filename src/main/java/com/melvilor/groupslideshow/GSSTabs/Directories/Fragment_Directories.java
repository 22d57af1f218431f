package com.melvilor.groupslideshow.GSSTabs.Directories;

import android.util.SparseArray;
import android.view.View;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.DB.PictureDir;
import com.melvilor.groupslideshow.DB.SlideShow;
import com.melvilor.groupslideshow.DB.SlideShows;
import com.melvilor.groupslideshow.R;
import com.melvilor.groupslideshow.SlideShowServer.Enum_SlideDirProgress;
import com.bellara.Util.Util_Controls;

import java.util.ArrayList;

/**
 * Root directory tab. Directories are found on a ThreadUtil_LoadDirs thread and added to the list
 * through its callbacks.
 */
public class Fragment_Directories extends Fragment_DirAndSS implements ThreadUtil_LoadDirs.ThreadUtil_LoadDirs_Actions
{
	private ThreadUtil_LoadDirs oThreadUtilLoadDirs = null;  // lightweight thread used to load directories.

	@Override
	public boolean IsFragmentDirectories()
	{
		return(true);
	}

	@Override
	public int FragmentID()
	{
		return(0);  // must provide.
	}

	@Override
	public int MenuID()
	{
		return(R.layout.dir_and_ss);  // same view as DirAndSS
	}

	@Override
	public int InstructionsResource()
	{
		return(!Config.FragmentDirsShowInstructions_Get() ? 0 :	R.string.FRAGMENT_DIRECTORIES_INSTRUCTIONS_V2);
	}


	@Override
	public void OnTabReturn()
	{
		// getAndSet(false) reads and clears the flag in one step, so each reload request runs this
		// block once.
		if (Application_GroupSlideShow.bReloadDirs.getAndSet(false))
		{
			// Any running load is told to abort before the directories it works on are reset.
			if (this.oThreadUtilLoadDirs != null)
			{
				this.oThreadUtilLoadDirs.SetAbort();
			}

			// Reset all picture directories.

			final SparseArray<PictureDir> oaPictureDirByID = PictureDir.AllPictureDirs();

			for (int iPi = 0; iPi < oaPictureDirByID.size(); iPi++)
			{
				oaPictureDirByID.valueAt(iPi).Reset();
			}


			// Reset the directory slide shows so they are queried again.

			final SlideShows oDBSlideShows = SlideShows.LoadDirs();

			for (final SlideShow oSlideShow : oDBSlideShows.oaSlideShows)
			{
				// Hidden directories are marked as loaded so they are not queried again. All
				// others go back to READY and are re-initialised.
				if (oSlideShow.DirPictureDir().oRowPictureDir.bHideDir)
				{
					// nothing to do.
					oSlideShow.DirPictureDir().bDBLoaded.set(true);
				}
				else
				{
					oSlideShow.eSlideDirProgress = Enum_SlideDirProgress.READY;  // force to re-query
					oSlideShow.Init();
				}
			}

			// Now load dirs.
			
			LoadListItems();
		}
	}


	/**
	 * Load all the directories.
	 */
	@Override
	public void LoadListItems()
	{
		this.oDirList.Clear();  // empty the view.

		// The previous load is told to abort before its reference is replaced by the new thread.
		if (this.oThreadUtilLoadDirs != null)
		{
			this.oThreadUtilLoadDirs.SetAbort();
		}
		
		this.oThreadUtilLoadDirs = ThreadUtil_LoadDirs.Run(this, this.getActivity());
	}


	@Override
	public void AbortLoad()
	{
		if (this.oThreadUtilLoadDirs != null)
		{
			this.oThreadUtilLoadDirs.SetAbort();
		}
	}


	/**
	 * All directories have been found, but not all have cached image lists.
	 */
	@Override
	public void ThreadUtil_LoadDirs_AllFoldersLoaded()
	{
		final ArrayList<SlideShow> oaSlideShows = SlideShows.LoadDirs(true).oaSlideShows;

		// With no directory slide shows, the spinners are hidden, the instructions become a
		// non-clickable "none" message, and the slide index is cleared.
		if (oaSlideShows.size() == 0)
		{
			this.oCurrentDirSpinner.setVisibility(View.GONE);
			this.oSelectedSpinner.setVisibility(View.GONE);
			this.oInstructions.setClickable(false);
			Util_Controls.SetHelpStr(this.oActivity,this.oInstructions,R.string.FRAGMENT_DIRECTORIES_NONE);
			ClearSlideShowIndex();
		}
		else
		{
			this.oCurrentDirSpinner.setVisibility(View.VISIBLE);
			this.oSelectedSpinner.setVisibility(View.VISIBLE);
			this.oInstructions.setClickable(true);
			Util_Controls.SetHelpStr(this.oActivity,this.oInstructions,InstructionsResource());
		}
	}


	/**
	 * Add a found directory to the list, or remove it if its final count is empty.
	 * 
	 * @param oSlideShow Directory to add from querying phone for pictures.
	 * @param bFinalCount True if image count is final.
	 */
	@Override
	public void ThreadUtil_LoadDirs_AddDirectory(final SlideShow oSlideShow, final boolean bFinalCount)
	{
		// A zero count is only trusted once it is final; a non-final zero is kept because the
		// count may still grow.
		if (bFinalCount && oSlideShow.Count() == 0)
		{
			this.oDirList.DeleteItem(oSlideShow.ID());  // remove empty items if final count
		}
		else
		{
			this.oDirList.ReplaceItem(oSlideShow.ID(),oSlideShow,this.oSlideShowIndexController,bFinalCount);  // replace so actions reflect latest state.
		}

		this.oDirList.UpdateUI("Fragment_Directories.ThreadUtil_LoadDirs_AddDirectory");
				
		// The slide index is loaded only on a final count, only when there is no current slide
		// show or it is this one, and never for a hidden directory.
		if (oSlideShow.Count() != 0)
		{
			// Load the slide index when the final count has been reached and the current
			// slideshow is either unset or is the directory from this call.

			if (bFinalCount &&
				(this.oSlideShowIndexController.CurrentSlideShow() == null ||
				 this.oSlideShowIndexController.CurrentSlideShow() == oSlideShow) &&
				 ! oSlideShow.DirPictureDir().oRowPictureDir.bHideDir)
			{
				LoadSlideShowIndex(oSlideShow);  // actions reflect latest state
			}
		}
	}


	/**
	 * Progress is ignored here.
	 */
	@Override
	public void ThreadUtil_LoadDirs_UpdateThumbnailBuildProgress(final int iNumBuilt, final int iNumTotal)
	{
		// we don't support this, but need to provide interface.
	}
}
