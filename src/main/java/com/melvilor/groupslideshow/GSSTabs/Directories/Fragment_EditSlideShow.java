package com.melvilor.groupslideshow.GSSTabs.Directories;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.DB.Row_Picture;
import com.melvilor.groupslideshow.DB.SlideShow;
import com.melvilor.groupslideshow.DB.SlideShows;
import com.melvilor.groupslideshow.R;
import com.bellara.Util.Util_Span;

/**
 * Edits which slides belong to oEditSlideShow by marking slides shown from the directory slide
 * shows.
 */
public class Fragment_EditSlideShow extends Fragment_DirAndSS implements SlideShow.SlideShow_Actions
{
	private SlideShow oEditSlideShow;

	/**
	 * oEditSlideShow is only set here. A fragment not built through this method has a null show,
	 * and OnCreateView fails when it reads the name.
	 */
	public static Fragment_EditSlideShow CreateAndSetParms(final SlideShow oSlideShow)
	{
		final Fragment_EditSlideShow oFragment_EditSlideShow = new Fragment_EditSlideShow();

		oFragment_EditSlideShow.oEditSlideShow = oSlideShow;  // set the slideshow to edit.

		return(oFragment_EditSlideShow);
	}


	@Override
	public View OnCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		final View oView = super.OnCreateView(inflater, container, savedInstanceState);  // build from base class.

		this.oSelectedSpinner.setVisibility(View.GONE);

		// The edited show becomes current and its slide marks are cleared before mark mode is
		// turned on.
		this.oSlideShowIndexController.SetCurrentSlideShow(this.oEditSlideShow);
		this.oSlideShowIndexController.SlideClearAll(this.oEditSlideShow);  // clear list of all slides
		this.oSlideShowIndexController.SetMarkMode(true);  // use mark mode

		ENUM_DIR_SELECT_OPTIONS.SetEditSlideShowMode();
		this.oCurrentDirSpinner.SetupSpinner(this.getActivity(),ENUM_DIR_SELECT_OPTIONS);

		final TextView oHeader = (TextView)oView.findViewById(R.id.DirAndSS_TextView_Header);
		// The "|" tokens delimit the span, so the slide show name is drawn in red.
		oHeader.setText(Util_Span.SetSpanBetweenTokens("EDITING |" + this.oEditSlideShow.oRowSlideShow.sName + "|","|",Util_Span.SpanFGRed()));
		oHeader.setVisibility(View.VISIBLE);

		this.oCkShowAllDirs.setVisibility(View.VISIBLE);
		this.oCkShowAllDirs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				LoadDirs();
			}
		});


		// Load all the slide shows that are directories.
		LoadDirs();

		return(oView);
	}

	
	/**
	 * Load the directories.
	 */
	private void LoadDirs()
	{
		SlideShow oFirstSlideShow = null;
		final SlideShows oSlideShows = SlideShows.LoadDirs();
		
		this.oDirList.Clear();  // empty the view.

		for (final SlideShow oDirSlideShow : oSlideShows.oaSlideShows)
		{
			// No actions while marking slides; set back to this once the directory is kept.
			this.oSlideShowIndexController.SetSlideShowActions(oDirSlideShow,null);
			// Each directory is made current before its slides are marked against the edited show.
			this.oSlideShowIndexController.SetCurrentSlideShow(oDirSlideShow);

			// When show-all is checked, the && short-circuits, so MarkSlidesInShow is not called
			// and every directory is listed.
			if (! this.oCkShowAllDirs.isChecked() && ! oDirSlideShow.MarkSlidesInShow(this.oSlideShowIndexController,this.oEditSlideShow))
			{
				continue;  // no marked slides for this directory, so ignore.
			}

			this.oSlideShowIndexController.SetSlideShowActions(oDirSlideShow,this);
			this.oDirList.ReplaceItem(oDirSlideShow.ID(),oDirSlideShow,this.oSlideShowIndexController,true);

			if (oFirstSlideShow == null)
			{
				oFirstSlideShow = oDirSlideShow;
			}
		}

		this.oDirList.UpdateUI("Fragment_EditSlideShow.OnCreateView");

		// If no directory was listed, no slide index is loaded.
		if (oFirstSlideShow != null)
		{
			// Show the first directory's slides.
			LoadSlideShowIndex(oFirstSlideShow);
		}
	}


	@Override
	public int InstructionsResource()
	{
		return(! Config.FragmentEditShowInstructions_Get() ? 0 : R.string.FRAGMENT_EDITSLIDESHOW_INSTRUCTIONS);
	}


	// No thread loading.
	
	@Override
	public void AbortLoad()
	{
	}


	/**
	 * Nothing to load; directories are loaded when the view is created.
	 */
	@Override
	public void LoadListItems()
	{
	}


	@Override
	public int FragmentID()
	{
		return(0);  // must provide.
	}

	@Override
	public int MenuID()
	{
		return(R.layout.slide_shows);  // same layout as slideshows
	}

	
	// @return Root level of directories.
	@Override
	public boolean IsFragmentDirectories()
	{
		return(false);  // Not a root
	}


	@Override
	public boolean OnBackPressed()
	{
	    return(false);
	}
	
	
	@Override
	public void OnDestroyView()
	{
		this.oList_SlideShowIndex.SetCacheDone(true);  // mark cache views invalid
	}


	@Override
	public void OnTabLeave()
	{
	}


	@Override
	public void SlideShow_Actions_EachSlideChanged(SlideShow oSlideShow, Row_Picture oRowPicture, boolean bValue)
	{
		// A checked slide is added from the directory show to the edited show. An unchecked slide
		// is removed from the edited show.
		if (bValue)
		{
			oSlideShow.AddOneSlideToShow(this.oEditSlideShow,oRowPicture);
		}
		else
		{
			this.oEditSlideShow.DelOneSlideFromShow(oRowPicture);
		}
	}
}
