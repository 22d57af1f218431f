/*
 * Shows picture directories as a list and loads the pictures of the folder the user taps. SetData
 * wires the shared load counter, picture and directory lists, and click handler, and must run
 * before any tap. LoadItem moves the highlight border to the tapped folder, aborts any running
 * file loader, and starts ThreadUtil_LoadDirFiles with a new load ID.
 */
package com.melvilor.picturelib.PictureSelect;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.bellara.List.List_Data;
import com.bellara.List.List_Layout;

import java.util.concurrent.atomic.AtomicInteger;

public class List_Folder extends List_Layout<List_Data>
	{
	public AtomicInteger							oListLoadID;
	public ThreadUtil_LoadDirFiles					oThreadUtil_LoadDirFiles	= null;
	public PictureAddedList							oPictureAddedList;
	public DirAddedList								oDirAddedList;
	private boolean									bShowSelection;
	/**
	 * Field initializers run after the superclass constructor, so Adapter() already returns the
	 * List_Folder_Adapter passed to super.
	 */
	public final List_Folder_Adapter oListFolderAdapter = (List_Folder_Adapter) super.Adapter();	// typed reference to the adapter given to the superclass

	public List_Folder(Context oContext)
		{
		super(oContext, new List_Folder_Adapter(oContext));
		}
	
	public List_Folder(Context oContext, AttributeSet attrs)
		{
		super(oContext, attrs, new List_Folder_Adapter(oContext));
		}
	
	public void SetData(Activity oActivity, List_PictureSelect_Adapter oList_PictureSelect_Adapter, AtomicInteger oListLoadID, PictureAddedList oPictureAddedList, DirAddedList oDirAddedList, int iPictureWidth, boolean bShowSelection)
		{
		this.oListLoadID = oListLoadID;
		this.oPictureAddedList = oPictureAddedList;
		this.oDirAddedList = oDirAddedList;
		oListFolderAdapter.AddClickHandler(new ListFolder_Click(oActivity, this, oList_PictureSelect_Adapter));
		oListFolderAdapter.iPictureWidth = iPictureWidth;
		this.bShowSelection = bShowSelection;
		}
	
	public void AddItem(LoadDirsOneDir oLoadDirsOneDir)
		{
		oListFolderAdapter.AddItem(oLoadDirsOneDir);
		}
	
	public void UpdateItem(LoadDirsOneDir oLoadDirsOneDir)
		{
		// UpdateItem returning false means the adapter had no matching entry, so the folder is
		// added instead.
		if (!oListFolderAdapter.UpdateItem(oLoadDirsOneDir))
			{
			oListFolderAdapter.AddItem(oLoadDirsOneDir);
			}
		}
	
	public void DeleteItem(LoadDirsOneDir oLoadDirsOneDir)
		{
		oListFolderAdapter.DeleteItem(oLoadDirsOneDir);
		}
	
	public void SetAbort()
		{
		if (oThreadUtil_LoadDirFiles != null)
			{
			oThreadUtil_LoadDirFiles.SetAbort();
			}
		}
	
	public void LoadItem(Activity oActivity, List_PictureSelect_Adapter oList_PictureSelect_Adapter, LoadDirsOneDir oLoadDirsOneDir)
		{
		// Folders without a first picture are ignored, so nothing is highlighted and no loader
		// starts.
		if (oLoadDirsOneDir.oRowPicture != null)
			{
			if (oDirAddedList.LastOneClicked() != null)
				{
				// Clears the previous highlight before setting the new one, so only one folder is
				// bordered at a time.
				oDirAddedList.LastOneClicked().oRowPicture.bBordered = false;
				}
			oLoadDirsOneDir.oRowPicture.bBordered = true;
			oDirAddedList.SetLastOneClicked(oLoadDirsOneDir);
			this.Adapter().notifyDataSetChanged();
			
			// Stops the previous loader before replacing the reference, so that loader cannot be
			// aborted later.
			SetAbort();
			// incrementAndGet gives each load a new ID from the shared counter. For example, if
			// the counter was 4, this load gets 5.
			oThreadUtil_LoadDirFiles = new ThreadUtil_LoadDirFiles(oActivity, oList_PictureSelect_Adapter, oPictureAddedList, oListLoadID.incrementAndGet(), oLoadDirsOneDir, bShowSelection);
			}
		}
	}
