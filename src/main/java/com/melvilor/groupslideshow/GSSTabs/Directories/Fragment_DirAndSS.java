/*
 * Abstract base fragment that shows a list of folders or slide shows next to a thumbnail index of
 * the current one, with two spinners for marking, sharing, deleting, resizing and building new
 * slide shows from slides. Subclasses supply the layout, instructions text, list loading and abort
 * behavior. Choosing a slide show goes through LoadSlideShowIndex, which starts a foreground
 * build. That build reports back through the LoadSlideShowStatus_* callbacks, which fill the
 * thumbnail adapter while its display stays suspended. The SlideShowIndexController is the shared
 * state: it holds the current slide show and the marks, and it calls back here when mark mode or
 * the marked count changes.
 */
package com.melvilor.groupslideshow.GSSTabs.Directories;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.melvilor.groupslideshow.Ad.AdUtil;
import com.melvilor.groupslideshow.Ad.ThreadUtil_AdUpdate;
import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_LoadSlideShowStatus_Interface;
import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.DB.Row_Picture;
import com.melvilor.groupslideshow.DB.Row_SlideShow;
import com.melvilor.groupslideshow.DB.Row_SlideShow_Slide;
import com.melvilor.groupslideshow.DB.SlideShow;
import com.melvilor.groupslideshow.DB.SlideShows;
import com.melvilor.groupslideshow.Dialog_Msg;
import com.melvilor.groupslideshow.GSSTabs.TabActivity_GroupSlideShow;
import com.melvilor.groupslideshow.GSoftSpinnerEnum.Enum_CurrentDirSelectOptions;
import com.melvilor.groupslideshow.GSoftSpinnerEnum.Enum_SelectOptions;
import com.melvilor.groupslideshow.R;
import com.bellara.GSoftSpinner.GSoftSpinner;
import com.bellara.GSoftSpinner.GSoftSpinnerEnum;
import com.bellara.Util.ActivityParms;
import com.bellara.Util.FragmentUtil;
import com.bellara.Util.Global;
import com.bellara.Util.Util;
import com.bellara.Util.Util_Controls;
import com.bellara.Util.Util_Display;
import com.bellara.Util.Util_Formatting;
import com.bellara.Util.Util_Log;
import com.bellara.Util.Util_Resource;

import java.util.ArrayList;

// ========================================================================================================================
public abstract class Fragment_DirAndSS extends FragmentUtil implements Dialog_LongClickDir.Dialog_LongClickDir_Actions, SlideShowIndexController.SlideShowIndexController_Actions,
    Dialog_Delete_Confirm.Dialog_Delete_Confirm_Actions, Dialog_LongClickPicture.Dialog_LongClickPicture_Actions, AsyncTaskUI_LoadSlideShowStatus_Interface
{
  /**
   * Kept from OnCreateView so the confirm dialog and click handlers can inflate their own views
   * later.
   */
  protected LayoutInflater oInflater;
  /**
   * Folder or slide show list; its adapter's mark-mode flag is kept in step with the controller in
   * SlideShowIndexController_MarkModeChanged.
   */
  protected List_DirAndSS oDirList;
  /**
   * Spinner for actions on marked slides; after each action its selection goes back to item 0 so
   * the same option can be picked again.
   */
  protected GSoftSpinner oSelectedSpinner;
  /**
   * Spinner for actions on the current folder or show; item 0 acts as its button title.
   */
  protected GSoftSpinner oCurrentDirSpinner;
  /**
   * Item 0 of the current-dir spinner, cached so LoadSlideShowIndex can show the current slide
   * show's name on the spinner button.
   */
  protected GSoftSpinnerEnum oCurrentSpinnerButtonTitle;
  
  protected TextView oPleaseWait;
  protected TextView oInstructions;  
  protected CheckBox oCkShowAllDirs;
  /**
   * Holds the current slide show and the slide marks, and notifies this fragment of mark changes.
   */
  protected SlideShowIndexController oSlideShowIndexController;
  /**
   * Thumbnail grid of the current slide show, filled by the load callbacks.
   */
  protected List_SlideShowIndex oList_SlideShowIndex;
  private SlideShowIndex_Click oSlideShowIndexClick;
  /**
   * Slides drawn so far; DrawImageFrame rebuilds unforced only while this is 0, EachSlideLoaded
   * adds one per slide, and a rebuild sets it to the picture count.
   */
  private int iSlideCnt = 0;
  /**
   * Set when a new show starts loading or when the adapter reports a newly added item, and cleared
   * after the UI is refreshed, so UpdateUI runs at most once per loaded group.
   */
  private boolean bRefreshUINeeded = true;
  protected TabActivity_GroupSlideShow oActivity;
  protected final Enum_CurrentDirSelectOptions ENUM_DIR_SELECT_OPTIONS = new Enum_CurrentDirSelectOptions();
  private final Enum_SelectOptions ENUM_SELECT_OPTIONS = new Enum_SelectOptions();
  /**
   * Null means no global layout listener is registered for the current list view, so
   * SetupViewTreeObserverForList will register one; it is reset whenever a new view is built or
   * this fragment is replaced.
   */
  protected ViewTreeObserver oViewTreeObserver = null;
  /**
   * Last nonzero width seen for the thumbnail list; 0 means not measured yet. It is passed to
   * ClickByID so the list is laid out for that width.
   */
  private int iLastListWidth = 0;  
  private final AdUtil oAdUtil = new AdUtil();
  private LinearLayout oAdViewLL;
  
  /**
   * String resource for the instructions banner; 0 hides the banner.
   */
  public abstract int InstructionsResource();
  public abstract void LoadListItems();
  public abstract boolean IsFragmentDirectories();
  public abstract int FragmentID();
  public abstract int MenuID();
  /**
   * Called from OnStop to stop loading, except on the very first stop.
   */
  public abstract void AbortLoad();
  
  // --------------------------------------------------------------------------------------------------------------------------
  public Fragment_DirAndSS()
  {
    super();
    // Registers a name with the FragmentUtil base, presumably for its logging or lookup.
    SetActivity("Fragment_DirAndSS");
  }  
  
  // --------------------------------------------------------------------------------------------------------------------------
  @Override
  public View OnCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState)
  {
    oActivity = (TabActivity_GroupSlideShow)getActivity();
    oInflater = inflater;
    // The view is about to be rebuilt, so a listener from an earlier view must not block
    // registering a new one.
    oViewTreeObserver = null;

    // Parameters saved under this key by the edit and sort actions; when present they carry the
    // slide show to restore as current.
    final ActivityParms oParms = ActivityParms.GetParms(ParmsDirOrSS()); 
    
    final View oView = oInflater.inflate(MenuID(), container, false);
    
    // --------------- Tree --------------
    oDirList = (List_DirAndSS)oView.findViewById(R.id.DirAndSS_List_DirAndSS_DirList);
    // The click handler and the long-click handler are separate DirAndSSClick instances with the
    // same arguments.
    oDirList.AddClickHandler(new DirAndSSClick(this.GetParent(), this, oDirList, oInflater, this));
    oDirList.AddLongClickHandler(new DirAndSSClick(this.GetParent(), this, oDirList, oInflater, this));
    
    // --------------- Selected Items -----------------
    oSelectedSpinner = (GSoftSpinner)oView.findViewById(R.id.DirAndSS_Spinner_SelectedItems);
    // The action option set is configured for folder mode before the spinner is built from it.
    ENUM_SELECT_OPTIONS.SetupResources(oActivity);
    ENUM_SELECT_OPTIONS.SetFolderMode(oActivity);
    oSelectedSpinner.SetupSpinner(oActivity, ENUM_SELECT_OPTIONS);    
    // The controller must exist before the restored slide show is applied and before the spinners'
    // listeners can use it.
    oSlideShowIndexController = new SlideShowIndexController(false, oSelectedSpinner, this);
    if (oParms != null)
      oSlideShowIndexController.SetCurrentSlideShow((SlideShow)oParms.GetParm());
    
    // --------------- Current Dir -----------------
    ENUM_DIR_SELECT_OPTIONS.SetupResources(oActivity);
    oCurrentDirSpinner = (GSoftSpinner)oView.findViewById(R.id.DirAndSS_Spinner_CurrentDir);
    // Directories fragments pass false and slide show fragments pass true to SetFolderMode; the
    // same rule is used again when mark mode ends.
    ENUM_DIR_SELECT_OPTIONS.SetFolderMode(IsFragmentDirectories() ? false : true);
    oCurrentDirSpinner.SetupSpinner(oActivity, ENUM_DIR_SELECT_OPTIONS);
    // Captured only after SetupSpinner, because the adapter is created there.
    oCurrentSpinnerButtonTitle = (GSoftSpinnerEnum)oCurrentDirSpinner.getAdapter().getItem(0);
    // Listeners are attached after setup, and both act only once a slide show is current.
    oCurrentDirSpinner.setOnItemSelectedListener(CurrentDirSelectedListener());
    oSelectedSpinner.setOnItemSelectedListener(SelectedCntSelectedListener());

    // --------------- Slide Show Index -----------------
    oList_SlideShowIndex = (List_SlideShowIndex)oView.findViewById(R.id.SlideShowIndex_ListSlideShowIndex_SlideList);
    // The layout may lack the thumbnail list, so its click handlers are wired only when it is
    // present.
    if (oList_SlideShowIndex != null)
    {
      oSlideShowIndexClick = new SlideShowIndex_Click(oActivity, oSlideShowIndexController, oList_SlideShowIndex, oList_SlideShowIndex.oListSlideShowIndexAdapter, IsFragmentDirectories()); 
      oList_SlideShowIndex.AddClickHandler(oSlideShowIndexClick);    
      oList_SlideShowIndex.AddLongClickHandler(new SlideShowIndex_LongClick(oActivity, oSlideShowIndexController, oList_SlideShowIndex, this, this));    
    }

    // ---------------------------------------------
    oPleaseWait = (TextView)oView.findViewById(R.id.DirAndSS_TextView_PleaseWait);
    oInstructions = (TextView)oView.findViewById(R.id.DirAndSS_TextView_Instructions);
    oInstructions.setClickable(true);
    // The help text is set before the visibility check, and a resource of 0 then hides the banner
    // completely.
    Util_Controls.SetHelpStr(oActivity, oInstructions, InstructionsResource());
    if (InstructionsResource() == 0)
      oInstructions.setVisibility(View.GONE);
    
    // Tapping the banner hides it and stores a flag so it is not shown again; the flag used
    // depends on whether this is the edit screen, the directories fragment or the slide show
    // fragment.
    oInstructions.setOnClickListener(new View.OnClickListener()
    {  @Override
       public void onClick(View v)
       { 
         oInstructions.setVisibility(View.GONE);
         if (InstructionsResource() == R.string.FRAGMENT_EDITSLIDESHOW_INSTRUCTIONS)
           Config.FragmentEditShowInstructions_Set(false);
         else if (IsFragmentDirectories())
           Config.FragmentDirsShowInstructions_Set(false);
         else
           Config.FragmentSSShowInstructions_Set(false);
       }
    });
    
    oCkShowAllDirs = (CheckBox)oView.findViewById(R.id.DirAndSS_CheckBox_ShowAllDirs);
    // The show-all checkbox is always hidden in this fragment.
    oCkShowAllDirs.setVisibility(View.GONE);
    
    // ads
    oAdViewLL = (LinearLayout)oView.findViewById(R.id.AdView_LL);
    // The ad is set up once here, and again on every configuration change.
    SetupAd();
    
    return oView;
  }

  // --------------------------------------------------------------------------------------------------------------------------
  private void SetupAd()
  {
    oAdUtil.SetupAddAllTypes(oActivity, oAdViewLL, AdSize.SMART_BANNER, R.string.AD_UNIT_ID_TAB_DEVICE_FOLDERS, 10);
  }
  
  // --------------------------------------------------------------------------------------------------------------------------
  @Override
  public void OnResume()
  {
    // Foreground build work is cleared before the list reloads, so a pending build does not keep
    // running against a stale selection.
    Application_GroupSlideShow.oThreadUtilBuildSlideShow.ClearFG();
    LoadListItems();
    // Reapplies the controller's current mark mode so the spinners and lists match it after
    // resuming.
    oSlideShowIndexController.SetMarkMode(oSlideShowIndexController.MarkMode(), false);
    // The ad update thread is paused, resumed and stopped together with this fragment's lifecycle.
    ThreadUtil_AdUpdate.OnResume(oAdUtil);
  }
  
  // --------------------------------------------------------------------------------------------------------------------------
  @Override
  public void OnPause()
  {
    ThreadUtil_AdUpdate.OnPause(oAdUtil);
  }

  // --------------------------------------------------------------------------------------------------------------------------
  @Override
  public void OnStop()
  {
    // On the first stop ever recorded in Config, only the flag is set and the load keeps running;
    // on every later stop the subclass aborts its load.
    if (Config.FirstTimeShown_Get())
      AbortLoad();
    else
      Config.FirstTimeShown_Set(true);
    ThreadUtil_AdUpdate.OnStop(oAdUtil);
  }
  
  // --------------------------------------------------------------------------------------------------------------------------
  @Override
  public void OnDestroy()
  {
    // Marks the thumbnail cache as done when the fragment is destroyed.
    oList_SlideShowIndex.SetCacheDone(true);
  }

  // --------------------------------------------------------------------------------------------------------------------------
  @Override
  public void OnUserRefresh()
  { Application_GroupSlideShow.oThreadUtilBuildSlideShow.ClearFG();
    LoadListItems();
  }
  
  // --------------------------------------------------------------------------------------------------------------------------
  @Override
  public boolean OnBackPressed()
  {
    // Back only leaves mark mode; when not in mark mode it is not handled, so normal back
    // navigation happens.
    boolean bHandled = false;
    
    if (oSlideShowIndexController.MarkMode())
    {
      oSlideShowIndexController.ToggleMarkMode();
      bHandled = true;
    }
    
    return bHandled;
  }
  
  // --------------------------------------------------------------------------------------------------------------------------
  @Override
  public boolean OnKeyDown(int iKeyCode, KeyEvent oEvent)
  {
    boolean bHandled = true;
    // Volume keys change slides per row only when Config allows it and the thumbnail list exists;
    // otherwise they go to the system.
    if (Config.AllowVolumeToChangeSlidesPerRow_Get() && oList_SlideShowIndex != null)
    {
      int iAction = oEvent.getAction();

      switch (iKeyCode)
      {
        case KeyEvent.KEYCODE_VOLUME_UP:
          // Key-up events make no change but still count as handled, so the system never sees
          // either half of the press.
          if (iAction == KeyEvent.ACTION_DOWN) // ignore key up
            Resize(1);
          break;
        case KeyEvent.KEYCODE_VOLUME_DOWN:
          if (iAction == KeyEvent.ACTION_DOWN) // ignore key up
          {
            // The thumbnail resolution message is shown once, before the first decrease.
            CanIncreaseThumbnailResMsgDisplayed();
            Resize(-1);
          }
          break;
        default:
          bHandled = false;
      }
    }
    else
      bHandled = false;
    
    return bHandled;
  }
  
  // --------------------------------------------------------------------------------------------------------------------------
  private String ParmsSlideShowServer()
  {
    // Parameter key passed to the slide list for its server and width lookups; it differs by
    // fragment type, so the two fragments do not share entries.
    return IsFragmentDirectories() ? "PARMS_FRAGMENT_SLIDESHOWSERVER_FROM_FRAGMENT_DIR" : 
                                     "PARMS_FRAGMENT_SLIDESHOWSERVER_FROM_FRAGMENT_SLIDESHOWS";
  }

  // --------------------------------------------------------------------------------------------------------------------------
  private String ParmsDirOrSS()
  {
    // Parameter key shared by OnCreateView, which reads it, and the edit and sort actions, which
    // write it.
    return IsFragmentDirectories() ? "PARMS_FRAGMENT_DIRECTORIES" : "PARMS_FRAGMENT_SLIDESHOWS";
  }

  // --------------------------------------------------------------------------------------------------------------------------
  private void ResetMenu()
  {
    // Display info is rebuilt because rotation or a return to the top can change the screen
    // metrics the list uses.
    Application_GroupSlideShow.oDisplay = new Util_Display(oActivity);

    // Thumbnail views are rebuilt before the current show's index is loaded again.
    oList_SlideShowIndex.ResetViews("List_SlideShowIndex.SetSlideList");
    // Reloads only when a slide show is current, since LoadSlideShowIndex reads its row and ID.
    if (oSlideShowIndexController.CurrentSlideShow() != null)
      LoadSlideShowIndex(oSlideShowIndexController.CurrentSlideShow());
  }

  // --------------------------------------------------------------------------------------------------------------------------
  @Override
  public void OnConfigurationChanged(Configuration newConfig)
  {
    // After rotation both the thumbnail index and the ad banner are rebuilt for the new size.
    ResetMenu();
    SetupAd();
  }

  // --------------------------------------------------------------------------------------------------------------------------
  @Override
  public void OnFragmentToTop()
  {
    ResetMenu();
  }
  
  // --------------------------------------------------------------------------------------------------------------------------
  public int LastListWidth()
  {
    // Read by other classes that need the measured list width.
    return iLastListWidth;
  }

  // --------------------------------------------------------------------------------------------------------------------------
  private void Resize(int iChangeDelta)
  {
    // Without a current slide show there is nothing to lay out.
    if (oSlideShowIndexController.CurrentSlideShow() == null)
      return;
    // Display stays suspended while the grid changes columns; ClickByID then lays the list out
    // again around the current slide for the known width.
    oList_SlideShowIndex.Adapter().SuspendDisplay(true);
    // A delta of +1 or -1 comes from volume keys or menu options; 0 comes from the layout listener
    // when only the width changed.
    oList_SlideShowIndex.Resize(oActivity, iChangeDelta);
    oSlideShowIndexClick.ClickByID(oSlideShowIndexController.CurrentSlideShow().CurrentSlideIndex(), iLastListWidth);
  }
  
  // --------------------------------------------------------------------------------------------------------------------------
  private AdapterView.OnItemSelectedListener SelectedCntSelectedListener()
  {
    return new AdapterView.OnItemSelectedListener()
    { // --------------------------------------------------------------------------------------------------------------------------
      @Override
      public void onItemSelected(AdapterView<?> arg0, View arg1, int iSelectedIndex, long arg3)
      { 
        // Actions run only while a slide show is current; the spinner item is mapped back to its
        // option through its integer value.
        if (oSlideShowIndexController.CurrentSlideShow() != null)   
        { GSoftSpinnerEnum oSelected = ENUM_SELECT_OPTIONS.FromInt(((GSoftSpinnerEnum)oSelectedSpinner.getSelectedItem()).Value());
          if (oSelected == ENUM_SELECT_OPTIONS.CREATE_SLIDESHOW_FROM_SELECTED)
            CreateSlideShowFromSelected();
          else if (oSelected == ENUM_SELECT_OPTIONS.START_SLIDESHOW)
          { // nothing to do
          }
          else if (oSelected == ENUM_SELECT_OPTIONS.DELETE)
            Dialog_Delete_Confirm.Run(oActivity, oInflater, oSlideShowIndexController.NumMarked(), Fragment_DirAndSS.this);     
          else if (oSelected == ENUM_SELECT_OPTIONS.SHARE)
            ShareSelectedSlides();          
          else if (oSelected == ENUM_SELECT_OPTIONS.CLEAR_ALL)
            UpdateAllSlides(false);
          else if (oSelected == ENUM_SELECT_OPTIONS.MARK_ALL)
            UpdateAllSlides(true);
          else if (oSelected == ENUM_SELECT_OPTIONS.CHANGE_MODE)
            oSlideShowIndexController.ToggleMarkMode();
          
          // Resetting to item 0 makes the spinner work as a menu button.
          oSelectedSpinner.setSelection(0);
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> arg0){}
    };
  }

  // --------------------------------------------------------------------------------------------------------------------------
  private void CanIncreaseThumbnailResMsgDisplayed()
  {
    // Shows the thumbnail size message only once ever, keeping that state in Config.
    if (!Config.CanIncreaseThumbnailResMsgDisplayed_Get())
    { Dialog_Msg.Run(getActivity(), 
                     Util_Resource.GetStringFromResource(getActivity(), R.string.FRAGMENT_DIR_AND_SS_THUMBSIZE),
                     false);
      Config.CanIncreaseThumbnailResMsgDisplayed_Set(true);
    }
  }
  
  // --------------------------------------------------------------------------------------------------------------------------
  private AdapterView.OnItemSelectedListener CurrentDirSelectedListener()
  {
    return new AdapterView.OnItemSelectedListener()
    { // --------------------------------------------------------------------------------------------------------------------------
      @Override
      public void onItemSelected(AdapterView<?> arg0, View arg1, int iSelectedIndex, long arg3)
      { 
        // Same rule as the action spinner: nothing happens until a slide show is current.
        if (oSlideShowIndexController.CurrentSlideShow() != null)   
        { GSoftSpinnerEnum oDirSelectOptions = ENUM_DIR_SELECT_OPTIONS.FromInt(((GSoftSpinnerEnum)oCurrentDirSpinner.getSelectedItem()).Value());

          if (oDirSelectOptions == ENUM_DIR_SELECT_OPTIONS.SELECT_ALL)
          { oSlideShowIndexController.SlideMarkAll(oSlideShowIndexController.CurrentSlideShow());
            // The grid is refreshed directly because marking all slides in the current show does
            // not redraw it.
            oList_SlideShowIndex.UpdateUI("Fragment_DirAndSS.CurrentDirSelectedListener");
          }
          else if (oDirSelectOptions == ENUM_DIR_SELECT_OPTIONS.UNSELECT_ALL)
          { oSlideShowIndexController.SlideClearAll(oSlideShowIndexController.CurrentSlideShow());
            oList_SlideShowIndex.UpdateUI("Fragment_DirAndSS.CurrentDirSelectedListener");
          }
          else if (oDirSelectOptions == ENUM_DIR_SELECT_OPTIONS.LESS_SLIDES_PER_ROW)
          { CanIncreaseThumbnailResMsgDisplayed();
            Resize(-1); 
          }
          else if (oDirSelectOptions == ENUM_DIR_SELECT_OPTIONS.MORE_SLIDES_PER_ROW)
            Resize(1);
          else if (oDirSelectOptions == ENUM_DIR_SELECT_OPTIONS.CREATE_SLIDESHOW_FROM_FOLDER)
            CreateSlideShowFromCurrentFolder();       
          else if (oDirSelectOptions == ENUM_DIR_SELECT_OPTIONS.EDIT_SLIDE_SHOW)
          { ActivityParms oDirParms;
            
            // Saves the current show under this fragment's key so that OnCreateView restores it
            // when the view is rebuilt.
            oDirParms = ActivityParms.AddParms(ParmsDirOrSS());
            oDirParms.AddParm(oSlideShowIndexController.CurrentSlideShow());    

            Fragment_EditSlideShow oFragment_EditSlideShow = Fragment_EditSlideShow.CreateAndSetParms(oSlideShowIndexController.CurrentSlideShow());
            // Edit always opens in the slide show tab, whichever tab this fragment is in.
            oActivity.ReplaceSlideShowFragment(oFragment_EditSlideShow);
              
            // The replaced view's listener no longer counts, so a new one is registered when this
            // fragment loads an index again.
            oViewTreeObserver = null;
          }
          else if (oDirSelectOptions == ENUM_DIR_SELECT_OPTIONS.SORT_MODE)
          { ActivityParms oDirParms;
          
            oDirParms = ActivityParms.AddParms(ParmsDirOrSS());
            oDirParms.AddParm(oSlideShowIndexController.CurrentSlideShow());    
          
            Fragment_SlideShowOrganize oFragment_SlideShowOrganize = Fragment_SlideShowOrganize.CreateAndSetParms(oSlideShowIndexController.CurrentSlideShow());
            // Sorting opens in the same tab this fragment belongs to.
            if (IsFragmentDirectories())            
              oActivity.ReplaceDirectoriesFragment(oFragment_SlideShowOrganize);
            else
              oActivity.ReplaceSlideShowFragment(oFragment_SlideShowOrganize);
          
            oViewTreeObserver = null;          
          }
          
          // Back to item 0 so the button shows the slide show name again.
          oCurrentDirSpinner.setSelection(0);
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> arg0)
      {
      }
    };
  }

  // --------------------------------------------------------------------------------------------------------------------------
  private void ShareSelectedSlides()
  {
    // Sharing needs at least one mark; marks can come from any folder, so every folder from
    // LoadDirs is scanned for marked slides.
    if (oSlideShowIndexController.NumMarked() > 0)
    {
      ArrayList<Uri> imageUris = new ArrayList<Uri>();
    
      ArrayList<SlideShow> oaSlideShows = SlideShows.LoadDirs().oaSlideShows;
      for (SlideShow oSlideShow : oaSlideShows)
        oSlideShow.AddSlidesToArrayList(oSlideShowIndexController, imageUris, true);
    
      Intent shareIntent = new Intent();
    
      shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
    
      shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
    
      shareIntent.setType("image/*");
    
      // Marks are cleared and mark mode is left right after the chooser starts; the URIs were
      // already gathered into the intent.
      startActivity(Intent.createChooser(shareIntent, "Share images to.."));      
      oSlideShowIndexController.SlideClearAll();
      oSlideShowIndexController.SetMarkMode(false);
    }
  }

  // --------------------------------------------------------------------------------------------------------------------------
  private void CreateSlideShowFromCurrentFolder()
  {
    // Copies the current folder's slides into a new show named with the localized folder prefix
    // and the folder name, for example a folder named Beach gives the FOLDER string, a colon and
    // Beach.
    SlideShow oCurrentSlideShow = oSlideShowIndexController.CurrentSlideShow();
        
    if (oCurrentSlideShow != null)
    {
      // Creating the show and adding its slides share one database transaction.
      Global.oSqlAccess.BeginTran();
      SlideShow oNewSlideShow = new SlideShow(Util_Resource.GetStringFromResource(oActivity, R.string.FOLDER) + ": " + oCurrentSlideShow.oRowSlideShow.sName, "", false, false); 
      
      // Passes false to AddSlidesToShow, while CreateSlideShowFromSelected passes true when it
      // copies from marked slides.
      oCurrentSlideShow.AddSlidesToShow(oSlideShowIndexController, oNewSlideShow, false);
      
      Global.oSqlAccess.Commit();
      
      oSlideShowIndexController.SlideClearAll();
      oSlideShowIndexController.SetMarkMode(false);
      
      // The new show is registered and the slide show tab opens to show it.
      SlideShows.AddSlideShowToMaster(oNewSlideShow);
      
      oActivity.ChangeToSlideShowTab(true);
    }
  }
  
  // --------------------------------------------------------------------------------------------------------------------------
  private void CreateSlideShowFromSelected()
  {
    // Gathers marked slides from every folder into one new show named with the current date and
    // time.
    if (oSlideShowIndexController.NumMarked() > 0)
    {
      Global.oSqlAccess.BeginTran();
      SlideShow oNewSlideShow = new SlideShow(Util_Formatting.FormatDateMMDDYY_HHMMAA(Util.CurrentDateTime()), "", false, false); 
      
      ArrayList<SlideShow> oaSlideShows = SlideShows.LoadDirs().oaSlideShows;
      for (SlideShow oSlideShow : oaSlideShows)
        oSlideShow.AddSlidesToShow(oSlideShowIndexController, oNewSlideShow, true);
      
      Global.oSqlAccess.Commit();
      
      // Marks in every folder are cleared and the grid is refreshed before mark mode is left.
      UpdateAllSlides(false);
      oSlideShowIndexController.SetMarkMode(false);
      
      SlideShows.AddSlideShowToMaster(oNewSlideShow);
      
      oActivity.ChangeToSlideShowTab(true);
    }
  }
  
  // --------------------------------------------------------------------------------------------------------------------------
  private void UpdateAllSlides(boolean bSelected)
  {
    // SlideMarkAll and SlideClearAll run with each show set as current; the previous current show,
    // possibly null, is restored afterwards.
    SlideShow oCurrentSlideShow = oSlideShowIndexController.CurrentSlideShow();
    ArrayList<SlideShow> oaSlideShows = SlideShows.LoadDirs().oaSlideShows;
    for (SlideShow oSlideShow : oaSlideShows)
    {  oSlideShowIndexController.SetCurrentSlideShow(oSlideShow);
      if (bSelected)
        oSlideShowIndexController.SlideMarkAll(oSlideShow);
      else
        oSlideShowIndexController.SlideClearAll(oSlideShow);
    }
    
    oSlideShowIndexController.SetCurrentSlideShow(oCurrentSlideShow);
    // Only the visible grid needs redrawing; marks in other folders show up when those folders are
    // loaded.
    oList_SlideShowIndex.UpdateUI("Fragment_DirAndSS.UpdateAllSlides");
  }
  
  // --------------------------------------------------------------------------------------------------------------------------
  public void ClearSlideShowIndex()
  {

  }

  // --------------------------------------------------------------------------------------------------------------------------
  public void LoadSlideShowIndex(SlideShow oSlideShow)
  {
    // Loading order matters: the show becomes current, the title and list selection update, the
    // adapter is suspended and its cache dropped, and only then does the foreground build start,
    // whose callbacks fill and unsuspend the grid.
    oPleaseWait.setVisibility(View.GONE);
          
    oSlideShowIndexController.SetCurrentSlideShow(oSlideShow);

    oCurrentSpinnerButtonTitle.SetDisplay(oSlideShow.oRowSlideShow.sName);
    oCurrentDirSpinner.UpdateUI();
    oSlideShowIndexController.RefreshListeners();
    // Highlights this show's row in the folder list by its ID.
    oDirList.SetSelected(oSlideShow.ID());

    oList_SlideShowIndex.Adapter().SuspendDisplay(true);
    // Ensures the first group of loaded slides triggers a UI refresh.
    bRefreshUINeeded = true;
    
    oList_SlideShowIndex.Adapter().InvalidateCache();
    oList_SlideShowIndex.SetSlideList(ParmsSlideShowServer(), oSlideShow, oSlideShowIndexController, false, false);
    // Registers the width listener only if none exists for this view.
    SetupViewTreeObserverForList();
    // The build thread reports back through the LoadSlideShowStatus_* methods below.
    Application_GroupSlideShow.oThreadUtilBuildSlideShow.StartBuildForeground(oSlideShow, this, oActivity);
  }

  // --------------------------------------------------------------------------------------------------------------------------
  private void DrawImageFrame(SparseArray<Row_SlideShow_Slide> oFinalPictures, boolean bForceUpdate)
  { 
    // Unforced calls rebuild only before any slide is counted; forced calls always rebuild, clear
    // damaged marks and re-lay out around the current slide.
    if (bForceUpdate || iSlideCnt == 0)
    { oSlideShowIndexController.CurrentSlideShow().ClearDamaged(); 
      oList_SlideShowIndex.Adapter().BuildShellWithData(oFinalPictures);

      oSlideShowIndexClick.ClickByID(oSlideShowIndexController.CurrentSlideShow().CurrentSlideIndex(), iLastListWidth);

      // After a rebuild, for example with 40 pictures, the count becomes 40, so later unforced
      // calls do nothing.
      iSlideCnt = oFinalPictures.size();
    }

  } 
  
  // --------------------------------------------------------------------------------------------------------------------------
  @Override
  public void Dialog_LongClickDir_OnDone(Row_SlideShow oRowSlideShow, boolean bDeleted)
  {
    // When the deleted folder or show was current, the selection is dropped before the list
    // reloads so nothing refers to the removed row.
    if (bDeleted && oSlideShowIndexController.CurrentSlideShow() != null)
    { if (oSlideShowIndexController.CurrentSlideShow().oRowSlideShow._id == oRowSlideShow._id)
        oSlideShowIndexController.SetCurrentSlideShow(null);
    }
    
    LoadListItems();
  }

  // --------------------------------------------------------------------------------------------------------------------------
  @Override
  public void SlideShowIndexController_MarkModeChanged(boolean bMarkMode)
  {
    // The folder list adapter is told about mark mode directly.
    oDirList.oListDirAndSSAdapter.bMarkMode = bMarkMode;

    // Mark mode swaps both spinners to slide options, and leaving it restores folder options; both
    // spinners are rebuilt because their option lists change.
    if (bMarkMode)
    { ENUM_DIR_SELECT_OPTIONS.SetSlideMode();
      ENUM_SELECT_OPTIONS.SetSlideMode(oActivity);
    }
    else
    { ENUM_DIR_SELECT_OPTIONS.SetFolderMode(IsFragmentDirectories() ? false : true);
      ENUM_SELECT_OPTIONS.SetFolderMode(oActivity);
    }
    oCurrentDirSpinner.SetupSpinner(oActivity, ENUM_DIR_SELECT_OPTIONS);
    oCurrentDirSpinner.UpdateUI();

    oSelectedSpinner.SetupSpinner(oActivity, ENUM_SELECT_OPTIONS);    
    // Listeners are refreshed after the spinners are rebuilt so they reach the new adapters.
    oSlideShowIndexController.RefreshListeners();
    oSelectedSpinner.UpdateUI();
    
    oDirList.UpdateUI("Fragment_DirAndSS.SlideShowIndexController_MarkModeChanged");
    oList_SlideShowIndex.UpdateUI("Fragment_DirAndSS.SlideShowIndexController_MarkModeChanged");
  }

  // --------------------------------------------------------------------------------------------------------------------------
  @Override
  public void SlideShowIndexController_SlidesSelectedChanged(int iNumMarked)
  {
    // Only the folder list redraws, presumably so per-folder marked counts stay current.
    oDirList.UpdateUI("Fragment_DirAndSS.SlideShowIndexController_SlidesSelectedChanged");
  }

  // --------------------------------------------------------------------------------------------------------------------------
  @Override
  public void Dialog_Delete_Confirm_OnConfirm()
  {
    // Marked slides in every folder are deleted from the system in one transaction, then the
    // activity flag records that images were deleted.
    if (oSlideShowIndexController.NumMarked() > 0)
    { 
      Global.oSqlAccess.BeginTran();
      
      ArrayList<SlideShow> oaSlideShows = SlideShows.LoadDirs().oaSlideShows;
      for (SlideShow oSlideShow : oaSlideShows)
        oSlideShow.DelMarkedSlidesFromSystem(oSlideShowIndexController);
      
      Global.oSqlAccess.Commit();
      oActivity.bImagesDeleted.set(true);
      
      oSlideShowIndexController.SlideClearAll();
      oSlideShowIndexController.SetMarkMode(false);
    }
  }

  // --------------------------------------------------------------------------------------------------------------------------
  @Override
  public void Dialog_LongClickPicture_OnDelete(SlideShow oSlideShow, Row_Picture oRowPicture)
  { 
    // In a folder (Dir) the picture is deleted from the system and flagged; in a slide show it is
    // only removed from that show.
    if (oSlideShow.Dir())
    { oSlideShow.DeleteOneSlideFromSystem(oRowPicture);
      oActivity.bImagesDeleted.set(true);
    }
    else
      oSlideShow.DelOneSlideFromShow(oRowPicture);

    // The cache is dropped and a forced redraw rebuilds the grid from the show's remaining slides
    // in order.
    oList_SlideShowIndex.oListSlideShowIndexAdapter.InvalidateCache();
    DrawImageFrame(oSlideShow.oaRowSlideShowSlideByOrder, true); 
    oSlideShowIndexController.RefreshListeners();
  }

  // --------------------------------------------------------------------------------------------------------------------------
  @Override
  public void Dialog_LongClickPicture_OnDone(boolean bChanged, int iPictureIndex)
  {
    // The grid redraws only if the dialog changed something; listeners are refreshed either way.
    if (bChanged)
      oList_SlideShowIndex.UpdateUI("Dialog_LongClickPicture_OnDone");
    oSlideShowIndexController.RefreshListeners();
  }

  // ----------------------------------------------------------------------------------------------------------
  // Resizes the slide list whenever its width changes
  protected void SetupViewTreeObserverForList()
  {

    // One listener per view: widths of 0 are ignored, and each new nonzero width triggers
    // Resize(0). For example, a first layout at 720 differs from the stored 0, so the list is
    // resized; a later layout at 720 does nothing.
    if (oViewTreeObserver == null)
    { 
      // The width is reset so the first real measurement always counts as a change.
      iLastListWidth = 0;
      oViewTreeObserver = oList_SlideShowIndex.getViewTreeObserver();
      
      oViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
      {
        @Override
        public void onGlobalLayout()
        {
          int iNewListWidth = oList_SlideShowIndex.Width(ParmsSlideShowServer());

          if (iNewListWidth != 0 && iLastListWidth != iNewListWidth)
          {
            iLastListWidth = iNewListWidth;
            // Delta 0 keeps slides per row and only re-lays out for the new width.
            Resize(0); 
          }
        }
      });    
    }
    
  }

  // ----------------------------------------------------------------------------------------------------------
  @Override
  public void LoadSlideShowStatus_Init(SlideShow oSlideShow)
  {
    
  } 

  // ----------------------------------------------------------------------------------------------------------
  @Override
  public void LoadSlideShowStatus_LoadedAllButImages(final SlideShow oSlideShow)
  {
    // change the picture data in the item list
    oDirList.ReplaceItem(oSlideShow.ID(), oSlideShow, oSlideShowIndexController, true);
    // The folder row is refreshed with the loaded data before thumbnails arrive.
    oDirList.UpdateUI("LoadedAllButImages");
    
    // When nothing was current, the first show to load becomes current and is drawn at once.
    if (oSlideShowIndexController.CurrentSlideShow() == null)
    { 
      oSlideShowIndexController.SetCurrentSlideShow(oSlideShow);
      DrawImageFrame(oSlideShow.oaRowSlideShowSlideByOrder, true);
    }
  }

  // ----------------------------------------------------------------------------------------------------------
  @Override
  public void LoadSlideShowStatus_FirstSlideLoaded()
  { Util_Log.Log("FirstSlideLoaded: " + oSlideShowIndexController.CurrentSlideShow().oaRowSlideShowSlideByOrder.size());
    
    // The black placeholder shell already shows every slide, so the refresh flag is cleared and
    // display is resumed.
    bRefreshUINeeded = false;
    oList_SlideShowIndex.Adapter().BuildShellBlack(oSlideShowIndexController.CurrentSlideShow().oaRowSlideShowSlideByOrder);
    oList_SlideShowIndex.UpdateUI("LoadSlideShowStatus_FirstSlideLoaded.EachSlideLoaded");
    oList_SlideShowIndex.Adapter().SuspendDisplay(false);
  }

  // ----------------------------------------------------------------------------------------------------------
  @Override
  public void LoadSlideShowStatus_EachSlideLoaded(int iPictureIndex, Row_SlideShow_Slide oPicture, boolean bLastInGroup)
  {
    // Each new adapter item requests a refresh, but the UI updates only at the end of a group; for
    // example, a group of 12 slides gives one UpdateUI instead of 12.
    Util_Log.Log("EachSlideLoaded: " + iPictureIndex); 
    
    if (oList_SlideShowIndex.Adapter().AddItem(iPictureIndex))
      bRefreshUINeeded = true;
    
    iSlideCnt++;
    if (bLastInGroup && bRefreshUINeeded)
    { oList_SlideShowIndex.UpdateUI("Fragment_DirAndSS.EachSlideLoaded");
      bRefreshUINeeded = false;
    }
  }
  
  // ----------------------------------------------------------------------------------------------------------
  @Override
  public void LoadSlideShowStatus_AllSlidesLoaded(SlideShow oSlideShow, SparseArray<Row_SlideShow_Slide> oFinalPictures)
  { DrawImageFrame(oFinalPictures, true);
    // The final forced draw uses the completed picture set and then resumes display, whether or
    // not FirstSlideLoaded ran.
    oList_SlideShowIndex.Adapter().SuspendDisplay(false);
  }
  
  // ----------------------------------------------------------------------------------------------------------
}
