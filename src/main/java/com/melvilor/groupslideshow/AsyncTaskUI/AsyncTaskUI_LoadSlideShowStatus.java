/*
 * Reports the progress of loading a slideshow to an AsyncTaskUI_LoadSlideShowStatus_Interface
 * receiver. Callers build an instance through one of five static factories. Each factory sets
 * exactly one of bInit, bFirstSlide, bEachSlide, bLastSlide or bLoadedAllButImages to true, and
 * passes the index range and slide rows only where that stage needs them. RunInUIThread tests the
 * flags in that order and calls the single matching receiver method, so each instance reports one
 * stage.
 */
package com.melvilor.groupslideshow.AsyncTaskUI;

import android.util.SparseArray;

import com.melvilor.groupslideshow.DB.Row_SlideShow_Slide;
import com.melvilor.groupslideshow.DB.SlideShow;
import com.bellara.Util.AsyncTaskUI;

public class AsyncTaskUI_LoadSlideShowStatus extends AsyncTaskUI {

	private final SlideShow oSlideShow;

	private final AsyncTaskUI_LoadSlideShowStatus_Interface oLoadSlideShowStatus;

	private final boolean bInit;
	private final boolean bFirstSlide;
	private final boolean bEachSlide;
	private final boolean bLastSlide;
	/**
	 * Unlike the other flags this one is public, so code holding the instance can read whether it
	 * reports this stage.
	 */
	public final boolean bLoadedAllButImages;

	private final int iPictureIndexFrom;
	private final int iPictureIndexTo;

	private final SparseArray<Row_SlideShow_Slide> oaRowSlideShowSlide;
	
	/**
	 * The constructor is private so that only the factories below pick the flag combination, and
	 * each of them passes exactly one true flag.
	 */
	private AsyncTaskUI_LoadSlideShowStatus(
			SlideShow oSlideShow, AsyncTaskUI_LoadSlideShowStatus_Interface oLoadSlideShowStatus,
			boolean bInit, boolean bFirstSlide, boolean bEachSlide, boolean bLastSlide, boolean bLoadedAllButImages,
			int iPictureIndexFrom, int iPictureIndexTo, SparseArray<Row_SlideShow_Slide> oaRowSlideShowSlide) {
		super("AsyncTaskUI_LoadSlideShowStatus");
		
		this.oSlideShow = oSlideShow;

		this.oLoadSlideShowStatus = oLoadSlideShowStatus;

		this.bInit = bInit;
		this.bFirstSlide = bFirstSlide;
		this.bEachSlide = bEachSlide;
		this.bLastSlide = bLastSlide;
		this.bLoadedAllButImages = bLoadedAllButImages;

		this.iPictureIndexFrom = iPictureIndexFrom;
		this.iPictureIndexTo = iPictureIndexTo;

		this.oaRowSlideShowSlide = oaRowSlideShowSlide;

		// With a null receiver Ready() is never called, so the task is built but not made ready.
		if (this.oLoadSlideShowStatus != null) {
			Ready();
		}
	}

	public static AsyncTaskUI_LoadSlideShowStatus Init(SlideShow oSlideShow,
			AsyncTaskUI_LoadSlideShowStatus_Interface oLoadSlideShowStatus) {
		return new AsyncTaskUI_LoadSlideShowStatus(oSlideShow, oLoadSlideShowStatus, true, false, false, false, false,
				0, 0, null);
	}

	public static AsyncTaskUI_LoadSlideShowStatus FirstSlide(SlideShow oSlideShow,
			AsyncTaskUI_LoadSlideShowStatus_Interface oLoadSlideShowStatus) {
		return new AsyncTaskUI_LoadSlideShowStatus(oSlideShow, oLoadSlideShowStatus, false, true, false, false, false,
				0, 0, null);
	}

	/**
	 * iPictureIndexFrom is inclusive and iPictureIndexTo is exclusive. Both are positions in
	 * oaRowSlideShowSlide rather than keys, because RunInUIThread reads the rows with valueAt.
	 */
	public static AsyncTaskUI_LoadSlideShowStatus EachSlide(SlideShow oSlideShow,
			AsyncTaskUI_LoadSlideShowStatus_Interface oLoadSlideShowStatus, int iPictureIndexFrom, int iPictureIndexTo,
			SparseArray<Row_SlideShow_Slide> oaRowSlideShowSlide) {
		return new AsyncTaskUI_LoadSlideShowStatus(oSlideShow, oLoadSlideShowStatus, false, false, true, false, false,
				iPictureIndexFrom, iPictureIndexTo, oaRowSlideShowSlide);
	}

	/**
	 * Passes zero for both indexes, which only the EachSlide stage reads.
	 */
	public static AsyncTaskUI_LoadSlideShowStatus LastSlide(SlideShow oSlideShow,
			AsyncTaskUI_LoadSlideShowStatus_Interface oLoadSlideShowStatus,
			SparseArray<Row_SlideShow_Slide> oaRowSlideShowSlide) {
		return new AsyncTaskUI_LoadSlideShowStatus(oSlideShow, oLoadSlideShowStatus, false, false, false, true, false,
				0, 0, oaRowSlideShowSlide);
	}

	public static AsyncTaskUI_LoadSlideShowStatus LoadedAllButImages(SlideShow oSlideShow,
			AsyncTaskUI_LoadSlideShowStatus_Interface oLoadSlideShowStatus) {
		return new AsyncTaskUI_LoadSlideShowStatus(oSlideShow, oLoadSlideShowStatus, false, false, false, false, true,
				0, 0, null);
	}

	@Override
	public void RunInUIThread() {
		if (bInit) {
			oLoadSlideShowStatus.LoadSlideShowStatus_Init(oSlideShow);
		} else if (bFirstSlide) {
			oLoadSlideShowStatus.LoadSlideShowStatus_FirstSlideLoaded();
		} else if (bEachSlide) {
			// Reports each slide in the range in order. For From 2 and To 5 it reports positions
			// 2, 3 and 4, and only position 4 gets bLastSlide true. A range where From >= To
			// reports nothing.
			for (int iPi = iPictureIndexFrom; iPi < iPictureIndexTo; iPi++) {
				oLoadSlideShowStatus.LoadSlideShowStatus_EachSlideLoaded(iPi, oaRowSlideShowSlide.valueAt(iPi), (iPi == iPictureIndexTo - 1));
			}
		} else if (bLastSlide) {
			oLoadSlideShowStatus.LoadSlideShowStatus_AllSlidesLoaded(oSlideShow, oaRowSlideShowSlide);
		} else if (bLoadedAllButImages) {
			oLoadSlideShowStatus.LoadSlideShowStatus_LoadedAllButImages(oSlideShow);
		}
	}
}
