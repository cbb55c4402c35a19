// Stand-in for the Alipay SDK's OpenAuthTask (a sign-in service that can't be had): every sign-in fails.
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class OpenAuthTask {

    /** Failure code answered to every request; 9000 (success) is never answered. */
    private static final int SYS_ERR = 4000;

    public enum BizType {
        AccountAuth
    }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bundle);
    }

    public OpenAuthTask(Activity activity) {
    }

    public void execute(String targetAppId, BizType bizType, Map<String, String> params, final Callback callback, boolean showLoading) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onResult(SYS_ERR, "Alipay sign-in is not available", new Bundle()));
    }
}
