/*
 * Binds one directory row in the slideshow edit list. The row layout is inflated, its five child
 * views are stored under the MENU_ indices, and on each bind they are filled from the row's
 * Row_SlideShow_Dir. Each row shows the directory name, a chosen-of-total slide count with the
 * chosen part in red, the directory icon or a fallback, and a tinted background when any slide is
 * chosen.
 */
package com.melvilor.groupslideshow.GSSTabs.Directories;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.melvilor.groupslideshow.DB.Row_SlideShow_Dir;
import com.melvilor.groupslideshow.R;
import com.bellara.List.List_Adapter_NItems;
import com.bellara.List.List_Data_ViewItems;
import com.bellara.Util.Util_Formatting;
import com.bellara.Util.Util_Span;

//### Slide Show Screen tab'list of Directories adapter
//*******************************************************************************************************************************
class List_SlideShowEditDirectories_Adapter extends List_Adapter_NItems {
    /**
     * Static, so it is shared by all instances; the list constructors assign it after building
     * each adapter.
     */
    public static Context oContext;

	/**
	 * Each constant takes the counter's value in declaration order, so MENU_ indices run 0 to 4
	 * and DATA_ indices run 0 to 1. NUM_ITEMS is max(5, 2) = 5, so one array of that size holds
	 * either index set.
	 */
	private static int iMenuID = 0;
	public static final int MENU_LINEARLAYOUT_1             = iMenuID++;
	public static final int MENU_LINEARLAYOUT_2             = iMenuID++;
	public static final int MENU_TEXTVIEW_NAME              = iMenuID++;
	public static final int MENU_TEXTVIEW_SLIDECOUNT        = iMenuID++;
	public static final int MENU_IMAGEVIEW_DIRPIC		    = iMenuID++;

	private static int iDataID = 0;
	public static final int DATA_ROW_SLIDESHOW        		= iDataID++;
	public static final int DATA_ROW_SLIDESHOWDIR           = iDataID++;
	public static final int NUM_ITEMS = Math.max(iMenuID,iDataID);

	//*****************************************************************************************
	public List_SlideShowEditDirectories_Adapter(Context context) {
        super(context, NUM_ITEMS);
        SetClickColor(0xffc3c3c3,Color.WHITE, true);
	}

	// ****************************************************************************************
	@Override
	public View InflateView(List_Data_ViewItems oVD) {
		// With null as the parent, the inflated root is not attached, and its layout_ attributes
		// are not resolved against a parent at this point.
		View oView = oInflator.inflate(R.layout.slide_show_edit_directory_row,null);
		return oView;
	} // InflateView

	//****************************************************************************************
	@Override
	public void SetViewItems(View oView, List_Data_ViewItems oListRowData) {
        // Each child view is stored under its MENU_ index so SetViewData can fetch it without
        // calling findViewById on every bind.
        oListRowData.MenuItemSet(MENU_LINEARLAYOUT_1,
                                 oView.findViewById(R.id.SlideShowEditDirectoryRow_LinearLayout_1));

        oListRowData.MenuItemSet(MENU_LINEARLAYOUT_2,
                                 oView.findViewById(R.id.SlideShowEditDirectoryRow_LinearLayout_2));

        oListRowData.MenuItemSet(MENU_TEXTVIEW_NAME,
                                 oView.findViewById(R.id.SlideShowEditDirectoryRow_TextView_Name));

        oListRowData.MenuItemSet(MENU_TEXTVIEW_SLIDECOUNT,
                                 oView.findViewById(R.id.SlideShowEditDirectoryRow_TextView_SlideCnt));

        oListRowData.MenuItemSet(MENU_IMAGEVIEW_DIRPIC,
                                 oView.findViewById(R.id.SlideShowEditDirectoryRow_ImageView_DirPic));
    } // SetViewItems

	// ****************************************************************************************
	@Override
	public void SetViewData(List_Data_ViewItems oListRowData, boolean bReused) {
        // Background used for both row layouts when at least one slide of the directory is chosen.
        int iChosenColor = 0xfff0fff4;

        // Only the directory slot is read here, so AddItem must have filled DATA_ROW_SLIDESHOWDIR;
        // a null there would throw on the next line.
        Row_SlideShow_Dir oRowSlideShow_Dir = (Row_SlideShow_Dir)oListRowData.DataItemGet(List_SlideShowEditDirectories_Adapter.DATA_ROW_SLIDESHOWDIR);

        oListRowData.MenuItemGetTextView(MENU_TEXTVIEW_NAME).setText(oRowSlideShow_Dir.oPictureDir.Name());

        // With 3 chosen out of 40, the text is "Slides chosen: |3|  of 40". SetSpanBetweenTokens
        // then applies the red foreground span to the text between the two "|" tokens, which is
        // the chosen count.
        String sSlideCnt = "Slides chosen: |"+ Util_Formatting.FormatInt(oRowSlideShow_Dir.iNumChosen)+"|  of "+
                           Util_Formatting.FormatInt(oRowSlideShow_Dir.oPictureDir.Count());
        oListRowData.MenuItemGetTextView(MENU_TEXTVIEW_SLIDECOUNT).setText(
                Util_Span.SetSpanBetweenTokens(sSlideCnt,"|",Util_Span.SpanFGRed()));

        // The image is set on every bind, including the launcher-icon fallback, so a reused view
        // never keeps the previous row's icon.
        if (oRowSlideShow_Dir.oDirIcon != null) oListRowData.MenuItemGetImageView(MENU_IMAGEVIEW_DIRPIC).setImageBitmap(oRowSlideShow_Dir.oDirIcon);
        else                                    oListRowData.MenuItemGetImageView(MENU_IMAGEVIEW_DIRPIC).setImageResource(R.drawable.ic_launcher);

        LinearLayout oLinearLayout1 = (LinearLayout) oListRowData.MenuItemGet(MENU_LINEARLAYOUT_1);
        LinearLayout oLinearLayout2 = (LinearLayout) oListRowData.MenuItemGet(MENU_LINEARLAYOUT_2);

        // The two conditions are mirror forms, so both layouts always get the same colour. Setting
        // it on every bind keeps a recycled row from showing the previous row's tint.
        oLinearLayout1.setBackgroundColor(oRowSlideShow_Dir.iNumChosen != 0 ? iChosenColor : Color.WHITE);
        oLinearLayout2.setBackgroundColor(oRowSlideShow_Dir.iNumChosen == 0 ? Color.WHITE : iChosenColor);

	} // SetViewData
} // List_SlideShowEditDirectories_Adapter
