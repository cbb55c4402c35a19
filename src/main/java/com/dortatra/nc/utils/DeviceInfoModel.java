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

import java.util.concurrent.Callable;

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
        return text(() -> App.getWitApplication().getVersionName(context));
    }

    public int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The Android id, stable for this app on this device. */
    public String getDeviceNo(Context context) {
        return text(() -> Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public String getIMEI(Context context) {
        return text(() -> imei(context, 0));
    }

    public String getIMEI2(Context context) {
        return text(() -> imei(context, 1));
    }

    public String getMEID(Context context) {
        return text(() -> Build.VERSION.SDK_INT >= 26 ? telephony(context).getMeid() : null);
    }

    /** WIFI, 2G, 3G, 4G, 5G, MOBILE (another mobile kind), the type name of another network, or NONE. */
    public String getNetMode(Context context) {
        return text(() -> {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return info.getTypeName();
            }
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
        });
    }

    public String getPhoneModel() {
        return text(() -> Build.MODEL);
    }

    public String getOS() {
        return text(() -> "Android " + Build.VERSION.RELEASE);
    }

    /** The full screen in pixels, width*height, such as "1080*2340". */
    public String getResolution(Context context) {
        return text(() -> {
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
            return metrics.widthPixels + "*" + metrics.heightPixels;
        });
    }

    public String getNetOperator(Context context) {
        return text(() -> telephony(context).getNetworkOperatorName());
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The IMEI of a SIM slot; Android 10 and later refuse it to apps (SecurityException). */
    private static String imei(Context context, int slot) {
        if (Build.VERSION.SDK_INT >= 26) {
            return telephony(context).getImei(slot);
        }
        return Build.VERSION.SDK_INT >= 23 ? telephony(context).getDeviceId(slot) : slot == 0 ? telephony(context).getDeviceId() : null;
    }

    private static String text(Callable<String> value) {
        try {
            String s = value.call();
            return s == null ? "" : s.replace("\"", "").replace("\\", "");
        } catch (Exception e) {
            return "";
        }
    }
}
