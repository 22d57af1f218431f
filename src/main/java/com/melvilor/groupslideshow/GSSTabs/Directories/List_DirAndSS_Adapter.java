/*
 * Binds slide-show rows: it inflates the row layout, stores its image and two text views in menu
 * slots, and fills them from the data slots. The count text shows the total, the marked count out
 * of the total, or a "collecting" placeholder. Parts wrapped in | or ! are colored cyan.
 */
package com.melvilor.groupslideshow.GSSTabs.Directories;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.melvilor.groupslideshow.DB.SlideShow;
import com.melvilor.groupslideshow.R;
import com.bellara.List.List_Adapter_NItems;
import com.bellara.List.List_Data_ViewItems;
import com.bellara.Util.Util_Formatting;
import com.bellara.Util.Util_Span;

class List_DirAndSS_Adapter extends List_Adapter_NItems
	{
	/**
	 * The counters give indices in declaration order: menu slots 0, 1, 2 and data slots 0, 1, 2.
	 * NUM_ITEMS = max(3, 3) = 3, so one record size fits both sets, as long as the counters come
	 * before the constants that use them.
	 */
	private static int 	iMenuID = 0;
	public  static final int MENU_IMAGEVIEW_DIRPIC	 	  = iMenuID++;
	public  static final int MENU_TEXTVIEW_NAME        	  = iMenuID++;
	public  static final int MENU_TEXTVIEW_COUNT         	  = iMenuID++;

	private static int 	iDataID = 0;
	public  static final int DATA_ROW_SLIDESHOW  				= iDataID++;  // basic object
	public  static final int DATA_BOOLEAN_FINAL   				= iDataID++;  // final?
	public  static final int DATA_SLIDESHOW_INDEX_CONTROLLER 	= iDataID++;
	public  static final int NUM_ITEMS 		= Math.max (iMenuID, iDataID);

	public Context oContext;
	public int  iSelectedSlideShowID = 0;
	public boolean bMarkMode = false;

	public List_DirAndSS_Adapter (Context context)
		{
		super (context, NUM_ITEMS);

		SetClickColor (0xFFC3C3C3, 0xFFFFFFFF, true);
		}

	@Override
	public View InflateView (List_Data_ViewItems oVD)
		{
		View oView = oInflator.inflate (R.layout.dir_and_ss_row, null);

		return (oView);
		}

	@Override
	public void SetViewItems (View oView, List_Data_ViewItems oListRowData)
		{
		oListRowData.MenuItemSet (MENU_IMAGEVIEW_DIRPIC, oView.findViewById (R.id.DirAndSSRow_ImageView_DirPic));
		oListRowData.MenuItemSet (MENU_TEXTVIEW_NAME,    oView.findViewById (R.id.DirAndSSRow_TextView_Name));
		oListRowData.MenuItemSet (MENU_TEXTVIEW_COUNT,   oView.findViewById (R.id.DirAndSSRow_TextView_Count));
		}

	@Override
	public void SetViewData (List_Data_ViewItems oListRowData, boolean bReused)
		{
		SlideShow oSlideShow = (SlideShow) oListRowData.DataItemGet (DATA_ROW_SLIDESHOW);
		SlideShowIndexController oSlideShowIndexController = (SlideShowIndexController) oListRowData.DataItemGet (DATA_SLIDESHOW_INDEX_CONTROLLER);
		Boolean bFinalCnt = (Boolean) oListRowData.DataItemGet (DATA_BOOLEAN_FINAL);

		// Number of slides of this slide show marked in the shared controller.
		int iCurrentCnt = oSlideShowIndexController.SlidesMarked (oSlideShow);

		String sCount;
		// Not final gives "(|collecting|)". Final in mark mode gives, for example, "(!2! of |5|)".
		// Otherwise a count of 1 gives "(|1| slide)" and a count of 5 gives "(|5| slides)".
		if (bFinalCnt)
			{
			if (bMarkMode)
				sCount = "(!" + iCurrentCnt + "! of |" + Util_Formatting.FormatInt (oSlideShow.Count ()) + "|)";
			else
				sCount = "(|" + Util_Formatting.FormatInt (oSlideShow.Count ()) + "| slide" + (oSlideShow.Count () != 1 ? "s" : "") + ")";
			}
		else
			sCount = "(|collecting|)";

		// The inner call applies a cyan span between each pair of "|" tokens and the outer call
		// does the same for "!".
		CharSequence oTVDisplay = Util_Span.SetSpanBetweenTokens (
										   Util_Span.SetSpanBetweenTokens (
												    sCount,
												    "|", Util_Span.SpanFG (Color.CYAN)),
										   "!", Util_Span.SpanFG (Color.CYAN));

		oListRowData.MenuItemGetTextView (MENU_TEXTVIEW_NAME).setText (oSlideShow.oRowSlideShow.sName);
		oListRowData.MenuItemGetTextView (MENU_TEXTVIEW_COUNT).setText (oTVDisplay);

		// The row for the selected slide show gets the bordered icon. Without a directory icon the
		// launcher icon is shown instead.
		if (oSlideShow.oDirIcon != null)
			oListRowData.MenuItemGetImageView (MENU_IMAGEVIEW_DIRPIC).setImageBitmap (iSelectedSlideShowID == oSlideShow.ID () ? oSlideShow.oDirIconBordered : oSlideShow.oDirIcon);
		else
			oListRowData.MenuItemGetImageView (MENU_IMAGEVIEW_DIRPIC).setImageResource (R.drawable.ic_launcher);
		}
	}
