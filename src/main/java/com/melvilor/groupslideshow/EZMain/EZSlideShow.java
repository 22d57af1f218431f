/*
 * Steps through the pictures of a selection adapter, keeping a current index. The adapter supplies
 * both the count and each picture by position.
 */
package com.melvilor.groupslideshow.EZMain;

import com.melvilor.picturelib.DB.Row_Picture;
import com.melvilor.picturelib.PictureSelect.List_PictureSelect_Adapter;

//**************************************************************************************************************************//
//** EZSlideShow
//**************************************************************************************************************************//
public class EZSlideShow {
    private final List_PictureSelect_Adapter oList_PictureSelect_Adapter;
    private int iCurrentSlideIndex;

    public EZSlideShow(List_PictureSelect_Adapter oList_PictureSelect_Adapter, int iCurrentSlideIndex) {
        this.oList_PictureSelect_Adapter = oList_PictureSelect_Adapter;
        this.iCurrentSlideIndex = iCurrentSlideIndex;
    } //** End: constructor

    /**
     * Returns the index that was current before the change and performs no range check.
     */
    public int CurrentSlideSet(int iSlideIndex){
        int iLastSlideIndex = iCurrentSlideIndex;
        iCurrentSlideIndex = iSlideIndex;
        return(iLastSlideIndex);
    }

    public int Count(){
        return(oList_PictureSelect_Adapter.getCount());
    } //** End: Count

    public Row_Picture GetRowPicture(int iIndex) {
        return(oList_PictureSelect_Adapter.RowPictureByPosition(iIndex));
    } //** End: GetRowPicture

    /**
     * Moves back first and then reads, and returns null at index 0 or when the list is empty.
     */
    public Row_Picture PrevSlide(){
        final int iCnt = Count();
        if((iCnt == 0) || (iCurrentSlideIndex == 0))
            return(null);
        return(GetRowPicture(--iCurrentSlideIndex));
    } //** End: PrevSlide

    /**
     * Reads first and then moves forward, so the index is one past the picture just returned.
     * Starting at 0 with 3 pictures, NextSlide returns 0 and leaves 1, and PrevSlide then returns
     * 0 again. It returns null once the index reaches the count.
     */
    public Row_Picture NextSlide(){
        final int iCnt = Count();
        if((iCnt == 0) || (iCurrentSlideIndex >= iCnt))
            return(null);
        return(GetRowPicture(iCurrentSlideIndex++));
    } //** End: NextSlide
}//** End: class EZSlideShow
