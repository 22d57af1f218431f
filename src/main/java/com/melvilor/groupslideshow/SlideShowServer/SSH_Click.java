/*
 * Handles clicks on the thumbnail strip. A short click marks the picture as selected, asks the
 * set-picture actions to show it and re-binds the visible thumbnails right away so the mark moves.
 * A long click opens the picture dialog with this object as its callback. When the dialog finishes
 * with changes, the thumbnails are re-bound. If the edited picture is the current slide, the
 * server screen refreshes it too.
 */
package com.melvilor.groupslideshow.SlideShowServer;

import android.app.Activity;
import android.view.View;

import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_SlideShow_SetPicture;
import com.melvilor.groupslideshow.DB.Row_Picture;
import com.melvilor.groupslideshow.DB.SlideShow;
import com.melvilor.groupslideshow.GSSTabs.Directories.Dialog_LongClickPicture;
import com.bellara.List.List_Click;
import com.bellara.List.List_Data_ViewItems;

public class SSH_Click extends List_Click
    implements Dialog_LongClickPicture.Dialog_LongClickPicture_Actions
{
    private final List_SlideShowIndexHorizontal oList_SlideShowIndexHorizontal;
    private final AsyncTaskUI_SlideShow_SetPicture.AsyncTaskUI_SlideShow_SetPicture_Actions oSSSetPictureActions;
    private final SlideShow oSlideShow;
    private final Activity oActivity;
    private final SlideShowServer_Actions oSlideShowServer_Actions;
    public SSH_Click(Activity oActivity, 
                     SlideShow oSlideShow, 
                     AsyncTaskUI_SlideShow_SetPicture.AsyncTaskUI_SlideShow_SetPicture_Actions oSSSetPictureActions,
                     List_SlideShowIndexHorizontal oList_SlideShowIndexHorizontal,
                     SlideShowServer_Actions oSlideShowServer_Actions)
    {
        this.oActivity = oActivity;
        this.oSlideShow = oSlideShow;
        this.oSSSetPictureActions = oSSSetPictureActions;
        this.oList_SlideShowIndexHorizontal = oList_SlideShowIndexHorizontal;
        this.oSlideShowServer_Actions = oSlideShowServer_Actions;
    }
    
    @Override
    public void OnClick(View v, int iPictureIndex, List_Data_ViewItems oViewItems, 
            Boolean bLongClick) 
    {
        if(!bLongClick)
        {
            // The selection must be stored before the re-bind below, because binding reads it to
            // choose the marked variant.
            oList_SlideShowIndexHorizontal.Adapter().SetSelectedIndex(iPictureIndex);
            oSSSetPictureActions.AsyncTaskUI_SlideShow_SetPicture_WithPictureIndex(iPictureIndex);
            oList_SlideShowIndexHorizontal.InvalidateViews(false);
        }
        else
        {
            Dialog_LongClickPicture.Run(oActivity, oActivity.getLayoutInflater(), oSlideShow, oSlideShow.GetRowPicture(iPictureIndex), iPictureIndex, this,  true);
        }
    }


    /**
     * Deletion is not acted on here.
     */
    @Override
    public void Dialog_LongClickPicture_OnDelete(SlideShow oSlideShow,
            Row_Picture oRow_Picture) 
    {
    }
    
    @Override
    public void Dialog_LongClickPicture_OnDone(boolean bChanged, int iPictureIndex)
    {
        if(bChanged)
        {
            oList_SlideShowIndexHorizontal.InvalidateViews(false);
            // Only an edit to the current slide needs the main view refreshed; other edits show up
            // in the re-bound thumbnails.
            if(oSlideShow.CurrentSlideIndex() == iPictureIndex)
            {
                oSlideShowServer_Actions.SlideShowServer_Actions_SetViewSlideCurrent();
            }
        }
    }


}
