// Stand-in for mPaaS's H5BridgeContext (outside code that can't be had): hands a plugin's results back to the calling page.
package com.alipay.mobile.h5container.api;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

public class H5BridgeContext {
    /** Gets every bridge result: the page's side (tests, the start's runner). */
    public interface ResultListener {
        void onBridgeResult(String action, JSONObject result);
    }

    private static volatile ResultListener resultListener;
    private final Activity activity;
    private final String action;

    public H5BridgeContext(Activity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    public static void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    public Activity getActivity() {
        return activity;
    }

    /** May come more than once, from any thread, also after the event was handled. */
    public void sendBridgeResult(JSONObject result) {
        Log.d("H5BridgeContext", action + " -> " + result);
        ResultListener listener = resultListener;
        if (listener != null) {
            listener.onBridgeResult(action, result);
        }
    }
}
