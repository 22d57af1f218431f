/*
 * Finds the images of one MediaStore folder, newest first, and passes them to a picture-select
 * list adapter. DoInBackground runs QueryMediaStoreFiles, which sends StartLoad once and then
 * MoreFiles for each group of rows through AsyncTaskUI_ListPictureSelectAdapterMoreFiles. Each row
 * becomes a Row_Picture taken from a static cache keyed by MediaStore id, or built and stored
 * there if absent, so every instance shares the same objects. The cache is read and written only
 * while synchronized on it. SetAbort raises a flag that the loop checks at several points; after
 * an abort no more lists are sent and the list being filled is dropped.
 */
package com.melvilor.picturelib.PictureSelect;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.SparseArray;

import com.melvilor.picturelib.DB.Row_Picture;
import com.bellara.Util.ThreadUtil;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class ThreadUtil_LoadDirFiles extends ThreadUtil
  {
  /**
   * SetAbort sets this from any thread while the query loop reads it. Nothing resets it, so an
   * aborted instance stays aborted.
   */
  private final   AtomicBoolean                               bAbort = new AtomicBoolean (false);
  private final   Activity                                    oActivity;
  private final   LoadDirsOneDir                              oLoadDirsOneDir;
  /**
   * Passed unchanged to StartLoad and to every MoreFiles call.
   */
  private final   int                                         iListID;
  /**
   * Affects only rows built for the first time in this load, because cached rows are returned as
   * they are.
   */
  private final   boolean                                     bShowSelection;
  private final   List_PictureSelect_Adapter                  oList_PictureSelect_Adapter;
  private final   PictureAddedList                            oPictureAddedList;
  /**
   * Shared by every instance and keyed by MediaStore id. A cached row keeps the key, folder name,
   * location and in-list flag from when it was first built. No shown code removes entries.
   */
  private static final SparseArray <Row_Picture>              oaAllRowPicture = new SparseArray<Row_Picture> ();
  /******************************************************************************************************************************************
   * 
   * Loads the images of the passed directory from the MediaStore.
   *   Path, MediaStore id, lat / lon and orientation of each image are kept in a Row_Picture, which is cached
   *   by MediaStore id and handed to the list adapter in batches of 20.
   * 
   *****************************************************************************************************************************************/
    
  public ThreadUtil_LoadDirFiles (Activity oActivity, 
                                  List_PictureSelect_Adapter oList_PictureSelect_Adapter,  PictureAddedList oPictureAddedList, int iListID,
                                  LoadDirsOneDir oLoadDirsOneDir,
                                  boolean bShowSelection)
    {
    super ("ThreadUtil_LoadDirs");

    this.oActivity      = oActivity;
    this.oList_PictureSelect_Adapter = oList_PictureSelect_Adapter;
    this.oPictureAddedList  = oPictureAddedList;
    this.iListID       = iListID;
    this.oLoadDirsOneDir= oLoadDirsOneDir;
    this.bShowSelection = bShowSelection;

    // Every field is assigned before Start, since DoInBackground reads them all.
    Start ();
    }
  
  /**
   * Rows already sent stay in the adapter. The loop stops at its next check and does not send a
   * final list.
   */
  public void SetAbort ()
    {
    bAbort.set (true);
    }

  @Override
  public void DoInBackground ()
    {
    QueryMediaStoreFiles (oActivity, oLoadDirsOneDir);
    } // DoInBackground

  private void QueryMediaStoreFiles (Activity oActivity, LoadDirsOneDir oLoadDirsOneDir)
    {
    // Columns are looked up by name further down, so their order here does not matter.
    String[]      proj              = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.LATITUDE,
                                       MediaStore.Images.Media.LONGITUDE, MediaStore.Images.Media.ORIENTATION
                                      };
    Cursor        oCursor           = null;

    // The folder name is bound to the placeholder as an argument, so names containing quotes need
    // no escaping. DATE_ADDED DESC puts the newest images first.
    oCursor = oActivity.getContentResolver ().query (MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                     proj,
                                                     MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?",
                                                     new String[] {oLoadDirsOneDir.sDirName},
                                                     MediaStore.Images.Media.DATE_ADDED + " DESC"
                                                     );
    // A null cursor or an empty result returns before StartLoad, so the adapter is told nothing
    // about this folder.
    if (oCursor == null)
      return;

    oCursor.moveToFirst ();
    if (oCursor.isAfterLast ())
      {
      oCursor.close ();
      return;
      } // if (oCursor.isAfterLast ())

    if (bAbort.get ())
      {
      oCursor.close ();
      return;
      } // if (bAbort.get ())

    // Sent only when there is at least one image and no abort yet, and always before the first
    // MoreFiles.
    AsyncTaskUI_ListPictureSelectAdapterMoreFiles.StartLoad (iListID, oList_PictureSelect_Adapter, oLoadDirsOneDir.sDirName);

    int iDataCol          = oCursor.getColumnIndexOrThrow (MediaStore.Images.Media.DATA);
    int iMSIDCol          = oCursor.getColumnIndexOrThrow (MediaStore.Images.Media._ID);
    int iLatCol           = oCursor.getColumnIndexOrThrow (MediaStore.Images.Media.LATITUDE);
    int iLonCol           = oCursor.getColumnIndexOrThrow (MediaStore.Images.Media.LONGITUDE);
    int iOrientationCol   = oCursor.getColumnIndexOrThrow (MediaStore.Images.Media.ORIENTATION);
    // Counts new rows in this load to make their sort key. The third new row of
    // "/sdcard/DCIM/a.jpg" gets "0000000002/sdcard/DCIM/a.jpg". The ten-digit zero padding makes
    // string order match cursor order. Reused rows keep their old key and do not advance the
    // counter.
    int iKey              = 0;
    Row_Picture oRowPicture;
    String          sPath;
    double          dLat,
                    dLon;
    int             iMSID,
                    iOrientation;

    ArrayList<Row_Picture>  oaRowPicture   = new ArrayList<Row_Picture> ();

    for (oCursor.moveToFirst (); !oCursor.isAfterLast (); oCursor.moveToNext ())
      {
      // Closes the cursor and returns, dropping the rows gathered since the last send.
      if (bAbort.get ())
        {
        oCursor.close ();
        return;
        } // if (bAbort.get ())

      sPath         = oCursor.getString (iDataCol);
      iMSID         = oCursor.getInt (iMSIDCol);
      dLat          = oCursor.getDouble  (iLatCol);
      dLon          = oCursor.getDouble  (iLonCol);
      iOrientation  = oCursor.getInt  (iOrientationCol);
      
      // The cache is static and SparseArray has no locking of its own. Doing the lookup and the
      // append under one lock stops two loads from building separate rows for the same id.
      synchronized (oaAllRowPicture)
      {
      oRowPicture  = oaAllRowPicture.get (iMSID);
      if (oRowPicture == null)
        {
        oRowPicture = Row_Picture.PictureSelect (String.format("%010d", iKey++) + sPath, sPath,
                                                 bShowSelection, oPictureAddedList.InList (sPath), iMSID, oLoadDirsOneDir);
        oRowPicture.sFolder       = oLoadDirsOneDir.sDirName;
        oRowPicture.dLatitude     = dLat;
        oRowPicture.dLongitude    = dLon;
        oRowPicture.iOrientation  = iOrientation;
        oaAllRowPicture.append (iMSID, oRowPicture);
        } // if (oRowPicture == null)
      // A reused row counts its selection in the folder object of this load.
      oRowPicture.oLoadDirsOneDir = oLoadDirsOneDir;
      } // synchronized (oaAllRowPicture)

      oaRowPicture.add (oRowPicture);

      // With 45 images, MoreFiles gets 20, then 20, then the remaining 5 after the loop. A new
      // list is created after each send instead of clearing the old one, because the sent list now
      // belongs to the UI task.
      if (oaRowPicture.size () >= 20)
        {
        if (bAbort.get ())
          {
          oCursor.close ();
          return;
          } // if (bAbort.get ())
        AsyncTaskUI_ListPictureSelectAdapterMoreFiles.MoreFiles (iListID, oList_PictureSelect_Adapter, oaRowPicture);
        oaRowPicture   = new ArrayList<Row_Picture> ();
        } // if (oaRowPicture.size () >= 20)
      } // for (oCursor.moveToFirst (); !oCursor.isAfterLast (); oCursor.moveToNext ()) 
    oCursor.close ();

    // Sent without a further abort check. It is empty when the count is a multiple of 20: with 40
    // images the last call gets an empty list.
    AsyncTaskUI_ListPictureSelectAdapterMoreFiles.MoreFiles (iListID, oList_PictureSelect_Adapter, oaRowPicture);

    return;
    } // QueryMediaStoreFiles
  } // class ThreadUtil_LoadDirFiles
