/*
 * Holds the currently selected pictures, keyed by file-system path in insertion order, and keeps
 * each owning folder's iSelectedCnt in step as pictures are added or removed. SetPicture reads a
 * picture's bSelected flag to decide between adding and removing. RemovePicture unselects through
 * SetPicture, while Clear resets flags and counts directly. The selection can be written to a
 * '|'-separated string and read back into new Row_Picture objects, copied into a share list, or
 * loaded into an HSVPictureList.
 */
package com.melvilor.picturelib.PictureSelect;

import com.melvilor.picturelib.DB.Row_Picture;
import com.melvilor.picturelib.Util.HSVPictureFS;
import com.melvilor.picturelib.Util.HSVPictureList;
import com.bellara.Util.Util_Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class PictureAddedList {

  /**
   * LinkedHashMap keeps selection order, which sets the order of serialized, shared and
   * HSV-exported pictures.
   */
  final private LinkedHashMap<String, Row_Picture> oaRowPictureAdded = new LinkedHashMap<>();
  /**
   * Held by InList, SetPicture, RotatePictureToMatch and the lookup step of RemovePicture.
   */
  final private ReentrantLock oServerListLock = new ReentrantLock();

  public int Count() {

    return (oaRowPictureAdded.size());

  }

  public void Clear() {

    // Resets the flag on every selected picture and sets its folder's count straight to 0 rather
    // than decrementing it, so every affected folder ends at 0.
    if (oaRowPictureAdded.size() > 0) {
      final Set<Map.Entry<String, Row_Picture>> entrySet = oaRowPictureAdded.entrySet();
      for (final Map.Entry<String, Row_Picture> oEntry : entrySet) {
        final Row_Picture oRowPicture = oEntry.getValue();
        oRowPicture.bSelected = false;
        oRowPicture.oLoadDirsOneDir.iSelectedCnt = 0;
      }
    }

    oaRowPictureAdded.clear();

  }

  public void AddImageUpload(final LinkedList<Row_Picture> oFilesToShare) {

    if (oaRowPictureAdded.size() > 0) {
      final Set<Map.Entry<String, Row_Picture>> entrySet = oaRowPictureAdded.entrySet();
      for (final Map.Entry<String, Row_Picture> oEntry : entrySet) {
        final Row_Picture oRowPicture = oEntry.getValue();
        oFilesToShare.add(oRowPicture);
      }
    }

  }

  public static LinkedList<Row_Picture> Deserialize(final String sSerializedStr) {

    final LinkedList<Row_Picture> oResult = new LinkedList<>();

    // split takes a regex, so the bar is escaped. Field 0 is the picture count, and each
    // Row_Picture reads its own fields starting at the index returned by the one before. For
    // example, "2|..." makes two rows, the first starting at index 1.
    final String[] saSplit = sSerializedStr.split("\\|");

    final int iCnt = Integer.parseInt(saSplit[0]);
    int iStartIndex = 1;
    for (int iRi = 0; iRi < iCnt; iRi++) {
      final Row_Picture oRow_Picture = new Row_Picture();
      iStartIndex = oRow_Picture.EZShareDeserialize(saSplit, iStartIndex, oRow_Picture);
      oResult.add(oRow_Picture);
    }

    return (oResult);

  }

  public String CreateRowPicturesSerialized() {

    final StringBuilder sFinal = new StringBuilder();

    // The leading count and bar match what Deserialize expects, and each row's EZShareSerialize
    // output follows in selection order.
    sFinal.append(oaRowPictureAdded.size());
    sFinal.append("|");

    if (oaRowPictureAdded.size() > 0) {

      final Set<Map.Entry<String, Row_Picture>> entrySet = oaRowPictureAdded.entrySet();
      for (final Map.Entry<String, Row_Picture> oEntry : entrySet) {
        final Row_Picture oRowPicture = oEntry.getValue();
        sFinal.append(oRowPicture.EZShareSerialize());
        Util_Log.LogError("ImageUpload: " + oRowPicture.sFileSystemPath);
      }
    }

    return (sFinal.toString());

  }

  /**
   * Same layout as the instance version, built from an arbitrary list.
   */
  public static String CreateRowPicturesSerialized(final ArrayList<Row_Picture> oaRowPicture) {

    final StringBuilder sFinal = new StringBuilder();

    sFinal.append(oaRowPicture.size());
    sFinal.append("|");

    for (final Row_Picture oRowPicture : oaRowPicture) {
      sFinal.append(oRowPicture.EZShareSerialize());
    }

    return (sFinal.toString());

  }

  public boolean InList(final String sPath) {

    oServerListLock.lock();
    try {
      return (oaRowPictureAdded.get(sPath) != null);
    } finally {
      oServerListLock.unlock();
    }

  }

  public void SetPicture(final Row_Picture oRowPicture) {

    oServerListLock.lock();
    try {
      // A selected picture is stored, or replaced, under its path, and an unselected one is
      // removed. Either way its folder's count moves by one in the matching direction; for
      // example, 3 becomes 4 on select.
      if (oRowPicture.bSelected) {
        oaRowPictureAdded.put(oRowPicture.sFileSystemPath, oRowPicture);
      } else {
        oaRowPictureAdded.remove(oRowPicture.sFileSystemPath);
      }
      final LoadDirsOneDir oLoadDirsOneDir = oRowPicture.oLoadDirsOneDir;
      oLoadDirsOneDir.iSelectedCnt += oRowPicture.bSelected ? 1 : -1;
    } finally {
      oServerListLock.unlock();
    }

  }

  public void RemovePicture(final Row_Picture oRowPicture) {

    final Row_Picture oFoundRowPicture;
    oServerListLock.lock();
    try {
      oFoundRowPicture = oaRowPictureAdded.get(oRowPicture.sFileSystemPath);
    } finally {
      oServerListLock.unlock();
    }

    // A path that is not in the selection leaves everything unchanged.
    if (oFoundRowPicture == null) {
      return;
    }

    // Clearing the flag first makes SetPicture take its remove branch and decrement the folder
    // count. The lock is already released before that call.
    if (oFoundRowPicture.bSelected) {
      oFoundRowPicture.bSelected = false;
      SetPicture(oFoundRowPicture);
    }

  }

  /**
   * Copies width, height and rotation from another instance with the same path onto the stored
   * one, so the selected copy matches it.
   */
  public void RotatePictureToMatch(final Row_Picture oRowPicture) {

    oServerListLock.lock();
    try {
      final Row_Picture oRowPictureFound = oaRowPictureAdded.get(oRowPicture.sFileSystemPath);
      if (oRowPictureFound != null) {
        oRowPictureFound.iWidth = oRowPicture.iWidth;
        oRowPictureFound.iHeight = oRowPicture.iHeight;
        oRowPictureFound.iRotateDegrees = oRowPicture.iRotateDegrees;
      }
    } finally {
      oServerListLock.unlock();
    }

  }

  public int PicturesAdded() {

    return (oaRowPictureAdded.size());

  }

  public int AddImagesToHSVPictureList(final HSVPictureList oPostImages) {

    // The target is emptied first, so it ends holding exactly the selected pictures. Each is
    // converted through Row_Picture.PicturePostHSV and added with its width and height, and the
    // selection count is returned.
    oPostImages.Clear();

    final Set<Map.Entry<String, Row_Picture>> entrySet = oaRowPictureAdded.entrySet();
    for (final Map.Entry<String, Row_Picture> oEntry : entrySet) {
      final Row_Picture oRowPicture = Row_Picture.PicturePostHSV(oEntry.getValue());
      oPostImages.AddItem(new HSVPictureFS(oRowPicture), oRowPicture.iWidth, oRowPicture.iHeight);
    }

    return (oaRowPictureAdded.size());

  }

}
