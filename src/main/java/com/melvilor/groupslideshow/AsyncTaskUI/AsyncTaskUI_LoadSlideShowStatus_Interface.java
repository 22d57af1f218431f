/*
 * Callbacks a receiver implements to follow slideshow loading, one for each stage that
 * AsyncTaskUI_LoadSlideShowStatus reports.
 */
package com.melvilor.groupslideshow.AsyncTaskUI;

import android.util.SparseArray;

import com.melvilor.groupslideshow.DB.Row_SlideShow_Slide;
import com.melvilor.groupslideshow.DB.SlideShow;

public interface AsyncTaskUI_LoadSlideShowStatus_Interface {

	public void LoadSlideShowStatus_Init(SlideShow oSlideShow);

	public void LoadSlideShowStatus_FirstSlideLoaded();

	/**
	 * iPictureIndex is a position in the slide array, not a key. bLastSlide is true only for the
	 * final position of the range being reported.
	 */
	public void LoadSlideShowStatus_EachSlideLoaded(int iPictureIndex, Row_SlideShow_Slide oRowSlideShowSlide, boolean bLastSlide);

	public void LoadSlideShowStatus_AllSlidesLoaded(SlideShow oSlideShow,
			SparseArray<Row_SlideShow_Slide> oaRowSlideShowSlide);

	public void LoadSlideShowStatus_LoadedAllButImages(SlideShow oSlideShow);

}
