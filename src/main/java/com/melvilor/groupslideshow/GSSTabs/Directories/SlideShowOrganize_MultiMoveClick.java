/*
 * Handles a click in the organize view by flipping the mark on the clicked slide and refreshing
 * the list. Unlike the index click, it does not check mark mode first, so every click toggles a
 * mark.
 */
package com.melvilor.groupslideshow.GSSTabs.Directories;

import android.view.View;

import com.bellara.List.List_Click;
import com.bellara.List.List_Data_ViewItems;

class SlideShowOrganize_MultiMoveClick extends List_Click {
    private final SlideShowIndexController oSlideShowIndexController;
    private final List_SlideShowIndex oList_SlideShowIndex;
    private final List_SlideShowIndex_Adapter oListSlideShowIndexAdapter;

    public SlideShowOrganize_MultiMoveClick(SlideShowIndexController oSlideShowIndexController, List_SlideShowIndex oList_SlideShowIndex,
            List_SlideShowIndex_Adapter oListSlideShowIndexAdapter) {
        this.oSlideShowIndexController = oSlideShowIndexController;
        this.oList_SlideShowIndex = oList_SlideShowIndex;
        this.oListSlideShowIndexAdapter = oListSlideShowIndexAdapter;
    }

    public void OnClick(View v, int iViewItemID, List_Data_ViewItems oViewItems, Boolean bIsLongClick) {
        int iClickIndex = oListSlideShowIndexAdapter.ClickIndex(iViewItemID, oViewItems);
        // Reads the current mark and writes back its opposite through the controller, which also
        // passes the controller along to the marks manager.
        oSlideShowIndexController.SlideMark(oListSlideShowIndexAdapter.oSlideShow, iClickIndex, ! oSlideShowIndexController.SlideIsMarked(oListSlideShowIndexAdapter.oSlideShow, iClickIndex));
        oList_SlideShowIndex.UpdateUI("SlideShowOrganize_MultiMoveClick.OnClick");
    }
}
