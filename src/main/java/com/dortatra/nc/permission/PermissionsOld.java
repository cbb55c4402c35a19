/*
 * Keeps one shared instance that asks PermissionUtil for every permission in
 * CommonUtils.permissions at once. Each of the three outcomes is only written to the log, and no
 * other code in this file acts on the answer.
 */
package com.dortatra.nc.permission;

import android.app.Activity;
import android.util.Log;

import com.dortatra.nc.utils.CommonUtils;

import java.util.Arrays;

/**
 * Asks for all the app's runtime permissions in one go, through PermissionUtil.
 */
public class PermissionsOld {

    private static final String TAG = "PermissionsOld";

    /**
     * The list comes from CommonUtils and is asked for in full. PermissionUtil skips the ones
     * already granted.
     */
    public static String[] allPermissions = CommonUtils.permissions;

    private static final PermissionsOld instance = new PermissionsOld();

    public static PermissionsOld getInstance() {
        return instance;
    }

    /**
     * Returns at once; the outcome is logged later, on the main thread, when PermissionActivity
     * reports.
     */
    public void startRequestPermissions(Activity activity) {
        PermissionUtil.request(activity, allPermissions, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                Log.i(TAG, "all permissions granted");
            }

            @Override
            public void shouldShowRational(RequestBean request, String[] permissions, boolean forever) {
                Log.i(TAG, "denied: " + Arrays.toString(permissions));
            }

            @Override
            public void onPermissionReject(String[] permissions) {
                Log.i(TAG, "denied for good: " + Arrays.toString(permissions));
            }
        });
    }

    /** Requests go through PermissionUtil's own screen, so an activity's results are only logged. */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The permission screen is PermissionUtil's own activity, so results passed in here are
        // never handed to it.
        Log.i(TAG, "onRequestPermissionsResult " + requestCode + ": " + Arrays.toString(permissions)
                + " " + Arrays.toString(grantResults));
    }
}
