/*
 * Keeps, per slideshow ID, which slide indexes are marked and a running count of them, creating
 * each tracking entry on first access. Every mutator changes the stored count and flags and passes
 * the same delta to the given SlideShowIndexController, so the controller's total moves with the
 * local one. Once a listener is set through SetSlideShowActions, SlideMark, SlideClearAll and
 * SlideMarkAll report each slide whose mark flips, with its picture row. SlideMarkQuiet reports
 * nothing and uses the controller's quiet method.
 */
package com.melvilor.groupslideshow.DB;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.melvilor.groupslideshow.GSSTabs.Directories.SlideShowIndexController;

public class SlidesMarkedMgrX
{
   /**
    * Keyed by SlideShow.ID(); entries are never removed here, so a slideshow's marks last as long
    * as this manager.
    */
   private final SparseArray<SlideShowMarked> oaAllMarked = 
         new SparseArray<SlideShowMarked>();
   
   /**
    * The count is held apart from the flags so it can be read without a scan; the mutators adjust
    * both together to keep them equal.
    */
   class SlideShowMarked
   {
      public final SparseBooleanArray oaSlidesMarked = new SparseBooleanArray();
      public int iNumSlidesMarked =0;
      /**
       * Optional listener; while it is null, mark changes are not reported.
       */
      public SlideShow.SlideShow_Actions oSlideChangedActions;
   }
   
   /**
    * Lookup also creates, so even a read such as SlidesMarked adds an empty entry for an untracked
    * slideshow.
    */
   private SlideShowMarked GetMarkedArray(SlideShow oSlideShow)
   {
      SlideShowMarked oSlideShowMarked = oaAllMarked.get(oSlideShow.ID());
      if ( oSlideShowMarked==null )
      {//We are not tracking marks for this slideshow yet
         oSlideShowMarked = new SlideShowMarked();
         oaAllMarked.put(oSlideShow.ID(),oSlideShowMarked);
      }
      return oSlideShowMarked;
   }
   
   public void SetSlideShowActions(SlideShow oSlideShow,SlideShow.SlideShow_Actions oSlideChangedActions)
   {
      SlideShowMarked oMarkedArray = GetMarkedArray(oSlideShow);
      oMarkedArray.oSlideChangedActions = oSlideChangedActions;
   }
   
   public int SlidesMarked(SlideShow oSlideShow)
   {
      SlideShowMarked oMarkedArray = GetMarkedArray(oSlideShow);
      return oMarkedArray.iNumSlidesMarked;
   }
   
   public boolean SlideIsMarked(SlideShow oSlideShow,final int iIndex)
   {
      SlideShowMarked oMarkedArray = GetMarkedArray(oSlideShow);
      // An index that was never marked reads as false, since SparseBooleanArray returns false for
      // missing keys.
      return oMarkedArray.oaSlidesMarked.get(iIndex);
   }
   
   public void SlideMark(SlideShow oSlideShow,SlideShowIndexController oSlideShowIndexController,
                         final int iIndex,final boolean bValue)
   {
      SlideShowMarked oMarkedArray = GetMarkedArray(oSlideShow);
      // Setting a mark to the value it already has changes nothing, so marking index 3 twice still
      // counts it once.
      if ( oMarkedArray.oaSlidesMarked.get(iIndex)!=bValue )
      {//The status has actually changed so adjust the marked count
         // The delta is +1 when marking and -1 when unmarking, and it is applied both locally and
         // to the controller.
         int i =  bValue ? 1:-1;
         oMarkedArray.iNumSlidesMarked += i;
         oSlideShowIndexController.AddMark(i);
         oMarkedArray.oaSlidesMarked.put(iIndex,bValue);
         if ( oMarkedArray.oSlideChangedActions!=null )
         {//Report that this slide has had its marked status changed
            oMarkedArray.oSlideChangedActions.SlideShow_Actions_EachSlideChanged(
                  oSlideShow,oSlideShow.GetRowPicture(iIndex),bValue);
         }
      }
   }
   
   /**
    * Unlike SlideMark it does not compare with the stored flag, so callers must pass only real
    * changes; calling it twice with true for index 2 adds 2 to the count.
    */
   public void SlideMarkQuiet(SlideShow oSlideShow,SlideShowIndexController oSlideShowIndexController,
                              final int iIndex,final boolean bValue)
   {
      SlideShowMarked oMarkedArray = GetMarkedArray(oSlideShow);
      int i =  bValue ? 1:-1;
      oMarkedArray.iNumSlidesMarked += i;
      oSlideShowIndexController.AddMarkQuiet(i);
      oMarkedArray.oaSlidesMarked.put(iIndex,bValue);
   }
   
   public void SlideClearAll(SlideShow oSlideShow,SlideShowIndexController oSlideShowIndexController)
   {
      SlideShowMarked oMarkedArray = GetMarkedArray(oSlideShow);
      if ( oMarkedArray.oSlideChangedActions!=null )
      {//Report that all the selected slides have been unselected
         // Only indexes below the current slide count are reported, but the clear below still
         // drops marks at any index.
         for (int iSi = 0; iSi < oSlideShow.oaRowSlideShowSlideByOrder.size(); iSi++)
         {
            if ( oMarkedArray.oaSlidesMarked.get(iSi) )
               oMarkedArray.oSlideChangedActions.SlideShow_Actions_EachSlideChanged(
                     oSlideShow,oSlideShow.GetRowPicture(iSi),false);
         }
      }
      // Read before the reset so the controller drops exactly what was counted; 4 marks send
      // AddMark(-4).
      int iCurrentCnt = oMarkedArray.iNumSlidesMarked;
      oMarkedArray.iNumSlidesMarked = 0;
      oMarkedArray.oaSlidesMarked.clear();
      oSlideShowIndexController.AddMark(-iCurrentCnt);
   }
   
   public void SlideMarkAll(SlideShow oSlideShow,SlideShowIndexController oSlideShowIndexController)
   {
      SlideShowMarked oMarkedArray = GetMarkedArray(oSlideShow);
      int iNumMarked=0;
      for (int iSi = 0; iSi < oSlideShow.oaRowSlideShowSlideByOrder.size(); iSi++)
      {
         // Slides that are already marked are skipped, so the count grows only by newly marked
         // slides.
         if ( !oMarkedArray.oaSlidesMarked.get(iSi) )
         {
            oMarkedArray.iNumSlidesMarked++;
            iNumMarked++;
            oMarkedArray.oaSlidesMarked.put(iSi,true);
            if ( oMarkedArray.oSlideChangedActions!=null )
            {//Report that this slide has been marked
               oMarkedArray.oSlideChangedActions.SlideShow_Actions_EachSlideChanged(
                     oSlideShow,oSlideShow.GetRowPicture(iSi),true);
            }
         }
      }
      // Sent once as a batch; with 10 slides of which 3 were marked, the controller gets
      // AddMark(7).
      oSlideShowIndexController.AddMark(iNumMarked);
   }
}
