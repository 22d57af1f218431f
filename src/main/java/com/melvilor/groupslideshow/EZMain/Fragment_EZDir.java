/*
 * Shows a picture picker: a folder list sized from the screen width, and beside it a grid of the
 * chosen folder's pictures. The folder list and the grid share one adapter and one load ID
 * counter. The added-picture and added-folder lists are static, so they are created once and
 * reused by later instances. Folder loading starts on resume with this fragment as the callback.
 * Each finished folder updates the list, and the last clicked folder is loaded into the grid and
 * scrolled into view. Tapping a picture builds a slide show from the adapter and swaps in the
 * server fragment, after an optional Bluetooth prompt.
 */
package com.melvilor.groupslideshow.EZMain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.R;
import com.melvilor.picturelib.PictureLib;
import com.melvilor.picturelib.PictureSelect.DirAddedList;
import com.melvilor.picturelib.PictureSelect.List_Folder;
import com.melvilor.picturelib.PictureSelect.List_PictureSelect_Adapter;
import com.melvilor.picturelib.PictureSelect.LoadDirsActions;
import com.melvilor.picturelib.PictureSelect.LoadDirsOneDir;
import com.melvilor.picturelib.PictureSelect.PictureAddedList;
import com.melvilor.sharelib.ShareLib;
import com.bellara.Util.FragmentUtil;
import com.bellara.Util.RefInt;
import com.bellara.Util.Util_Size;

import java.util.concurrent.atomic.AtomicInteger;

public class Fragment_EZDir extends FragmentUtil implements LoadDirsActions
{
    /**
     * Shared by every instance of the fragment. Both lists are created together on the first
     * OnCreateView and are not reset anywhere in this class.
     */
    public static PictureAddedList oPictureAddedList = null;
    public static DirAddedList oDirAddedList = null;
    private TabActivity_GroupSlideShowEZ oActivity;
    /**
     * Width in pixels of one grid cell. CalculateNumImagesPerRow sets it, and
     * LoadDirsActions_Final later uses it to compute the scroll offset.
     */
    private final RefInt iPictureWidth = new RefInt();
    private GridView oGridView;
    private List_Folder oListFolder;
	private List_PictureSelect_Adapter oList_PictureSelect_Adapter;
	/**
	 * The same counter is handed to the adapter and to the folder list.
	 */
	private final AtomicInteger oListLoadID = new AtomicInteger();
	
	public Fragment_EZDir()
	{
	    SetActivity("Fragment_EZDir");
	}

	@Override
	public View OnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        oActivity = (TabActivity_GroupSlideShowEZ) getActivity();
		View oView = inflater.inflate(R.layout.ez_dir, container, false);
        // The new instance is not kept. PictureLib's static oUtilSize is read right after this.
        new PictureLib(oActivity);

        // Both lists are created in one step, so checking one of them is enough. DirAddedList
        // needs the activity, which is only available from here on.
        if (oPictureAddedList == null)
        {
            oPictureAddedList = new PictureAddedList();
            oDirAddedList = new DirAddedList(oActivity);
        }

        RefInt oDirListWidth = new RefInt();
        RefInt iNumPictures = new RefInt();
        // Must run before the adapter is built, because the adapter takes the picture width.
        CalculateNumImagesPerRow(oDirListWidth, iNumPictures, iPictureWidth, PictureLib.oUtilSize);
        
        oList_PictureSelect_Adapter = new List_PictureSelect_Adapter(oActivity, oListLoadID, iPictureWidth.iData);
 
        oListFolder = (List_Folder)oView.findViewById(R.id.PictureSelect_ListFolder_Folders);
		oListFolder.SetData(oActivity, oList_PictureSelect_Adapter, oListLoadID, oPictureAddedList, oDirAddedList, oDirListWidth.iData, false);
		Util_Size.SetSize(oListFolder, oDirListWidth.iData);

        oGridView = (GridView)oView.findViewById(R.id.PictureSelect_GridView_Pictures);
        oGridView.setNumColumns(iNumPictures.iData);
        oGridView.setAdapter(oList_PictureSelect_Adapter);
        oGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            // Builds a slide show from the adapter starting at index 0 and replaces this fragment
            // with the server fragment. bStartDiscovery is passed on to the server start.
            private void StartServer(boolean bStartDiscovery)
            {
                EZSlideShow oSS = new EZSlideShow(oList_PictureSelect_Adapter, 0);
                Fragment_EZSlideShowServer oFragment_EZSlideShowServer = Fragment_EZSlideShowServer.Run("EZDir", oSS, bStartDiscovery);
                oActivity.ReplaceDirectoriesFragment(oFragment_EZSlideShowServer);
            }
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                // The prompt appears only when Bluetooth exists, the prompt is still enabled in
                // Config, and no server is running. Otherwise the show starts at once without
                // discovery. The clicked position is never used.
                if (
                     ShareLib.BlueToothExists() &&
                     Config.GSSEZShowBluetoothMenuOnSlideShowStart_Get() &&
                     !oActivity.ServerStarted()
                   )
                {
                    Dialog_BluetoothEnable.Run(oActivity, inflater, ShareLib.BlueToothEnabled(), new Dialog_BluetoothEnable.Dialog_BluetoothEnable_Actions()
                    {
                        @Override
                        public void Dialog_BluetoothEnable_OnDone(boolean bStartDiscovery, boolean bDoNotShowAgain)
                        {
                            // Ticking do-not-show-again stores false, so the check above skips the
                            // dialog from then on. A cancel starts nothing.
                            Config.GSSEZShowBluetoothMenuOnSlideShowStart_Set(!bDoNotShowAgain);
                            StartServer(bStartDiscovery);
                        }
                        @Override
                        public void Dialog_BluetoothEnable_Cancelled()
                        {
                        }
                    });
                }
                else
                    StartServer(false);
            }
             
        });

        oGridView.setLongClickable(true);
        // Returning false leaves the long press unconsumed, so it does nothing of its own.
        oGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                return false;
            }
        });
        
        return oView;
	}
	
	@Override
	public void OnResume()
	{
        // Starts folder loading, with this fragment receiving LoadDirsActions_Final for each
        // folder. The list it loads is created in OnCreateView.
        oDirAddedList.Load(this);
	}

    @Override
    protected void OnPause()
    {
        // Tells the folder list to abort its work once the fragment is paused.
        oListFolder.SetAbort();
    }

    /**
     * Example: a 400 px, 2.5 in screen at 160 ppi gives a folder column of about 0.83 in (about
     * 133 px). That leaves 267 px, and 267 / 160 = 1 column, raised to 2, so each cell is 133 px.
     * A 1920 px, 6 in screen at 320 ppi gives a 1 in column (320 px), leaving 1600 px, which is 5
     * columns of 320 px.
     */
    private void CalculateNumImagesPerRow(RefInt oDirListWidth, RefInt iNumPictures, RefInt iPictureWidth, Util_Size oUtilSize)
    {
        // The folder column is a third of the screen width, capped at one inch.
        oDirListWidth.iData = oUtilSize.InchesToPixelsWidth(Math.min(oUtilSize.ScreenInchWidth() / 3.0, 1.0));
        int iRemainingPixels = oUtilSize.ScreenPixelWidth() - oDirListWidth.iData;
        iNumPictures.iData = iRemainingPixels / oUtilSize.PixelsPerInch();
        // Clamped to between 2 and 6 columns. The cell width below uses integer division, so any
        // leftover pixels go unused.
        iNumPictures.iData = Math.min(Math.max(2, iNumPictures.iData), 6);
        iPictureWidth.iData = iRemainingPixels / iNumPictures.iData;
    }

    @Override
    public void LoadDirsActions_Final(LoadDirsOneDir oLoadDirsOneDir)
    {
        // Refreshes the finished folder's row before anything else, so every folder's row shows
        // its result, not just the last clicked one.
        oListFolder.UpdateItem(oLoadDirsOneDir);
        oListFolder.notifyDataSetChanged();

        // If this is the last dir clicked, load it and scroll it into view.
        if (oDirAddedList.LastOneClicked(oLoadDirsOneDir))
        {
            oListFolder.LoadItem(oActivity, oList_PictureSelect_Adapter, oLoadDirsOneDir);
            int iPosition = oListFolder.oListFolderAdapter.GetPositionByKey(oLoadDirsOneDir);
            // Places the row about 40% down the screen, less half a cell width. For example, a
            // 1000 px tall screen with 200 px cells gives 400 - 100 = 300.
            int iOffset = (int)((PictureLib.oUtilSize.ScreenPixelHeight() * .4F) - (iPictureWidth.iData / 2));
            oListFolder.oListView.setSelectionFromTop(iPosition, iOffset);
        }
    }

    /**
     * Nothing is done once all folders are loaded; the per-folder callback does the work.
     */
    @Override
    public void LoadDirsActions_Loaded()
    {
    }
}
