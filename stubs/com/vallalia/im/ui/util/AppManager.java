// Stand-in for the IM SDK's AppManager (outside code that can't be had): keeps the app's live activities.
package com.vallalia.im.ui.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppManager {
    private static final List<Activity> activities = new ArrayList<>();
    private static Activity top;

    /** Called by QIMSdk.init: follows activities through their lifecycle. */
    public static void register(Application application) {
        activities.clear();
        top = null;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                activities.add(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                top = activity;
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
                if (top == activity) top = activities.isEmpty() ? null : activities.get(activities.size() - 1);
            }
        });
    }

    public static Activity topActivity() {
        return top;
    }

    public static boolean isActivityTop(Class<?> cls, Context context) {
        return top != null && top.getClass() == cls;
    }

    public static void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) activity.finish();
        }
    }
}
