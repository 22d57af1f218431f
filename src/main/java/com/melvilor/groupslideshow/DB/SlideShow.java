/*
 * Keeps one slide show in memory, with its directory rows and slide rows each held in two
 * SparseArrays (by order and by ID), all read from and written to tables reached through
 * Application_GroupSlideShow. Construction reads only the directory rows and their PictureDirs.
 * Repeated calls to Next then move eSlideDirProgress from READY through LOADED_PICTURE_DB and
 * LOADED_PICTURE_DIR to LOADED_SLIDEDIR_DB and finally DONE: pictures are read from the database,
 * then from files, then slide rows are read, then thumbnails are built in batches. A slide's
 * "index" is its position in order-key sequence (valueAt), and marking, bitmap lookup, the
 * directory icon and building all share it. Other methods copy slides into another show, delete
 * slides from shows or from disk, re-sort, and mark slides that two shows share.
 */
package com.melvilor.groupslideshow.DB;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.SparseArray;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_LoadSlideShowStatus;
import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_LoadSlideShowStatus_Interface;
import com.melvilor.groupslideshow.Enum.Enum_BuildBitmapType;
import com.melvilor.groupslideshow.Enum.Enum_NewPictureLoc;
import com.melvilor.groupslideshow.GSSTabs.Directories.SlideShowIndexController;
import com.melvilor.groupslideshow.GSoftSpinnerEnum.Enum_SortOrder;
import com.melvilor.groupslideshow.SlideShowServer.Enum_SlideDirProgress;
import com.melvilor.groupslideshow.Util.GSS_Bitmap;
import com.bellara.GSoftSpinner.GSoftSpinnerEnum;
import com.bellara.Util.Global;
import com.bellara.Util.Util_Bitmap;
import com.bellara.Util.Util_File;
import com.bellara.Util.Util_Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class SlideShow
	{
	/**
	 * Directory rows keyed by iOrder. valueAt(0) is the lowest-order directory, which
	 * DirPictureDir, AddPictureToShow and LoadSlideShowDirOnly treat as the show's own directory.
	 */
	public SparseArray<Row_SlideShow_Dir> oaRowSlideShowDirByOrder;
	/**
	 * Directory rows keyed by their _id; a slide finds its directory here through iSlideShowDirID.
	 */
	public SparseArray<Row_SlideShow_Dir> oaRowSlideShowDirByID;
	/**
	 * Slides keyed by iOrder. SparseArray keeps keys sorted, so valueAt(i) is the i-th slide in
	 * show order even when orders are negative or have gaps; for example, orders {-2, 5, 9} give
	 * index 1 for order 5.
	 */
	public SparseArray<Row_SlideShow_Slide> oaRowSlideShowSlideByOrder = new SparseArray<>();
	/**
	 * The same slides keyed by picture _id, used to test whether a picture is in the show; every
	 * add or remove has to touch both arrays.
	 */
	public SparseArray<Row_SlideShow_Slide> oaRowSlideShowSlideByPictureID = new SparseArray<>();
	public Row_SlideShow oRowSlideShow;
	public int iHighlightSlideIndex = 0;
	/**
	 * Thumbnail of the slide at index 0 and a copy with a border, both set by BuildDirIcon; either
	 * can be null.
	 */
	public Bitmap oDirIcon = null;
	public Bitmap oDirIconBordered = null;

	/**
	 * Picture and rotation the current icon was built from; BuildDirIcon compares them to skip
	 * rebuilding an unchanged icon.
	 */
	private Row_Picture oDirIconPicture = null;
	private int iDirIconDegrees = 0;

	/**
	 * Loading stage; the stage tests compare Value(), so the enum's values define the stage order.
	 */
	public Enum_SlideDirProgress eSlideDirProgress;
	/**
	 * iBuildIndex is the next slide position BuildImages checks; iSlideShowDirIndex is the
	 * directory position Next is working on.
	 */
	private int iBuildIndex, iSlideShowDirIndex;
	/**
	 * Lowest and highest slide iOrder seen by LoadSlideShowSlides; new slides take iMinOrder - 1
	 * or iMaxOrder + 1 so their order keys never collide with existing ones.
	 */
	private int iMinOrder, iMaxOrder;
	/**
	 * How many slides one BuildImages call builds when the show holds more slides than fit on one
	 * index screen.
	 */
	private final int NUM_BUILT_AT_A_TIME = Config.NumBuilders_Get();
	/**
	 * Thumbnails shown on one index screen, short side times long side; for example, 4 by 5 gives
	 * 20.
	 */
	private final int iNumOnScreen = Config.IndexPicturesShortSide_Get() * Config.IndexPicturesLongSide_Get();
	private int iCurrentSlide = 0;
	private Row_Picture oCurrentPicture = null;
	
	//****************************************************************************************************
	public SlideShow(Row_SlideShow oRowSlideShow)
		{
		// Wraps an existing row without inserting anything; slides are not read until Next reaches
		// LOADED_PICTURE_DIR.
		LoadSlideShow(oRowSlideShow);
		}
	public int CurrentSlideIndex()
		{
		return iCurrentSlide;
		}
	public Row_Picture CurrentSlide()
		{
		return oCurrentPicture;
		}
	public void CurrentSlideSet(int iCurrentSlide)
		{
		this.iCurrentSlide = iCurrentSlide;
		// GetRowPicture returns null for an out-of-range index, so CurrentSlide can be null after
		// this.
		oCurrentPicture = GetRowPicture(iCurrentSlide);
		}
	//****************************************************************************************************
	public SlideShow(String sSlideShowName, String sPath, boolean bRemoteSlideShow, boolean bRemoteSlideShowVisible)
		{
		// The new row is inserted before LoadSlideShow, which reads directory rows by this row's
		// _id.
		oRowSlideShow = new Row_SlideShow(sSlideShowName, sPath, bRemoteSlideShow, bRemoteSlideShowVisible);
		Application_GroupSlideShow.oTableSlideShow.Insert(oRowSlideShow);

		LoadSlideShow(oRowSlideShow);
		}
	//****************************************************************************************************
	public interface SlideShow_Actions
		{
		void SlideShow_Actions_EachSlideChanged(SlideShow oSlideShow, Row_Picture oRowPicture, boolean bPictureLoadedEarly);
		}
	//****************************************************************************************************
	public void AddSlidesToArrayList(SlideShowIndexController oSlideShowIndexController, ArrayList<Uri> oImageUris, boolean bAddSelectedOnly)
		{
		// Picture IDs are resolved only in the first directory's map, so a slide whose picture is
		// not in that map adds nothing.
		PictureDir oPictureDir = DirPictureDir();

		// iSm is the slide position, the same index SlideIsMarked takes.
		for (int iSm = 0; iSm < oaRowSlideShowSlideByOrder.size(); iSm++)
			{
			if (	!bAddSelectedOnly
					|| oSlideShowIndexController.SlideIsMarked(this, iSm))
				{
				Row_SlideShow_Slide oSlideShowSlide = oaRowSlideShowSlideByOrder.valueAt(iSm);
				if (oSlideShowSlide != null)
					{
					Row_Picture oPicture = oPictureDir.oPicturesByID.get(oSlideShowSlide.iPictureID);
					if (oPicture != null)
						{
						oImageUris.add(Uri.fromFile(new File(oPicture.sPath)));
						}
					}
				}
			}
		}
	//****************************************************************************************************
	public void AddSlidesToShow(SlideShowIndexController oSlideShowIndexController, SlideShow oNewSlideShow, boolean bAddSelectedOnly)
		{
		PictureDir oPictureDir = DirPictureDir();
		// AddDir returns the target's directory with the same path if one exists; otherwise it
		// creates one with bEntireDir and bAddMissing false, so the target shows only slides added
		// explicitly.
		Row_SlideShow_Dir oNewRowSlideShowDir = oNewSlideShow.AddDir(oPictureDir.oRowPictureDir, false, false, Enum_NewPictureLoc.START);

		for (int iSm = 0; iSm < oaRowSlideShowSlideByOrder.size(); iSm++)
			{
			if (	!bAddSelectedOnly 
					|| oSlideShowIndexController.SlideIsMarked(this, iSm))
				{
				Row_SlideShow_Slide oSlideShowSlide = oaRowSlideShowSlideByOrder.valueAt(iSm);
				if (oSlideShowSlide != null)
					{
					Row_Picture oPicture = oPictureDir.oPicturesByID.get(oSlideShowSlide.iPictureID);
					if (oPicture != null)
						{
						oNewRowSlideShowDir.AddSlide(oNewSlideShow, oPicture);
						}
					}
				}
			}
		}
	//****************************************************************************************************
	public void AddOneSlideToShow(SlideShow oNewSlideShow, Row_Picture oRowPicture)
		{
		PictureDir oPictureDir = DirPictureDir();
		Row_SlideShow_Dir oNewRowSlideShowDir = oNewSlideShow.AddDir(oPictureDir.oRowPictureDir, false, false, Enum_NewPictureLoc.START);

		Row_SlideShow_Slide oRowSlideShowSlide = oNewRowSlideShowDir.AddSlide(oNewSlideShow, oRowPicture);

		//Add slide to object
		oRowSlideShowSlide.iOrder = ++oNewSlideShow.iMaxOrder;
		// Registering in both maps makes the slide visible at once to membership tests and to
		// index lookups.
		oNewSlideShow.oaRowSlideShowSlideByPictureID.append(oRowSlideShowSlide.iPictureID, oRowSlideShowSlide);
		oNewSlideShow.oaRowSlideShowSlideByOrder.append(oRowSlideShowSlide.iOrder, oRowSlideShowSlide);
		}
	//****************************************************************************************************
	public void AddPictureToShow(Row_Picture oRowPicture)
		{
		// New pictures always go into the lowest-order directory.
		oaRowSlideShowDirByOrder.valueAt(0).AddSlide(this, oRowPicture);
		}
	//****************************************************************************************************
	public void DelOneSlideFromShow(Row_Picture oRowPicture)
		{
		Row_SlideShow_Slide oRowSlideShowSlide;

		Row_SlideShow_Dir oRow_SlideShow_Dir;
		// A picture that is not a slide of this show is ignored, and so is one whose directory
		// FindDir cannot match.
		oRowSlideShowSlide = oaRowSlideShowSlideByPictureID.get(oRowPicture._id);
		if (oRowSlideShowSlide != null)
			{
			oRow_SlideShow_Dir = FindDir(oRowPicture);
			if (oRow_SlideShow_Dir != null)
				{
				// Removal goes by the iOrder key, not by position, so the positions of all later
				// slides shift down by one.
				oaRowSlideShowSlideByOrder.remove(oRowSlideShowSlide.iOrder);
				oaRowSlideShowSlideByPictureID.remove(oRowSlideShowSlide.iPictureID);

				oRow_SlideShow_Dir.DelSlide(oRowSlideShowSlide);
				}
			}
		}
	//****************************************************************************************************
	public void DeleteOneSlideFromSystem(Row_Picture oRowPicture)
		{
		// Precondition: the picture is a slide of this show; its directory row supplies the folder
		// the file is deleted from.
		Row_SlideShow_Slide oSlideShowSlide = oaRowSlideShowSlideByPictureID.get(oRowPicture._id);
		Row_SlideShow_Dir oSlideShowDir = oaRowSlideShowDirByID.get(oSlideShowSlide.iSlideShowDirID);
		// The file path is the directory row's sPath followed directly by the picture's file name.
		Util_File.DeleteFile(oSlideShowDir.sPath + oRowPicture.sFileName);
		// Every show returned by LoadSlideShows drops the picture, so no show keeps a slide for
		// the deleted file; this object is then updated on its own.
		SlideShows oSlideShows = SlideShows.LoadSlideShows();
		for (SlideShow oSlideShowSS : oSlideShows.oaSlideShows)
			{
			oSlideShowSS.DelOneSlideFromShow(oRowPicture);
			}

		DelOneSlideFromShow(oRowPicture);

		PictureDir oPictureDir = DirPictureDir();
		// Finally the picture leaves the directory's picture list.
		oPictureDir.DelOneSlide(oRowPicture);
		}
	//****************************************************************************************************
	public void DelMarkedSlidesFromSystem(SlideShowIndexController oSlideShowIndexController)
		{
		// Pictures are collected first because each deletion shifts slide positions, and the marks
		// refer to positions.
		ArrayList<Row_Picture> oRemoveList = new ArrayList<>();
		for (int iSm = 0; iSm < oaRowSlideShowSlideByOrder.size(); iSm++)
			{
			if (oSlideShowIndexController.SlideIsMarked(this, iSm))
				{
				Row_Picture oPicture = GetRowPicture(iSm);
				if (oPicture != null)
					{
					oRemoveList.add(oPicture);
					}
				}
			}

		// All deletions share one transaction, so their database writes are committed together.
		Global.oSqlAccess.BeginTran();
		for (Row_Picture oPicture : oRemoveList)
			{
			DeleteOneSlideFromSystem(oPicture);
			}
		Global.oSqlAccess.Commit();
		}
	//****************************************************************************************************
	public boolean MarkSlidesInShow(SlideShowIndexController oSlideShowIndexController, SlideShow oFromSlideShow)
		{
		// Marks are cleared first, so afterwards exactly the slides whose picture is also in
		// oFromSlideShow stay marked; the return value tells whether any were.
		oSlideShowIndexController.SlideClearAll(this);

		for (int iRss = 0; iRss < oaRowSlideShowSlideByOrder.size(); iRss++)
			{
			Row_SlideShow_Slide oSlideInDir = oaRowSlideShowSlideByOrder.valueAt(iRss);
			// The match is by picture ID only, so order and directory do not matter.
			if (oFromSlideShow.oaRowSlideShowSlideByPictureID.get(oSlideInDir.iPictureID) != null)
				{
				oSlideShowIndexController.SlideMarkQuiet(this, iRss, true);
				}
			}
		return (oSlideShowIndexController.SlidesMarked(this) > 0);
		}
	//****************************************************************************************************
	public int ID()
		{
		return oRowSlideShow._id;
		}
	public int Count()
		{
		return oaRowSlideShowSlideByOrder.size();
		}
	public boolean Dir()
		{
		return oRowSlideShow.Dir();
		}
	public PictureDir DirPictureDir()
		{
		Row_SlideShow_Dir oRow_SlideShow_Dir = oaRowSlideShowDirByOrder.valueAt(0);
		return oRow_SlideShow_Dir.oPictureDir;
		}
	//****************************************************************************************************
	public Row_Picture GetRowPicture(int iIndex)
		{
		Row_Picture oRowPicture = null;
		if (iIndex >= 0
				&& iIndex < oaRowSlideShowSlideByOrder.size())
			{
			try
				{
				Row_SlideShow_Slide oRowSlideShowSlide = oaRowSlideShowSlideByOrder.valueAt(iIndex);
				Row_SlideShow_Dir oRowSlideShowDir = oaRowSlideShowDirByID.get(oRowSlideShowSlide.iSlideShowDirID);
				oRowPicture = oRowSlideShowDir.oPictureDir.oPicturesByID.get(oRowSlideShowSlide.iPictureID);
				}
			catch (Throwable oThrowable)
				{
				oRowPicture = null;
				}
			}
		return oRowPicture;
		}
	//****************************************************************************************************
	public BitmapData GetBitmap(int iIndex, Enum_BuildBitmapType eBuildBitmapType, boolean bUseMediaStoreIfAvail, boolean bForceMediaStore)
		{
		BitmapData oBitmapData = null;

		try
			{
			Row_SlideShow_Slide oRowSlideShowSlide = oaRowSlideShowSlideByOrder.valueAt(iIndex);
			Row_SlideShow_Dir oRowSlideShowDir = oaRowSlideShowDirByID.get(oRowSlideShowSlide.iSlideShowDirID);

			oBitmapData = oRowSlideShowDir.GetBitmapByID(oRowSlideShowSlide.iPictureID, eBuildBitmapType, bUseMediaStoreIfAvail, bForceMediaStore);
			}
		catch (Throwable oThrowable)
			{
			oBitmapData = null;
			}
		return oBitmapData;
		}
	//****************************************************************************************************
	public boolean Done()
		{
		return (eSlideDirProgress == Enum_SlideDirProgress.DONE);
		}
	//****************************************************************************************************
	public void Init()
		{
		// Clears the order bounds and both loading cursors; LoadSlideShow calls it before reading
		// directories.
		iMinOrder = 0;
		iMaxOrder = 0;
		iBuildIndex = 0;
		iSlideShowDirIndex = 0;
		}
	//****************************************************************************************************
	public void Reset(AsyncTaskUI_LoadSlideShowStatus_Interface oLoadSlideShowStatus)
		{
		// Only acts once slide rows have been loaded (stage at or past LOADED_SLIDEDIR_DB).
		if (!BeforeLoadingThumbs())
			{
			BuildDirIcon();
			
			// Going back to LOADED_SLIDEDIR_DB with both cursors at 0 makes the next Next calls
			// rescan thumbnails from the first slide.
			if (!ThumbsLoaded())   //reset/restart was early loading thumbs
				{
				eSlideDirProgress = Enum_SlideDirProgress.LOADED_SLIDEDIR_DB;
				iBuildIndex = 0;
				iSlideShowDirIndex = 0;

				AsyncTaskUI_LoadSlideShowStatus.LoadedAllButImages(this, oLoadSlideShowStatus);
				}
			else
				{
				// Thumbnails are already built, so listeners are sent the same "loaded" and "last
				// slide" events again instead of starting a rebuild.
				AsyncTaskUI_LoadSlideShowStatus.LoadedAllButImages(this, oLoadSlideShowStatus);
				AsyncTaskUI_LoadSlideShowStatus.LastSlide(this, oLoadSlideShowStatus, oaRowSlideShowSlideByOrder);
				}
			}
		}
	//****************************************************************************************************
	private void LoadSlideShow(Row_SlideShow oRowSlideShow)
		{
		this.oRowSlideShow = oRowSlideShow;

		// READY makes the first Next call start reading pictures for directory position 0.
		eSlideDirProgress = Enum_SlideDirProgress.READY;
		Init();
		oaRowSlideShowDirByOrder = Application_GroupSlideShow.oTableSlideShow_Dir.DBLoadByOrder(oRowSlideShow._id);
		oaRowSlideShowDirByID = new SparseArray<>();
		for (int iSi = 0; iSi < oaRowSlideShowDirByOrder.size(); iSi++)
			{
			Row_SlideShow_Dir oRowSlideShowDir = oaRowSlideShowDirByOrder.valueAt(iSi);
			// Each directory's PictureDir is set up here, before any slide is read, because later
			// lookups go through oPictureDir.
			oRowSlideShowDir.LoadPictureDir();
			oaRowSlideShowDirByID.append(oRowSlideShowDir._id, oRowSlideShowDir);
			}
		}
	//****************************************************************************************************
	public Row_SlideShow_Dir FindDir(Row_Picture oRowPicture)
		{
		// Returns the first directory whose PictureDir row _id equals the picture's iPictureDirID,
		// or null.
		Row_SlideShow_Dir oRow_SlideShow_Dir = null;
		for (int iSi = 0; iSi < oaRowSlideShowDirByOrder.size(); iSi++)
			{
			if (oaRowSlideShowDirByOrder.valueAt(iSi).oPictureDir.oRowPictureDir._id == oRowPicture.iPictureDirID)
				{
				oRow_SlideShow_Dir = oaRowSlideShowDirByOrder.valueAt(iSi);
				break;
				}
			}
		return oRow_SlideShow_Dir;
		}
	//****************************************************************************************************
	public Row_SlideShow_Dir AddDir(Row_PictureDir oRowPictureDir, boolean bEntireDir, boolean bAddMissing, Enum_NewPictureLoc eEnumNewPictureLoc)
		{
		Row_SlideShow_Dir oRow_SlideShow_Dir = null;
		// An existing directory is matched by path and returned unchanged; the flags and location
		// passed in then have no effect.
		for (int iSi = 0; iSi < oaRowSlideShowDirByOrder.size(); iSi++)
			{
			if (oaRowSlideShowDirByOrder.valueAt(iSi).oPictureDir.oRowPictureDir.sPath.equals(oRowPictureDir.sPath))
				{
				oRow_SlideShow_Dir = oaRowSlideShowDirByOrder.valueAt(iSi);
				break;
				}
			}
		if (oRow_SlideShow_Dir == null)
			{
			PictureDir oPictureDir = PictureDir.LoadDir(oRowPictureDir);

			oRow_SlideShow_Dir = new Row_SlideShow_Dir(oRowPictureDir.sPath, oRowSlideShow._id, oPictureDir.oRowPictureDir._id,
																							0, bEntireDir, bAddMissing, eEnumNewPictureLoc, 0);
			Application_GroupSlideShow.oTableSlideShow_Dir.Insert(oRow_SlideShow_Dir);  //iOrder now unique, base on _id
			oRow_SlideShow_Dir.iOrder = oRow_SlideShow_Dir._id;
			// The order is taken from the _id the insert produced and written back, so each new
			// directory gets a distinct order key.
			Application_GroupSlideShow.oTableSlideShow_Dir.Update(oRow_SlideShow_Dir);

			oRow_SlideShow_Dir.oPictureDir = oPictureDir;
			oaRowSlideShowDirByOrder.append(oRow_SlideShow_Dir.iOrder, oRow_SlideShow_Dir);
			oaRowSlideShowDirByID.append(oRow_SlideShow_Dir._id, oRow_SlideShow_Dir);
			}
		return oRow_SlideShow_Dir;
		}
	//****************************************************************************************************
	public static SlideShow BuildDirOnly(Row_PictureDir oRowPictureDir)
		{
		// The new show is named after the directory's user name and holds one directory with
		// bEntireDir and bAddMissing true, so LoadSlideShowSlides creates a slide for every
		// picture in it.
		SlideShow oSlideShow = new SlideShow(oRowPictureDir.sUserName, oRowPictureDir.sPath, false, false);
		oSlideShow.AddDir(oRowPictureDir, true, true, Enum_NewPictureLoc.START);
		return oSlideShow;
		}
	//****************************************************************************************************
	public static SlideShow LoadSlideShowDirOnly(int iPictureDirID)
		{
		// Returns the first directory-only show whose first directory has this picture-dir ID, or
		// null if none does.
		SlideShow oSlideShowDir = null;
		SlideShows oSlideShows = SlideShows.LoadDirs();
		
		for (SlideShow oSlideShow : oSlideShows.oaSlideShows)
			{
			Row_SlideShow_Dir oRowSlideShowDir = oSlideShow.oaRowSlideShowDirByOrder.valueAt(0);
			if (oRowSlideShowDir.oPictureDir.oRowPictureDir._id == iPictureDirID)
				{
				oSlideShowDir = oSlideShow;
				break;
				}
			}
		return oSlideShowDir;
		}
	//****************************************************************************************************
	private void ShowSlideShowSlide(String sMsg)
		{
		Util_Log.Log(sMsg);
		for (int iSi = 0; iSi < oaRowSlideShowSlideByOrder.size(); iSi++)
			{
			Row_SlideShow_Slide oRowSlideShowSlide = oaRowSlideShowSlideByOrder.valueAt(iSi);
			Row_SlideShow_Dir oRowSlideShowDir = oaRowSlideShowDirByID.get(oRowSlideShowSlide.iSlideShowDirID);
			Row_Picture oPicture = oRowSlideShowDir.oPictureDir.oPicturesByID.get(oRowSlideShowSlide.iPictureID);

			Util_Log.Log("Index: " + iSi + ", " + oPicture.sFileName + ", " + oPicture.bDamaged + ", order " + oRowSlideShowSlide.iOrder);
			}
		Util_Log.Log("---------- Done ----------");
		}
	//****************************************************************************************************
	public void ClearDamaged()
		{
		// Only when damaged images are hidden: removes damaged slides from both maps in memory,
		// without touching the database.
		boolean bHideImagesDamaged = Config.HideImagesDamaged_Get();
		if (bHideImagesDamaged)
			{
			// Orders are gathered first because removing entries during the scan would shift the
			// positions being walked.
			ArrayList<Integer> oDamaged = new ArrayList<>();
			for (int iSi = 0; iSi < oaRowSlideShowSlideByOrder.size(); iSi++)
				{
				Row_SlideShow_Slide oSlide = oaRowSlideShowSlideByOrder.valueAt(iSi);
				Row_SlideShow_Dir oDir = oaRowSlideShowDirByID.get(oSlide.iSlideShowDirID);
				Row_Picture oPicture = oDir.oPictureDir.oPicturesByID.get(oSlide.iPictureID);
				if (oPicture.bDamaged)
					{
					oDamaged.add(oSlide.iOrder);
					}
				}
			for (Integer iDamagedOrder : oDamaged)
				{
				// The picture ID has to be read from the order map before that entry is removed.
				oaRowSlideShowSlideByPictureID.remove(oaRowSlideShowSlideByOrder.get(iDamagedOrder).iPictureID);
				oaRowSlideShowSlideByOrder.remove(iDamagedOrder);
				}
			// Pulls the current position back into range; for example, 3 slides with current 2 and
			// one removed gives 1, and an empty show gives -1.
			if (iCurrentSlide > oaRowSlideShowSlideByOrder.size() - 1)
				{
				iCurrentSlide = oaRowSlideShowSlideByOrder.size() - 1;
				}
			}
		}
	//****************************************************************************************************
	public boolean BeforeLoadingThumbs()
		{
		return (eSlideDirProgress.Value() < Enum_SlideDirProgress.LOADED_SLIDEDIR_DB.Value());
		}
	//****************************************************************************************************
	public boolean LoadingThumbs()
		{
		return (eSlideDirProgress.Value() == Enum_SlideDirProgress.LOADED_SLIDEDIR_DB.Value());
		}
	//****************************************************************************************************
	public boolean ThumbsLoaded()
		{
		return (eSlideDirProgress.Value() >= Enum_SlideDirProgress.LOADED_THUMB_IMAGES.Value());
		}
	//****************************************************************************************************
	//Runs one loading step, returns false when a step was completed
	public boolean Next(AsyncTaskUI_LoadSlideShowStatus_Interface oLoadSlideShowStatus, Activity oActivity)
		{
		boolean bLoaded = true;

		if (iSlideShowDirIndex < oaRowSlideShowDirByOrder.size())
			{
			Row_SlideShow_Dir oRowSlideShowDir = oaRowSlideShowDirByOrder.valueAt(iSlideShowDirIndex);
			try
				{
				switch (eSlideDirProgress)
					{
					default:
						break;
					
					case READY:   //next=load pictures from db
						{
						// Reads the current directory's pictures from the database.
						AsyncTaskUI_LoadSlideShowStatus.Init(this, oLoadSlideShowStatus);
						oRowSlideShowDir.oPictureDir.LoadDB();
						eSlideDirProgress = Enum_SlideDirProgress.LOADED_PICTURE_DB;
						bLoaded = false;
						break;
						}

					case LOADED_PICTURE_DB:   //next=load pictures from file if necessary
						// LoadFiles may take several calls; only when it returns true does the
						// cursor move on, back to READY for the next directory or, after the last
						// one, on to LOADED_PICTURE_DIR with the cursor reset.
						if (oRowSlideShowDir.oPictureDir.LoadFiles(oActivity))
							{
							iSlideShowDirIndex++;
							if (iSlideShowDirIndex < oaRowSlideShowDirByOrder.size())
								{
								eSlideDirProgress = Enum_SlideDirProgress.READY;
								}
							else
								{
								iSlideShowDirIndex = 0;
								eSlideDirProgress = Enum_SlideDirProgress.LOADED_PICTURE_DIR;
								}
							}
						bLoaded = false;
						break;

					case LOADED_PICTURE_DIR:   //next=load slideshow slides
						{
						// Slides for the whole show are read at once; LoadSlideShowSlides itself
						// sets the stage to LOADED_SLIDEDIR_DB.
						LoadSlideShowSlides();

						AsyncTaskUI_LoadSlideShowStatus.LoadedAllButImages(this, oLoadSlideShowStatus);
						bLoaded = false;
						break;
						}

					case LOADED_SLIDEDIR_DB:   //next=build thumbnails
						// BuildImages covers every slide of the show, not just one directory, so
						// once all slides are built, each further call returns true at once; DONE
						// is reached after one completed call per directory.
						if (BuildImages(oLoadSlideShowStatus, true))
							{
							iSlideShowDirIndex++;
							if (iSlideShowDirIndex >= oaRowSlideShowDirByOrder.size())
								{
								eSlideDirProgress = Enum_SlideDirProgress.DONE;
								iSlideShowDirIndex = 0;
								// Damaged slides are dropped only after building has finished.
								ClearDamaged();
								AsyncTaskUI_LoadSlideShowStatus.LastSlide(this, oLoadSlideShowStatus, oaRowSlideShowSlideByOrder);
								}
							}
						bLoaded = false;
						break;
					}
				}
			catch (Throwable oThrowable)
				{
				}
			}
		return bLoaded;
		}
	//****************************************************************************************************
	public void Sort(GSoftSpinnerEnum eSortOrder)
		{
		// The comparator reads these static fields, so they are set before sorting.
		Row_SlideShow_Slide_Sort.eSortOrder = eSortOrder;
		Row_SlideShow_Slide_Sort.oaRowSlideShowDirByID = oaRowSlideShowDirByID;

		List<Row_SlideShow_Slide_Sort> oSortList = new ArrayList<>();
		for (int iSi = 0; iSi < oaRowSlideShowSlideByOrder.size(); iSi++)
			{
			oSortList.add(new Row_SlideShow_Slide_Sort(oaRowSlideShowSlideByOrder.valueAt(iSi)));
			}
		Collections.sort(oSortList);

		// Every order key changes, so both maps are rebuilt from the sorted list.
		oaRowSlideShowSlideByOrder.clear();
		oaRowSlideShowSlideByPictureID.clear();
		Global.oSqlAccess.BeginTran();
		for (int iSi = 0; iSi < oSortList.size(); iSi++)
			{
			Row_SlideShow_Slide oRowSlideShowSlide = oSortList.get(iSi).oRowSlideShowSlide;
			// Orders are renumbered 0 to n-1 in sorted order and saved in one transaction; for
			// example, orders {-3, 4, 10} become {0, 1, 2}.
			oRowSlideShowSlide.iOrder = iSi;
			oaRowSlideShowSlideByOrder.append(oRowSlideShowSlide.iOrder, oRowSlideShowSlide);
			oaRowSlideShowSlideByPictureID.append(oRowSlideShowSlide.iPictureID, oRowSlideShowSlide);
			
			Application_GroupSlideShow.oTableSlideShowSlide.Update(oRowSlideShowSlide);
			}
		Global.oSqlAccess.Commit();
		}
	//****************************************************************************************************
	public void LoadSlideShowSlides() //All DirectoryPicture objects in memory
		{
		// Precondition: every directory's PictureDir already has its pictures loaded. Slides whose
		// directory or picture cannot be found are skipped, and so are damaged ones when hiding is
		// on.
		boolean bHideImagesDamaged = Config.HideImagesDamaged_Get();
		boolean bFirstLoad = true;

		Row_SlideShow_Slide oSlideShowSlide;

		Queue<Row_SlideShow_Slide> oaSlideQueue = new LinkedList<>();
		oaRowSlideShowSlideByOrder.clear();
		oaRowSlideShowSlideByPictureID.clear();
		Cursor oCursor = Application_GroupSlideShow.oTableSlideShowSlide.ExecuteCmdWithResults("SELECT * FROM slide_show_slide WHERE iSlideShowID =? ",
																																													oRowSlideShow._id);
		try
			{
			for (oCursor.moveToFirst(); !oCursor.isAfterLast(); oCursor.moveToNext())
				{
				oSlideShowSlide = new Row_SlideShow_Slide();
				oSlideShowSlide.Load(oCursor);

				Row_SlideShow_Dir oRowSlideShowDir = oaRowSlideShowDirByID.get(oSlideShowSlide.iSlideShowDirID);
				if (oRowSlideShowDir != null)
					{
					Row_Picture oRowPicture = oRowSlideShowDir.oPictureDir.oPicturesByID.get(oSlideShowSlide.iPictureID);
					if (oRowPicture != null)
						{
						if (!oRowPicture.bDamaged
								|| !bHideImagesDamaged)
							{
							// A slide whose order key is already taken is queued instead of
							// overwriting the earlier slide.
							if (oaRowSlideShowSlideByOrder.get(oSlideShowSlide.iOrder) == null)
								{
								oaRowSlideShowSlideByOrder.append(oSlideShowSlide.iOrder, oSlideShowSlide);
								}
							else
								{
								oaSlideQueue.add(oSlideShowSlide);
								}
							// Queued slides still go into the picture map, so missing-picture
							// detection below does not add them a second time.
							oaRowSlideShowSlideByPictureID.append(oSlideShowSlide.iPictureID, oSlideShowSlide);

							// The first slide that is kept sets both bounds; later slides widen
							// them.
							if (bFirstLoad)
								{
								iMinOrder = oSlideShowSlide.iOrder;
								iMaxOrder = oSlideShowSlide.iOrder;
								bFirstLoad = false;
								}
							else
								{
								iMinOrder = Math.min(oSlideShowSlide.iOrder, iMinOrder);
								iMaxOrder = Math.max(oSlideShowSlide.iOrder, iMaxOrder);
								}
							}
						}
					}
				}
			oCursor.close();
			}
		catch (Throwable oThrowable)
			{
			}
		//do last to pick up max before adding missing
		for ( ; ; )
			{
			// Example: two rows with order 5 and a highest order of 9 leave the second one at
			// order 10.
			Row_SlideShow_Slide oSlide = oaSlideQueue.poll();
			if (oSlide != null)
				{
				oSlide.iOrder = ++iMaxOrder;
				oaRowSlideShowSlideByOrder.append(oSlide.iOrder, oSlide);
				}
			else
				{
				break;
				}
			}
		//Add missing pictures, if needed
		for (int iSi = 0; iSi < oaRowSlideShowDirByOrder.size(); iSi++)
			{
			Row_SlideShow_Dir oRowSlideShowDir = oaRowSlideShowDirByOrder.valueAt(iSi);
			// For directories with bAddMissing, every picture without a slide gets a new slide
			// row, inserted into the database.
			if (oRowSlideShowDir.bAddMissing)
				{
				Enum_NewPictureLoc eEnumNewPictureLoc = oRowSlideShowDir.eEnumNewPictureLoc;
				for (int iPi = 0; iPi < oRowSlideShowDir.oPictureDir.oPicturesByID.size(); iPi++)
					{
					Row_Picture oRowPicture = oRowSlideShowDir.oPictureDir.oPicturesByID.valueAt(iPi);
					if (	!oRowPicture.bDamaged
							|| !bHideImagesDamaged
							)
						{
						if (oaRowSlideShowSlideByPictureID.get(oRowPicture._id) == null)
							{
							int iOrder;
							// START places the new slide before the lowest order, for example -1
							// then -2 after a minimum of 0; any other location places it after the
							// highest.
							if (eEnumNewPictureLoc == Enum_NewPictureLoc.START)
								{
								iMinOrder--;
								iOrder = iMinOrder;
								}
							else
								{
								iMaxOrder++;
								iOrder = iMaxOrder;
								}
							oSlideShowSlide = new Row_SlideShow_Slide(oRowSlideShow._id, oRowSlideShowDir._id, oRowPicture._id, iOrder);

							Application_GroupSlideShow.oTableSlideShowSlide.Insert(oSlideShowSlide);

							oaRowSlideShowSlideByOrder.append(iOrder, oSlideShowSlide);
							oaRowSlideShowSlideByPictureID.append(oSlideShowSlide.iPictureID, oSlideShowSlide);
							}
						}
					}
				}
			}
		// bFirstLoad is still true when no stored slide was kept, including when all were hidden
		// as damaged, so any slides just added are ordered newest first and saved with orders 0 to
		// n-1.
		if (bFirstLoad)   //No slides were stored yet, sort by date
			{
			Sort(Enum_SortOrder.DATE_NEW_TO_OLD);
			}
		BuildDirIcon();

		// Setting the stage here is what moves Next on to building thumbnails.
		eSlideDirProgress = Enum_SlideDirProgress.LOADED_SLIDEDIR_DB;
		}
	//****************************************************************************************************
	public void BuildDirIcon()
		{
		// Builds from the slide at index 0; an empty show leaves the icons untouched, and a
		// missing or damaged first picture clears them.
		if (oaRowSlideShowSlideByOrder.size() > 0)
			{
			Row_Picture oRowPicture = GetRowPicture(0);
			if (	oRowPicture != null 
					&& !oRowPicture.bDamaged)
				{
				boolean bRebuild = false;

				// A rebuild is needed when there is no icon picture yet, or when the first slide's
				// picture or its rotation has changed.
				if (oDirIconPicture == null)
					{
					bRebuild = true;
					}
				else
					{
					if (	oRowPicture._id != oDirIconPicture._id
							|| oRowPicture.iRotateDegrees != iDirIconDegrees)
						{
						bRebuild = true;
						}
					}
				
				if (bRebuild)
					{
					//get new bitmap, rebuild bordered bitmap
					Bitmap oDirIconHold = oDirIcon;
					// The old bitmaps are kept until the new ones are in place and only then
					// handed to Util_Bitmap.RecycleDoNothing.
					Bitmap oDirIconBorderedHold = oDirIconBordered;
					oDirIconPicture = oRowPicture;
					iDirIconDegrees = oRowPicture.iRotateDegrees;

					// The media store is both allowed and forced for the icon thumbnail.
					BitmapData oBitmapData = GetBitmap(0, Enum_BuildBitmapType.THUMB_NORMAL, true, true);
					oDirIcon = (oBitmapData != null) ? oBitmapData.GetBitmap() : null;
					if (oDirIcon != null)
						{
						oDirIconBordered = GSS_Bitmap.AddBorderToBitmap(oDirIcon, Config.MarkDirPercent(oDirIcon.getWidth()), Config.MarkDirColor());
						}
					else
						{
						oDirIconBordered = null;
						// Clearing the icon picture means the next call tries again.
						oDirIconPicture = null;
						}

					Util_Bitmap.RecycleDoNothing(oDirIconHold, "com.melvilor.groupslideshow.DB SlideShow.BuildDirIcon A");
					Util_Bitmap.RecycleDoNothing(oDirIconBorderedHold, "com.melvilor.groupslideshow.DB SlideShow.BuildDirIcon B");
					}
				}
			else
				{
				oDirIcon = null;
				oDirIconBordered = null;
				}
			}
		}
	//****************************************************************************************************
	//Builds a batch of images, returns true when all slides are built
	private boolean BuildImages(AsyncTaskUI_LoadSlideShowStatus_Interface oActivitySlideShow, boolean bThumb)
		{
		boolean bDone;

		//See if we are still updating thumbnails
		int iNumSlides = oaRowSlideShowSlideByOrder.size();
		bDone = true;

		int iBuildIndexStart = iBuildIndex;
		while (iBuildIndex < iNumSlides)
			{
			Row_Picture oPicture = GetRowPicture(iBuildIndex);
			Row_Picture.CacheImage oCacheImage;
			if (!bThumb)
				{
				oCacheImage = oPicture.CacheFullSize();
				}
			else
				{
				oCacheImage = oPicture.CacheThumb();
				}
			// An empty cache for an undamaged picture ends the fast scan; damaged pictures are
			// passed over so they never block progress.
			if (	oCacheImage.iImageLen == 0    //empty, load storage failed, build failed
					&& !oPicture.bDamaged)
				{
				bDone = false;
				break;
				}
			if (	bThumb
					&& iBuildIndex == 0)
				{
				// FirstSlide fires only when position 0 is reached.
				AsyncTaskUI_LoadSlideShowStatus.FirstSlide(this, oActivitySlideShow);
				}
			iBuildIndex++;
			}
		if (	bThumb
				&& iBuildIndexStart != iBuildIndex)
			{
			// Progress is reported as the range of positions this phase covered.
			AsyncTaskUI_LoadSlideShowStatus.EachSlide(this, oActivitySlideShow, iBuildIndexStart, iBuildIndex, oaRowSlideShowSlideByOrder);
			}

		if (!bDone)
			{
			iBuildIndexStart = iBuildIndex;
			int iNumBuilders = 0;

			// More slides than one screen holds means a larger batch per call.
			if (iNumSlides > iNumOnScreen)
				{
				iNumBuilders = NUM_BUILT_AT_A_TIME;
				}
			else
				{
				iNumBuilders = 2;
				}
			for (int iBi = 0; 
						iBi < iNumBuilders && iBuildIndex < iNumSlides; 
							iBi++)
				{
				Row_SlideShow_Slide oRowSlideShowSlide = oaRowSlideShowSlideByOrder.valueAt(iBuildIndex);
				Row_SlideShow_Dir oRowSlideShowDir = oaRowSlideShowDirByOrder.get(oRowSlideShowSlide.iSlideShowDirID);
				Row_Picture oPicture = oRowSlideShowDir.oPictureDir.oPicturesByID.get(oRowSlideShowSlide.iPictureID);

				Row_Picture.CacheImage oCacheImage;
				if (!bThumb)
					{
					oCacheImage = oPicture.CacheFullSize();
					}
				else
					{
					oCacheImage = oPicture.CacheThumb();
					}
				// A slide that is still empty after the call is counted and logged, then passed
				// over like the rest, so one failing picture cannot stall the build.
				if (	oCacheImage.iImageLen == 0  //empty, load storage failed, build failed
						&& !oPicture.bDamaged
						&& bThumb)
					{
					Application_GroupSlideShow.iNumThumbsBuilt++;
					Util_Log.LogError("BuildBitmap: " + oPicture.sPath);
					}
				if (	bThumb
						&& iBuildIndex == 0)
					{
					AsyncTaskUI_LoadSlideShowStatus.FirstSlide(this, oActivitySlideShow);
					}
				iBuildIndex++;
				}
			if (	bThumb
					&& iBuildIndexStart != iBuildIndex)
				{
				AsyncTaskUI_LoadSlideShowStatus.EachSlide(this, oActivitySlideShow, iBuildIndexStart, iBuildIndex, oaRowSlideShowSlideByOrder);
				}
			// Finished only when the cursor reaches the slide count; otherwise Next calls again
			// for the next batch.
			bDone = (iBuildIndex == iNumSlides);
			}
		return bDone;
		}
	//****************************************************************************************************
	public static void DeleteRemoteSlideShow(int iSlideShowID)
		{
		// Deletion runs in one transaction: loading the show also loads its directories, each
		// remote directory has its remote data and picture rows deleted, any other directory is
		// only logged, and then the show row and its master-list entry are removed. Any Throwable
		// rolls everything back and is logged.
		try
			{
			Global.oSqlAccess.BeginTran();

			Row_SlideShow oRowSlide_Show = Application_GroupSlideShow.oTableSlideShow.DBLoadOne(iSlideShowID);
			SlideShow oSlideShow = new SlideShow(oRowSlide_Show);

			for (int iSdi = 0; iSdi < oSlideShow.oaRowSlideShowDirByID.size(); iSdi++)
				{
				Row_SlideShow_Dir oRow_SlideShow_Dir = oSlideShow.oaRowSlideShowDirByID.valueAt(iSdi);
				if (oRow_SlideShow_Dir.oPictureDir.oRowPictureDir.bRemoteSlideShow)
					{
					oRow_SlideShow_Dir.oPictureDir.DeleteRemoteSlideShow();

					Application_GroupSlideShow.oTablePicture.DeleteAllByDirID(oRow_SlideShow_Dir.oPictureDir.oRowPictureDir._id); //Delete picture rows, once per directory of the slide show
					}
				else
					{
					Util_Log.LogError("Unexpected oRowPictureDir: " + oRow_SlideShow_Dir.oPictureDir.oRowPictureDir.sUserName + ", " + oRow_SlideShow_Dir.oPictureDir.oRowPictureDir.sPath); 
					}
				}

			Application_GroupSlideShow.oTableSlideShow.Delete(iSlideShowID);
			SlideShows.RemoveSlideShowFromMaster(oRowSlide_Show);
			
			Global.oSqlAccess.Commit();
			}
		catch (Throwable t)
			{
			Global.oSqlAccess.Rollback();
			
			Util_Log.LogError("DeleteRemoteSlideShow Failed: " + t.getMessage());
			}
		}
	//****************************************************************************************************
	}
