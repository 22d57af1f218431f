/*
 * Stands in for the device's MediaStore. Setup registers this provider under the MediaStore
 * authority, and Add writes a one-colour JPEG with its name drawn on it to external storage and
 * lists it. Every list, insert, update and delete goes to one in-memory SQLite table that DB()
 * creates on first use and shares across the run. A picture the app saves through insert gets a
 * row first, and then a path under DCIM/Camera named from the row id. openFile reads and writes
 * file bytes through that path.
 */
package com.melvilor.groupslideshow;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * The device's pictures: JPEG files that the run makes on external storage, listed by a MediaStore
 * provider of the run's own (Robolectric has none).
 */
public class Pictures extends ContentProvider {

  /**
   * One in-memory database is shared by the static helpers and the provider instance; DB() creates
   * it on first use.
   */
  private static SQLiteDatabase oDB;

  /** Registers the provider; call before the app starts. */
  public static void Setup() {
    // Claiming MediaStore.AUTHORITY makes the app's MediaStore queries and inserts reach this
    // provider.
    Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
    }

  /** Writes a picture of one colour with its name on it into sFolder and lists it; returns the file. */
  public static File Add(String sFolder, String sName, int iWidth, int iHeight, int iColor) throws Exception {
    // The folder name becomes both a directory under external storage and the bucket name the app
    // groups pictures by.
    final File oFile = new File(Environment.getExternalStorageDirectory(), sFolder + "/" + sName);
    oFile.getParentFile().mkdirs();
    final Bitmap oBitmap = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);
    oBitmap.eraseColor(iColor);
    final Paint oPaint = new Paint();
    oPaint.setColor(Color.WHITE);
    // The text size scales with the height: 480 gives 60.
    oPaint.setTextSize(iHeight / 8f);
    new Canvas(oBitmap).drawText(sName, iWidth / 10f, iHeight / 2f, oPaint);
    try (FileOutputStream oOut = new FileOutputStream(oFile)) {
      // JPEG at quality 90. The file is closed before its length and time are read below.
      oBitmap.compress(Bitmap.CompressFormat.JPEG, 90, oOut);
      }
    final ContentValues oValues = new ContentValues();
    oValues.put(MediaStore.Images.Media.DATA, oFile.getPath());
    oValues.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, sFolder);
    oValues.put(MediaStore.Images.Media.DISPLAY_NAME, sName);
    oValues.put(MediaStore.Images.Media.SIZE, oFile.length());
    // MediaStore dates are in seconds, so the file time in milliseconds is divided by 1000.
    oValues.put(MediaStore.Images.Media.DATE_ADDED, oFile.lastModified() / 1000);
    oValues.put(MediaStore.Images.Media.DATE_MODIFIED, oFile.lastModified() / 1000);
    // Inserted into the table directly rather than through insert(), so the given folder is kept
    // instead of Camera.
    DB().insert("images", null, oValues);
    return oFile;
    }

  /** How many pictures the MediaStore lists. */
  public static int Count() {
    return (int) android.database.DatabaseUtils.queryNumEntries(DB(), "images");
    }

  /**
   * Synchronized so the table is created once, even if several threads ask first. create(null)
   * makes an in-memory database.
   */
  private static synchronized SQLiteDatabase DB() {
    if (oDB == null) {
      oDB = SQLiteDatabase.create(null);
      // Columns carry MediaStore column names so the app's projections and the DATA, DISPLAY_NAME
      // and date keys match.
      oDB.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT, _display_name TEXT,"
                  + " title TEXT, mime_type TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER,"
                  + " latitude DOUBLE, longitude DOUBLE, orientation INTEGER DEFAULT 0)");
      }
    return oDB;
    }

  @Override
  public boolean onCreate() {
    return true;
    }

  @Override
  public Cursor query(Uri oUri, String[] saProjection, String sSelection, String[] saArgs, String sOrder) {
    // An empty selection string is passed on as null, meaning no filter.
    final String sWhere = (sSelection == null || sSelection.isEmpty()) ? null : sSelection;
    return DB().query("images", saProjection, sWhere, saArgs, null, null, sOrder);
    }

  /** A new picture (a saved slide) goes into the Camera folder; its bytes come through openFile. */
  @Override
  public Uri insert(Uri oUri, ContentValues oValues) {
    // Works on a copy so the caller's values are left unchanged.
    final ContentValues oRow = new ContentValues(oValues);
    oRow.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
    oRow.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
    // The row is inserted first because its id names the file: id 7 gives DCIM/Camera/IMG_7.jpg.
    final long lID = DB().insert("images", null, oRow);
    final File oFile = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_" + lID + ".jpg");
    oFile.getParentFile().mkdirs();
    // Cleared so the update sets only the path and display name.
    oRow.clear();
    oRow.put(MediaStore.Images.Media.DATA, oFile.getPath());
    oRow.put(MediaStore.Images.Media.DISPLAY_NAME, oFile.getName());
    DB().update("images", oRow, "_id=" + lID, null);
    // The returned uri ends in the row id, which openFile later parses back.
    return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, lID);
    }

  @Override
  public int delete(Uri oUri, String sSelection, String[] saArgs) {
    // Selection and arguments pass straight to SQLite, so the app's where clauses must use this
    // table's column names.
    return DB().delete("images", sSelection, saArgs);
    }

  @Override
  public int update(Uri oUri, ContentValues oValues, String sSelection, String[] saArgs) {
    return DB().update("images", oValues, sSelection, saArgs);
    }

  @Override
  public String getType(Uri oUri) {
    // Every uri is reported as JPEG, matching what Add writes.
    return "image/jpeg";
    }

  @Override
  public ParcelFileDescriptor openFile(Uri oUri, String sMode) throws FileNotFoundException {
    // The row is found by the id at the end of the uri. The cursor is closed once the file has
    // been opened.
    try (Cursor oCursor = DB().query("images", new String[] {"_data"}, "_id=" + ContentUris.parseId(oUri), null, null, null, null)) {
      if (!oCursor.moveToFirst()) {
        throw new FileNotFoundException(oUri.toString());
        }
      // Any mode containing "w" opens the file read-write and truncated. Every other mode opens it
      // read-only.
      return ParcelFileDescriptor.open(new File(oCursor.getString(0)), ParcelFileDescriptor.parseMode(sMode.contains("w") ? "rwt" : "r"));
      }
    }

  /** Thumbnails are the pictures themselves. */
  @Override
  public AssetFileDescriptor openTypedAssetFile(Uri oUri, String sMimeType, Bundle oOpts) throws FileNotFoundException {
    // The whole picture file serves as the thumbnail, from offset 0 with its length left unknown.
    return new AssetFileDescriptor(openFile(oUri, "r"), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
    }
  }
