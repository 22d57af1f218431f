/*
 * Tracks which slides of a slide show are marked and whether the index list is in mark mode, and
 * chooses the thumbnail bitmap for each slide. Mark state is kept in a SlidesMarkedMgrX, and every
 * mark call passes this controller along with the slide show. The controller keeps its own marked
 * count, shows it on the first item of an optional spinner, and pushes changes to up to two
 * listeners. SetMarkMode notifies the listeners first and then refreshes the count through
 * AddMark(0), which only acts while mark mode is on.
 */
package com.melvilor.groupslideshow.GSSTabs.Directories;

import android.widget.Spinner;

import com.melvilor.groupslideshow.DB.SlideShow;
import com.melvilor.groupslideshow.DB.SlidesMarkedMgrX;
import com.melvilor.groupslideshow.Enum.Enum_BuildBitmapType;
import com.bellara.GSoftSpinner.GSoftSpinnerEnum;
import com.bellara.Util.Util_Log;

public class SlideShowIndexController {

	/**
	 * When true, marked slides keep their checked bitmaps even outside mark mode; see MarkBitmap.
	 */
	private boolean bShowCheckedWhenMarked;
	private boolean bMarkMode = false;
	private int iNumMarked = 0;
	private GSoftSpinnerEnum oSpinnerItemSelectedCnt = null;
	private Spinner oSelectedSpinner = null;
	private SlideShow oCurrentSlideShow = null;
	/**
	 * Field initializers run in declaration order, so CONTROLLER_ID gets 0, INDEX_ID gets 1 and
	 * iID ends at 2, which sizes oaListener; declaring oaListener above these two fields would
	 * give a zero-length array.
	 */
	private int iID = 0;
	private final int CONTROLLER_ID = iID++;
	private final int INDEX_ID = iID++;
	/**
	 * Slot CONTROLLER_ID is filled by Set and slot INDEX_ID by AddListener, and each call
	 * overwrites its slot, so there are at most two listeners.
	 */
	private final SlideShowIndexController_Actions[] oaListener = new SlideShowIndexController_Actions[iID];
	private boolean bShowHighlighted = true;

	private final SlidesMarkedMgrX oSlidesMarkedMgr = new SlidesMarkedMgrX();

	public interface SlideShowIndexController_Actions {
		void SlideShowIndexController_SlidesSelectedChanged(int iNumSelected);
		void SlideShowIndexController_MarkModeChanged(boolean bMarkModeNew);
	}

	public void SetSlideShowActions(SlideShow oSlideShow, SlideShow.SlideShow_Actions oSlideChangedActions) {
		oSlidesMarkedMgr.SetSlideShowActions(oSlideShow, oSlideChangedActions);
	}

	public int SlidesMarked(SlideShow oSlideShow) {
		return oSlidesMarkedMgr.SlidesMarked(oSlideShow);
	}

	public boolean SlideIsMarked(SlideShow oSlideShow, int iIndex) {
		return oSlidesMarkedMgr.SlideIsMarked(oSlideShow, iIndex);
	}

	public void SlideMark(SlideShow oSlideShow, int iIndex, boolean bValue) {
		oSlidesMarkedMgr.SlideMark(oSlideShow, this, iIndex, bValue);
	}

	public void SlideMarkQuiet(SlideShow oSlideShow, int iIndex, boolean bValue) {
		oSlidesMarkedMgr.SlideMarkQuiet(oSlideShow, this, iIndex, bValue);
	}

	public void SlideClearAll(SlideShow oSlideShow) {
		oSlidesMarkedMgr.SlideClearAll(oSlideShow, this);
	}

	/**
	 * Does nothing until SetCurrentSlideShow has supplied a slide show.
	 */
	public void SlideClearAll() {
		if (oCurrentSlideShow != null) {
			oSlidesMarkedMgr.SlideClearAll(oCurrentSlideShow, this);
		}
	}

	public void SlideMarkAll(SlideShow oSlideShow) {
		oSlidesMarkedMgr.SlideMarkAll(oSlideShow, this);
	}

	public SlideShowIndexController() {
		this(true, null, null);
	}

	public SlideShowIndexController(boolean bShowCheckedWhenMarked) {
		this(bShowCheckedWhenMarked, null, null);
	}

	public SlideShowIndexController(boolean bShowCheckedWhenMarked, Spinner oSelectedSpinner, SlideShowIndexController_Actions oListener) {
		Set(bShowCheckedWhenMarked, oSelectedSpinner, oListener);
	}

	public void SetCurrentSlideShow(SlideShow oCurrentSlideShow) {
		this.oCurrentSlideShow = oCurrentSlideShow;
	}

	public SlideShow CurrentSlideShow() {
		return oCurrentSlideShow;
	}

	public int NumMarked() {
		return iNumMarked;
	}

	/**
	 * A null spinner leaves any earlier spinner in place, but the controller listener slot is
	 * always overwritten, even with null.
	 */
	public void Set(boolean bShowCheckedWhenMarked, Spinner oSelectedSpinner, SlideShowIndexController_Actions oListener) {
		this.bShowCheckedWhenMarked = bShowCheckedWhenMarked;
		if (oSelectedSpinner != null) {
			this.oSelectedSpinner = oSelectedSpinner;
			// The spinner adapter's item 0 must be a GSoftSpinnerEnum, because AddMark rewrites
			// its display text to show the count.
			oSpinnerItemSelectedCnt = (GSoftSpinnerEnum)oSelectedSpinner.getAdapter().getItem(0);
		}
		oaListener[CONTROLLER_ID] = oListener;
	}

	/**
	 * Stores the listener in the single INDEX_ID slot and replaces any listener already there.
	 */
	public void AddListener(SlideShowIndexController_Actions oListener) {
		oaListener[INDEX_ID] = oListener;
	}

	/**
	 * Changes the count whether or not mark mode is on, and updates neither the spinner nor the
	 * listeners.
	 */
	public void AddMarkQuiet(int iCnt) {
		iNumMarked += iCnt;
	}

	/**
	 * Outside mark mode the count is left unchanged, so a mark reported then is not counted;
	 * AddMark(0) serves only to re-publish the current count.
	 */
	public void AddMark(int iCnt) {
		if (bMarkMode) {
			iNumMarked += iCnt;
			if (oSpinnerItemSelectedCnt != null) {
				oSpinnerItemSelectedCnt.SetDisplay(iNumMarked + " selected");
				// Setting the same adapter again makes the spinner redraw the item text that was
				// just changed.
				oSelectedSpinner.setAdapter(oSelectedSpinner.getAdapter());
			}
			// Listener exceptions are swallowed so that one failing listener does not stop the
			// others from being told.
			for (SlideShowIndexController_Actions oListener : oaListener) {
				if (oListener != null) {
					try {
						oListener.SlideShowIndexController_SlidesSelectedChanged(iNumMarked);
					} catch (Throwable t) {
						// ignore
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the current slide show's directory icon and sends the current count to each
	 * listener even when mark mode is off.
	 */
	public void RefreshListeners() {
		for (SlideShowIndexController_Actions oListener : oaListener) {
			if (oCurrentSlideShow != null) {
				oCurrentSlideShow.BuildDirIcon();
			}
			if (oListener != null) {
				try {
					oListener.SlideShowIndexController_SlidesSelectedChanged(iNumMarked);
				} catch (Throwable t) {
					// ignore
				}
			}
		}
	}

	public boolean MarkMode() {
		return bMarkMode;
	}

	/**
	 * Returns this so that calls can be chained; with bNotify false only the flag changes, and no
	 * listener or spinner is updated.
	 */
	public SlideShowIndexController SetMarkMode(boolean bMarkMode, boolean bNotify) {
		this.bMarkMode = bMarkMode;
		if (bNotify) {
			for (SlideShowIndexController_Actions oListener : oaListener) {
				if (oListener != null) {
					try {
						oListener.SlideShowIndexController_MarkModeChanged(this.bMarkMode);
					} catch (Throwable t) {
						Util_Log.LogError("SetMarkMode: " + t.getMessage());
					}
				}
			}
			// Publishes the count after the mode change; this has an effect only when the new mode
			// is on.
			AddMark(0);
		}
		return this;
	}

	public SlideShowIndexController SetMarkMode(boolean bMarkMode) {
		return SetMarkMode(bMarkMode, true);
	}

	public SlideShowIndexController ToggleMarkMode() {
		return SetMarkMode(!bMarkMode);
	}

	public SlideShowIndexController SetShowHighlighted(boolean bShow) {
		this.bShowHighlighted = bShow;
		return this;
	}

	/**
	 * Picks the bitmap for one slide from three things: mark mode, whether the slide is marked,
	 * and whether it is the highlighted slide.
	 */
	public Enum_BuildBitmapType MarkBitmap(SlideShow oSlideShow, int iPictureIndex) {
		boolean bMarked = SlideIsMarked(oSlideShow, iPictureIndex);
		// A slide counts as highlighted only when it is the slide show's highlight index and
		// highlighting is enabled.
		boolean bHighlighted = iPictureIndex == oSlideShow.iHighlightSlideIndex && bShowHighlighted;
		// In mark mode all four checked/unchecked and highlighted combinations get distinct
		// bitmaps. Outside mark mode with bShowCheckedWhenMarked set, a marked slide still gets a
		// checked bitmap, for example slide 3 marked with highlight index 3 gives
		// THUMB_MARK_MODE_CHECKED_HIGHLIGHTED, while an unmarked slide gets THUMB_MARKED if
		// highlighted and otherwise THUMB_NORMAL. Without that flag, only the highlight matters.
		Enum_BuildBitmapType eBitmapType =
				(bMarkMode)
				                     ?
				                     (bMarked && bHighlighted) ? Enum_BuildBitmapType.THUMB_MARK_MODE_CHECKED_HIGHLIGHTED
						                                     :
				                             bMarked ? Enum_BuildBitmapType.THUMB_MARK_MODE_CHECKED_UNHIGHLIGHTED
						                               :
				                                     bHighlighted ? Enum_BuildBitmapType.THUMB_MARK_MODE_UNCHECKED_HIGHLIGHTED
						                                     : Enum_BuildBitmapType.THUMB_MARK_MODE_UNCHECKED_UNHIGHLIGHTED
				                     :
				                     (bShowCheckedWhenMarked
						                     ?
						                     (bMarked && bHighlighted) ? Enum_BuildBitmapType.THUMB_MARK_MODE_CHECKED_HIGHLIGHTED
								                     :
						                     bMarked ? Enum_BuildBitmapType.THUMB_MARK_MODE_CHECKED_UNHIGHLIGHTED
								                     : bHighlighted ? Enum_BuildBitmapType.THUMB_MARKED
								                     : Enum_BuildBitmapType.THUMB_NORMAL
						                     : bHighlighted ? Enum_BuildBitmapType.THUMB_MARKED
						                     : Enum_BuildBitmapType.THUMB_NORMAL);
		return eBitmapType;
	}

}
