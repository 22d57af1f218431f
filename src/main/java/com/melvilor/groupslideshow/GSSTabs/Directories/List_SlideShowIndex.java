/*
 * Shows a slideshow's slides as thumbnails laid out several to a row, and handles sizing and
 * marking around its adapter. SetSlideList gives the adapter the slideshow and controller, then
 * works out the list width, how many pictures fit across and down, the bitmap cache size and the
 * padding. It then resets the views and builds the pad bitmap. Resize changes the stored
 * pictures-across count for the current orientation, saves it, and reruns SetSlideList in
 * resize-only mode before rebuilding the rows. Marking goes through the controller by position in
 * slide order, and Width keeps static widths per orientation that every instance shares.
 */
package com.melvilor.groupslideshow.GSSTabs.Directories;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ZoomControls;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.DB.Row_SlideShow_Slide;
import com.melvilor.groupslideshow.DB.SlideShow;
import com.melvilor.groupslideshow.Util.BitmapCache;
import com.melvilor.groupslideshow.Util.ScreenDefaults;
import com.bellara.List.List_Data;
import com.bellara.List.List_Layout;
import com.bellara.Util.Util_Log;

// **************************************************************************************************************************************
// use a list to show the user the slideshow choices
//
public class List_SlideShowIndex extends List_Layout<List_Data> implements List_SlideShowIndex_Adapter.List_SlideShowIndex_Adapter_Actions {
    /**
     * Typed reference to the adapter given to super. It lets the Adapter() override and the other
     * methods reach its fields without casting.
     */
    protected final List_SlideShowIndex_Adapter oListSlideShowIndexAdapter;

    /**
     * These statics are shared by all instances. sSrc names the caller whose widths are
     * remembered; iListWidthSSH is kept while ShortSideHorizontal() is true, and iListWidthLSH
     * while it is false.
     */
    private static  String sSrc          = "";
    private static int     iListWidthSSH = 0;
    private static int     iListWidthLSH = 0;

    //******************************************************************************
    public List_SlideShowIndex(Context oContext) {          // java can only call this one
        super(oContext,new List_SlideShowIndex_Adapter(oContext));
        // The cast holds because super received a List_SlideShowIndex_Adapter. The back-reference
        // lets the adapter reach this list.
        oListSlideShowIndexAdapter = (List_SlideShowIndex_Adapter) super.Adapter();
        oListSlideShowIndexAdapter.oContext = oContext;
        oListSlideShowIndexAdapter.oList_SlideShowIndex = this;
    }

    //******************************************************************************
    public List_SlideShowIndex(Context oContext, AttributeSet attrs) {  // xml only calls this one
        super(oContext,attrs,new List_SlideShowIndex_Adapter(oContext));
        oListSlideShowIndexAdapter = (List_SlideShowIndex_Adapter) super.Adapter();
        oListSlideShowIndexAdapter.oContext = oContext;
        oListSlideShowIndexAdapter.oList_SlideShowIndex = this;
    }

    //******************************************************************************
    @Override
    public List_SlideShowIndex_Adapter Adapter() { return oListSlideShowIndexAdapter; }


    //******************************************************************************
    public int                   NumSlides()                                 { return oListSlideShowIndexAdapter.oSlideShow.oaRowSlideShowSlideByOrder.size();}
    /**
     * valueAt takes a position, not a key, so iClickIndex is the slide's place in display order.
     */
    public Row_SlideShow_Slide SlideShow_Slide(int iClickIndex)              { return oListSlideShowIndexAdapter.oSlideShow.oaRowSlideShowSlideByOrder.valueAt(iClickIndex);}
    public boolean             SetMark(int iClickIndex, boolean bValue)       {
        // Returns bValue unchanged, so a caller can use the newly set state directly.
        oListSlideShowIndexAdapter.oSlideShowIndexController.SlideMark(oListSlideShowIndexAdapter.oSlideShow,iClickIndex,bValue); return bValue;}

    //******************************************************************************
    public boolean  ToggleMark(int iClickIndex)                                  {
        // Reads the controller's current mark and writes the opposite, returning the new state.
        boolean bMarked = oListSlideShowIndexAdapter.oSlideShowIndexController.SlideIsMarked(oListSlideShowIndexAdapter.oSlideShow,iClickIndex) ? false:true;
        oListSlideShowIndexAdapter.oSlideShowIndexController.SlideMark(oListSlideShowIndexAdapter.oSlideShow,iClickIndex,bMarked); return bMarked;}

    //******************************************************************************
    public boolean               MarkMode()                                             { return oListSlideShowIndexAdapter.oSlideShowIndexController.MarkMode(); }

    //******************************************************************************
    public void                  MarkAllInSlideShow(SlideShow oUserSlideShow) {
        // Every slide is marked if the user's slideshow holds its picture ID and unmarked
        // otherwise, so existing marks are overwritten rather than added to.
        int iNumSlides = NumSlides();
        for (int iIndex = 0; iIndex < iNumSlides; iIndex++) {
            int  iPictureSlideShow_PictureID = oListSlideShowIndexAdapter.oSlideShow.oaRowSlideShowSlideByOrder.valueAt(iIndex).iPictureID;
            oListSlideShowIndexAdapter.oSlideShowIndexController.SlideMark(oListSlideShowIndexAdapter.oSlideShow,iIndex,oUserSlideShow.oaRowSlideShowSlideByPictureID.get(iPictureSlideShow_PictureID) != null);
        }
    }

    //******************************************************************************
    public int Width(String sSrc) {
        // The parameter hides the static field, hence the class-qualified names. A new source
        // clears both remembered widths.
        if (!List_SlideShowIndex.sSrc.equals(sSrc)) {
            List_SlideShowIndex.sSrc         = sSrc;
            List_SlideShowIndex.iListWidthSSH = 0;

            List_SlideShowIndex.iListWidthLSH = 0;
        }

        // The result is 0 before the list has been laid out.
        int iListWidth = oListView.getRight() - oListView.getLeft();
        int iListWidthSSH;
        if (Application_GroupSlideShow.oDisplay.ShortSideHorizontal()) {
            // While ShortSideHorizontal() is true, the smallest nonzero width is kept; widths 720
            // then 680 leave 680. Zeros are ignored.
            if (iListWidth != 0 && (List_SlideShowIndex.iListWidthSSH == 0 || iListWidth < List_SlideShowIndex.iListWidthSSH)) List_SlideShowIndex.iListWidthSSH = iListWidth;
            iListWidthSSH                     = List_SlideShowIndex.iListWidthSSH;
        }
        else {
            // Otherwise the largest nonzero width is kept. If nothing has been measured yet for
            // this orientation, the method returns 0.
            if (iListWidth != 0 && iListWidth > List_SlideShowIndex.iListWidthLSH) List_SlideShowIndex.iListWidthLSH = iListWidth;
            iListWidthSSH = List_SlideShowIndex.iListWidthLSH;
        }

        return iListWidthSSH;
    }

    //******************************************************************************
    public void SetCacheDone(boolean bRecycle) { oListSlideShowIndexAdapter.SetCacheDone(bRecycle); }

    //******************************************************************************
    public void SetSlideList(String sSrc, SlideShow oSlideShow, SlideShowIndexController oSlideShowIndexController, boolean bResizeOnly, boolean bForceMediaStore) {
        // These values are stored first because the sizing and SetPictureList steps below work on
        // the adapter's state.
        oListSlideShowIndexAdapter.bForceMediaStore         = bForceMediaStore;
        oListSlideShowIndexAdapter.oSlideShow = oSlideShow;
        oListSlideShowIndexAdapter.oSlideShowIndexController = oSlideShowIndexController;

        //---- now that we know SSW and LSW we can ask for the window to determine how many pictures we can display
        int iListWidth = Width(sSrc);
        // Both size objects are derived from the slideshow's stored pictures-across counts for the
        // two orientations and from the list width, which may be 0.
        oListSlideShowIndexAdapter.oScreenWidth = ScreenDefaults.CurrentWidth(oSlideShow.oRowSlideShow.iPicturesWideShort,oSlideShow.oRowSlideShow.iPictureWideLong,iListWidth);
        oListSlideShowIndexAdapter.oScreenHeight = ScreenDefaults.CurrentHeight(oSlideShow.oRowSlideShow.iPicturesWideShort,oSlideShow.oRowSlideShow.iPictureWideLong,iListWidth);

        // Before layout the measured width is 0, so the screen pixel width from ScreenDefaults is
        // used instead.
        if (iListWidth == 0) iListWidth = oListSlideShowIndexAdapter.oScreenWidth.iScreenPixels;
        int iPicturesWide = oListSlideShowIndexAdapter.oScreenWidth.iNumPictures;
        // Rows that fit = ceil(screen height / picture size). For example, 1200 / 250 = 4.8, which
        // rounds up to 5; with 3 across, 3*5 + 3 = 18 pictures count as on screen.
        int iPicturesTall = (int)Math.ceil((double) oListSlideShowIndexAdapter.oScreenHeight.iScreenPixels / (double) oListSlideShowIndexAdapter.oScreenWidth.iPicturePixels);
        oListSlideShowIndexAdapter.iNumPicturesOnScreen = iPicturesWide*iPicturesTall+(iPicturesWide);      // add an extra row for good measure

        //---- now that we know SSW,LSW,Width has been set and we know how many pictures we can show on the screen
        //-    we can determine which pictures we will put in the list, this list will show a subset of the
        //-    directories pictures based on the current orientation
        oListSlideShowIndexAdapter.SetPictureList();

        //---- if not just a resize then get a new cache of pictures
        if (!bResizeOnly && oListSlideShowIndexAdapter.oBitmapCache != null) {
            oListSlideShowIndexAdapter.oBitmapCache.SetDone(true);
            oListSlideShowIndexAdapter.oBitmapCache = null;
        }
        if (oListSlideShowIndexAdapter.oBitmapCache  == null) oListSlideShowIndexAdapter.oBitmapCache = new BitmapCache("LSSI",oListSlideShowIndexAdapter.iNumPicturesOnScreen+iPicturesWide,true);
        else                            oListSlideShowIndexAdapter.oBitmapCache.Resize(oListSlideShowIndexAdapter.iNumPicturesOnScreen+iPicturesWide);

        //---- pad the images with padding around them,
        //     at least 1 pixel padding between each image
        //
        //     calaulate how much padding is required to fill left edge,
        //     then any additional padding space is added to the left side of the right most picture
        oListSlideShowIndexAdapter.iPad    = Math.max((oListSlideShowIndexAdapter.oScreenWidth.iListPixels-(oListSlideShowIndexAdapter.oScreenWidth.iNumPictures*oListSlideShowIndexAdapter.oScreenWidth.iPicturePixels))/(oListSlideShowIndexAdapter.oScreenWidth.iNumPictures+1),1);
        // Example: 1080 list pixels and 3 pictures of 340 give a pad of (1080 - 1020) / 4 = 15;
        // the pad never drops below 1. The leftover is measured against iListWidth, so a width of
        // 1083 leaves 3 extra pixels.
        int iPadRightExtraLen   = iListWidth - ((oListSlideShowIndexAdapter.oScreenWidth.iNumPictures*oListSlideShowIndexAdapter.oScreenWidth.iPicturePixels)+(oListSlideShowIndexAdapter.iPad*(oListSlideShowIndexAdapter.oScreenWidth.iNumPictures+1)));

        ResetViews("List_SlideShowIndex.SetSlideList");

        // The pad bitmap is built from the new pad, picture size, width and leftover, after the
        // views have been reset.
        oListSlideShowIndexAdapter.BuildPadBitmap(oListSlideShowIndexAdapter.iPad,oListSlideShowIndexAdapter.oScreenWidth.iPicturePixels,iListWidth,iPadRightExtraLen);

    }

    //******************************************************************************
    //-- we can't simply change the display to have more or less pictures, we need to know:
    //     1 - if are we looking at the short side width or big side width
    //     2 - How many pictures can fit into the new width
    public void Resize(Activity oActivity, int iChangeDelta) {
        // Any Throwable is logged and swallowed, so steps that already ran, such as the row
        // update, stay in place.
        try {

            // Only the count for the current orientation is changed.
            int     iNumWideShortSide   = oListSlideShowIndexAdapter.oSlideShow.oRowSlideShow.iPicturesWideShort;
            int     iNumWideLongSide    = oListSlideShowIndexAdapter.oSlideShow.oRowSlideShow.iPictureWideLong;
            boolean bChanged            = false;

            if (Application_GroupSlideShow.oDisplay.ShortSideHorizontal()) {

                // A stored count above iMaxPictures is clamped to the maximum and the delta is
                // skipped for this call; otherwise the delta is applied.
                if (iNumWideShortSide > oListSlideShowIndexAdapter.oScreenWidth.iMaxPictures) iNumWideShortSide = oListSlideShowIndexAdapter.oScreenWidth.iMaxPictures;
                else                                                   iNumWideShortSide = iNumWideShortSide + iChangeDelta;
                // With max 6: a count of 4 plus 1 gives 5, which is saved. A count of 6 plus 1
                // gives 7 and is rejected, and 1 minus 1 gives 0 and is rejected; a rejected value
                // leaves nothing changed.
                if (iNumWideShortSide >= 1 && iNumWideShortSide <= oListSlideShowIndexAdapter.oScreenWidth.iMaxPictures) {
                    bChanged                                        = true;
                    oListSlideShowIndexAdapter.oSlideShow.oRowSlideShow.iPicturesWideShort = iNumWideShortSide;
                }
            } else {
                if (iNumWideLongSide > oListSlideShowIndexAdapter.oScreenWidth.iMaxPictures) iNumWideLongSide  = oListSlideShowIndexAdapter.oScreenWidth.iMaxPictures;
                else                                                   iNumWideLongSide  = iNumWideLongSide  + iChangeDelta;
                if (iNumWideLongSide  >= 1 && iNumWideLongSide   <= oListSlideShowIndexAdapter.oScreenWidth.iMaxPictures) {
                    bChanged                                        = true;
                    oListSlideShowIndexAdapter.oSlideShow.oRowSlideShow.iPictureWideLong  = iNumWideLongSide;
                }
            }

            if (bChanged)  {
                // The new count is saved first. SetSlideList then recomputes sizes while keeping
                // the cache, and the rows are rebuilt from the slides in display order.
                Application_GroupSlideShow.oTableSlideShow.Update(oListSlideShowIndexAdapter.oSlideShow.oRowSlideShow);
                SetSlideList(sSrc,oListSlideShowIndexAdapter.oSlideShow,oListSlideShowIndexAdapter.oSlideShowIndexController,true,oListSlideShowIndexAdapter.bForceMediaStore);
                Adapter().BuildShellWithData(oListSlideShowIndexAdapter.oSlideShow.oaRowSlideShowSlideByOrder);
            }
        } catch (Throwable t) {Util_Log.LogError("Resize Error: "+t.getLocalizedMessage());}
    }

    //******************************************************************************
    public void SetupZoom(final Activity oActivity, ZoomControls oChangeNumImages) {
        // Zoom in adds one picture across and zoom out removes one, both through Resize's range
        // check.
        oChangeNumImages.setOnZoomInClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Resize(oActivity,1);
            }
        });
        oChangeNumImages.setOnZoomOutClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Resize(oActivity,-1);
            }
        });
    }
}
