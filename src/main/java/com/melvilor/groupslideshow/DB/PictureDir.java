/*
 * Keeps one shared object per picture directory row, holding that directory's pictures and a
 * random-access cache file of encoded bitmaps. LoadDB reads the directory's database rows first
 * and finds where the cache file ends. LoadFiles then scans either MediaStore or the file system
 * in batches, matching file names against those rows, and AddDBRows brings the database in line in
 * one transaction. GetBitmap serves thumbnails or full-size images: BuildOne makes a bitmap when
 * the cache has no entry for it, and otherwise the bytes are read from the cache file and decoded,
 * with a rebuild when that fails. A static lock guards the registry of directories, and a
 * per-object lock guards the shared file pointer of the cache file.
 */
package com.melvilor.groupslideshow.DB;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.util.SparseArray;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.Enum.Enum_BuildBitmapType;
import com.melvilor.groupslideshow.Enum.Enum_PictureLoc;
import com.melvilor.groupslideshow.Util.GSS_Bitmap;
import com.bellara.Util.Global;
import com.bellara.Util.Util_Bitmap;
import com.bellara.Util.Util_File;
import com.bellara.Util.Util_Log;
import com.bellara.Util.Util_Paint;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class PictureDir
{
	/**
	 * Pairs a built bitmap with whether it came from a MediaStore thumbnail; GetBitmap passes that
	 * flag on into BitmapData.
	 */
	class BitmapAndSrc   //used when calling BuildOne
	{
		public Bitmap oBitmap;    //The image
		public boolean bMediaStore; //True if the image came from MediaStore
		public BitmapAndSrc(Bitmap oBitmap, boolean bMediaStore)
		{
			this.oBitmap = oBitmap;
			this.bMediaStore = bMediaStore;
		}
	}
	
	/**
	 * Guards the lookup-then-insert in LoadDir so two callers for the same directory id get the
	 * same object.
	 */
	private static final ReentrantLock oPictureDirLock = new ReentrantLock();
	/**
	 * Registry keyed by Row_PictureDir._id and shared by every caller; AllPictureDirs hands out
	 * this live array itself.
	 */
	private static SparseArray<PictureDir> oaPictureDirByID = new SparseArray<PictureDir>();
	/**
	 * Pictures keyed by database id. LoadDB fills it, AddDBRows drops deleted rows and adds
	 * inserted ones, and AddPicture and DelOneSlide change it afterwards.
	 */
	public SparseArray<Row_Picture> oPicturesByID = new SparseArray<Row_Picture>();
	/**
	 * Working map keyed by file name, used only while loading. A second row with the same name
	 * replaces the first. AddDBRows sets it to null when reconciling ends, which is why
	 * DelOneSlide checks for null.
	 */
	private HashMap<String, Row_Picture> oDBPictures = new HashMap<String, Row_Picture>();
	public AtomicBoolean bReady = new AtomicBoolean(false);  //Pictures have been loaded.
	/**
	 * Set at the end of LoadDB; BuildOne writes new thumbs to the cache file only after this is
	 * true.
	 */
	public AtomicBoolean bDBLoaded = new AtomicBoolean(false); //Database pictures have been loaded.
	public static SparseArray<PictureDir> AllPictureDirs()
	{
		return oaPictureDirByID;
	}
	public Row_PictureDir oRowPictureDir;
	/**
	 * Clears the hide flag in the table and then on each loaded row, so the database and memory
	 * agree.
	 */
	public static void UnHideAll()
	{
		Application_GroupSlideShow.oTablePictureDir.UnHideAll();
		for(int iPi=0; iPi < oaPictureDirByID.size(); iPi++)
			oaPictureDirByID.valueAt(iPi).oRowPictureDir.bHideDir = false;
	}
	/**
	 * Replaces the collections and flags with new objects rather than clearing them, so anyone
	 * holding the old ones keeps the old values. Setting files to null makes the next
	 * LoadFileSystem list the directory again. lMaxImageOffset, the cache file and the MediaStore
	 * cursor are left as they are.
	 */
	public void Reset()
	{
		oPicturesByID = new SparseArray<Row_Picture>();
		oDBPictures = new HashMap<String, Row_Picture>();
		bReady = new AtomicBoolean(false);
		bDBLoaded = new AtomicBoolean(false);
		files = null;
	}
	/**
	 * Acts only on remote slide shows. A failure while closing or deleting the cache file is
	 * ignored, so the directory row is still deleted.
	 */
	public void DeleteRemoteSlideShow()
	{
		if(oRowPictureDir.bRemoteSlideShow)
		{
			try
			{
				oTempDataStorage.close();
				Util_File.DeleteFile(CacheFileName(oRowPictureDir._id));
			}
			catch (Throwable ignored)
			{
			}
			Application_GroupSlideShow.oTablePictureDir.DeleteRow(oRowPictureDir._id);
		}
	}
	/**
	 * Closes and deletes the cache file of every directory that is not a remote slide show. Each
	 * directory has its own try, so a failure on one does not stop the rest.
	 */
	public static void ClearCache()
	{
		for(int iPi=0; iPi < oaPictureDirByID.size(); iPi++)
		{
			try
			{
				PictureDir oPictureDir = oaPictureDirByID.valueAt(iPi);
				if(!oPictureDir.oRowPictureDir.bRemoteSlideShow)
				{
					oPictureDir.oTempDataStorage.close();
					Util_File.DeleteFile(CacheFileName(oPictureDir.oRowPictureDir._id));
				}
			}
			catch (Throwable ignored)
			{
			}
		}
	}
	/**
	 * The id is zero-padded to at least four digits and joined to the directory string with no
	 * separator added. For example, id 7 gives gss_0007.dat and id 12345 gives gss_12345.dat.
	 */
	private static String CacheFileName(int iRowDirID)
	{
		return Global.sExternalFilesDir + "gss_" + String.format("%04d", iRowDirID) + ".dat";
	}
	public int Count() {return oPicturesByID.size();}
	/**
	 * Removes the picture from memory and, while loading is still under way, from the name map.
	 * The database row is updated, not deleted.
	 */
	public void DelOneSlide(Row_Picture oRowPicture)
	{
		oPicturesByID.delete(oRowPicture._id); 
		if(oDBPictures != null)
			oDBPictures.remove(oRowPicture.sFileName);
		oRowPicture.bDamaged = true;  //So when refreshed will rebuild
		Application_GroupSlideShow.oTablePicture.Update(oRowPicture);	
	}
	/**
	 * Returns the registered object for this row id, or creates and registers one. Creating it
	 * opens the cache file while the lock is held. Any exception gives null.
	 */
	public static PictureDir LoadDir(Row_PictureDir oRowPictureDir)
	{
    	PictureDir oPictureDir;
    	try 
		{
			oPictureDirLock.lock();
			oPictureDir = oaPictureDirByID.get(oRowPictureDir._id);  //Only one load per dir.
			if(oPictureDir == null)
			{
				oPictureDir = new PictureDir(oRowPictureDir);
				// SparseArray.append is cheapest when the key is larger than every key present,
				// but it still places any key correctly.
				oaPictureDirByID.append(oRowPictureDir._id, oPictureDir);					
			}
		}
		catch (Throwable t)
		{
			oPictureDir = null;
		}
		oPictureDirLock.unlock();
		return oPictureDir;
	}
	private PictureDir(Row_PictureDir oRowPictureDir)
	{
		this.oRowPictureDir = oRowPictureDir;
		CreateCacheFile();  //Creates a file out on storage where bitmaps are stored
	}
	/**
	 * Mode "rw" creates the file if it is absent and keeps existing bytes, so offsets stored in
	 * database rows from earlier runs still point at valid data. If opening fails,
	 * oTempDataStorage stays null: WriteOne then returns false, and cache reads fall back to a
	 * rebuild.
	 */
	private void CreateCacheFile()
	{
		try
		{
			oTempDataStorage = new RandomAccessFile(CacheFileName(oRowPictureDir._id), "rw");  //data file has  to be opened
		}
		catch (FileNotFoundException e)
		{
			Util_Log.LogError("Open cache file failed");
		}
	}
	public String Name() { return oRowPictureDir != null ? oRowPictureDir.sUserName : ""; }
	/**
	 * LoadDB sets this to the largest end of any recorded cache entry. For example, a full size at
	 * offset 1000 with length 500 and a thumb at 1500 with length 200 give 1700. WriteOne appends
	 * at this offset and then moves it forward.
	 */
	private long lMaxImageOffset = 0;      //The end of the cache file.  Used to see where the next image should go.
	/**
	 * Once bReady is true this does nothing. It must run before LoadFiles, because the file scan
	 * matches against the name map filled here.
	 */
	public void LoadDB()  //Loads all pictures of this directory from the database
	{
		if(!bReady.get())
		{
			Cursor oCursor = Application_GroupSlideShow.oTablePicture.ExecuteCmdWithResults("SELECT * FROM picture WHERE iPictureDirID =? ", oRowPictureDir._id);
			try
			{
				oCursor.moveToFirst();
				while (!oCursor.isAfterLast()) 
				{
					Row_Picture oRowPicture = new Row_Picture();
					oRowPicture.Load(oCursor);
					oDBPictures.put(oRowPicture.sFileName, oRowPicture);
					Row_Picture.CacheImage oCacheFullSize = oRowPicture.CacheFullSize();
					// The end of an entry is its offset plus its length. Rows with no cache entry
					// are read with offset 0 and length 0, assuming CacheImage defaults to zeros,
					// and so they do not move the maximum.
					lMaxImageOffset = Math.max(oCacheFullSize.lImageOffset + oCacheFullSize.iImageLen, lMaxImageOffset);
					Row_Picture.CacheImage oCacheThumb = oRowPicture.CacheThumb();
					lMaxImageOffset = Math.max(oCacheThumb.iImageLen + oCacheThumb.lImageOffset, lMaxImageOffset);
					oCursor.moveToNext();
				}
				oCursor.close();
			}
			catch (Throwable ignored)
			{
			}
			//Now put all the db pictures into the oPicturesByID array, since at this time all database pictures currently exist.
			Set<?> set = oDBPictures.entrySet();
		   	// Copies every row in the name map into the id map, so pictures can be shown before
		   	// the file scan finishes.
		   	Iterator<?> i = set.iterator();		   	
		   	while(i.hasNext())  
		   	{
		   		Map.Entry oMe = (Map.Entry)i.next();
		   		Row_Picture oPicture = ((Row_Picture)oMe.getValue()); 
                oPicturesByID.append(oPicture._id, oPicture);
		   	}
		   	bDBLoaded.set(true);
		}
	}
	
    private File[] files = null;
    private int iFileIndex;
    private Cursor oCursor = null; 
    /**
     * Batch state kept between calls so LoadFiles can resume where it stopped: files and
     * iFileIndex for the file system, and the open cursor and cached column indexes for
     * MediaStore.
     */
    private int iMSIDCol, iMSDisplayNameCol, iMSDateModifiedCol, iMSSizeCol, iMSDataCol;
	/**
	 * Queries images whose bucket display name equals sBucketName. It returns the cursor on its
	 * first row with the column indexes stored, or null when no row matches.
	 */
	private Cursor QueryMediaStoreFiles(Activity oActivity, String sBucketName)
	{
		String[] proj =
	       {MediaStore.Images.Media._ID,           //Used to retrieve thumbnail
            MediaStore.Images.Media.DISPLAY_NAME,
	        MediaStore.Images.Media.DATE_MODIFIED,
	        MediaStore.Images.Media.SIZE,
	        MediaStore.Images.Media.DATA,
	        MediaStore.Images.Media.BUCKET_DISPLAY_NAME};    
        Cursor oCursor = oActivity.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                proj,                 // Which columns to return
                "bucket_display_name=?",       // Which rows to return
                new String[] {String.valueOf(sBucketName)},                 // Selection arguments
                null);
		oCursor.moveToFirst();
		if(!oCursor.isAfterLast())
		{
		 iMSIDCol = oCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
		 iMSDisplayNameCol = oCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
		 iMSDateModifiedCol = oCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);
		 iMSSizeCol = oCursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
		 iMSDataCol = oCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		}
		else
		{
			oCursor.close();
			oCursor = null;
		}
		return oCursor;
	}
	/**
	 * Returns false after 50 rows in the matching directory, leaving the cursor open for the next
	 * call. The row where it stops is not moved past, so the next call reads it again and finds
	 * its name already in the map. Rows from other directories with the same bucket name are
	 * skipped and are not counted toward the 50.
	 */
	private boolean LoadMediaStore(Activity oActivity)
	{
		int iCheck = 0;
		if(!bReady.get())
		{
			if(oCursor == null)
			{
				// No matching rows means nothing was found on the device. Reconciling then deletes
				// any row that is still DB_ONLY.
				oCursor = QueryMediaStoreFiles(oActivity, oRowPictureDir.sMediaStoreBucket);
				if(oCursor == null)
				{
					AddDBRows();
					bReady.set(true);
					return true;
				}
			}
			while(!oCursor.isAfterLast())
			{ 
				String sDisplayName = oCursor.getString(iMSDisplayNameCol);
				long lDtModified = oCursor.getLong(iMSDateModifiedCol);
				String sMediaStoreID = oCursor.getString(iMSIDCol);
				long lSize = oCursor.getLong(iMSSizeCol);
				File oPath = new File(oCursor.getString(iMSDataCol));
				// The parent path plus "/" must equal sPath, ignoring case, so sPath has to end in
				// "/". For example, /sdcard/DCIM/Camera/a.jpg gives /sdcard/DCIM/Camera/. This
				// check separates directories that share a bucket name.
				String sDirFound = oPath.getParent();
				if(sDirFound == null)
					sDirFound = "";
				String sDirName = sDirFound + "/";
	        	if(sDirName.equalsIgnoreCase(oRowPictureDir.sPath))
	        	{
	        		// Rows are matched to device files by display name only, within this
	        		// directory.
	        		Row_Picture oPicture = oDBPictures.get(sDisplayName);
	        		if(oPicture == null)
	        		{
	        			oPicture = new Row_Picture(oRowPictureDir._id, sDisplayName, oPath.getAbsolutePath(), lDtModified, lSize, false, 0, 0, false, sMediaStoreID);
	        			oPicture.ePictureLoc = Enum_PictureLoc.DISK_ONLY;
	        		}
	        		else if(oPicture.ePictureLoc == Enum_PictureLoc.DB_ONLY)
	        		{
	        			// A row counts as unchanged only when the modified date, the size and the
	        			// MediaStore id all match. Otherwise Changed records the new values.
	        			if((oPicture.lDtChanged == lDtModified) && (oPicture.lSize == lSize) &&
	        				oPicture.sMediaStoreID.equals(sMediaStoreID))
	        			{
	        				oPicture.ePictureLoc = Enum_PictureLoc.BOTH_SAME;
	        			}
	        		    else oPicture.Changed(lDtModified, lSize, sMediaStoreID);
	        		}
	        		oDBPictures.put(oPicture.sFileName, oPicture);
					iCheck++;
					if(iCheck >= 50)
						return false;
	        	}
	        	oCursor.moveToNext();	
			}
			oCursor.close();
			oCursor = null;
			AddDBRows();
			bReady.set(true);
		}
		return true;
	}
	/**
	 * Handles at most 49 entries per call, because the count is checked before each entry, and
	 * directories count too. For example, 120 entries are handled as indices 0–48, then 49–97,
	 * then 98–119; the last call also reconciles. An entry where it stops is processed on the next
	 * call, not twice.
	 */
	private boolean LoadFileSystem()
	{
		int iCheck = 0;
		if(!bReady.get())
		{
			if(files == null)
			{
				// listFiles gives null when the path is not a readable directory.
				files = new File(oRowPictureDir.sPath).listFiles();
				if(files == null)
				{
					// No listing (a received show's dir, or one unreadable): the DB rows stay.
					bReady.set(true);
					return true;
				}
			    iFileIndex = 0;			
			}
			while(iFileIndex < files.length)
			{
				File inFile = files[iFileIndex];
				iCheck++;
				if(iCheck >= 50)
					return false;
				if (!inFile.isDirectory())
				{
					Row_Picture oPicture = oDBPictures.get(inFile.getName());
					if(oPicture == null)
	        		{
	        			// The full path is sPath plus the name, so sPath must end in a separator.
	        			// The empty MediaStore id makes BuildOne skip MediaStore thumbnails for
	        			// this picture.
	        			oPicture = new Row_Picture(oRowPictureDir._id, inFile.getName(), oRowPictureDir.sPath + inFile.getName(), inFile.lastModified(), inFile.length(), false, 0, 0, false, "");
	        			oPicture.ePictureLoc = Enum_PictureLoc.DISK_ONLY;
	        		}
	        		else if(oPicture.ePictureLoc == Enum_PictureLoc.DB_ONLY)
	        		{
	        			if((oPicture.lDtChanged == inFile.lastModified()) && (oPicture.lSize == inFile.length()))
	        				oPicture.ePictureLoc = Enum_PictureLoc.BOTH_SAME;
	        			else oPicture.Changed(inFile.lastModified(), inFile.length(), "");
	        		}
	        		oDBPictures.put(oPicture.sFileName, oPicture);
				}
				iFileIndex++;
			}
			AddDBRows();
			bReady.set(true);
		}
		return true;
	}
	/**
	 * Returns false while more batches remain; call it again until it returns true, after which
	 * bReady is set.
	 */
	public boolean LoadFiles(Activity oActivity)
	{
		return oRowPictureDir.bMediaStore ? LoadMediaStore(oActivity) : LoadFileSystem();
	}
	/**
	 * Applies the scan result to the database in one transaction. Rows not seen on disk are
	 * deleted, new files are inserted, changed files have their cache fields cleared so they are
	 * rebuilt, and BOTH_SAME rows are left alone. The bReady check means this runs at most once
	 * per load.
	 */
	private void AddDBRows()
	{
		if(!bReady.get())
		{
         	Global.oSqlAccess.BeginTran();		
			Set<?> set = oDBPictures.entrySet();
		   	Iterator<?> i = set.iterator();		   	
		   	while(i.hasNext())  //Add pictures that exist on the disk.
		   	{
		   		Map.Entry oMe = (Map.Entry)i.next();
		   		Row_Picture oPicture = ((Row_Picture)oMe.getValue()); 
                switch(oPicture.ePictureLoc)
	             {
	                case DB_ONLY:
	                	//Picture is in the database but not on the disk!
	                	//This means this was deleted from the disk.
	                	Application_GroupSlideShow.oTablePicture.DeleteRow(oPicture._id);
	                	oPicturesByID.delete(oPicture._id);
	                	break;
	             
	                case DISK_ONLY:
	                	//Picture is on the Disk Only.
	                	//This is a new file.  Add the new row to the database.
	                	Application_GroupSlideShow.oTablePicture.Insert(oPicture);  //Puts the database assigned ID into oPicture._id.
	                	oPicturesByID.append(oPicture._id, oPicture);
	                	break;
	                case BOTH_CHANGED:
	                	//The picture exists in the database and on the disk and is changed.
	                	//Reload it!
	                	oPicture.ClearPictureImageFields();
	                	Application_GroupSlideShow.oTablePicture.Update(oPicture);
	                	break;
	                default:
	                	break;
	             }
		   	}
         	Global.oSqlAccess.Commit();		
			// Dropping the name map marks loading as finished for DelOneSlide.
			oDBPictures = null;						
		}
	}		
	
	/**
	 * With a bitmap, the picture is marked cache-only, sized from the bitmap, and written to the
	 * cache as a normal thumb before the insert. The inserted row therefore already carries its
	 * cache offset. The bitmap is stored as given; GetBitmap crops and rotates it when it is read
	 * back.
	 */
	public void AddPicture(Row_Picture oPicture, Bitmap oBitmap)
	{
		if(oBitmap != null)
		{
			oPicture.bCacheOnly = true;
			oPicture.iWidth = oBitmap.getWidth(); 
			oPicture.iHeight = oBitmap.getHeight(); 
			WriteOne(oPicture, oBitmap, Enum_BuildBitmapType.THUMB_NORMAL);
		}
		Application_GroupSlideShow.oTablePicture.Insert(oPicture);
		oPicturesByID.append(oPicture._id, oPicture);
	}
	public void AddPicture(Row_Picture oPicture) { AddPicture(oPicture, null); }
	/**
	 * Placeholder for an image that cannot be decoded: a 250 by 250 bitmap with the file name
	 * centered and a red X drawn from corner to corner.
	 */
	private Bitmap BuildMissing(Row_Picture oPicture) //Builds a missing picture bitmap
	{
		Paint oPaintRed = Util_Paint.PaintSetupOutline(Color.RED);
		Bitmap oImageMissing = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
		Canvas oCanvas = new Canvas(oImageMissing); 
		Util_Bitmap.CanvasDrawCenteredText(oPaintRed, oCanvas, oPicture.sFileName, 250, 250); 
    	oCanvas.drawLine(0, 0, 250, 250, oPaintRed);
    	oCanvas.drawLine(0, 250, 250, 0, oPaintRed);
    	return oImageMissing;
	}
	/**
	 * Rotates about the center. Bitmap.createBitmap with a matrix sizes the result to the rotated
	 * bounds, so 400x300 turned by 90 degrees gives 300x400. The last argument turns on filtering.
	 */
	private Bitmap RotateIfNeeded(Row_Picture oPicture, Bitmap oBitmap)
	{
		if(oPicture.iRotateDegrees != 0)
		{
			Matrix matrix = new Matrix();
			int iX = oBitmap.getWidth() / 2;
			int iY = oBitmap.getHeight() / 2;
			matrix.postRotate(oPicture.iRotateDegrees, iX, iY);
			oBitmap = Bitmap.createBitmap(
					oBitmap, 0, 0, oBitmap.getWidth(), oBitmap.getHeight(),
					matrix, true);
		}
		return oBitmap;
	}
	//Builds the full size or thumb from the disk, without saving to the cache.
	private Bitmap BuildOneNoSave(Row_Picture oRowPicture, boolean bThumb)
	{
		// A null result marks the row damaged in memory only; this method does not save the row.
		// The damaged flag changes how WriteOne records the bytes.
		Bitmap oBitmap = oRowPicture.BuildBitmap(bThumb);
        if(oBitmap == null)
         {
      	   oRowPicture.bDamaged = true;
      	   oBitmap = BuildMissing(oRowPicture);
         }
        return RotateIfNeeded(oRowPicture, oBitmap); 
	}	
	/**
	 * FULL_SIZE and THUMB_NORMAL come back unchanged, and THUMB_MARKED gets a border. The
	 * check-box modes copy the image onto a new bitmap and draw the box near the top right. For a
	 * 200 by 200 image the box is left 130, top 10, right 190, bottom 70. Highlighted modes then
	 * add the border around the result.
	 */
	private Bitmap AddMark(Bitmap oBitmap, Enum_BuildBitmapType eBuildBitmapType) //Adds the mark border or check box to the bitmap.
    {
     Bitmap oImageCheck = null;
	 boolean bHighlightToo = false;
     switch(eBuildBitmapType)
	 {
		case FULL_SIZE:
		case THUMB_NORMAL:
			return oBitmap;
		case THUMB_MARKED:
			{
				Bitmap oHoldBitmap = GSS_Bitmap.AddBorderToBitmap(oBitmap,Config.MarkSlideWidth(oBitmap.getWidth()), Config.MarkSlideColor()); 
				Util_Bitmap.RecycleDoNothing(oBitmap, "com.melvilor.groupslideshow.DB PictureDir.AddMark A");
				return oHoldBitmap;
			}
		case THUMB_MARK_MODE_UNCHECKED_UNHIGHLIGHTED:
			oImageCheck = Application_GroupSlideShow.oBitmapCheckBoxUnChecked;
			break;
		case THUMB_MARK_MODE_UNCHECKED_HIGHLIGHTED:
			bHighlightToo = true;
			oImageCheck = Application_GroupSlideShow.oBitmapCheckBoxUnChecked;
			break;
		case THUMB_MARK_MODE_CHECKED_UNHIGHLIGHTED:
			oImageCheck = Application_GroupSlideShow.oBitmapCheckBoxChecked;
			break;
		case THUMB_MARK_MODE_CHECKED_HIGHLIGHTED:
			bHighlightToo = true;
			oImageCheck = Application_GroupSlideShow.oBitmapCheckBoxChecked;
			break;
	 }
	 int iWidth = oBitmap.getWidth();
	 int iHeight = oBitmap.getHeight();
     Bitmap oImageBuild = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);
     Canvas oCanvas = new Canvas(oImageBuild); 
     oCanvas.drawBitmap(oBitmap, 0, 0, null);
	 Util_Bitmap.RecycleDoNothing(oBitmap, "com.melvilor.groupslideshow.DB PictureDir.AddMark B");
	 int iLeft = (int)(iWidth * 0.7f) - 10;
	 int iRight = iWidth - 10;
	 int iTop = 10;
	 int iBottom =(int)(iHeight * 0.3f)  + 10;
     Rect oRectLarge = new Rect(iLeft, iTop, iRight, iBottom); 
     oCanvas.drawBitmap(oImageCheck, null, oRectLarge, null);  //Built a fresh bitmap here, so OK to leave off paint.
     if(bHighlightToo) //Adds the highlight border on another bitmap.
     {
    	 Bitmap oHoldBitmap = GSS_Bitmap.AddBorderToBitmap(oImageBuild,Config.MarkSlideWidth(oImageBuild.getWidth()), Config.MarkSlideColor()); 
    	 Util_Bitmap.RecycleDoNothing(oImageBuild, "com.melvilor.groupslideshow.DB PictureDir.AddMark C");
    	 return oHoldBitmap;
     }
	 return oImageBuild;
   }
	/**
	 * Center-crops to a square whose side is the shorter edge. For example, 400x300 gives side 300
	 * with source rectangle (50,0,350,300). A bitmap that is already square and unmarked is
	 * returned as is. When marked, a 4-pixel red border is drawn inside the square.
	 */
	private Bitmap MakeThumbBitmap(Bitmap oBitmap, boolean bMarked)
	{
		if(bMarked || (oBitmap.getWidth() != oBitmap.getHeight()))
		{
			int iD = Math.min(oBitmap.getWidth(), oBitmap.getHeight());
			int iX = (oBitmap.getWidth() - iD) / 2;
			int iY = (oBitmap.getHeight() - iD) / 2;
	       	Bitmap oBitmapNew = Bitmap.createBitmap(iD, iD, Bitmap.Config.ARGB_8888);
	       	Canvas oCanvas = new Canvas(oBitmapNew); 
	       	oCanvas.drawBitmap(oBitmap, new Rect(iX, iY, iX + iD, iY + iD), new Rect(0, 0, iD, iD), null);
	       	Util_Bitmap.RecycleDoNothing(oBitmap, "com.melvilor.groupslideshow.DB PictureDir.MakeThumbBitmap");
			if(bMarked)
			{
				Paint oPaintRed = new Paint();
				oPaintRed.setAntiAlias(true);
				oPaintRed.setDither(true);
				oPaintRed.setColor(Color.RED);
				oPaintRed.setStyle(Paint.Style.STROKE);
				oPaintRed.setStrokeWidth(4);
       	        Util_Bitmap.AddBorderOnCanvas(oCanvas, iD, iD, oPaintRed, 4);			
			}
			oBitmap = oBitmapNew;
		}
		return oBitmap;
	}
	/**
	 * Every thumb type builds the same plain square thumb; the marks for each mode are added later
	 * by AddMark in GetBitmap.
	 */
	private Bitmap BuildOneBitmap(Row_Picture oRowPicture, Enum_BuildBitmapType  eBuildBitmapType)
	{
		switch(eBuildBitmapType)
		{
			case FULL_SIZE:
				return BuildOneNoSave(oRowPicture, false); 
			case THUMB_NORMAL:
			case THUMB_MARKED:
			case THUMB_MARK_MODE_UNCHECKED_UNHIGHLIGHTED:
			case THUMB_MARK_MODE_UNCHECKED_HIGHLIGHTED:
			case THUMB_MARK_MODE_CHECKED_UNHIGHLIGHTED:
			case THUMB_MARK_MODE_CHECKED_HIGHLIGHTED:
				return MakeThumbBitmap(BuildOneNoSave(oRowPicture, true), false); //True to build the thumbnail.	
		}
		return null;   //This should never occur.
	}
	
	//Create the bitmap data if needed for the full-sized image or thumbnail.
	//---------------
    private RandomAccessFile oTempDataStorage = null; //The cache file holding the bitmaps
    private final ReentrantLock oTempDataLock = new ReentrantLock();

	/**
	 * Appends the encoded bitmap at lMaxImageOffset, records the offset and length on the row, and
	 * moves the offset forward. For example, 300 bytes at 1700 give the entry (1700, 300) and a
	 * new end of 2000. The row is not saved here; callers insert or update it. On an I/O error the
	 * offset does not move and the result is false.
	 */
	private boolean WriteOne(Row_Picture oRow, Bitmap oBitmap, Enum_BuildBitmapType eBuildBitmapType)
	{
		boolean bOK = false;
		if(oTempDataStorage == null)
			return bOK;
		byte[] oBitmapBytes = Util_Bitmap.BitmapToByteArray(oBitmap);
        int iLen = oBitmapBytes.length;
      	try
        {
      		oTempDataLock.lock();
      		try
      		{
      			oTempDataStorage.seek(lMaxImageOffset);  //Go to write here
      			oTempDataStorage.write(oBitmapBytes);   //Write the image
               
      			//Now remember this image so can read the data back later
      			if(oRow.bDamaged)  //If damaged for some reason, need to update everything.
      			{
            	    // For a damaged row, both the full-size and thumb entries are set to the bytes
            	    // just written.
            	    oRow.CacheSetFullSize(new Row_Picture.CacheImage(lMaxImageOffset, iLen)); 
            	    oRow.CacheSetThumb(new Row_Picture.CacheImage(lMaxImageOffset, iLen));  
      			}
      			else switch(eBuildBitmapType)
      			{
      				case FULL_SIZE:
      					oRow.CacheSetFullSize(new Row_Picture.CacheImage(lMaxImageOffset, iLen)); 
      					break;
      			
      				case THUMB_NORMAL:
      				case THUMB_MARKED:
      				case THUMB_MARK_MODE_UNCHECKED_UNHIGHLIGHTED:
      				case THUMB_MARK_MODE_UNCHECKED_HIGHLIGHTED:
      				case THUMB_MARK_MODE_CHECKED_UNHIGHLIGHTED:
      				case THUMB_MARK_MODE_CHECKED_HIGHLIGHTED:
      					oRow.CacheSetThumb(new Row_Picture.CacheImage(lMaxImageOffset, iLen));  
      					break;
      			}
      			lMaxImageOffset += iLen;
      			bOK = true;
      		}
      		finally
      		{
	      		oTempDataLock.unlock();
      		}
        }
      	catch (IOException e)
      	{
      		Util_Log.LogError("ERROR OCCURRED on WRITE");
      	}
      	return bOK;
	}
	//Build one bitmap, and save a normal thumb to the cache file.
    //Returns null if the requested bitmap is already in the cache.
	private BitmapAndSrc BuildOne(Row_Picture oRowPicture, Enum_BuildBitmapType eBuildBitmapType, boolean bUseMediaStoreIfAvail, boolean bForceMediaStore)
	{  
	   if(oRowPicture.bCacheOnly)
		{
	    	if(oRowPicture.CacheThumb().iImageLen != 0)
	    		return null;
			Util_Log.LogError("Cached bitmap is NULL");  	  
		}
		switch(eBuildBitmapType)
		{
			case FULL_SIZE:
				if(oRowPicture.CacheFullSize().iImageLen != 0)
					return null;
				break;
			
			case THUMB_NORMAL:
			case THUMB_MARKED:
			case THUMB_MARK_MODE_UNCHECKED_UNHIGHLIGHTED:
			case THUMB_MARK_MODE_UNCHECKED_HIGHLIGHTED:
			case THUMB_MARK_MODE_CHECKED_UNHIGHLIGHTED:
			case THUMB_MARK_MODE_CHECKED_HIGHLIGHTED:
				if(!bForceMediaStore && (oRowPicture.CacheThumb().iImageLen != 0))
					return null;
				if(!oRowPicture.sMediaStoreID.equals("") && (bUseMediaStoreIfAvail || bForceMediaStore || Config.UseMediaStoreThumb()))
				{
			    try
			    {
			    	Bitmap oBitmap = MediaStore.Images.Thumbnails.getThumbnail(Application_GroupSlideShow.oContentResolver, Integer.parseInt(oRowPicture.sMediaStoreID), MediaStore.Images.Thumbnails.MICRO_KIND, null);
                    return new BitmapAndSrc(MakeThumbBitmap(RotateIfNeeded(oRowPicture, oBitmap), false), true);
				}
				catch (Throwable t)
				{	
				}
			  }
		    // Reached when a forced MediaStore thumbnail could not be read: an existing cached
		    // thumb is used instead of building one.
		    if(oRowPicture.CacheThumb().iImageLen != 0) //if thumbnail not available, create one.
				return null;
				break;
		}	
	   Bitmap oBitmap = BuildOneBitmap(oRowPicture, eBuildBitmapType);
	   boolean bSaved = false;
	   // Only THUMB_NORMAL builds are written to the cache, and only after LoadDB has finished,
	   // because lMaxImageOffset is final only then.
	   if(eBuildBitmapType == Enum_BuildBitmapType.THUMB_NORMAL)
	   	if(bDBLoaded.get())   //if the initial pictures have been loaded, then save this new bitmap
	   		bSaved = WriteOne(oRowPicture, oBitmap, Enum_BuildBitmapType.THUMB_NORMAL);
	   if(bSaved)
	   {
		   if(eBuildBitmapType == Enum_BuildBitmapType.FULL_SIZE)
		   {
	   		   oRowPicture.iWidth = oBitmap.getWidth();
	   		   oRowPicture.iHeight = oBitmap.getHeight();
		   }
		   // Saves the new cache offset and length on the row so later runs can read the bytes
		   // back.
		   Application_GroupSlideShow.oTablePicture.Update(oRowPicture); 	
	   }
	   return new BitmapAndSrc(oBitmap, false);  //Didn't build the bitmap from MediaStore
	}
	/**
	 * The thumb entry is used for every thumb type, and also for FULL_SIZE on cache-only rows,
	 * since those store only one image. Any read error, including an unopened cache file, is
	 * logged and the image is rebuilt from disk without saving it.
	 */
	private byte[] LoadBitmapBytesFromCache(Row_Picture oRowPicture, Enum_BuildBitmapType eBuildBitmapType)
	{
		boolean bThumb = true;
		//The full size is read only if it is requested and the picture is not bCacheOnly
		if((eBuildBitmapType != Enum_BuildBitmapType.FULL_SIZE) || oRowPicture.bCacheOnly)
		{
			bThumb = true;
		}
		else bThumb = false;
		Row_Picture.CacheImage oCacheImage;
		if(bThumb)
			oCacheImage = oRowPicture.CacheThumb();
		else oCacheImage = oRowPicture.CacheFullSize();
		try
		{
			byte[] oBitmapBytes = new byte[oCacheImage.iImageLen];
			oTempDataLock.lock();
			try
			{
				oTempDataStorage.seek(oCacheImage.lImageOffset);  //Go to read here
				oTempDataStorage.read(oBitmapBytes);    //Read the file data
			}
			finally
			{
				oTempDataLock.unlock();
			}
			return oBitmapBytes;
		}
		catch (Throwable e)
		{
			Util_Log.LogError("Temp file Read error");
		}
		//If the cache has failed, build the picture again.
		return Util_Bitmap.BitmapToByteArray(BuildOneNoSave(oRowPicture, bThumb));
	}
	/**
	 * Cache-only thumbs are decoded at THUMB_RES; every other request is decoded as stored.
	 */
	private Bitmap DecodeByteArray(Row_Picture oRowPicture, Enum_BuildBitmapType eBuildBitmapType, byte[] oBitmapBytes)
	{
		if(oRowPicture.bCacheOnly && (eBuildBitmapType != Enum_BuildBitmapType.FULL_SIZE))
		{
			//Cache-only thumbs are decoded at the thumb resolution.
			return Util_Bitmap.ByteArrayToBitmap(oBitmapBytes, Row_Picture.THUMB_RES);
		}
		else return Util_Bitmap.ByteArrayToBitmap(oBitmapBytes);    //Reads the resulting bitmap and if OK returns the image
	}

	//---------------
	
	public BitmapData GetBitmap(Row_Picture oRowPicture, Enum_BuildBitmapType  eBuildBitmapType, boolean bUseMediaStoreIfAvail, boolean bForceMediaStore)
    {
	   Bitmap oBitmap;	    
       //If the bitmap had to be built, mark and return it
       BitmapAndSrc oBitmapAndSrc = BuildOne(oRowPicture, eBuildBitmapType, bUseMediaStoreIfAvail, bForceMediaStore);
       if(oBitmapAndSrc != null)
       {
           return new BitmapData(AddMark(oBitmapAndSrc.oBitmap, eBuildBitmapType), oBitmapAndSrc.bMediaStore); //Adds the mark if needed.
       }
       try
       {
	       //Otherwise the bitmap is read from the cache data.
	       byte[] oBitmapBytes = LoadBitmapBytesFromCache(oRowPicture, eBuildBitmapType);
           oBitmap = DecodeByteArray(oRowPicture, eBuildBitmapType, oBitmapBytes);
           if(oBitmap == null)
     	   {
	 		  Util_Log.LogError("PictureDir.GetBitmap: Cache Data Failed to Convert to Image: "+
	       					""+
		       					", id "+oRowPicture._id +
		       					",  len "+oBitmapBytes.length +
		       					", type " + eBuildBitmapType +
		       					", cache len "+oRowPicture.CacheThumb().iImageLen +
		       					", cache offset "+oRowPicture.CacheThumb().lImageOffset);
     		   // Clearing the cache entry that was read makes the next BuildOne see no cached image
     		   // and build a new one.
     		   if((eBuildBitmapType == Enum_BuildBitmapType.FULL_SIZE) && !oRowPicture.bCacheOnly)
     			   oRowPicture.CacheSetFullSize(new Row_Picture.CacheImage());  //Clear the Cache fields.
     		   else oRowPicture.CacheSetThumb(new Row_Picture.CacheImage());  //Clear the Cache fields.
     		   Application_GroupSlideShow.oTablePicture.Update(oRowPicture);  //Tell the database the cache data is gone, then rebuild and get the whole mess!
               oBitmapAndSrc = BuildOne(oRowPicture, eBuildBitmapType, bUseMediaStoreIfAvail, bForceMediaStore);
               return new BitmapData(AddMark(oBitmapAndSrc.oBitmap, eBuildBitmapType), oBitmapAndSrc.bMediaStore);
   		   }
          // Cache-only images were stored as given, so they are cropped to a square for thumbs and
          // rotated here instead of when they are built.
          if(oRowPicture.bCacheOnly)
          {
         	if(eBuildBitmapType != Enum_BuildBitmapType.FULL_SIZE)
     		{
     		   Bitmap oBitmapNew = MakeThumbBitmap(oBitmap, false);  //False means no border.
     		   oBitmap = oBitmapNew;
     		}
     		oBitmap = RotateIfNeeded(oRowPicture, oBitmap);
            return new BitmapData(AddMark(oBitmap, eBuildBitmapType), false);
          }
          return new BitmapData(AddMark(oBitmap, eBuildBitmapType), false);  //Adds the mark if needed.
       }
       catch (Throwable t)
       {
  		//Error forces a rebuild
         oBitmapAndSrc = BuildOne(oRowPicture, eBuildBitmapType, bUseMediaStoreIfAvail, bForceMediaStore);
         // BuildOne returns null when the cache still has an entry, so the bitmap is built
         // directly without saving it.
         if(oBitmapAndSrc == null)
        	 oBitmapAndSrc = new BitmapAndSrc(BuildOneBitmap(oRowPicture, eBuildBitmapType), false);
         return new BitmapData(AddMark(oBitmapAndSrc.oBitmap, eBuildBitmapType), oBitmapAndSrc.bMediaStore);
       }
    }
}
