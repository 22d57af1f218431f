/*
 * Describes one picture shown in the picture lists. Static factories fill the fields for each
 * screen through one private constructor, and GetFileInfo reads size and date from the file on
 * disk. The picture can be written to a pipe-separated string and read back, and it builds cache
 * keys from its base key.
 */
package com.melvilor.picturelib.DB;

import android.graphics.BitmapFactory;

import com.melvilor.picturelib.Enum.Enum_BuildBitmapType;
import com.melvilor.picturelib.PictureSelect.LoadDirsOneDir;
import com.melvilor.picturelib.Util.PictureImageAttr;

import java.io.File;

public class Row_Picture {
    public boolean bBordered;
    public boolean bFileSystem;
    public boolean bShowSelection;
    public boolean bSquare;
    public double dLatitude;
    public double dLongitude;
    public int iHeight;
    public int iMediaStoreID;
    public int iOrientation;
    public int iRotateDegrees;
    public int iWidth;
    public LoadDirsOneDir oLoadDirsOneDir;
    public String sFileSystemPath;
    public String sFolder;
    public boolean bAddToDiskCache;
    public boolean bSelected = false;
    public long lDtModified = 0;
    public long lSize = 0;
    /**
     * Set only by the private constructor, so objects made any other way keep it null.
     */
    private String sKey;

    /**
     * Copies only path, rotation and folder, so sKey stays null and Key() then begins with "null".
     */
    public Row_Picture(Row_ShareFile oRowShareFile) {
        this.sFileSystemPath = oRowShareFile.sFileSystemPath;
        this.iRotateDegrees = oRowShareFile.iRotateDegrees;
        this.sFolder = oRowShareFile.sFolder;
    }

    public String BaseKey() {
        return this.sKey;
    }

    public String Key(PictureImageAttr oPictureImageAttr) {
        // Adds two flags to the base key: with base key "a", full size and not file system, the
        // result is "a|Y|N".
        return new StringBuilder(String.valueOf(this.sKey)).append("|").append(oPictureImageAttr.bFullSize ? "Y" : "N").append("|").append(oPictureImageAttr.bFileSystem ? "Y" : "N").toString();
    }

    public String EZShareSerialize() {
        // Writes six fields in the order EZShareDeserialize reads them, each followed by "|", so
        // the text ends with a separator.
        return new StringBuilder(String.valueOf(this.sFolder)).append("|").append(this.sFileSystemPath).append("|").append(Integer.toString(this.iOrientation)).append("|").append(Double.toString(this.dLatitude)).append("|").append(Double.toString(this.dLongitude)).append("|").append(Integer.toString(this.iRotateDegrees)).append("|").toString();
    }

    public int EZShareDeserialize(String[] saSplit, int iStartIndex, Row_Picture oRow_Picture) {
        // Reads six entries from saSplit starting at iStartIndex and returns the index just after
        // them, so the caller can go on parsing. With start 0 it returns 6. Bad numbers throw
        // NumberFormatException, and too few entries throw ArrayIndexOutOfBoundsException.
        int iIdx = iStartIndex + 1;
        this.sFolder = saSplit[iStartIndex];
        int iIdx2 = iIdx + 1;
        this.sFileSystemPath = saSplit[iIdx];
        int iIdx3 = iIdx2 + 1;
        this.iOrientation = Integer.parseInt(saSplit[iIdx2]);
        int iIdx4 = iIdx3 + 1;
        this.dLatitude = Double.parseDouble(saSplit[iIdx3]);
        int iIdx5 = iIdx4 + 1;
        this.dLongitude = Double.parseDouble(saSplit[iIdx4]);
        int iIdx6 = iIdx5 + 1;
        this.iRotateDegrees = Integer.parseInt(saSplit[iIdx5]);
        return iIdx6;
    }

    public void GetFileInfo() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the image header, so the size is read without loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(this.sFileSystemPath, options);
        this.iWidth = options.outWidth;
        this.iHeight = options.outHeight;
        // An odd count of quarter turns swaps width and height: 90 gives 1 and 270 gives 3, so
        // both swap, while 180 gives 2 and keeps them. -90 gives -1 % 2 == -1, so it keeps them as
        // well.
        int iRotations = this.iRotateDegrees / 90;
        if (iRotations % 2 == 1) {
            this.iWidth = options.outHeight;
            this.iHeight = options.outWidth;
        }
        File oFile = new File(this.sFileSystemPath);
        // java.io.File gives 0 for both values when the file does not exist.
        this.lDtModified = oFile.lastModified();
        this.lSize = oFile.length();
    }

    public static Row_Picture PictureSelect(String sKey, String sPath, boolean bShowSelection, boolean bSelected, int iMediaStoreID, LoadDirsOneDir oLoadDirsOneDir) {
        // Square cell bound to its directory loader, with selection display set by the caller.
        return new Row_Picture(sKey, false, sPath, bShowSelection, bSelected, false, 0, 0, 0, iMediaStoreID, true, oLoadDirsOneDir);
    }

    public static Row_Picture PictureDirList(String sKey, String sPath, int iMediaStoreID) {
        return new Row_Picture(sKey, false, sPath, false, false, false, 0, 0, 0, iMediaStoreID, true, null);
    }

    /**
     * Re-reads the bounds from disk and swaps them for odd quarter turns, as GetFileInfo does. The
     * path doubles as the key, and the disk cache flag and media id are carried over.
     */
    public static Row_Picture PicturePostHSV(Row_Picture oRowPicture) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(oRowPicture.sFileSystemPath, options);
        int iWidth = options.outWidth;
        int iHeight = options.outHeight;
        int iRotations = oRowPicture.iRotateDegrees / 90;
        if (iRotations % 2 == 1) {
            iWidth = options.outHeight;
            iHeight = options.outWidth;
        }
        return new Row_Picture(oRowPicture.sFileSystemPath, oRowPicture.bAddToDiskCache, oRowPicture.sFileSystemPath, false, false, false, oRowPicture.iRotateDegrees, iWidth, iHeight, oRowPicture.iMediaStoreID, false, null);
    }

    public static Row_Picture PictureBoardHSV(String sKey, int iWidth, int iHeight) {
        // An empty path makes bFileSystem false, and bAddToDiskCache is set true.
        return new Row_Picture(sKey, true, "", false, false, false, 0, iWidth, iHeight, 0, false, null);
    }

    public Enum_BuildBitmapType BitmapType() {
        // Bordered wins first. Otherwise, without selection display the type is NORMAL, and with
        // it the type is CHECKED or UNCHECKED by bSelected.
        return this.bBordered ? Enum_BuildBitmapType.BORDERED : !this.bShowSelection ? Enum_BuildBitmapType.NORMAL : this.bSelected ? Enum_BuildBitmapType.CHECKED : Enum_BuildBitmapType.UNCHECKED;
    }

    private Row_Picture(String sKey, boolean bAddToDiskCache, String sPath, boolean bShowSelection, boolean bSelected, boolean bBordered, int iRotateDegrees, int iWidth, int iHeight, int iMediaStoreID, boolean bSquare, LoadDirsOneDir oLoadDirsOneDir) {
        this.sKey = sKey;
        this.bAddToDiskCache = bAddToDiskCache;
        this.sFileSystemPath = sPath;
        // sPath must not be null, or equals throws NullPointerException, and only the empty string
        // counts as no file.
        this.bFileSystem = !sPath.equals("");
        this.bShowSelection = bShowSelection;
        this.bSelected = bSelected;
        this.bBordered = bBordered;
        this.iRotateDegrees = iRotateDegrees;
        this.iWidth = iWidth;
        this.iHeight = iHeight;
        this.iMediaStoreID = iMediaStoreID;
        this.bSquare = bSquare;
        this.oLoadDirsOneDir = oLoadDirsOneDir;
    }

    public Row_Picture() {
    }
}
