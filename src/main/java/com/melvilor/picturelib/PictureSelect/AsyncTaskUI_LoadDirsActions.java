/*
 * Hands one finished directory result to a LoadDirsActions listener on the UI thread.
 * LoadDirsActions_Final creates the task, and RunInUIThread forwards the stored directory to the
 * listener's LoadDirsActions_Final.
 */
package com.melvilor.picturelib.PictureSelect;

import com.bellara.Util.AsyncTaskUI;

import java.util.ArrayList;

public class AsyncTaskUI_LoadDirsActions extends AsyncTaskUI
        {
        private final LoadDirsActions oLoadDirsActions;
        private final LoadDirsOneDir oLoadDirsOneDir;

        private AsyncTaskUI_LoadDirsActions(LoadDirsActions oLoadDirsActions, LoadDirsOneDir oLoadDirsOneDir, ArrayList<LoadDirsOneDir> oaLoadDirsOneDir)
                {
                super("AsyncTaskUI_LoadDirsActions");
                this.oLoadDirsActions = oLoadDirsActions;
                this.oLoadDirsOneDir = oLoadDirsOneDir;
                Ready();
                }

        public static AsyncTaskUI_LoadDirsActions LoadDirsActions_Final(LoadDirsActions oLoadDirsActions, LoadDirsOneDir oLoadDirsOneDir)
                {
                return new AsyncTaskUI_LoadDirsActions(oLoadDirsActions, oLoadDirsOneDir, null);
                }

        @Override
        public void RunInUIThread()
                {
                // Runs on the UI thread, so the listener can change views directly.
                oLoadDirsActions.LoadDirsActions_Final(oLoadDirsOneDir);
                }
        }
