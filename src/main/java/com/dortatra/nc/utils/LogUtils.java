package com.dortatra.nc.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "LogUtils";

    /** IM traffic, under the app's IM log tag. */
    public static void im(String msg) {
        Log.i("IM_LOG", msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
