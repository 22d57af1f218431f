/*
 * Handles a long click on a thumbnail in the slide show index list. It makes the clicked slide
 * current, highlights it and scrolls to it through SlideShowIndex_Click.ClickByIDReal, and then
 * opens the long-click picture dialog for that slide's picture row. The controller must already
 * hold a current slide show, since both the current-slide update and the dialog use it.
 */
package com.melvilor.groupslideshow.GSSTabs.Directories;

import android.app.Activity;
import android.view.View;

import com.melvilor.groupslideshow.DB.Row_Picture;
import com.bellara.List.List_Click;
import com.bellara.List.List_Data_ViewItems;

class SlideShowIndex_LongClick extends List_Click {
    private final SlideShowIndexController oSlideShowIndexController;
    private final List_SlideShowIndex oList_SlideShowIndex;
    private final Activity oActivity;
    private final Dialog_LongClickPicture.Dialog_LongClickPicture_Actions oDialog_LongClickPicture_Actions;
    private final Fragment_DirAndSS oFragment_DirAndSS;

    public SlideShowIndex_LongClick(Activity oActivity, SlideShowIndexController oSlideShowIndexController,
                                    List_SlideShowIndex oList_SlideShowIndex,
                                    Dialog_LongClickPicture.Dialog_LongClickPicture_Actions oDialog_LongClickPicture_Actions, Fragment_DirAndSS oFragment_SlideShows) {
        this.oSlideShowIndexController = oSlideShowIndexController;
        this.oList_SlideShowIndex = oList_SlideShowIndex;
        this.oActivity = oActivity;
        this.oDialog_LongClickPicture_Actions = oDialog_LongClickPicture_Actions;
        this.oFragment_DirAndSS = oFragment_SlideShows;
    }

    public void OnClick(View v, int iViewItemID, List_Data_ViewItems oViewItems, Boolean bIsLongClick) {
        int iClickIndex = oList_SlideShowIndex.Adapter().ClickIndex(iViewItemID, oViewItems);
        oSlideShowIndexController.CurrentSlideShow().CurrentSlideSet(iClickIndex);
        // The list's last width is passed as the height argument, so the list scrolls whenever
        // that width is zero or more.
        SlideShowIndex_Click.ClickByIDReal(iClickIndex, oFragment_DirAndSS.LastListWidth(), oList_SlideShowIndex);
        Row_Picture oRow_Picture = oList_SlideShowIndex.Adapter().ClickPicture(iClickIndex);
        Dialog_LongClickPicture.Run(oActivity, oActivity.getLayoutInflater(), oSlideShowIndexController.CurrentSlideShow(),
                oRow_Picture, iClickIndex, oDialog_LongClickPicture_Actions, false);
    }
}
