/*
 * Fragment shown when there is no slide show to display. The factory takes no parameters, and the
 * view is only the empty slide show layout inflated from resources.
 */
package com.melvilor.groupslideshow.GSSTabs.Directories;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvilor.groupslideshow.R;

/**
 * Display no slide show.
 *
 */
public class Fragment_SlideShowIndex_Empty extends Fragment_SlideShowIndexBase
{
	/**
	 * Create the fragment.
	 */
	public static Fragment_SlideShowIndex_Empty CreateAndSetParms()
	{
		final Fragment_SlideShowIndex_Empty oFragment_SlideShowIndex_Empty = new Fragment_SlideShowIndex_Empty();

		return(oFragment_SlideShowIndex_Empty);
	}


	/**
	 * Inflate the empty slide show layout.
	 */
	@Override
	public View OnCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		// Passing false returns the view unattached, with the container used only for its layout
		// parameters.
		final View oView = inflater.inflate(R.layout.slide_show_index_empty, container, false);

		return(oView);
	}
}
