// Stand-in for the IM SDK's DataUtils (outside code that can't be had): preferences in SharedPreferences.
package com.vallalia.im.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallalia.im.common.CommonConfig;

public class DataUtils {
    private final SharedPreferences prefs;

    private DataUtils(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("im_data", Context.MODE_PRIVATE);
    }

    /** The context may be null (no activity yet): the application context is used. */
    public static DataUtils getInstance(Context context) {
        return new DataUtils(context != null ? context : CommonConfig.globalContext);
    }

    public boolean getPreferences(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public long getPreferences(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putPreferences(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putPreferences(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
