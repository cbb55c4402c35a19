// Stand-in for mPaaS's QuinoxlessFramework (outside code that can't be had): keeps the app and its setup callback, runs it on init.
package com.alipay.mobile.framework.quinoxless;

import android.app.Application;

public class QuinoxlessFramework {
    private static Application application;
    private static IInitCallback initCallback;

    public static void setup(Application app, IInitCallback callback) {
        application = app;
        initCallback = callback;
    }

    public static void init() {
        initCallback.onPostInit();
    }

    /** The Application given to setup (MPFramework hands it out). */
    public static Application getApplication() {
        return application;
    }
}
