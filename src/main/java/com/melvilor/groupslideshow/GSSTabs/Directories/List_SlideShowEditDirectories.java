/*
 * Wraps a list layout whose adapter draws slideshow directory rows, and lets callers add or update
 * one row per ID that carries a slideshow and one of its directory records.
 */
package com.melvilor.groupslideshow.GSSTabs.Directories;

import android.content.Context;
import android.util.AttributeSet;

import com.melvilor.groupslideshow.DB.Row_SlideShow_Dir;
import com.melvilor.groupslideshow.DB.SlideShow;
import com.bellara.List.List_Data;
import com.bellara.List.List_Layout;

public class List_SlideShowEditDirectories extends List_Layout<List_Data> {

	//******************************************************************************
	public List_SlideShowEditDirectories(Context oContext) {          // java can only call this one
        // The adapter is created inside the super call, so the context can only be stored once
        // super returns. Because oContext is static on the adapter class, this assignment replaces
        // the context seen by every adapter instance.
        super(oContext, new List_SlideShowEditDirectories_Adapter(oContext));
		List_SlideShowEditDirectories_Adapter.oContext = oContext;
	}

	//******************************************************************************
	public List_SlideShowEditDirectories(Context oContext, AttributeSet attrs) {  // xml only calls this one
        super(oContext, attrs, new List_SlideShowEditDirectories_Adapter(oContext));
		List_SlideShowEditDirectories_Adapter.oContext = oContext;
	}

	//******************************************************************************
	public void AddItem(int iID, SlideShow oSlideShow, Row_SlideShow_Dir oRowSlideShow_Dir, boolean bAddToFront) {
		// When no entry exists for iID, a new List_Data sized NUM_ITEMS is added at the front or
		// back. Both data slots are written in either case, so calling again with the same ID
		// updates the row and does not duplicate it.
		List_Data oListData = ArrayGetItem(iID);
		if (oListData == null) {
			oListData = new List_Data(iID,List_SlideShowEditDirectories_Adapter.NUM_ITEMS);
			Adapter().ArrayAddItem(oListData,bAddToFront);
		}

		oListData.DataSet(List_SlideShowEditDirectories_Adapter.DATA_ROW_SLIDESHOW, oSlideShow);
		oListData.DataSet(List_SlideShowEditDirectories_Adapter.DATA_ROW_SLIDESHOWDIR, oRowSlideShow_Dir);
	} // AddItem
} // class
