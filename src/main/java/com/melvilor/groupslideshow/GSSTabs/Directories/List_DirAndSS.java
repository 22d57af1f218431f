/*
 * Holds a list of slide-show rows. Each row is a List_Data keyed by ID, with the slide show, the
 * index controller and a "count is final" flag in the slots defined by List_DirAndSS_Adapter. Both
 * constructors install a new adapter and keep a typed reference to it for direct field access.
 */
package com.melvilor.groupslideshow.GSSTabs.Directories;

import android.content.Context;
import android.util.AttributeSet;

import com.melvilor.groupslideshow.DB.SlideShow;
import com.bellara.List.List_Data;
import com.bellara.List.List_Layout;

public class List_DirAndSS extends List_Layout<List_Data>
	{
	public final List_DirAndSS_Adapter oListDirAndSSAdapter;

	public List_DirAndSS (Context oContext)
		{
		super (oContext, new List_DirAndSS_Adapter (oContext));

		oListDirAndSSAdapter = (List_DirAndSS_Adapter) super.Adapter ();
		// The adapter gets the context through its public field, set right after construction.
		oListDirAndSSAdapter.oContext = oContext;
		}

	public List_DirAndSS (Context oContext, AttributeSet attrs)
		{
		super (oContext, attrs, new List_DirAndSS_Adapter (oContext));

		oListDirAndSSAdapter = (List_DirAndSS_Adapter) super.Adapter ();
		oListDirAndSSAdapter.oContext = oContext;
		}

	public void AddItem (int iID, SlideShow oSlideShow, SlideShowIndexController oSlideShowIndexController, Boolean bFinalCnt, boolean bAddToFront)
		{
		// The data record is sized NUM_ITEMS so it can hold every DATA_ slot.
		List_Data oListData = new List_Data (iID, List_DirAndSS_Adapter.NUM_ITEMS);

		oListData.DataSet (List_DirAndSS_Adapter.DATA_ROW_SLIDESHOW, oSlideShow);

		oListData.DataSet (List_DirAndSS_Adapter.DATA_SLIDESHOW_INDEX_CONTROLLER, oSlideShowIndexController);

		oListData.DataSet (List_DirAndSS_Adapter.DATA_BOOLEAN_FINAL, bFinalCnt);

		Adapter ().ArrayAddItem (oListData, bAddToFront);
		}

	public void DeleteItem (int iID)
		{
		Adapter ().ArrayDeleteItem (iID);
		}

	public void ReplaceItem (int iID, SlideShow oSlideShow, SlideShowIndexController oSlideShowIndexController, Boolean bFinalCnt)
		{
		// An existing row keeps its original controller, and only the slide show and final flag
		// are replaced. A row that is not found is appended at the end.
		List_Data oListData = Adapter ().ArrayGetItemByID (iID);

		if (oListData != null)
			{
			oListData.DataSet (List_DirAndSS_Adapter.DATA_ROW_SLIDESHOW, oSlideShow);
			oListData.DataSet (List_DirAndSS_Adapter.DATA_BOOLEAN_FINAL, bFinalCnt);
			}
		else
			AddItem (iID, oSlideShow, oSlideShowIndexController, bFinalCnt, false);
		}

	/**
	 * Ignores iID and returns the total number of rows.
	 */
	public int NumItems (int iID)
		{
		return (Adapter ().getCount ());
		}

	/**
	 * Only stores the ID. SetViewData compares it when a row is next bound, to choose the bordered
	 * icon.
	 */
	public void SetSelected (int iSlideShowID)
		{
		oListDirAndSSAdapter.iSelectedSlideShowID = iSlideShowID;
		}
	}
