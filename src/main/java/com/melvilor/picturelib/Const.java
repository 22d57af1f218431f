package com.melvilor.picturelib;

import android.content.Context;
import android.util.SparseArray;

import com.melvilor.picturelib.Enum.Enum_PictureDownloadRes;
import com.bellara.GSoftSpinner.GSoftSpinnerEnum;
import com.bellara.Util.Util_Resource;
import com.bellara.Util.Util_Size;

/**
 * Process-wide settings. Several non-final values are rewritten at startup by SetCacheValues from
 * heap and screen size.
 */
public class Const
{                  
   /**
    * Below Integer.MAX_VALUE (2,147,483,647).
    */
   public static final int MAX_INT = 2000000000;

   //-----------------------------------
   // How far ahead do we load OTHER posts (That are downloaded onto the phone?!?)
   //-----------------------------------
   public static final int POST_LOOK_AHEAD_LOAD = 15;
         
   //-----------------------------------
   // Used to show the max post for a board
   //-----------------------------------   
   public static final String MAX_ROW = "FFFFFFFFFFFF";
         
   public static int INT_NULL = 0;
   
   //-----------------------------------
   // how many times do we retry a transmit
   //-----------------------------------
   public static final int SOCKET_RETRIES = 4;

   public static int DEFAULT_TEXT_SIZE = 14;

   
  /**
   * Set through SetContext. ResourceString needs it for any id not yet cached.
   */
  public static Context oContext;
   
  /**
   * Strings are read once per resource id and kept for the life of the process; cached values are
   * never refreshed.
   */
  private static SparseArray<String> oaRes = new SparseArray<>();
   
  // --------------------------------------------------------------------------------------------------------------------------------------------------
  // RESOURCE FUNCTIONS
  // --------------------------------------------------------------------------------------------------------------------------------------------------  
  public static void SetContext(Context oContext)
  {
     Const.oContext = oContext;
  }
  
  // --------------------------------------------------------------------------------------------------------------------------------------------------
  // Get a resource string, cached by resource id.
  // --------------------------------------------------------------------------------------------------------------------------------------------------
  public static String ResourceString(int iResID)
  {
     String sRes = oaRes.get(iResID);
     if (sRes == null)
     {
        // Requires SetContext to have been called first; PictureLib's constructor does this.
        sRes = Util_Resource.GetStringFromResource(oContext, iResID);
        oaRes.put(iResID, sRes); 
     }
     
     return sRes;
  }
  
   public static int NUM_BOARD_POSTS = 15;
   
   //-----------------------------------
   // This is pretty low because we don't want to get out of balance.
   //-----------------------------------
   public static int NUM_BOARD_SUBPOSTS = 3;
      
   //-----------------------------------
   // We need enough to bring up the number of posts PLUS 
   // We need to bring up a subset of posts PLUS
   // We need extra, to load the next set.
   //-----------------------------------
   public static int BOARD_CACHE_ROWS = 40;
   
   //-----------------------------------
   // Default picture size in K.
   //-----------------------------------
   public static int DESIRED_PICTURE_LEN_IN_K = 100;
           
   //-----------------------------------
   // If we are not in manual mode, calculate total cache amount by Xmx and adjust accordingly.
   //-----------------------------------
   public static int LRU_MAX_MEMORY_IN_K = 3000;
   /**
    * SetPictureSize always writes this together with DESIRED_PICTURE_LEN_IN_K, so the two stay
    * equal.
    */
   public static int LRU_MAX_BITMAP_SIZE_IN_K = 100;
   
   //-----------------------------------
   // Max number we retain on the Sql DB.
   //-----------------------------------
   public static int LRU_MAX_ITEMS = 1000;
   /**
    * Upper bound on the item count PictureLib.SetupSQLCache computes for the disk cache.
    */
   public static final int LRU_SQL_CACHE_MAX = 1000;

   // --------------------------------------------------------------------------------------------------------------------------------------------------
   // Set the picture size if the memory cache can hold it.
   // --------------------------------------------------------------------------------------------------------------------------------------------------
   private static void SetPictureSize(int iSize)
   {
      //-----------------------------------
      // If we are taking over 1/2 the Heap Size, 
      // Then don't change setting and go with default
      //-----------------------------------
      if (LRU_MAX_MEMORY_IN_K < iSize * 2 * BOARD_CACHE_ROWS)
         return;
      
      // Example: a 256 MB heap gives a limit of 262144K / 8 = 32768K. A 400K picture needs 400 * 2
      // * 40 = 32000K and fits; anything over 409K would be rejected, keeping the earlier values.
      Const.DESIRED_PICTURE_LEN_IN_K = iSize;
      Const.LRU_MAX_BITMAP_SIZE_IN_K = iSize;
   }
   
   // --------------------------------------------------------------------------------------------------------------------------------------------------
   // Based on size of screen and heap, calcualte the value of our caches
   // --------------------------------------------------------------------------------------------------------------------------------------------------
   public static void SetCacheValues(int iCacheMemInK, Util_Size oUtil_Size)
   {
      //-----------------------------------CacheSize
      // We want the CacheSize to equal 1/8th the HEAP size.
      //-----------------------------------
      Const.LRU_MAX_MEMORY_IN_K = iCacheMemInK / 8;
      
      //-----------------------------------
      // Max Bitmap Size == The Content Size;
      //-----------------------------------
      CalculatePictureSize(oUtil_Size);
   }
   
   // --------------------------------------------------------------------------------------------------------------------------------------------------
   // Calculate the bitmap size.
   // --------------------------------------------------------------------------------------------------------------------------------------------------
   public static void CalculatePictureSize(Util_Size oUtil_Size)
   {
      // Reset to 100K first, so a rejected size or a narrow screen leaves this default rather than
      // a value from an earlier call.
      Const.DESIRED_PICTURE_LEN_IN_K = 100;
      Const.LRU_MAX_BITMAP_SIZE_IN_K = 100;
      
      GSoftSpinnerEnum ePictureDownloadRes = Enum_PictureDownloadRes.SIZE_400K;
      if (ePictureDownloadRes.Value() != Enum_PictureDownloadRes.SIZE_NO_CHANGE.Value())
         SetPictureSize(ePictureDownloadRes.Value());
      else
      {
         // Width in inches: over 10 gives 400K, over 5 gives 200K, over 4 gives 100K. Anything 4
         // or less keeps the 100K default.
         double dSize = oUtil_Size.oDisplay.dInchWidth;
         if (dSize > 10)
            SetPictureSize(Enum_PictureDownloadRes.SIZE_400K.Value());
         else if (dSize > 5)
            SetPictureSize(Enum_PictureDownloadRes.SIZE_200K.Value());
         else if (dSize > 4)
            SetPictureSize(Enum_PictureDownloadRes.SIZE_100K.Value());
      }
  }
}
