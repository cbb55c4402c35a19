package com.dortatra.nc.scan;

import android.app.Activity;
import android.content.Intent;

/**
 * Scans a code with the device's scanner: keeps the caller's callback and opens ScanActivity,
 * which reports the code's text as the data of the Intent it hands back.
 */
public class ScanHelper {

    private static final ScanHelper instance = new ScanHelper();

    private ScanCallback callback;

    public static ScanHelper getInstance() {
        return instance;
    }

    public void scan(Activity activity, ScanCallback callback) {
        this.callback = callback;
        activity.startActivity(new Intent(activity, ScanActivity.class));
    }

    /** Reports to the kept callback once. */
    void report(boolean success, Intent data) {
        ScanCallback scanCallback = callback;
        callback = null;
        if (scanCallback != null) {
            scanCallback.onScanResult(success, data);
        }
    }

    public interface ScanCallback {
        /**
         * success is false when the user backed out. Otherwise data holds the code's text as its
         * data, or is null when nothing could be read.
         */
        void onScanResult(boolean success, Intent data);
    }
}
