/*
 * Handles a short click on a thumbnail in the slide show index list. In mark mode the click
 * toggles the slide's mark and refreshes the list. Otherwise it highlights the slide and opens the
 * slide show server fragment at that slide, placing it in either the directories tab or the slide
 * shows tab. The static ClickByIDReal holds the highlight-and-scroll logic and is shared with the
 * long-click handler.
 */
package com.melvilor.groupslideshow.GSSTabs.Directories;

import android.view.View;

import com.melvilor.groupslideshow.GSSTabs.TabActivity_GroupSlideShow;
import com.melvilor.groupslideshow.SlideShowServer.Fragment_SlideShowServer;
import com.bellara.List.List_Click;
import com.bellara.List.List_Data_ViewItems;

class SlideShowIndex_Click extends List_Click {
    private final TabActivity_GroupSlideShow oActivity;
    private final SlideShowIndexController oSlideShowIndexController;
    private final List_SlideShowIndex oListSlideShowIndex;
    private final List_SlideShowIndex_Adapter oListSlideShowIndexAdapter;
    /**
     * Selects both the parameter string given to the server fragment and which tab's fragment gets
     * replaced.
     */
    private final boolean bIsFragmentDirectories;

    public SlideShowIndex_Click(TabActivity_GroupSlideShow oActivity, SlideShowIndexController oSlideShowIndexController, List_SlideShowIndex oListSlideShowIndex,
                                List_SlideShowIndex_Adapter oListSlideShowIndexAdapter, boolean bIsFragmentDirectories) {
        this.oActivity = oActivity;
        this.oSlideShowIndexController = oSlideShowIndexController;
        this.oListSlideShowIndex = oListSlideShowIndex;
        this.oListSlideShowIndexAdapter = oListSlideShowIndexAdapter;
        this.bIsFragmentDirectories = bIsFragmentDirectories;
    }

    public void ClickByID(int iClickIndex, int iListBoxHeight) {
        ClickByIDReal(iClickIndex, iListBoxHeight, oListSlideShowIndex);
    }

    /**
     * Does nothing when the adapter has no rows. A negative iListBoxHeight only moves the
     * highlight, without scrolling the list.
     */
    public static void ClickByIDReal(int iClickIndex, int iListBoxHeight, List_SlideShowIndex oListSlideShowIndex) {
        final List_SlideShowIndex_Adapter oListSlideShowIndexAdapter = oListSlideShowIndex.oListSlideShowIndexAdapter;
        if (oListSlideShowIndexAdapter.oaRowSlideMaster != null && oListSlideShowIndexAdapter.oaRowSlideMaster.length != 0) {

            oListSlideShowIndexAdapter.oSlideShow.iHighlightSlideIndex = iClickIndex;
            if (iListBoxHeight >= 0 ) {
                // Converts the slide index into a list row. For example, with 4 pictures per row,
                // slide 9 is on row 2.
                int iRow = iClickIndex / oListSlideShowIndexAdapter.oScreenWidth.iNumPictures;
                // The ratio is truncated before it is compared, so the 100 px offset applies only
                // when at least two picture heights fit on the screen. For example, 1000/400 gives
                // 2 and an offset of 100, while 1000/600 gives 1 and an offset of 0.
                int iOffset = (int) ((double) oListSlideShowIndexAdapter.oScreenHeight.iScreenPixels / oListSlideShowIndexAdapter.oScreenWidth.iPicturePixels) > 1 ? 100 : 0;

                oListSlideShowIndex.oListView.setSelectionFromTop(iRow, iOffset);

                // Posting to the list view delays resuming the display and redrawing until after
                // the selection change has been handled.
                oListSlideShowIndex.oListView.post(new Runnable(){
                    public void run() {
                        oListSlideShowIndex.Adapter().SuspendDisplay(false);
                        oListSlideShowIndex.InvalidateViews(false);
                    }});
            }
        }
    }

    public void OnClick(View v, int iViewItemID, List_Data_ViewItems oViewItems, Boolean bIsLongClick) {
        int iClickIndex = oListSlideShowIndexAdapter.ClickIndex(iViewItemID, oViewItems);

        // In mark mode a click only toggles the mark and never navigates.
        if (oListSlideShowIndex.MarkMode()) {
            oListSlideShowIndex.ToggleMark(iClickIndex);
            oListSlideShowIndex.UpdateUI("SlideShowIndex_Click.OnClick");
        } else {
            // Passing -1 highlights the clicked slide without scrolling, because the list is about
            // to be replaced.
            ClickByID(iClickIndex, -1);
            Fragment_SlideShowServer oFragment_SlideShowServer =
                    Fragment_SlideShowServer.Run(bIsFragmentDirectories ?
                            "PARMS_FRAGMENT_SLIDESHOWSERVER_FROM_FRAGMENT_DIR"
                            :
                            "PARMS_FRAGMENT_SLIDESHOWSERVER_FROM_FRAGMENT_SLIDESHOWS",
                            oActivity, oSlideShowIndexController.CurrentSlideShow(), iClickIndex, bIsFragmentDirectories
                    );
            if (bIsFragmentDirectories) {
                oActivity.ReplaceDirectoriesFragment(oFragment_SlideShowServer);
            } else {
                oActivity.ReplaceSlideShowFragment(oFragment_SlideShowServer);
            }
        }
    }
}
