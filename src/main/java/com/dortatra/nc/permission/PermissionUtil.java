/*
 * Filters the asked permissions down to the missing ones and keeps them with the callback in a
 * static map under a fresh id. It then starts PermissionActivity with that id, and the activity
 * reads the request with find and removes it with take when it reports. With nothing missing, no
 * screen opens and only the granted callback runs.
 */
package com.dortatra.nc.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.dortatra.nc.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Asks for runtime permissions from any context, the Application too: the missing ones are asked
 * for through PermissionActivity, which reports the outcome to the callback.
 */
public class PermissionUtil {

    public static final String[] readContacts = CommonUtils.contactsPermission;

    static final String EXTRA_REQUEST_ID = "requestId";

    /**
     * incrementAndGet makes the first id 1, so 0 is never a live id.
     */
    private static final AtomicInteger nextId = new AtomicInteger();

    /**
     * Requests are keyed by id and can be added and removed from different threads.
     */
    private static final Map<Integer, RequestBean> requests = new ConcurrentHashMap<>();

    public static void request(Context context, String[] permissions, final PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // Posted to the main looper rather than called directly, so even this callback runs on
            // the main thread and only after request returns.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onPermissionGranted();
                }
            });
            return;
        }
        int id = nextId.incrementAndGet();
        requests.put(id, new RequestBean(missing.toArray(new String[0]), callback));
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(EXTRA_REQUEST_ID, id);
        // A context that is not an Activity, such as the Application, has no task to start into,
        // so the screen gets a new one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Leaves the request in place so that a recreated PermissionActivity can read it again.
     */
    static RequestBean find(int id) {
        return requests.get(id);
    }

    /** Gives the request to the one caller that reports its outcome; null once it is reported. */
    static RequestBean take(int id) {
        return requests.remove(id);
    }
}
