package com.melvilor.groupslideshow.GSSTabs.Directories;

import android.util.SparseArray;
import android.view.View;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.DB.Row_SlideShow_Slide;
import com.bellara.List.List_Click;
import com.bellara.List.List_Data_ViewItems;
import com.bellara.Util.Global;
import com.bellara.Util.Util_Log;

import java.util.ArrayList;

/**
 * Handles a long click in the organize view by moving every marked slide, as one block in its
 * existing order, to the long-clicked position. It works out the target position among the
 * unmarked slides, collects the marked rows, and rebuilds the slide show's order array so that
 * order values run from 0 in the new sequence. It then writes each row back to the database in one
 * transaction, clears all marks, and rebuilds the icon and the list.
 */
class SlideShowOrganize_MultiMoveLongClick extends List_Click {
    private final SlideShowIndexController oSlideShowIndexController;
    private final List_SlideShowIndex oList_SlideShowIndex;
    private final List_SlideShowIndex_Adapter oListSlideShowIndexAdapter;
    private final Fragment_SlideShowOrganize oFragmentSlideShowOrganize;

    public SlideShowOrganize_MultiMoveLongClick(SlideShowIndexController oSlideShowIndexController, List_SlideShowIndex oList_SlideShowIndex, List_SlideShowIndex_Adapter oListSlideShowIndexAdapter,
                                                Fragment_SlideShowOrganize oFragmentSlideShowOrganize) {
        this.oSlideShowIndexController = oSlideShowIndexController;
        this.oList_SlideShowIndex = oList_SlideShowIndex;
        this.oListSlideShowIndexAdapter = oListSlideShowIndexAdapter;
        this.oFragmentSlideShowOrganize = oFragmentSlideShowOrganize;
    }

    public void OnClick(View v, int iViewItemID, List_Data_ViewItems oViewItems, Boolean bIsLongClick) {
        // If the fragment reports that sorting is not allowed, nothing happens.
        if (oFragmentSlideShowOrganize.CheckForSortOK()) {
            // This is the slide show's own array rather than a copy, so every edit below reorders
            // the slide show in place.
            SparseArray<Row_SlideShow_Slide> oFinalPictures = oListSlideShowIndexAdapter.oSlideShow.oaRowSlideShowSlideByOrder;
            int iVi = oViewItems.DataItemGetInt(List_SlideShowIndex_Adapter.DATA_STRING_LAST_CLICKED);
            // Combines the row and the column of the last clicked cell into a slide index. For
            // example, 4 pictures per row, row 1 and column 2 give 6.
            int iLongClickIndex = oListSlideShowIndexAdapter.oScreenWidth.iNumPictures * iViewItemID + iVi;
            // Subtracts one for each marked slide before the target, which turns the index into a
            // position among the unmarked slides. With slides 1 and 4 marked, index 6 becomes 4.
            for (int iSi = iLongClickIndex; iSi > 0; iSi--) {
                if (oSlideShowIndexController.SlideIsMarked(oListSlideShowIndexAdapter.oSlideShow, iSi - 1)) {
                    iLongClickIndex--;
                }
            }
            int iSlidesBefore = 0;
            int iKey;
            ArrayList<Integer> iaKeys = new ArrayList<Integer>();
            SparseArray<Row_SlideShow_Slide> oHold = new SparseArray<Row_SlideShow_Slide>();
            for (int iSi = 0; iSi < oListSlideShowIndexAdapter.oaRowSlideMaster.length; iSi ++) {
                if (oSlideShowIndexController.SlideIsMarked(oListSlideShowIndexAdapter.oSlideShow, iSi)) {
                    // iSlidesBefore is only written to the log.
                    if (iSi < iLongClickIndex) {
                        iSlidesBefore++;
                    }
                    // Slide positions are treated as positions in the order-keyed array, so keyAt
                    // and valueAt take the marked slide's key and row.
                    iKey = oFinalPictures.keyAt(iSi);
                    iaKeys.add(iKey);
                    oHold.append(iKey, oFinalPictures.valueAt(iSi));
                    oSlideShowIndexController.SlideMark(oListSlideShowIndexAdapter.oSlideShow, iSi, true);
                }
            }
            Util_Log.Log("Sizes: " + iaKeys.size() + ", " + oListSlideShowIndexAdapter.oSlideShow.Count());
            Util_Log.Log("Values: " + iLongClickIndex + ", " + iSlidesBefore);
            // Nothing is moved when no slide is marked or when every slide is marked.
            if (! iaKeys.isEmpty() && iaKeys.size() != oListSlideShowIndexAdapter.oSlideShow.Count()) {
                // The cache is invalidated before the shared array changes.
                oList_SlideShowIndex.Adapter().InvalidateCache();
                for (int i : iaKeys) {
                    oFinalPictures.delete(i);
                }
                SparseArray<Row_SlideShow_Slide> oNewPictures = new SparseArray<Row_SlideShow_Slide>();
                int iOrder = 0;
                int iInsertAt = iLongClickIndex;
                boolean bAddedHold = false;
                // The held block goes in just before the unmarked slide at the insert position.
                // For example, with A to F where B and C are marked and F is long-clicked: the
                // index 5 becomes 3, the remaining slides are A D E F, and the result is A D E B C
                // F with orders 0 to 5.
                for (int iFi = 0; iFi < oFinalPictures.size(); iFi++) {
                    if (iFi == iInsertAt) {
                        bAddedHold = true;
                        for (int iHi = 0; iHi < oHold.size(); iHi++) {
                            Row_SlideShow_Slide oMovePic = oHold.valueAt(iHi);
                            oMovePic.iOrder = iOrder++;
                            oNewPictures.append(oMovePic.iOrder, oMovePic);
                        }
                    }
                    Row_SlideShow_Slide oPicture = oFinalPictures.valueAt(iFi);
                    oPicture.iOrder = iOrder++;
                    oNewPictures.append(oPicture.iOrder, oPicture);
                }
                // If the insert position equals the number of remaining slides, the loop never
                // reaches it, so the block is appended at the end.
                if (! bAddedHold) {
                    for (int iHi = 0; iHi < oHold.size(); iHi++) {
                        Row_SlideShow_Slide oMovePic = oHold.valueAt(iHi);
                        oMovePic.iOrder = iOrder++;
                        oNewPictures.append(oMovePic.iOrder, oMovePic);
                    }
                }
                // The shared array is refilled keyed by the new order values, and every row is
                // updated inside one transaction so the stored order changes together.
                Global.oSqlAccess.BeginTran();
                oFinalPictures.clear();
                for (int iNi = 0; iNi < oNewPictures.size(); iNi++) {
                    Row_SlideShow_Slide oNewPic = oNewPictures.valueAt(iNi);
                    oFinalPictures.append(oNewPic.iOrder, oNewPic);
                    Application_GroupSlideShow.oTableSlideShowSlide.Update(oNewPic);
                }
                Global.oSqlAccess.Commit();
                // Marks are cleared only after the commit, and then the icon and the list shell
                // are rebuilt from the reordered array.
                oSlideShowIndexController.SlideClearAll(oListSlideShowIndexAdapter.oSlideShow);
                oListSlideShowIndexAdapter.oSlideShow.BuildDirIcon();
                oList_SlideShowIndex.Adapter().BuildShellWithData(oFinalPictures);
            }
        }
    }
}
