/*
 * Handles clicks on rows of the directory and slide show list. A short click loads the row's slide
 * show into the fragment's slide index. A long click opens the directory dialog for the slide
 * show's first directory by order. Rows whose slide show has no items in the directory list are
 * ignored for both kinds of click.
 */
package com.melvilor.groupslideshow.GSSTabs.Directories;

import android.view.LayoutInflater;
import android.view.View;

import com.melvilor.groupslideshow.DB.Row_SlideShow_Dir;
import com.melvilor.groupslideshow.DB.SlideShow;
import com.bellara.List.List_Click;
import com.bellara.List.List_Data_ViewItems;
import com.bellara.Util.FragmentActivity_TabMaster;

/**
 * Handle when items are clicked.
 *
 */
class DirAndSSClick extends List_Click
{
	private final FragmentActivity_TabMaster oActivity;
	private final Fragment_DirAndSS oFragment_DirAndSS;  // provide callbacks.
	private final List_DirAndSS oDirList;
	private final LayoutInflater inflater;
	private final Dialog_LongClickDir.Dialog_LongClickDir_Actions oListener;  // event

	/**
	 * @param oActivity
	 * @param oFragment_DirAndSS Provides callbacks.
	 * @param oDirList Directory list.
	 * @param inflater 
	 * @param oListener Event when user clicks dialog OK.
	 */
	public DirAndSSClick(final FragmentActivity_TabMaster oActivity, final Fragment_DirAndSS oFragment_DirAndSS, final List_DirAndSS oDirList,
		final LayoutInflater inflater, final Dialog_LongClickDir.Dialog_LongClickDir_Actions oListener)
	{
		this.oActivity = oActivity;
		this.oFragment_DirAndSS = oFragment_DirAndSS;
		this.oDirList = oDirList;
		this.inflater = inflater;
		this.oListener = oListener;
	}

	@Override
	public void OnClick(final View v, final int iSlideID, final List_Data_ViewItems oViewItems, Boolean bLongClick)
	{
		// The row's slide show is stored in the view items under the adapter's slide show key.
		final SlideShow oSlideShow = (SlideShow) oViewItems.DataItemGet(List_DirAndSS_Adapter.DATA_ROW_SLIDESHOW);


		final int iCnt = this.oDirList.NumItems(oSlideShow.ID());

		// A count of zero makes the click do nothing, whether short or long.
		if (iCnt != 0)
		{
			if (! bLongClick)
			{
				this.oFragment_DirAndSS.LoadSlideShowIndex(oSlideShow);
			}
			else
			{
				// Index 0 is the first directory entry in order.
				final Row_SlideShow_Dir oRowSlideShowDir = oSlideShow.oaRowSlideShowDirByOrder.valueAt(0);

				Dialog_LongClickDir.Run(this.oActivity,this.inflater,oSlideShow.oRowSlideShow, oRowSlideShowDir.oPictureDir.oRowPictureDir, oListener);
			}
		}
	}
}
