// Stand-in for mPaaS's AppUtils (outside code that can't be had): posts work to the main looper.
package com.alipay.xmedia.common.biz.utils;

import android.os.Handler;
import android.os.Looper;

public class AppUtils {

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
