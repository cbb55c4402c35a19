/*
 * Keeps the last registered activity in a static weak reference, so other code can reach that
 * screen without keeping it alive.
 */
package com.dortatra.nc.H5;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class FCMMessagingService {
    public static WeakReference<Activity> getActivityWeakRef() {
        return activityWeakRef;
    }

    public static void setBaseActivityWeakRef(Activity activity) {
        activityWeakRef = new WeakReference<>(activity);
    }

    private static WeakReference<Activity> activityWeakRef;
}
