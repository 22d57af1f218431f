/*
 * Shows a slideshow as a list of rows, each holding oScreenWidth.iNumPictures thumbnail cells
 * separated by black pad bitmaps. BuildShellBlack or BuildShellWithData fill a master RowSlide
 * array, and AddItem groups it into rows. SetViewData fills each cell from the BitmapCache,
 * queueing a thumbnail build and showing a white placeholder until it is ready. When builds
 * finish, the cache calls the AllBuilt methods, which either set bitmaps straight into visible
 * cells or invalidate the list. oScreenWidth and the pad bitmaps from BuildPadBitmap must exist
 * before any row is inflated.
 */
package com.melvilor.groupslideshow.GSSTabs.Directories;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvilor.groupslideshow.DB.Row_Picture;
import com.melvilor.groupslideshow.DB.Row_SlideShow_Slide;
import com.melvilor.groupslideshow.DB.SlideShow;
import com.melvilor.groupslideshow.Enum.Enum_BuildBitmapType;
import com.melvilor.groupslideshow.R;
import com.melvilor.groupslideshow.Util.AddBitmapToMemoryCache_Actions;
import com.melvilor.groupslideshow.Util.BitmapCache;
import com.melvilor.groupslideshow.Util.BitmapCacheBuildItem;
import com.melvilor.groupslideshow.Util.BitmapCacheItem;
import com.melvilor.groupslideshow.Util.ScreenDefaults;
import com.bellara.List.List_Adapter_NItems;
import com.bellara.List.List_Data;
import com.bellara.List.List_Data_ViewItems;
import com.bellara.Util.Util_Bitmap;
import com.bellara.Util.Util_Log;
import com.bellara.Util.Util_Paint;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class List_SlideShowIndex_Adapter extends List_Adapter_NItems implements AddBitmapToMemoryCache_Actions
	{
	/**
	 * Each constant takes the counter's next value in declaration order, so the order of these
	 * static initializers fixes the slot numbers.
	 */
	static private int	iMenuID						= 0;
	public static final int		MENU_IMAGEVIEW_ARRAY_SLIDE	= iMenuID++;

	static private int	iDataID						= 0;
	public static final int		DATA_ROWSLIDE_ARRAY			= iDataID++;
	public static final int		DATA_STRING_LAST_CLICKED	= iDataID++;
	public static final int		DATA_ATOMICINT_LASTDRAW		= iDataID++;

	/**
	 * Each row's slot arrays are sized to the larger count: here 1 menu slot and 3 data slots give
	 * 3.
	 */
	public static final int		NUM_ITEMS					= Math.max(iMenuID, iDataID);

	/**
	 * Row ID given to the next row that AddPictures creates; AllocateRowSlideMaster resets it to
	 * 0.
	 */
	public int					iRowIndex					= 0;
	public int					iPad						= 0;

	/**
	 * Hooks into the hosting list view; GetChildCount, GetFirstVisiblePosition, GetViewAt and
	 * InvalidateViews are used here.
	 */
	public interface List_SlideShowIndex_Adapter_Actions
		{
		int GetFirstVisiblePosition();

		int GetChildCount();

		View GetViewAt(int iPosition);

		void ResetViews(String sFrom);

		void InvalidateViews(boolean bDoWhenNeeded);

		void InvalidateViewAt(int iPosition);

		boolean InRange(int iPosition);

		boolean Post(Runnable oRunnable);
		}

	public SlideShowIndexController		oSlideShowIndexController;
	public Context					oContext;

	public SlideShow					oSlideShow;
	/**
	 * oaRowSlideMaster is indexed by slide position, and its length is rounded up to whole rows.
	 * oPictureHold is the row being filled; once full, it is handed to a list row and then
	 * replaced.
	 */
	public RowSlide[]					oaRowSlideMaster;
	public RowSlide[]					oPictureHold;
	public int						iNumPicturesOnScreen;

	/**
	 * Counts display passes: it rises once per SetViewData call that is not suspended, and each
	 * drawn RowSlide is stamped with it.
	 */
	public int						iLastAccessed				= 0;
	public int						iCurrentAd;
	public BitmapCache				oBitmapCache				= null;

	public ScreenDefaults.ScreenSize	oScreenWidth;
	public ScreenDefaults.ScreenSize	oScreenHeight;

	public Bitmap					oBitmapPadWidth				= null;
	public Bitmap					oBitmapPadTop				= null;
	public Bitmap					oBitmapPadRight				= null;
	public Bitmap					oBitmapWhite;

	public List_SlideShowIndex_Adapter_Actions	oList_SlideShowIndex	= null;

	public List_SlideShowIndex_Adapter(Context oContext)
		{
		super(oContext, NUM_ITEMS);

		oBitmapWhite = BitmapFactory.decodeResource(oContext.getResources(), R.drawable.white);

		SetClickColor(0xFFF0F0F0, Color.WHITE);
		}

	/**
	 * Paints black pads: width x height between cells, a right pad widened by iLeftLeftOverWidth,
	 * and a top pad iRightWidth wide and width tall. For example, width 4 with 3 pictures per row
	 * and iRightWidth 0 gives a 12x4 top pad.
	 */
	public void BuildPadBitmap(int width, int height, int iRightWidth, int iLeftLeftOverWidth)
		{
		Util_Bitmap.RecycleDoNothing(oBitmapPadRight, "com.melvilor.groupslideshow.GSSTabs.Directories List_SlideShowIndex.BuildPadBitmap B");
		Util_Bitmap.RecycleDoNothing(oBitmapPadWidth, "com.melvilor.groupslideshow.GSSTabs.Directories List_SlideShowIndex.BuildPadBitmap A");
		Util_Bitmap.RecycleDoNothing(oBitmapPadTop, "com.melvilor.groupslideshow.GSSTabs.Directories List_SlideShowIndex.BuildPadBitmap C");

		oBitmapPadWidth = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas oCanvas = new Canvas(oBitmapPadWidth);
		Paint paint = Util_Paint.PaintSetupSolid(Color.BLACK);
		oCanvas.drawRect(new Rect(0, 0, width, height), paint);

		// With no leftover width, the right pad reuses the between-cell bitmap.
		if (iLeftLeftOverWidth <= 0)
			oBitmapPadRight = oBitmapPadWidth;
		else
			{
			oBitmapPadRight = Bitmap.createBitmap(width + iLeftLeftOverWidth, height, Bitmap.Config.RGB_565);
			oCanvas = new Canvas(oBitmapPadRight);
			oCanvas.drawRect(new Rect(0, 0, width + iLeftLeftOverWidth, height), paint);
			}

		if(iRightWidth <= 0)
			iRightWidth= width * oScreenWidth.iNumPictures;

		oBitmapPadTop = Bitmap.createBitmap(iRightWidth, width, Bitmap.Config.RGB_565);
		oCanvas = new Canvas(oBitmapPadTop);
		oCanvas.drawRect(new Rect(0, 0, iRightWidth, width), paint);
		}

	/**
	 * Turns a row number and the column stored by DragStarted into a flat picture index, clamped
	 * to the last picture. For example, 4 per row, row 2 and column 3 give 11; with only 10
	 * pictures the result is 9.
	 */
	public int ClickIndex(int iSlideID, List_Data_ViewItems oViewItems)
		{
		int iVi = oViewItems.DataItemGetInt(DATA_STRING_LAST_CLICKED);

		iVi = (iSlideID * oScreenWidth.iNumPictures) + iVi;
		if (iVi >= oSlideShow.Count())
			iVi = oSlideShow.Count() - 1;

		return iVi;
		}

	public Row_Picture ClickPicture(int iVi)
		{
		return oSlideShow.GetRowPicture(iVi);
		}

	public Row_Picture ClickPicture(int iSlideID, List_Data_ViewItems oViewItems)
		{
		int iVi = ClickIndex(iSlideID, oViewItems);
		return oSlideShow.GetRowPicture(iVi);
		}

	@Override
	public int getViewTypeCount()
		{
		return 1;
		}

	@Override
	public int getItemViewType(int iPosition)
		{
		return 0;
		}

	/**
	 * Builds one row: a top pad in the main layout, then for each cell a pad and a square
	 * iPicturePixels ImageView, then the right pad. The array of cell views goes into the menu
	 * slot that SetViewData and DragStarted read.
	 */
	@Override
	@SuppressLint("InlinedApi")
	public View InflateView(List_Data_ViewItems oListRowData)
		{
		View oView = oInflator.inflate(R.layout.slide_show_index_row, null);

		LinearLayout oLL = (LinearLayout) oView.findViewById(R.id.SlideShowIndexRow_LinearLayout_Main);

		ImageView oPadImageView = new ImageView(oContext);
		oPadImageView.setImageBitmap(this.oBitmapPadTop);
		oLL.addView(oPadImageView);

		oLL = (LinearLayout) oView.findViewById(R.id.SlideShowIndexRow_LinearLayout_SlideHolder);

		ImageView aoImageView[] = new ImageView[this.oScreenWidth.iNumPictures];
		for(int iIndex=0; iIndex<this.oScreenWidth.iNumPictures; iIndex++)
			{
			oPadImageView = new ImageView(oContext);
			oPadImageView.setImageBitmap(this.oBitmapPadWidth);
			oLL.addView(oPadImageView);

			ImageView oImageView = new ImageView(oContext);
			List_SlideShowIndex_Adapter.SetupViewTag(oImageView);
			oLL.addView(oImageView, new LinearLayout.LayoutParams(oScreenWidth.iPicturePixels, oScreenWidth.iPicturePixels));
			aoImageView[iIndex] = oImageView;
			}

		oPadImageView = new ImageView(oContext);
		oPadImageView.setImageBitmap(this.oBitmapPadRight);
		oLL.addView(oPadImageView);

		oListRowData.MenuItemSet(MENU_IMAGEVIEW_ARRAY_SLIDE, aoImageView);

		return(oView);
		}

	@Override
	public void SetViewItems(View oView, List_Data_ViewItems oListRowData)
		{
		}

	/**
	 * The tag must stay an AtomicInteger, because LastDraw casts it back.
	 */
	public static void SetupViewTag(View oView)
		{
		oView.setTag(new AtomicInteger());
		}

	public static AtomicInteger LastDraw(View oView)
		{
		return((AtomicInteger)oView.getTag());
		}

	public boolean bSuspendDisplay	= false;

	/**
	 * Does nothing while bSuspendDisplay is set. Otherwise it stamps each cell with the current
	 * pass and fills it from the cache.
	 */
	@Override
	public void SetViewData(List_Data_ViewItems oListRowData, boolean bViewJustInflated)
		{
		if (bSuspendDisplay)
			return;

		ImageView aoImageView[] = (ImageView[]) oListRowData.MenuItemGet(MENU_IMAGEVIEW_ARRAY_SLIDE);

		RowSlide[] oaRowSlide = (RowSlide[]) oListRowData.DataItemGet(DATA_ROWSLIDE_ARRAY);
		for (int iIndex = 0; iIndex < oScreenWidth.iNumPictures; iIndex++)
			{
			RowSlide oRowSlide = oaRowSlide[iIndex];
			oRowSlide.iLastBuilt = iLastAccessed;
			// Cells with no picture show a filler drawable: white when bUseBlack is true, black
			// otherwise.
			if (oRowSlide.iPictureIndex != RowSlide.NO_PICTURE)
				{
				try
				{
				Row_Picture oPicture = oSlideShow.GetRowPicture(oRowSlide.iPictureIndex);
				// The cache entry is keyed by picture index, the build type chosen by the
				// controller, and rotation.
				Enum_BuildBitmapType iType = oSlideShowIndexController.MarkBitmap(oSlideShow, oRowSlide.iPictureIndex);

				BitmapCacheItem oCacheItem = oBitmapCache.FindRow(oRowSlide.iPictureIndex, iType, oPicture.iRotateDegrees);
				if (oCacheItem.oBitmapData == null)
					{
					// Placeholder until the thumbnail is built
					oBitmapCache.AddThumbBuild(this, oSlideShow, oCacheItem, oPicture, oRowSlide.iPictureIndex, bForceMediaStore);
					aoImageView[iIndex].setImageBitmap(this.oBitmapWhite);
					}
				else
					{
					aoImageView[iIndex].setImageBitmap(oCacheItem.oBitmapData.GetBitmap());
					// An item that is not held in the cache is destroyed once its bitmap has been
					// set on the view.
					if (!oCacheItem.bInCache)
						oCacheItem.Destroy(false);
					}
				}
			catch(Throwable e)
				{
				// Any failure while looking up or showing a cell shows the failure drawable
				// instead.
				aoImageView[iIndex].setImageResource(R.drawable.open_failure);
				}
				}
			else
				aoImageView[iIndex].setImageResource(oRowSlide.bUseBlack?R.drawable.white:R.drawable.black);
			}
		iLastAccessed++;
		}

	/**
	 * Hit-tests the touch point against each cell's bounds and stores the first matching column as
	 * a string. If no cell contains the point, the stored value stays unchanged.
	 */
	@Override
	public void DragStarted(List_Data_ViewItems oListRowData, float x, float y)
		{
		ImageView aoImageView[] = (ImageView[]) oListRowData.MenuItemGet(MENU_IMAGEVIEW_ARRAY_SLIDE);
		for (int iVi = 0; iVi < oScreenWidth.iNumPictures; iVi++)
			{
			ImageView oImageView = aoImageView[iVi];
			if (oImageView.getRight() > x && oImageView.getTop() < y && oImageView.getBottom() > y && oImageView.getLeft() < x)
				{
				oListRowData.DataItemSet(DATA_STRING_LAST_CLICKED, Integer.toString(iVi));
				return;
				}
			}
		}

	private RowSlide[] PictureList()
		{
		RowSlide oScrollSlides[] = new RowSlide[oScreenWidth.iNumPictures];

		for (int iIndex = 0; iIndex < oScreenWidth.iNumPictures; iIndex++)
			oScrollSlides[iIndex] = null;

		return (oScrollSlides);
		}

	/**
	 * Resets the column counter and starts a fresh, all-null row holder.
	 */
	public void SetPictureList()
		{
		iCurrentAd = 0;
		oPictureHold = PictureList();
		}

	/**
	 * Hands completion to the cache and drops the reference, so CacheSize then returns 0.
	 */
	public void SetCacheDone(boolean bFirst)
		{
		if (oBitmapCache != null)
			{
			oBitmapCache.SetDone(bFirst);
			oBitmapCache = null;
			}
		}

	public void InvalidateCache()
		{
		Clear();
		if (oBitmapCache != null)
			oBitmapCache.ClearCache(false);
		}

	public int CacheSize()
		{
		return(oBitmapCache != null ? oBitmapCache.Size() : 0);
		}

	/**
	 * Clears existing rows and rounds the size up to whole rows. For example, 10 slides at 4 per
	 * row give 8, plus 4, so 12.
	 */
	private int AllocateRowSlideMaster(int iSize)
		{
		Clear();
		SetPictureList();
		iRowIndex = 0;

		// Round up to a whole number of rows
		int iNormalSize = (iSize / oScreenWidth.iNumPictures) * oScreenWidth.iNumPictures;
		if (iNormalSize != iSize)
			iNormalSize += oScreenWidth.iNumPictures;

		oaRowSlideMaster = new RowSlide[iNormalSize];
		return(iNormalSize);
		}

	/**
	 * Real slots get bUseBlack true and padding slots false; none is given a picture index.
	 */
	public void BuildShellBlack(SparseArray<Row_SlideShow_Slide> oFinalPictures)
		{
		int iSize = oFinalPictures.size();
		int iNormalSize = AllocateRowSlideMaster(iSize);

		int iPi;
		for (iPi = 0; iPi < iSize; iPi++)
			AddItem(iPi, new RowSlide(RowSlide.NO_PICTURE, null, true));

		for (; iPi < iNormalSize; iPi++)
			AddItem(iPi, new RowSlide(RowSlide.NO_PICTURE, null, false));
		}

	/**
	 * Slot i gets picture index i; padding slots get NO_PICTURE.
	 */
	public void BuildShellWithData(SparseArray<Row_SlideShow_Slide> oFinalPictures)
		{
		int iSize = oFinalPictures.size();
		int iNormalSize = AllocateRowSlideMaster(iSize);

		int iPi;
		for (iPi = 0; iPi < iSize; iPi++)
			AddItem(iPi, new RowSlide(iPi, null));

		for (; iPi < iNormalSize; iPi++)
			AddItem(iPi, new RowSlide(RowSlide.NO_PICTURE, null));
		}

	/**
	 * Wraps the filled holder as one list row with the next row ID, defaulting the last-clicked
	 * column to 0.
	 */
	private void AddPictures()
		{
		List_Data oListRowData = new List_Data(iRowIndex++, NUM_ITEMS);
		oListRowData.DataSet(DATA_ROWSLIDE_ARRAY, oPictureHold);
		oListRowData.DataSet(DATA_STRING_LAST_CLICKED, Integer.toString(0));
		ArrayAddItem(oListRowData, false);
		}

	/**
	 * Each iNumPictures-th call emits a row. Because the master length is a whole number of rows,
	 * the last call always completes one.
	 */
	private void AddItem(int iID, RowSlide oPicture)
		{
		oaRowSlideMaster[iID] = oPicture;
		oPictureHold[iCurrentAd++] = oPicture;
		if (iCurrentAd == oScreenWidth.iNumPictures)
			{
			AddPictures();
			SetPictureList();
			}
		}

	/**
	 * Assigns the picture index and clears the stored bitmap. It returns whether the slot was
	 * drawn within the last iNumPicturesOnScreen passes; for example, passes 50 and 45 give a gap
	 * of 5, which is under 8, so true. The shell must already be built.
	 */
	public boolean AddItem(int iID)
		{
		int iDiff = iLastAccessed - oaRowSlideMaster[iID].iLastBuilt;

		oaRowSlideMaster[iID].iPictureIndex = iID;
		oaRowSlideMaster[iID].oBitmap = null;

		return(iDiff < iNumPicturesOnScreen);
		}

	public void SuspendDisplay(boolean bState)
		{
		bSuspendDisplay = bState;
		}

	public boolean	bForceMediaStore	= false;

	/**
	 * A single finished build just invalidates the whole list.
	 */
	@Override
	public void AddBitmapToMemoryCache_AllBuilt(BitmapCacheBuildItem oBuiltPicture)
		{
		oList_SlideShowIndex.InvalidateViews(false);
		}

	/**
	 * Maps each built slide to a visible row and column. For example, with 4 per row, first
	 * visible position 5 and 3 children, slides 20 to 31 are visible, and slide 26 lands at row 1,
	 * column 2. Each row view is fetched once, and a failing item is logged and skipped.
	 */
	@Override
	public void AddBitmapToMemoryCache_AllBuilt(ArrayList<BitmapCacheBuildItem> oaPictures)
		{
		int iVisible = oList_SlideShowIndex.GetChildCount();
		int iFVP = oList_SlideShowIndex.GetFirstVisiblePosition();
		int iFirstVisibleSlideID = (iFVP * oScreenWidth.iNumPictures);
		int iLastVisibleSlideID = (oScreenWidth.iNumPictures * iVisible) + iFirstVisibleSlideID - 1;
		View aoView[] = new View[iVisible];

		int iRow;
		int iCol;
		View oView;

		for(BitmapCacheBuildItem oOneItem : oaPictures)
			{
			try
			{
			if(oOneItem.iSlideIndex < iFirstVisibleSlideID)
				continue;

			if(oOneItem.iSlideIndex > iLastVisibleSlideID)
				continue;

			iRow = (oOneItem.iSlideIndex - iFirstVisibleSlideID) / oScreenWidth.iNumPictures;
			iCol = (oOneItem.iSlideIndex - iFirstVisibleSlideID) % oScreenWidth.iNumPictures;

			oView = aoView[iRow];

			if(oView == null)
				{
				oView = aoView[iRow] = oList_SlideShowIndex.GetViewAt(iRow);
				}

			// The row view's tag holds the List_Data_ViewItems that InflateView filled.
			List_Data_ViewItems oListRowData = (List_Data_ViewItems) oView.getTag();
			ImageView aoImageView[] = (ImageView[])oListRowData.MenuItemGet(MENU_IMAGEVIEW_ARRAY_SLIDE);

			if(oOneItem.oCacheItem.oBitmapData.GetBitmap() != null)
				{
				aoImageView[iCol].setImageBitmap(oOneItem.oCacheItem.oBitmapData.GetBitmap());

				if (!oOneItem.oCacheItem.bInCache)
					oOneItem.oCacheItem.Destroy(false);
				}
			else
				Util_Log.LogError("AllBuilt ERROR, NULL BITMAP: " + oOneItem.iSlideIndex);
			}
			catch(Throwable e)
				{
				Util_Log.LogError("AddBitmapToMemoryCache: " + e.getMessage());
				}
			}
		}
	}
