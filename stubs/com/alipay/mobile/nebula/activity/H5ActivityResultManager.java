// Stand-in for mPaaS's H5ActivityResultManager (outside code that can't be had): passes the H5 host activity's results to the listeners put here.
package com.alipay.mobile.nebula.activity;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class H5ActivityResultManager {
    private static final H5ActivityResultManager instance = new H5ActivityResultManager();
    private final List<OnH5ActivityResult> listeners = new ArrayList<>();

    public static H5ActivityResultManager getInstance() {
        return instance;
    }

    public synchronized void put(OnH5ActivityResult listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void remove(OnH5ActivityResult listener) {
        listeners.remove(listener);
    }

    /** Called by the H5 host activity (BaseActivity) with each result it gets. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<OnH5ActivityResult> current;
        synchronized (this) {
            current = new ArrayList<>(listeners);
        }
        for (OnH5ActivityResult listener : current) {
            listener.onGetResult(requestCode, resultCode, data);
        }
    }
}
