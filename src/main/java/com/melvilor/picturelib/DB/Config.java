/*
 * Holds two stored picture-cache settings, read and written through the shared config table: the
 * size limit for the SQL picture cache and whether that cache is used. It also gives a fixed
 * thumbnail resolution.
 */
package com.melvilor.picturelib.DB;

import com.bellara.Enum.Enum_ConfigParm;
import com.bellara.Util.Global;

public class Config {
    private static final Enum_ConfigParm LRU_SQL_MAX_ITEMS = Enum_ConfigParm.AddParm();
    private static final Enum_ConfigParm USE_SQL_CACHE = Enum_ConfigParm.AddParm();

    /**
     * Fixed value that is not stored in the config table, so no setter exists for it.
     */
    public static int PictureThumbResGet() {
        return 20000;
    }

    public static int LruSqlCacheSize_Get() {
        return Global.oTableConfig.GetParmInt(LRU_SQL_MAX_ITEMS, 0);
    }

    public static void LruSqlCacheSize_Set(int iDesiredPictureLen) {
        Global.oTableConfig.SetParmInt(LRU_SQL_MAX_ITEMS, iDesiredPictureLen);
    }

    public static boolean UseSqlCache_Get() {
        return Global.oTableConfig.GetParmBool(USE_SQL_CACHE, false);
    }

    public static void UseSqlCache_Set(boolean bUseCache) {
        Global.oTableConfig.SetParmBool(USE_SQL_CACHE, bUseCache);
    }
}
