// Stand-in for mPaaS's MPLogger (outside code that can't be had): keeps the user id; no logs are uploaded.
package com.mpaas.mas.adapter.api;

import android.app.Application;

public class MPLogger {
    private static volatile String userId;

    public static void init(Application application) {
        // Nothing to set up: no log is uploaded anywhere.
    }

    /** Null until set (guest). */
    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String id) {
        userId = id;
    }
}
