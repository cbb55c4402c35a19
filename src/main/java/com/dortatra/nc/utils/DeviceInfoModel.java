/*
 * Answers each device fact on its own from system services and Build fields, with a shared
 * instance and no stored state. Failures inside a getter become "" (0 for the version code)
 * instead of exceptions. String results pass through clean, so no quote or backslash reaches the
 * JSON text.
 */
package com.dortatra.nc.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dortatra.nc.launcher.App;

/**
 * Device facts for hrd://deviceInfo. Callers paste each value into JSON text as it is, so every
 * getter answers "" when the value is unavailable (never null) and drops quotes and backslashes.
 */
public class DeviceInfoModel {

    private static final DeviceInfoModel instance = new DeviceInfoModel();

    public static DeviceInfoModel getInstance() {
        return instance;
    }

    public String getVersionName(Context context) {
        try {
            // Any exception from the application's version lookup gives "".
            return clean(App.getWitApplication().getVersionName(context));
        } catch (Exception e) {
            return "";
        }
    }

    public int getVersionCode(Context context) {
        try {
            // An int goes out as is; 0 stands for "not found".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The Android id, stable for this app on this device. */
    public String getDeviceNo(Context context) {
        try {
            return clean(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    public String getIMEI(Context context) {
        return imei(context, 0);
    }

    public String getIMEI2(Context context) {
        return imei(context, 1);
    }

    public String getMEID(Context context) {
        // getMeid exists only from Android 8.0 (API 26), so older systems answer "".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return "";
        }
        try {
            return clean(telephony(context).getMeid());
        } catch (Exception e) {
            return "";
        }
    }

    /** WIFI, 2G, 3G, 4G, 5G, MOBILE (another mobile kind), the type name of another network, or NONE. */
    public String getNetMode(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network, or one that is not connected, reports NONE.
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                // Non-mobile networks report their type name, such as "WIFI".
                return clean(info.getTypeName());
            }
            // Mobile networks map by subtype: for example, LTE gives "4G" and HSPA gives "3G".
            // Subtypes not listed, such as a newer one, give "MOBILE".
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5G";
                default:
                    return "MOBILE";
            }
        } catch (Exception e) {
            return "";
        }
    }

    public String getPhoneModel() {
        return clean(Build.MODEL);
    }

    public String getOS() {
        return clean("Android " + Build.VERSION.RELEASE);
    }

    /** The full screen in pixels, width*height, such as "1080*2340". */
    public String getResolution(Context context) {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
            // No clean is needed here: the result is only digits and "*".
            return metrics.widthPixels + "*" + metrics.heightPixels;
        } catch (Exception e) {
            return "";
        }
    }

    public String getNetOperator(Context context) {
        try {
            return clean(telephony(context).getNetworkOperatorName());
        } catch (Exception e) {
            return "";
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The IMEI of a SIM slot; Android 10 and later refuse it to apps (SecurityException). */
    private static String imei(Context context, int slot) {
        try {
            // Android 8.0 and later read the slot's IMEI directly. 6.0 to 7.1 use
            // getDeviceId(slot). Older systems know only one device id, so slot 1 gets "".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return clean(telephony(context).getImei(slot));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return clean(telephony(context).getDeviceId(slot));
            }
            if (slot == 0) {
                return clean(telephony(context).getDeviceId());
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    private static String clean(String value) {
        // For example, a"b\c becomes abc, and null becomes "".
        return value == null ? "" : value.replace("\"", "").replace("\\", "");
    }
}
