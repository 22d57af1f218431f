/*
 * One cached bitmap slot. Picture, build type, rotation and image attributes identify it through a
 * text key, its BitmapData is filled in later by the cache's build thread, and lLastAccessed
 * drives least-recently-used eviction.
 */
package com.melvilor.picturelib.Util;

import com.melvilor.picturelib.DB.Row_Picture;
import com.melvilor.picturelib.Enum.Enum_BuildBitmapType;
import com.bellara.Util.Util;

public class BitmapCacheItem
{
  /**
   * Cleared by BitmapCache when another item takes over this slot.
   */
  public boolean         bInCache = true; 
  public Row_Picture     oRow_Picture;
  public Enum_BuildBitmapType      eBuildBitmapType;
  public int             iRotateDegrees;
  public BitmapData      oBitmapData;
  public BitmapCache_Actions    oBitmapCache_Actions;
  public PictureCache    oPictureCache;
  public PictureImageAttr    oPictureImageAttr;
  /**
   * Set at creation and refreshed on each cache hit; the row with the smallest value is evicted
   * first.
   */
  public long            lLastAccessed;
  
  public BitmapCacheItem
    ( Row_Picture   oRow_Picture
    , Enum_BuildBitmapType    eBuildBitmapType
    , int           iRotateDegrees
    , BitmapCache_Actions   oBitmapCache_Actions
    , PictureCache  oPictureCache
    , PictureImageAttr oPictureImageAttr
    )
  {
    this.oRow_Picture         = oRow_Picture;
    this.eBuildBitmapType     = eBuildBitmapType;
    this.iRotateDegrees       = iRotateDegrees;
    this.oBitmapData          = null;
    this.oBitmapCache_Actions = oBitmapCache_Actions;
    this.oPictureCache        = oPictureCache;
    this.oPictureImageAttr    = oPictureImageAttr;
    this.lLastAccessed        = Util.CurrentDateTime();
  }
  
  /**
   * Releases the bitmap data; repeat calls do nothing because the reference is cleared.
   */
  public void Destroy( boolean bRecycle )
  {
    if ( oBitmapData != null )
    {
      oBitmapData.Destroy( bRecycle );
      oBitmapData = null;
    }
  }
  
  /**
   * Tags each part so that fields cannot run together; the square flag is 0 for a square picture
   * and 1 otherwise. Example: a square picture rotated 90 gives a key ending in r|90s|0.
   */
  public static String Key( Row_Picture oRow_Picture, Enum_BuildBitmapType eBuildBitmapType, int iRotateDegrees, PictureImageAttr oPictureImageAttr )
  {
    return   "p|" + oRow_Picture.Key( oPictureImageAttr )
           + "m|" + eBuildBitmapType.Value()
           + "r|" + iRotateDegrees
           + "s|" + ( oRow_Picture.bSquare ? "0" : "1" );
  }
  
  public String Key()
  {
    return Key( oRow_Picture, eBuildBitmapType, iRotateDegrees, oPictureImageAttr ); 
  }
  
  /**
   * Builds both keys on every call, so each row the cache scans costs two key builds.
   */
  public boolean Compare( Row_Picture oRow_Picture, Enum_BuildBitmapType eBuildBitmapType, int iRotateDegrees, PictureImageAttr oPictureImageAttr )
  {
    return Key().equals( Key( oRow_Picture, eBuildBitmapType, iRotateDegrees, oPictureImageAttr ) );
  }
}
