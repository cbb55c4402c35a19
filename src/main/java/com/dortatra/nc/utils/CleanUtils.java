package com.dortatra.nc.utils;

import android.content.Context;

public class CleanUtils {

    /** Clears the internal and external caches, as Flutter's "clear" does. */
    public static void clearAllCache(Context context) {
        CommonUtils.clearAllCache(context);
    }
}
