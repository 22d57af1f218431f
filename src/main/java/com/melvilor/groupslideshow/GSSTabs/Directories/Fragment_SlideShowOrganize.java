/*
 * Shows one slide show's slides in a grid so the user can mark, move and sort them. The slide show
 * must be handed in through CreateAndSetParms before the view is built, otherwise no view is made.
 * OnResume starts a foreground build with this fragment as listener. The load-status callbacks
 * then replace the wait panel with the grid and feed slides into the list adapter. A spinner acts
 * as a command menu that resizes the grid, clears marks or sorts the slides and then resets
 * itself. Volume keys and changes in list width also drive Resize.
 */
package com.melvilor.groupslideshow.GSSTabs.Directories;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.melvilor.groupslideshow.Ad.AdUtil;
import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_LoadSlideShowStatus_Interface;
import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.DB.Row_SlideShow_Slide;
import com.melvilor.groupslideshow.DB.SlideShow;
import com.melvilor.groupslideshow.GSSTabs.TabActivity_GroupSlideShow;
import com.melvilor.groupslideshow.GSoftSpinnerEnum.Enum_SortOrder;
import com.melvilor.groupslideshow.R;
import com.bellara.GSoftSpinner.GSoftSpinner;
import com.bellara.GSoftSpinner.GSoftSpinnerEnum;
import com.bellara.Util.FragmentUtil;
import com.bellara.Util.ToastMsg;
import com.bellara.Util.Util_Controls;
import com.bellara.Util.Util_Display;
import com.bellara.Util.Util_Log;

public class Fragment_SlideShowOrganize extends FragmentUtil implements AsyncTaskUI_LoadSlideShowStatus_Interface
    {
    private TabActivity_GroupSlideShow oActivity;

    private List_SlideShowIndex oList_SlideShowIndex;

    private SlideShowIndexController oSlideShowIndexController;

    /**
     * Set only by CreateAndSetParms; OnCreateView and OnResume do nothing while it is null.
     */
    private SlideShow oSlideShow = null;

    private LinearLayout oLLWait;
    private LinearLayout oLLSlides;
    private LinearLayout oAdViewLL;

    /**
     * Counts EachSlideLoaded callbacks since the view was last destroyed; AllSlidesLoaded treats
     * zero as "no per-slide callbacks arrived" and builds the whole list at once.
     */
    private int iSlideCnt = 0;
    /**
     * True when an AddItem has changed the adapter since the last UpdateUI, so the UI is refreshed
     * once per group rather than once per slide.
     */
    private boolean bRefreshUINeeded = true;
    /**
     * Last nonzero list width seen by the global layout listener; Resize runs only when the width
     * actually changes, not on every layout pass.
     */
    private int iLastListWidth = 0;

    private final AdUtil oAdUtil = new AdUtil();


    /**
     * Assigns the slide show straight to the new instance; OnCreateView depends on it being
     * non-null.
     */
    public static Fragment_SlideShowOrganize CreateAndSetParms (SlideShow oSlideShow)
	{
    	Fragment_SlideShowOrganize oFragment = new Fragment_SlideShowOrganize();

    	oFragment.oSlideShow = oSlideShow;

    	return oFragment;
	}

    @Override
	public View OnCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    	{
    	SetActivity ("Fragment_SlideShowOrganize");

    	// Without a slide show no view is inflated and none of the view fields below are assigned.
    	if (oSlideShow == null)
    		return null;

    	oActivity = (TabActivity_GroupSlideShow) getActivity ();

    	View oView = inflater.inflate (R.layout.slide_show_organize, container, false);

    	// One controller in mark mode is shared by the list and both click handlers, so marks made
    	// by clicks are what SlideClearAll and the sort later act on.
    	oSlideShowIndexController = new SlideShowIndexController ().
				SetMarkMode (true).
				SetShowHighlighted (false);

		oSlideShowIndexController.SetCurrentSlideShow (oSlideShow);

    	oLLWait   = (LinearLayout) oView.findViewById (R.id.SlideShowOrganize_LinearLayout_Wait);
    	oLLSlides = (LinearLayout) oView.findViewById (R.id.SlideShowOrganize_LinearLayout_Slides);

    	// The grid stays hidden behind the wait panel until FirstSlideLoaded or AllSlidesLoaded
    	// makes it visible.
    	oLLSlides.setVisibility (View.GONE);

		oList_SlideShowIndex = (List_SlideShowIndex) oView.findViewById (R.id.SlideShowOrganize_ListSlideShowIndex_SlideList);

		oList_SlideShowIndex.AddClickHandler (new SlideShowOrganize_MultiMoveClick (
				  																    oSlideShowIndexController,
				  																    oList_SlideShowIndex,
				  																    oList_SlideShowIndex.oListSlideShowIndexAdapter));

		oList_SlideShowIndex.AddLongClickHandler (new SlideShowOrganize_MultiMoveLongClick (
				  																		   oSlideShowIndexController,
				  																		   oList_SlideShowIndex,
				  																		   oList_SlideShowIndex.oListSlideShowIndexAdapter,
				  																		   this));

		final GSoftSpinner oSpinnerSortOrder = (GSoftSpinner) oView.findViewById (R.id.SlideShowOrganize_Spinner_Sort);

		oSpinnerSortOrder.SetupSpinner (getActivity (), new Enum_SortOrder (oActivity));
		oSpinnerSortOrder.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener ()
        {
    			@Override
    			public void onItemSelected (AdapterView<?> parent, View view, int position, long id)
    				{
    				// Maps the selected item's int value back to its Enum_SortOrder constant so
    				// the identity comparisons below match.
    				GSoftSpinnerEnum eSelected = new Enum_SortOrder ().FromInt (((GSoftSpinnerEnum)oSpinnerSortOrder.getSelectedItem ()).Value ());

    				// Choosing NO_SORT does nothing at all, with no reset and no UI update.
    				if (eSelected != Enum_SortOrder.NO_SORT)
    					{
    					// Resize takes a step: -1 for fewer slides per row, +1 for more.
    					if (eSelected == Enum_SortOrder.LESS_SLIDES_PER_ROW)
    						oList_SlideShowIndex.Resize (oActivity, -1);
    					else
    					if (eSelected == Enum_SortOrder.MORE_SLIDES_PER_ROW)
    						oList_SlideShowIndex.Resize (oActivity, 1);
    					else
    					if (eSelected == Enum_SortOrder.CLEAR_ALL)
    						oSlideShowIndexController.SlideClearAll (oSlideShow);
    					else
    						if (CheckForSortOK ())
    							{
    							// Runs only when CheckForSortOK passes. It invalidates the cache
    							// before sorting because item positions change. It clears the
    							// marks and then rebuilds the list from the newly ordered slides.
    							oList_SlideShowIndex.Adapter ().InvalidateCache ();

    							oSlideShow.Sort (eSelected);

    							oSlideShow.BuildDirIcon ();

        						oSlideShowIndexController.SlideClearAll (oSlideShow);

        						oList_SlideShowIndex.Adapter ().BuildShellWithData (oSlideShow.oaRowSlideShowSlideByOrder);
    							}

    					oSpinnerSortOrder.setSelection (0);  // reset back to initial

    					// Runs for every command other than NO_SORT, including a sort that
    					// CheckForSortOK refused.
    					oList_SlideShowIndex.UpdateUI ("Fragment_SlideShowOrganize.OnCreateView");
    					}
    				}

				@Override
				public void onNothingSelected (AdapterView<?> parent) {}
        });

		final TextView oInstructions = (TextView) oView.findViewById (R.id.SlideShowOrganize_TextView_Instructions);

		oInstructions.setClickable (true);
		Util_Controls.SetHelpStr (oActivity, oInstructions, R.string.FRAGMENT_SLIDESHOWORGANIZE_INSTRUCTIONS);
		// A dismissed instruction stays hidden on later visits, because the click below saves the
		// choice in Config.
		if (!Config.FragmentSlideShowOrganizeShowInstructions_Get ())
			oInstructions.setVisibility (View.GONE);
		oInstructions.setOnClickListener (new View.OnClickListener ()
        {
    		@Override
    		public void onClick (View v)
    			{
    			oInstructions.setVisibility (View.GONE);
    			Config.FragmentSlideShowOrganizeShowInstructions_Set (false);
    			}
        });

		oAdViewLL = (LinearLayout) oView.findViewById (R.id.AdView_LL);
		SetupAd ();

		oList_SlideShowIndex.SetSlideList ("PARMS_FRAGMENT_ORGANIZE", oSlideShow, oSlideShowIndexController, false, true);

		ViewTreeObserver vto = oList_SlideShowIndex.getViewTreeObserver ();
		vto.addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener ()
			{
			@Override
			public void onGlobalLayout ()
				{
				// The width can be 0 before the first layout, so that value is ignored. For
				// example, a rotation from 720 to 1280 causes one Resize(…, 0), which refits the
				// current setting, and later passes at 1280 do nothing.
				int iNewListWidth = oList_SlideShowIndex.Width ("PARMS_FRAGMENT_ORGANIZE");

				if (iNewListWidth != 0)
					if (iLastListWidth != iNewListWidth)
						{
						iLastListWidth = iNewListWidth;

						oList_SlideShowIndex.Resize (Fragment_SlideShowOrganize.this.getActivity (), 0);
						}
				}
			});

    	return (oView);
    	}

	private void SetupAd ()
		{
		// Called again from OnConfigurationChanged so the ad is set up for the new layout.
		oAdUtil.SetupAddAllTypes (oActivity, oAdViewLL, AdSize.SMART_BANNER, R.string.AD_UNIT_ID_SORT_MENU, 10);
		}

    @Override
    public void OnResume ()
    	{
    	// Starts a foreground build on every resume; the load-status callbacks below arrive at
    	// this fragment.
    	if (oSlideShow != null)
			Application_GroupSlideShow.oThreadUtilBuildSlideShow.StartBuildForeground (oSlideShow, this, getActivity ());
    	}

    @Override
	public void OnDestroyView ()
		{
		// Resets the slide count so a recreated view counts callbacks from zero again.
		iSlideCnt = 0;

		if (oList_SlideShowIndex != null)
			oList_SlideShowIndex.SetCacheDone (true);
		}

	@Override
	public void OnDestroy () {}

	@Override
	public void OnConfigurationChanged (Configuration newConfig)
		{
		// Nothing to rebuild if the view was never created.
		if (oList_SlideShowIndex == null)
			return;

		Application_GroupSlideShow.oDisplay = new Util_Display (oActivity);  // refresh display metrics, then rebuild the list for the new layout

		oList_SlideShowIndex.SetSlideList ("PARMS_FRAGMENT_ORGANIZE", oSlideShow, oSlideShowIndexController, true, true);
		oList_SlideShowIndex.Resize (oActivity, 0);

		SetupAd ();
		}

    @Override
    public boolean OnKeyDown (int keyCode, KeyEvent event)
		{
		// Volume keys change slides per row only when the option is on. Both key-down and key-up
		// are consumed, but Resize runs only on ACTION_DOWN, so each press moves one step.
		// Otherwise false is returned and the system handles the keys.
		if (Config.AllowVolumeToChangeSlidesPerRow_Get ())
			{
			int action = event.getAction ();

			switch (keyCode)
				{
				case KeyEvent.KEYCODE_VOLUME_UP:
					if (action == KeyEvent.ACTION_DOWN)
						oList_SlideShowIndex.Resize (oActivity, 1);

					return (true);
				case KeyEvent.KEYCODE_VOLUME_DOWN:
					if (action == KeyEvent.ACTION_DOWN)
						oList_SlideShowIndex.Resize (oActivity, -1);

					return (true);
				default:
					break;
				}
			}

		return (false);
		}

	/**
	 * Allows sorting only once all thumbnails are loaded; otherwise it shows a toast and returns
	 * false.
	 */
	public boolean CheckForSortOK ()
		{
		boolean bThumbsLoaded = oSlideShow.ThumbsLoaded ();

		if (bThumbsLoaded)
			return (true);

		ToastMsg.Toast (getActivity (), "Your Pictures are still being loaded - please wait until the load is complete", R.drawable.group_slide_show_toast);

		return (false);
		}

	@Override
	public void LoadSlideShowStatus_Init (SlideShow oSlideShow) {}

	@Override
	public void LoadSlideShowStatus_LoadedAllButImages (SlideShow oSlideShow) {}

	@Override
	public void LoadSlideShowStatus_FirstSlideLoaded ()
		{
		oList_SlideShowIndex.Adapter ().SuspendDisplay (false);

		// The black shell built next already shows every slide, so there is no refresh pending
		// yet.
		bRefreshUINeeded = false;

		oList_SlideShowIndex.Adapter ().BuildShellBlack (oSlideShow.oaRowSlideShowSlideByOrder);

		oLLWait.setVisibility (View.GONE);
		oLLSlides.setVisibility (View.VISIBLE);
		}

	@Override
	public void LoadSlideShowStatus_EachSlideLoaded (int iPictureIndex, Row_SlideShow_Slide oPicture, boolean bLastInGroup)
		{
		// AddItem returns true when the list changed. The flag gathers such changes until the last
		// slide in a group. For example, in a group of three where only the second add returns
		// true, UpdateUI runs once, at the third.
		if (oList_SlideShowIndex.Adapter ().AddItem (iPictureIndex))
			bRefreshUINeeded  = true;

		iSlideCnt++;

		if (bLastInGroup)
			if (bRefreshUINeeded)
				{
				oList_SlideShowIndex.UpdateUI ("Fragment_SlideShowOrganize.EachSlideLoaded");

				bRefreshUINeeded = false;
				}
		}

	@Override
	public void LoadSlideShowStatus_AllSlidesLoaded (SlideShow oSlideShow, SparseArray<Row_SlideShow_Slide> oFinalPictures)
		{
		oList_SlideShowIndex.Adapter ().SuspendDisplay (false);

		Util_Log.Log ("Fragment_SlideShowOrganize: All Slides Loaded: " + iSlideCnt + ", " + oFinalPictures.size ());

		// No per-slide callbacks came, so the list is built with its data in one pass.
		if (iSlideCnt == 0)
			{
			oList_SlideShowIndex.Adapter ().BuildShellWithData (oSlideShow.oaRowSlideShowSlideByOrder);
			}

		oLLWait.setVisibility (View.GONE);
		oLLSlides.setVisibility (View.VISIBLE);

		oList_SlideShowIndex.UpdateUI ("Fragment_SlideShowOrganize.AllSlidesLoaded");
		}
	}
