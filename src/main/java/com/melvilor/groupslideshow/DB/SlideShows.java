/*
 * Keeps a lazily loaded master list of every slide show in the slide_show table and builds
 * filtered, sorted subsets from it. Load fills the master list once, until Reload clears the flag.
 * LoadDirs and LoadSlideShows both go through LoadSet, which picks directory or non-directory
 * shows, sorts them, and adds them to a fresh SlideShows. Each instance indexes its shows in a
 * list, by ID, and in a key-to-Row_PictureDir map that FindMediaStore reads.
 */
package com.melvilor.groupslideshow.DB;

import android.database.Cursor;
import android.util.SparseArray;

import com.melvilor.groupslideshow.Application_GroupSlideShow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class SlideShows {
	public ArrayList<SlideShow> oaSlideShows = new ArrayList<SlideShow>();
	/**
	 * Keyed by show ID. A second show with the same ID replaces the first here, while oaSlideShows
	 * keeps both.
	 */
	private final SparseArray<SlideShow> oaSlideShowByID = new SparseArray<SlideShow>();
  /**
   * Keyed by Key(): the path for directory shows, and the picture directory's _id as a decimal
   * string for other shows.
   */
  private final TreeMap<String, Row_PictureDir> oTreeRowPicture = new TreeMap<String, Row_PictureDir>();
  private static SlideShows oMasterSlideShowList;
  /**
   * Reload only clears this flag. The master list is rebuilt on the next call to Load.
   */
  private static AtomicBoolean bLoaded = new AtomicBoolean(false);

  public static void Reload() {
    bLoaded.set(false);
  }

  public static void Load() {
    if (bLoaded.get() == false) {
      oMasterSlideShowList = new SlideShows();

      Row_SlideShow oRowInetDir;

      Cursor oCursor = Application_GroupSlideShow.oTableSlideShow.ExecuteCmdWithResults("SELECT * FROM slide_show");
      try {
        for (oCursor.moveToFirst(); !oCursor.isAfterLast(); oCursor.moveToNext()) {
          oRowInetDir = new Row_SlideShow();
          oRowInetDir.Load(oCursor);
          oMasterSlideShowList.AddSlideShow(oRowInetDir);
        }
        oCursor.close();
      } catch (Throwable e) {
        // Load failures are ignored; the list keeps whatever was read.
      }
      // The flag is set even when reading threw, so a failed load is not retried until Reload is
      // called.
      bLoaded.set(true);
    }
  }

  private static SlideShows LoadSet(final boolean bDirs, final boolean bVisibleOnly) {
    final List<SlideShow_Sort> oaThreadSort = new ArrayList<SlideShow_Sort>();
    Load();

    final SlideShows oSlideShows = new SlideShows();

    // Directory shows are sorted by name, and other shows with the highest ID first.
    final SlideShow_Sort.Enum_SortType eSortType = bDirs ?
            SlideShow_Sort.Enum_SortType.ALPHA : SlideShow_Sort.Enum_SortType.ID_DESC;

    // Iterates the ID index rather than oaSlideShows, so shows removed by
    // RemoveSlideShowFromMaster are left out.
    for (int iSi = 0; iSi < oMasterSlideShowList.oaSlideShowByID.size(); iSi++) {
      final SlideShow oSlideShow = oMasterSlideShowList.oaSlideShowByID.valueAt(iSi);
      // Hidden or empty shows are dropped only when bDirs and bVisibleOnly are both true. The next
      // test then keeps the shows whose Dir() matches bDirs. For example, LoadSlideShows passes
      // (false, false), so every show passes this test and only non-directory shows are kept.
      if (!bDirs || !bVisibleOnly ||
              !oSlideShow.DirPictureDir().oRowPictureDir.bHideDir && oSlideShow.Count() != 0) {
        if (oSlideShow.Dir() == bDirs) {
          oaThreadSort.add(new SlideShow_Sort(oSlideShow, eSortType));
        }
      }
    }
    Collections.sort(oaThreadSort);

    for (final SlideShow_Sort oSlideShowSort : oaThreadSort) {
      oSlideShows.AddSlideShow(oSlideShowSort.oSlideShow1);
    }
    return oSlideShows;
  }


  public static SlideShows LoadDirs(final boolean bVisibleOnly) {
    return LoadSet(true, bVisibleOnly);
  }

  public static SlideShows LoadDirs() {
    return LoadDirs(false);
  }

  public static SlideShows LoadSlideShows() {
    return LoadSet(false, false);
  }

  private static String Key(final SlideShow oSlideShow) {
    return(oSlideShow.oRowSlideShow.Dir() ? oSlideShow.DirPictureDir().oRowPictureDir.sPath :
            Integer.toString(oSlideShow.DirPictureDir().oRowPictureDir._id));
  }

  public void AddSlideShow(SlideShow oSlideShow) {
		oaSlideShows.add(oSlideShow);
		oaSlideShowByID.put(oSlideShow.ID(), oSlideShow);
    // Requires DirPictureDir() to return a non-null directory. A later show with the same key
    // replaces the earlier entry.
    oTreeRowPicture.put(Key(oSlideShow), oSlideShow.DirPictureDir().oRowPictureDir);
	}

  public static void AddSlideShowToMaster(SlideShow oSlideShow) {
    oMasterSlideShowList.AddSlideShow(oSlideShow);
	}

  public static void RemoveSlideShowFromMaster(final Row_SlideShow oRowSlideShow) {
    oMasterSlideShowList.oaSlideShowByID.delete(oRowSlideShow._id);
  }

	public void AddSlideShow(final Row_SlideShow oRowInetDir) {
		AddSlideShow(new SlideShow(oRowInetDir));
	}

  /**
   * Returns the Row_PictureDir stored under this exact key, or null when there is none. For
   * non-directory shows the key is an ID string rather than a path.
   */
  public Row_PictureDir FindMediaStore(final String sPath) {
    return oTreeRowPicture.get(sPath);
  }
}
