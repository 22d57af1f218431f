/*
 * Finds picture folders on a worker thread and hands each one to the slide show builder.
 * DoInBackground first queues the folders saved in the database. It then adds new folders found
 * through the media store and, when configured, by scanning the root folder and its direct
 * subfolders. Each folder queued for building raises oNumLoaded, and the builder's
 * LoadedAllButImages callback lowers it; the status dialog closes when the count reaches zero. Run
 * keeps one live instance: starting a new one aborts the previous one, and oDBLock keeps that
 * abort from racing a folder insert.
 */
package com.melvilor.groupslideshow.GSSTabs.Directories;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.SparseArray;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.AsyncTaskUI.AsyncTaskUI_LoadSlideShowStatus_Interface;
import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.DB.PictureDir;
import com.melvilor.groupslideshow.DB.Row_PictureDir;
import com.melvilor.groupslideshow.DB.Row_SlideShow_Slide;
import com.melvilor.groupslideshow.DB.SlideShow;
import com.melvilor.groupslideshow.DB.SlideShows;
import com.melvilor.groupslideshow.Enum.Enum_NewPictureLoc;
import com.bellara.Util.Global;
import com.bellara.Util.ThreadUtil;
import com.bellara.Util.Util_Log;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class ThreadUtil_LoadDirs extends ThreadUtil implements AsyncTaskUI_LoadSlideShowStatus_Interface {
    /**
     * A folder found by the file scan; iDepth is 0 for the root, and iNumImages counts the files
     * that have a known image suffix.
     */
    class DirInfo {
        public int iNumImages;
        public int iDepth;
        public String sPath;

        public DirInfo(String sPath, int iDepth) {
            this.sPath = sPath;
            this.iDepth = iDepth;
            iNumImages = 0;
        }
    }

    public interface ThreadUtil_LoadDirs_Actions {
        void ThreadUtil_LoadDirs_AddDirectory(SlideShow oSlideShow, boolean bLoadedAllButImages);

        void ThreadUtil_LoadDirs_AllFoldersLoaded();

        void ThreadUtil_LoadDirs_UpdateThumbnailBuildProgress(int iNum, int iTotal);
    }

    /**
     * The static state belongs to the latest Run; bRunning is set by Run and cleared when
     * DoInBackground reaches its end.
     */
    private static final AtomicBoolean bRunning = new AtomicBoolean(false);
    private static Dialog_LoadDirStatus oDialog_LoadDirStatus;
    private static ThreadUtil_LoadDirs oThreadUtil_LoadDirs = null;
    private static final ReentrantLock oDBLock = new ReentrantLock();

    public static ThreadUtil_LoadDirs Run(ThreadUtil_LoadDirs_Actions oListener, Activity oActivity) {
        oDialog_LoadDirStatus = Dialog_LoadDirStatus.Run(oActivity, oActivity.getLayoutInflater());

        oDBLock.lock();
        try {
            // A run still in progress is aborted but not waited for, so both threads can be alive
            // for a while.
            if (bRunning.getAndSet(true)) {
                if (oThreadUtil_LoadDirs != null) {
                    oThreadUtil_LoadDirs.SetAbort();
                }
            }

            oThreadUtil_LoadDirs = new ThreadUtil_LoadDirs();

            // The listener and activity are set before Start, so the worker thread sees them.
            oThreadUtil_LoadDirs.oListener = oListener;
            oThreadUtil_LoadDirs.oActivity = oActivity;
            oThreadUtil_LoadDirs.Start();

            return oThreadUtil_LoadDirs;
        } finally {
            oDBLock.unlock();
        }
    }

    private final AtomicBoolean bAbort = new AtomicBoolean(false);
    /**
     * Counts the folders queued for building whose LoadedAllButImages callback has not come yet.
     */
    private final AtomicInteger oNumLoaded = new AtomicInteger(0);
    private final AtomicBoolean bShowThumbBuildStatus = new AtomicBoolean(false);
    private final boolean bShowDirName;
    private final Queue<DirInfo> oDirs;
    private final Queue<DirInfo> oFinalDirs;
    private ThreadUtil_LoadDirs_Actions oListener;
    private Activity oActivity;
    private String[] oFileSuffixes;

    private ThreadUtil_LoadDirs() {
        super("ThreadUtil_LoadDirs");
        bShowDirName = false;
        oDirs = new LinkedList<DirInfo>();
        oFinalDirs = new LinkedList<DirInfo>();
    }

    public void SetAbort() {
        bAbort.set(true);
    }

    private void LoadPictureDir(SlideShows oDBSlideShows, String sUserName, String sDirName, String sMediaStoreBucket,
            boolean bMediaStore) {
        // A folder for which FindMediaStore returns a row is left alone.
        Row_PictureDir oRowPictureDir = oDBSlideShows.FindMediaStore(sDirName);

        if (oRowPictureDir == null) {

            oDBLock.lock();
            try {
                // Checked under the same lock that Run holds while aborting, so once Run has
                // returned, an aborted worker adds no further folder.
                if (bAbort.get()) return;

                oRowPictureDir = new Row_PictureDir (sUserName, sDirName,  sMediaStoreBucket, bMediaStore, true,
                        false, false);

                Application_GroupSlideShow.oTablePictureDir.Insert(oRowPictureDir);
                PictureDir.LoadDir(oRowPictureDir);
                SlideShow oSlideShow = SlideShow.BuildDirOnly(oRowPictureDir);
                oDBSlideShows.AddSlideShow(oSlideShow);
                SlideShows.AddSlideShowToMaster(oSlideShow);
                // Counted before the build is queued, so the builder's callback cannot decrement
                // first.
                oNumLoaded.incrementAndGet();
                new AsyncTaskUI_ThreadUtil_LoadDirs_AddDirectory(oListener, oSlideShow, false);
                // Queued with this object as the status listener and with the force flag set, so
                // status callbacks reach the dialog.
                Application_GroupSlideShow.oThreadUtilBuildSlideShow.StartBuildBackground(oSlideShow, this, oActivity, true);

            } finally {
                oDBLock.unlock();
            }
        }

    }

    private void QueryMediaStoreDirs(Activity oActivity, SlideShows oDBSlideShows) {
        String sDisplayName = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
        String sData = MediaStore.Images.Media.DATA;

        String[] proj = {
                sDisplayName,
                sData
        };

        // Sorted by bucket name. A bucket name can stand for several folders, so each change of
        // folder is loaded; FindMediaStore skips a folder that is loaded already.
        Cursor oCursor = oActivity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null,
                sDisplayName);

        if (oCursor == null) return;
        if (oCursor.moveToFirst() == false) {
            oCursor.close();
            return;
        }

        int iDisplayName = oCursor.getColumnIndexOrThrow(sDisplayName);
        int iData = oCursor.getColumnIndexOrThrow(sData);
        String sDirNameThis = "";
        oCursor.moveToFirst();
        while (oCursor.isAfterLast() == false) {
            if (bAbort.get()) {
                oCursor.close();
                return;
            }

            String sDisplayNameStr = oCursor.getString(iDisplayName);
            String sDataStr = oCursor.getString(iData);
            // For example, a row with path /x/y/a.jpg gives the folder /x/y/; a path with no
            // parent gives /.
            File oPath = new File (sDataStr);
            String sDirName = oPath.getParent ();

            if (sDirName == null) sDirName = "";
            sDirName = sDirName + "/";

            if (!sDirNameThis.equals(sDirName)) {
                LoadPictureDir(oDBSlideShows, sDisplayNameStr, sDirName, sDisplayNameStr, true);

                if (bAbort.get()) {
                    break;
                }

                sDirNameThis = sDirName;
            }

            oCursor.moveToNext();
        }

        oCursor.close();
    }

    public void DoInBackground() {
        if (bAbort.get()) return;

        SlideShows oDBSlideShows = SlideShows.LoadDirs();
        for (SlideShow oSlideShow : oDBSlideShows.oaSlideShows) {
            // Hidden folders are never built, so their loaded flag is set here; slide show loading
            // waits for that flag on each local folder.
            if (oSlideShow.DirPictureDir().oRowPictureDir.bHideDir) {
                oSlideShow.DirPictureDir().bDBLoaded.set(true);
                continue;
            }
            oNumLoaded.incrementAndGet();
            Application_GroupSlideShow.oTableSlideShow_Dir.SetNewPictureLoc(oSlideShow.oaRowSlideShowDirByOrder.valueAt(0), Enum_NewPictureLoc.START);
            new AsyncTaskUI_ThreadUtil_LoadDirs_AddDirectory(oListener, oSlideShow, false);
            Application_GroupSlideShow.oThreadUtilBuildSlideShow.StartBuildBackground (oSlideShow, this, oActivity, true);   // start loading
        }

        QueryMediaStoreDirs(oActivity, oDBSlideShows);

        if (bAbort.get()) {
            return;
        }

        // The manual scan covers only the root and its direct subfolders. Folders with at least
        // one image are added without a media store bucket.
        if (Config.LoadDirsManuallyToo_Get()) {
            LoadAllDirs();

            while (true) {
                DirInfo oDirInfo = oFinalDirs.poll();
                if (oDirInfo == null) break;
                if (oDirInfo.iNumImages > 0) {
                    File oFile = new File (oDirInfo.sPath);
                    // File drops the trailing slash, so getName gives the folder's own name as the
                    // display name.
                    LoadPictureDir (oDBSlideShows, oFile.getName(), oDirInfo.sPath, "", false);
                    if (bAbort.get()) return;
                }
            }
        }

        // With no folder to build no callback comes, so the dialog is closed here.
        if (oNumLoaded.get() == 0) {
            oDialog_LoadDirStatus.Done();
        }

        bRunning.set(false);

        new AsyncTaskUI_ThreadUtil_LoadDirs_AllFoldersLoaded(oListener);
    }

    public void LoadSlideShowStatus_Init(SlideShow oSlideShow) {
        oDialog_LoadDirStatus.oTVDirName.setText(oSlideShow.oRowSlideShow.sName);
    }

    public void LoadSlideShowStatus_FirstSlideLoaded() {

    }

    public void LoadSlideShowStatus_EachSlideLoaded(int iPictureIndex, Row_SlideShow_Slide oSlideShowSlide,
            boolean bLastInGroup) {

    }

    /**
     * Each call marks one queued folder as built apart from its images and posts it again with the
     * loaded flag true. When no queued folder is left, the dialog closes and the thumbnail status
     * flag is set.
     */
    public void LoadSlideShowStatus_LoadedAllButImages(SlideShow oSlideShow) {
        oNumLoaded.decrementAndGet();
        new AsyncTaskUI_ThreadUtil_LoadDirs_AddDirectory(oListener, oSlideShow, true);

        if (oNumLoaded.get() == 0) {
            oDialog_LoadDirStatus.Done();
            bShowThumbBuildStatus.set (true);
        }
    }

    public void LoadSlideShowStatus_AllSlidesLoaded(SlideShow oSlideShow,
            SparseArray<Row_SlideShow_Slide> oaSlideShowSlides) {

    }

    /**
     * Adds the folder to oFinalDirs whatever it holds, queues subfolders only from the root, and
     * counts image files by suffix. A null listFiles result, as for an unreadable folder, leaves
     * the count at zero.
     */
    private void CheckDir(DirInfo oDirInfo) {
        File oDir = new File (oDirInfo.sPath);
        File[] oFiles = oDir.listFiles();

        oFinalDirs.add(oDirInfo);

        if (oFiles != null) {
            for (File oFile : oFiles) {
                if (oFile.isDirectory()) {
                    if (oDirInfo.iDepth == 0) {
                        oDirs.add(new DirInfo(oFile.getAbsolutePath()
                                + "/", oDirInfo.iDepth + 1));
                    }
                } else {
                    String sExt;
                    try {
                        // A path with no dot gives -1, so substring throws and the file is
                        // skipped; for /x/a.b/file the suffix is .b/file, which matches nothing.
                        int iPos = oFile.getAbsolutePath()
                                .lastIndexOf('.');
                        sExt = oFile.getAbsolutePath().substring(iPos);
                    } catch (Throwable e) {
                        continue;
                    }

                    for (String sPart : oFileSuffixes) {
                        // For example, .JPG matches .jpg because case is ignored, and the break
                        // counts each file only once.
                        if (sExt.equalsIgnoreCase(sPart) != true) continue;
                        oDirInfo.iNumImages++;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Walks the folders breadth first from the root. split drops the trailing empty string, which
     * leaves four suffixes.
     */
    private void LoadAllDirs() {
        String sPath = Global.sRootFilesDir;
        String sSuffix = ".jpg" + "|" + ".png" + "|" + ".gif" + "|"
                + ".tiff" + "|";
        oFileSuffixes = sSuffix.split("\\|");
        oDirs.add(new DirInfo(sPath, 0));

        while (true) {
            DirInfo oDirInfo;
            try {
                oDirInfo = oDirs.poll();
                if (oDirInfo == null) return;
                CheckDir(oDirInfo);
            } catch (Throwable e) {
                Util_Log.LogError("Path Error: " + sPath);
            }
        }
    }
}
