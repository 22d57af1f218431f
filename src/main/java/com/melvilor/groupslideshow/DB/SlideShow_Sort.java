/*
 * Wraps a SlideShow together with a sort type so that Collections.sort can order shows by name,
 * ignoring case, or by descending ID. compareTo uses this wrapper's own sort type.
 */
package com.melvilor.groupslideshow.DB;

class SlideShow_Sort implements Comparable<Object> {

  public enum Enum_SortType {
    ALPHA,
    ID_DESC
  }

  final public SlideShow oSlideShow1;
  private final Enum_SortType eSortType;



  public SlideShow_Sort(SlideShow oSlideShow, final Enum_SortType eSortType) {
    super();
    oSlideShow1 = oSlideShow;
    this.eSortType = eSortType;
  }

  public int compareTo(Object oObject) {
    int iRet = 0;
    final SlideShow oSlideShow2 = ((SlideShow_Sort) oObject).oSlideShow1;

    switch(eSortType) {
      case ID_DESC:
        // The other show's ID minus this one's gives a descending order. For IDs 3 and 7 the
        // result is 7 − 3 = 4, which is greater than 0, so ID 3 sorts after ID 7.
        iRet = (oSlideShow2.ID() - oSlideShow1.ID());
        break;

      default:
      case ALPHA:
        iRet = oSlideShow1.oRowSlideShow.sName.compareToIgnoreCase(oSlideShow2.oRowSlideShow.sName);
        break;
    }

    return iRet;
  }
}
