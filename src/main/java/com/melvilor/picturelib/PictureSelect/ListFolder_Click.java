/*
 * Handles a tap in the folder list by taking the folder stored in the tapped row and asking
 * List_Folder to load its pictures. Long and short clicks are treated the same.
 */
package com.melvilor.picturelib.PictureSelect;

import android.app.Activity;
import android.view.View;

import com.bellara.List.List_Click;
import com.bellara.List.List_Data_ViewItems;

class ListFolder_Click extends List_Click
	{
	private final Activity							oActivity;
	private final List_Folder						oList_Folder;
	private final List_PictureSelect_Adapter		oList_PictureSelect_Adapter;

	public ListFolder_Click(Activity oActivity, List_Folder oList_Folder, List_PictureSelect_Adapter oList_PictureSelect_Adapter)
		{
		this.oActivity = oActivity;
		this.oList_Folder = oList_Folder;
		this.oList_PictureSelect_Adapter = oList_PictureSelect_Adapter;
		}
	
	@Override
	public void OnClick(final View v, final int iID, final List_Data_ViewItems oViewItems, final Boolean bLongClick)
		{
		// Reads the row's stored folder under the adapter's key. The cast assumes
		// List_Folder_Adapter stored a LoadDirsOneDir there.
		LoadDirsOneDir oLoadDirsOneDir = (LoadDirsOneDir) oViewItems.DataItemGet(List_Folder_Adapter.DATA_LOADDIRSONEDIR_FOLDER);
		oList_Folder.LoadItem(oActivity, oList_PictureSelect_Adapter, oLoadDirsOneDir);			
		}
	}
