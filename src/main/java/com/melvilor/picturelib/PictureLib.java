package com.melvilor.picturelib;

import android.content.Context;

import com.melvilor.picturelib.DB.Config;
import com.melvilor.picturelib.DB.Table_LRUImage;
import com.melvilor.picturelib.PictureSelect.PostData;
import com.bellara.DB.SQLAccess;
import com.bellara.Util.Global;
import com.bellara.Util.Util_Size;
import com.bellara.Util.Util_Storage;

/**
 * Constructing this sets the library's static state: context, screen size, memory cache limits and
 * the SQL image cache.
 */
public class PictureLib
{
   //-----------------------------------
   // Used to get screen size, which is needed to clearly draw any any drawn image.
   //-----------------------------------
   public static Util_Size oUtilSize;
   
   //-----------------------------------
   // Database to cache the images on the SD card.
   //-----------------------------------
   private static SQLAccess oSqlAccessExtern;   // use the database on the external files directory
   public static Table_LRUImage oTable_LRUImage = null;   
   
   //-----------------------------------
   // Constructor
   //-----------------------------------
   public PictureLib(Context oContext)
   {
      // Set first so resource lookups through Const work for everything called afterward.
      Const.SetContext(oContext);

      //-----------------------------------
      // Get the screen size.
      //-----------------------------------
      oUtilSize = new Util_Size(oContext);
      
      //-----------------------------------
      // Figure out how big the cachable items in memory should be
      //-----------------------------------
      int iMaxMemoryInK = (int) (Runtime.getRuntime().maxMemory() / 1024);
      // Must run before SetupSQLCache, because the disk cache item count is derived from the
      // DESIRED_PICTURE_LEN_IN_K set here.
      Const.SetCacheValues(iMaxMemoryInK, oUtilSize);
            
      //-----------------------------------
      // Opens the database used to retain a list of images we have downloaded already.
      //-----------------------------------
      SetupSQLCache(oContext);
   }
   
   // --------------------------------------------------------------------------------------------------------------------------------------------------
   // Open or drop the SQL image cache as configured.
   // --------------------------------------------------------------------------------------------------------------------------------------------------
   public static void SetupSQLCache(Context oContext)
   {
      //-----------------------------------
      // If Cache open, but disabled, Close Cache
      //-----------------------------------
      if (oTable_LRUImage != null)
      {
         // Disabling only drops the table reference. oSqlAccessExtern is kept, and
         // PostData.SetupCache is not called on this path. An open, enabled cache is left as is.
         if (!Config.UseSqlCache_Get())
            oTable_LRUImage = null;
      }
      else
      {
   
         //-----------------------------------
         // If SQL Disk cache is enabled
         //-----------------------------------
         if (Config.UseSqlCache_Get())
         {
            //-----------------------------------
            // If Default setting, then set-up number?
            //-----------------------------------
            if (Config.LruSqlCacheSize_Get() == 0)
            {
               // A stored size of 0 means "choose automatically". The computed value is saved in
               // Config, so later calls reuse it instead of recomputing.
               long lExternalMemSize = Util_Storage.GetTotalExternalMemorySize();
         
               //-----------------------------------
               // I want to be able to fill up to 5% of my memory 
               //-----------------------------------
               long PICTURE_BYTES = (long)(lExternalMemSize * 0.05);
         
               //-----------------------------------
               // PICTURE_BYTES is measured in bytes, so if you were talking about 20% of your entire memory?!?, then:
               // .20 * 13000000 / 1024 / DESIRED_PICTURE_LEN_IN_K cachable items, depending on Memory Size 
               //-----------------------------------
               int LRU_SQL_CACHE_SIZE = (int)(PICTURE_BYTES / 1024 / Const.DESIRED_PICTURE_LEN_IN_K);
               
               // Example: 32 GB of storage is 34,359,738,368 bytes. 5% of that, / 1024 / 400K,
               // gives 4194 items, which is capped to 1000.
               LRU_SQL_CACHE_SIZE = Math.min(LRU_SQL_CACHE_SIZE, Const.LRU_SQL_CACHE_MAX);
               
               Config.LruSqlCacheSize_Set(LRU_SQL_CACHE_SIZE);
            }
            
            //-----------------------------------
            // using CacheSize as a zero is a good way to prevent this system from being hit while testing
            //-----------------------------------
            try
            {
               // A size of 0 leaves the cache closed. Storage small enough to compute 0 also
               // stores 0, so it is recomputed on the next call.
               if (Config.LruSqlCacheSize_Get() != 0)
               {
                  if (oSqlAccessExtern == null)
                     oSqlAccessExtern = new SQLAccess(oContext, Global.sExternalFilesDir + "bb_image_cache");
                  oTable_LRUImage = new Table_LRUImage(oSqlAccessExtern);  
               }
            }
            catch (Throwable e)
            {
               // Any failure while opening, errors included, leaves the disk cache off instead of
               // propagating.
               oTable_LRUImage = null;
            }
         }
         
         //-----------------------------------
         // ALWAYS SO WE LOAD THE DESIRED PICTURE SIZE.
         //-----------------------------------
         PostData.SetupCache();
      }
   }  
   
}
