/*
 * Wraps a slide so that a list of slides can be sorted by its picture's change date or by file
 * name. The sort mode and the directory lookup table are static. They are therefore shared by
 * every instance and must be set before sorting. Each comparison resolves both slides to their
 * Row_Picture through the directory's loaded PictureDir.
 */
package com.melvilor.groupslideshow.DB;

import android.util.SparseArray;

import com.melvilor.groupslideshow.GSoftSpinnerEnum.Enum_SortOrder;
import com.bellara.GSoftSpinner.GSoftSpinnerEnum;

public class Row_SlideShow_Slide_Sort implements Comparable<Object> {

	final public Row_SlideShow_Slide oRowSlideShowSlide;

	/**
	 * Static and shared, so setting it changes the ordering for every Row_SlideShow_Slide_Sort in
	 * use.
	 */
	public static GSoftSpinnerEnum eSortOrder;
  public static SparseArray<Row_SlideShow_Dir> oaRowSlideShowDirByID;

	public Row_SlideShow_Slide_Sort(Row_SlideShow_Slide oRowSlideShowSlide) {
		super();
		this.oRowSlideShowSlide = oRowSlideShowSlide;
	}

	public int compareTo(Object obj) {
		final Row_SlideShow_Slide_Sort oRowSlideShowSlide2 = (Row_SlideShow_Slide_Sort) obj;

    // Each slide's directory must be present in oaRowSlideShowDirByID with its PictureDir loaded,
    // and the picture must exist in that directory.
    final Row_SlideShow_Dir oRowSlideShowDir1 = oaRowSlideShowDirByID.get(oRowSlideShowSlide.iSlideShowDirID);
    final Row_Picture oPicture1 = oRowSlideShowDir1.oPictureDir.oPicturesByID.get(oRowSlideShowSlide.iPictureID);
    final Row_SlideShow_Dir oRowSlideShowDir2 = oaRowSlideShowDirByID.get(oRowSlideShowSlide2.oRowSlideShowSlide.iSlideShowDirID);
    final Row_Picture oPicture2 = oRowSlideShowDir2.oPictureDir.oPicturesByID.get(oRowSlideShowSlide2.oRowSlideShowSlide.iPictureID);

    // The date orders return -1, 0 or 1 from explicit comparisons. For example, lDtChanged values
    // 100 and 200 give -1 in old-to-new order and 1 in new-to-old order.
    if (eSortOrder == Enum_SortOrder.DATE_OLD_TO_NEW) {
			return (oPicture1.lDtChanged > oPicture2.lDtChanged ? 1 :
              (oPicture1.lDtChanged < oPicture2.lDtChanged ? -1 : 0));

    } else if (eSortOrder == Enum_SortOrder.DATE_NEW_TO_OLD) {
			return (oPicture1.lDtChanged < oPicture2.lDtChanged ? 1 :
              (oPicture1.lDtChanged > oPicture2.lDtChanged ? -1 : 0));

    } else if (eSortOrder == Enum_SortOrder.FILENAME_ASC) {
      return (oPicture1.sFileName.compareTo(oPicture2.sFileName));

    } else if (eSortOrder == Enum_SortOrder.FILENAME_DEC) {
      // Descending order comes from swapping the operands of the ascending comparison.
      return (oPicture2.sFileName.compareTo(oPicture1.sFileName));
    }

    // Any other sort order treats every pair of slides as equal.
    return 0;
	}

}
