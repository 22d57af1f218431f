/*
 * Carries picture-list work to the UI thread for List_PictureSelect_Adapter. StartLoad builds a
 * task that starts a new picture list for a bucket, and MoreFiles builds one that appends a batch
 * of rows. RunInUIThread picks the action by whether a row list was given. Each constructor ends
 * with Ready().
 */
package com.melvilor.picturelib.PictureSelect;

import com.melvilor.picturelib.DB.Row_Picture;
import com.bellara.Util.AsyncTaskUI;

import java.util.ArrayList;

public class AsyncTaskUI_ListPictureSelectAdapterMoreFiles extends AsyncTaskUI
        {
        private final List_PictureSelect_Adapter oList_PictureSelect_Adapter;
        private final ArrayList<Row_Picture> oaRow_Picture;
        private final int iListID;
        private final String sBucketName;

        /**
         * Private, so instances come only from StartLoad or MoreFiles, which decide whether
         * oaRow_Picture is null.
         */
        private AsyncTaskUI_ListPictureSelectAdapterMoreFiles(int iListID, List_PictureSelect_Adapter oList_PictureSelect_Adapter, ArrayList<Row_Picture> oaRow_Picture, String sBucketName)
                {
                super("AsyncTaskUI_ListPictureSelectAdapterMoreFiles");
                this.oList_PictureSelect_Adapter = oList_PictureSelect_Adapter;
                this.oaRow_Picture = oaRow_Picture;
                this.iListID = iListID;
                this.sBucketName = sBucketName;
                // Called last, after every field is assigned, so RunInUIThread sees complete
                // state.
                Ready();
                }

        /**
         * Passes a null row list; RunInUIThread reads that null as the signal to start a fresh
         * list for sBucketName.
         */
        public static AsyncTaskUI_ListPictureSelectAdapterMoreFiles StartLoad(int iListID, List_PictureSelect_Adapter oList_PictureSelect_Adapter, String sBucketName)
                {
                return new AsyncTaskUI_ListPictureSelectAdapterMoreFiles(iListID, oList_PictureSelect_Adapter, null, sBucketName);
                }

        /**
         * Returns null for an empty batch, so no task is created and callers must allow for null.
         * The bucket name is "" here because the append path never reads it.
         */
        public static AsyncTaskUI_ListPictureSelectAdapterMoreFiles MoreFiles(int iListID, List_PictureSelect_Adapter oList_PictureSelect_Adapter, ArrayList<Row_Picture> oaRow_Picture)
                {
                if ((oaRow_Picture.size() == 0))
                        {
                        return null;
                        }
                else
                        {
                        return new AsyncTaskUI_ListPictureSelectAdapterMoreFiles(iListID, oList_PictureSelect_Adapter, oaRow_Picture, "");
                        }

                }


        @Override
        public void RunInUIThread()
                {
                // A null list means this task came from StartLoad; otherwise it holds a batch from
                // MoreFiles to append under the same list ID.
                if (oaRow_Picture == null)
                        {
                        oList_PictureSelect_Adapter.NewPictureList(iListID, sBucketName);
                        }
                else
                        {
                        oList_PictureSelect_Adapter.AddPictures(iListID, oaRow_Picture);
                        }
                }
        }
