/*
 * Shows the list of slide shows, built on Fragment_DirAndSS. A background
 * ThreadUtil_LoadSlideShows loader sends each slide show through the actions callback, which adds
 * or updates its row. The current slide show's index is shown when it arrives. Starting a new load
 * always aborts the previous loader, so only the newest one feeds the list.
 */
package com.melvilor.groupslideshow.GSSTabs.Directories;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.DB.SlideShow;
import com.melvilor.groupslideshow.R;
import com.bellara.Util.Util_Controls;

public class Fragment_SlideShows extends Fragment_DirAndSS implements ThreadUtil_LoadSlideShows.ThreadUtil_LoadSlideShows_Actions
    {
    /**
     * Null until the first LoadListItems; then it holds the most recently started loader.
     */
    private ThreadUtil_LoadSlideShows oThreadUtilLoadDirs = null;

	@Override
	public View OnCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
		View oView = super. OnCreateView (inflater, container, savedInstanceState);

		oSelectedSpinner.setVisibility (View.GONE);

		return (oView);
		}

	@Override
	public boolean IsFragmentDirectories ()
		{
		return (false);
		}

	@Override
	public int MenuID ()
		{
		return (R.layout.slide_shows);
		}

	@Override
	public int FragmentID ()
		{
		return (0);
		}

	@Override
	public int InstructionsResource ()
		{
		// Returns 0 when the user has turned these instructions off.
		return				(!Config.FragmentSSShowInstructions_Get ()) ? 0 : R.string.FRAGMENT_SLIDESHOW_INSTRUCTIONS_V2;
		}

	@Override
	public void OnUserRefresh ()
		{
		oSlideShowIndexController.SetCurrentSlideShow (null);  // on a user refresh this is no longer valid

		super.OnUserRefresh ();
		}

	@Override
	public void OnTabReturn ()
		{
		// getAndSet reads and clears the flag in one step, so a deletion causes exactly one
		// reload.
		if (oActivity.bImagesDeleted.getAndSet (false))
			LoadListItems ();
		}

	@Override
    public void LoadListItems ()
		{
		// Clears the rows first and aborts any running loader before starting a new one, so rows
		// from an old load are not mixed with the new list.
		oDirList.Clear ();

		if (oThreadUtilLoadDirs != null)
			oThreadUtilLoadDirs.SetAbort ();

		oThreadUtilLoadDirs = ThreadUtil_LoadSlideShows.Run (this);
		}

	@Override
	public void AbortLoad ()
		{
		if (oThreadUtilLoadDirs != null)
			oThreadUtilLoadDirs.SetAbort ();
		}

	@Override
	public void ThreadUtil_LoadSlideShows_AddSlideShow (SlideShow oSlideShow)
		{
		// Updates the row with this ID or appends a new one; true marks its count as final.
		oDirList.ReplaceItem (oSlideShow.ID (), oSlideShow, oSlideShowIndexController, true);

		oDirList.UpdateUI ("Fragment_SlideShows.ThreadUtil_LoadSlideShows_AddSlideShow");

		// When nothing is current, each arriving slide show is passed to LoadSlideShowIndex.
		// Otherwise only the arriving copy of the current one is.
		if ((oSlideShowIndexController.CurrentSlideShow () == null) || (oSlideShowIndexController.CurrentSlideShow () == oSlideShow))
			LoadSlideShowIndex (oSlideShow);
		}

	@Override
	public void ThreadUtil_LoadSlideShows_AllFoldersLoaded ()
		{
		// An empty result shows the non-clickable "none" message and hides both the list and the
		// slide-show index.
		if (oDirList.Count () == 0)
			{
			oCurrentDirSpinner.setVisibility (View.GONE);
			oInstructions.setClickable (false);
			Util_Controls.SetHelpStr (oActivity, oInstructions, R.string.FRAGMENT_SLIDESHOW_NONE_V2);
			oInstructions.setVisibility (View.VISIBLE);
			oList_SlideShowIndex.setVisibility (View.GONE);
			ClearSlideShowIndex ();
			oPleaseWait.setVisibility (View.GONE);
			}
		else
			{
			oCurrentDirSpinner.setVisibility (View.VISIBLE);
			oList_SlideShowIndex.setVisibility (View.VISIBLE);
			oInstructions.setClickable (true);
			Util_Controls.SetHelpStr (oActivity, oInstructions, InstructionsResource ());
			}
		}
    }
