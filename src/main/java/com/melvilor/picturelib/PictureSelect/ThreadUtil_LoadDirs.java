/*
 * Builds the list of image folders from the MediaStore and works out, for each folder, how many
 * images it has and which is the newest image that loads. QueryMediaStoreDirs reads the distinct
 * bucket names, keys them so that Camera comes first and the rest follow the query's alphabetical
 * order, and then calls GetFirstValidMediaStoreFile for each folder in key order. Each folder is
 * reported through AsyncTaskUI_LoadDirsActions.LoadDirsActions_Final. After all folders,
 * LoadDirsActions_Loaded is called directly on the listener. An abort stops the work at its
 * checkpoints, and after an abort LoadDirsActions_Loaded is not called.
 */
package com.melvilor.picturelib.PictureSelect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.melvilor.picturelib.DB.Row_Picture;
import com.melvilor.picturelib.Util.BitmapUtil;
import com.bellara.Util.ThreadUtil;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class ThreadUtil_LoadDirs extends ThreadUtil
  {
  private final   AtomicBoolean                               bAbort = new AtomicBoolean (false);
  private final   Context                                     oContext;
  private final   LoadDirsActions                             oLoadDirsActions;

  public ThreadUtil_LoadDirs (Context  oContext,  LoadDirsActions  oLoadDirsActions)
    {
    super ("ThreadUtil_LoadDirs");
    
    this.oContext          = oContext;
    this.oLoadDirsActions  = oLoadDirsActions;
    // Both fields are assigned before Start because DoInBackground reads them.
    Start ();
    }

  public void Abort ()
    {
    bAbort.set (true);
    }

  @Override
  public void DoInBackground ()
    {
    QueryMediaStoreDirs (oContext);
    } // DoInBackground

  /**
   * Plain string comparison. Because the keys are zero-padded to a fixed width, this gives numeric
   * order.
   */
  private Comparator<String> KeyComparator ()
    {
    Comparator<String> oComparator = new Comparator<String>() 
      {
      @Override
      public int compare (String sOne, String sTwo)
        {
        return sOne.compareTo (sTwo);
        } // compare (String sOne, String sTwo)
      }; // class Comparator 

    return oComparator;
    } // KeyComparator

  @SuppressLint("DefaultLocale")
private void QueryMediaStoreDirs (Context oContext)
    {
    // Putting DISTINCT in front of the column makes the query return each folder name once.
    String [] sProj = { "DISTINCT " + MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
    Cursor        oCursor           = null;

    TreeMap<String, LoadDirsOneDir> oaLoadDirsOneDir = new TreeMap<String, LoadDirsOneDir> (KeyComparator ());

    // The empty selection and null arguments apply no filter. The ascending sort decides the
    // numbering of the non-Camera folders.
    oCursor = oContext.getContentResolver().query (MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
                                                   sProj, "", null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME+" ASC");

    if (oCursor == null)
      return;

    oCursor.moveToFirst ();
    if (oCursor.isAfterLast ())
      {
      oCursor.close ();
      return;
      } // if (oCursor.isAfterLast ())

    // Numbering starts at 1 because 0 is kept for Camera. For the rows "Alpha", "Camera",
    // "Screenshots", the keys are 00001, 00000 and 00002, and the map order is Camera, Alpha,
    // Screenshots.
    int             iDirNum						   = 1,
                    iBucketDisplayCol   = oCursor.getColumnIndexOrThrow (MediaStore.Images.Media.BUCKET_DISPLAY_NAME),
                    iCnt                = 0;
    String          sBucketDisplayName;

    for (oCursor.moveToFirst (); !oCursor.isAfterLast (); oCursor.moveToNext ())
      {
      if (bAbort.get ())
        {
        oCursor.close ();
        return;
        } // if (bAbort.get ())
      sBucketDisplayName = oCursor.getString (iBucketDisplayCol);
      // the Camera directory always sorts first
      if ("Camera".equalsIgnoreCase (sBucketDisplayName))
        iCnt = 0;
      else
        iCnt = iDirNum++;
      // Five digits keep string order equal to numeric order for up to 99999 folders. If several
      // names match Camera ignoring case, they all get 00000 and the later one replaces the
      // earlier in the map.
      String sKey = String.format ("%05d", iCnt);
      oaLoadDirsOneDir.put (sKey, new LoadDirsOneDir (sKey, sBucketDisplayName, 0));
      } // for (oCursor.moveToFirst (); !oCursor.isAfterLast (); oCursor.moveToNext ())

    oCursor.close ();

    // Returning here reports no folders at all.
    if (bAbort.get ())
      return;

    for (Map.Entry<String, LoadDirsOneDir> oEntry : oaLoadDirsOneDir.entrySet ())
      {
      LoadDirsOneDir oLoadDirsOneDir = oEntry.getValue ();
      if (bAbort.get ())
        return;
      // If one folder throws, the others are still processed, but the failing folder may never be
      // reported.
      try
        {
        GetFirstValidMediaStoreFile (oContext, oLoadDirsOneDir);
        }
      catch (Throwable  oThrowable)
        { 
// Don't care about oThrowable
        } // catch (Throwable oThrowable)
      } // for (Map.Entry<String, LoadDirsOneDir> oEntry : oaLoadDirsOneDir.entrySet ())

    // Called on this background thread after the Final task for every folder has been queued.
    oLoadDirsActions.LoadDirsActions_Loaded ();

    return;
    } // QueryMediaStoreDirs (Context oContext)

  @SuppressLint("DefaultLocale")
private void GetFirstValidMediaStoreFile (Context oContext, LoadDirsOneDir oLoadDirsOneDir)
    {
    String[]      proj              = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
    Cursor        oCursor           = null;

    oCursor = oContext.getContentResolver().query (MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                   proj,
                                                   MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?",
                                                   new String[] {oLoadDirsOneDir.sDirName},
                                                   MediaStore.Images.Media.DATE_ADDED + " DESC"
                                                   );
    if (oCursor == null)
      return;

    oCursor.moveToFirst ();
    if (oCursor.isAfterLast ())
      {
      oCursor.close ();
      return;
      } // if (oCursor.isAfterLast ())

    int 						iDataCol            = oCursor.getColumnIndexOrThrow (MediaStore.Images.Media.DATA),
                    iMSIDCol            = oCursor.getColumnIndexOrThrow (MediaStore.Images.Media._ID),
                    iMSID;
    String          sPath;
    Bitmap          oBitmap;
    boolean         bFileFound          = false;

    // Starts at the number of rows and is lowered once for each image that fails to load before
    // the first good one; images after it are not checked. With 10 images of which the newest 2
    // fail, the count is 8.
    oLoadDirsOneDir.iDirCnt = oCursor.getCount ();
    try
      {
    for (oCursor.moveToFirst (); !oCursor.isAfterLast (); oCursor.moveToNext ()) 
      {
      // This return passes through the finally block and skips the zero-count report below, so an
      // aborted folder is not reported.
      if (bAbort.get ())
        {
        oCursor.close ();
        return;
        } // if (bAbort.get ())

      sPath       = oCursor.getString (iDataCol);
      iMSID       = oCursor.getInt (iMSIDCol);
      oBitmap      = BitmapUtil.LoadImageFromFileSystem (iMSID, sPath, false);
      if (oBitmap == null)
        {
        oLoadDirsOneDir.iDirCnt--;
        continue;
        } // if (oBitmap == null)
      // The row's key is the MediaStore id written as a decimal string.
      oLoadDirsOneDir.oRowPicture = Row_Picture.PictureDirList (Integer.toString (iMSID), sPath, iMSID);
      
      AsyncTaskUI_LoadDirsActions.LoadDirsActions_Final (oLoadDirsActions, oLoadDirsOneDir);
      bFileFound = true;
      // The bitmap only proves that the file can be loaded. The row keeps the path and the id, so
      // the bitmap is recycled straight away.
      oBitmap.recycle ();
      break;
      } // for (oCursor.moveToFirst (); !oCursor.isAfterLast (); oCursor.moveToNext ()) 
      }
    finally
      {
      oCursor.close ();
      }

    // Directories without a valid bitmap are still reported, with a count of zero.
    if (!bFileFound)
      {
      oLoadDirsOneDir.iDirCnt = 0;
      AsyncTaskUI_LoadDirsActions.LoadDirsActions_Final (oLoadDirsActions, oLoadDirsOneDir);
      }
    return;
    } // GetFirstValidMediaStoreFile
  } // class ThreadUtil_LoadDirs
