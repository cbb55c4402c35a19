/*
 * Shows a toast for each outcome of an mPaaS share action and logs the outcome through the trace
 * logger. onComplete shows a success toast. onException shows a warning toast for status 1001 and
 * an error toast with the status code and message for any other status. The toasts use the
 * application context, so no activity is needed.
 */
package com.dortatra.nc.utils;

import android.widget.Toast;

import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.utils.PublicResources;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.dortatra.nc.launcher.App;

/**
 * 简单分享监听
 */
public class AliShareListener implements ShareService.ShareActionListener {

    private final static String TAG = "ShareListener";

    @Override
    public void onComplete(int what) {
        LoggerFactory.getTraceLogger().debug(TAG, "onComplete: " + what);
        // The toast is posted through AppUtils.runOnUiThread rather than shown directly, so it
        // appears on the UI thread whichever thread delivers the callback.
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AUToast.makeToast(App.getWitApplication(), PublicResources.Toast_OK, "分享成功",
                        Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onException(final int what, final ShareException exception) {
        LoggerFactory.getTraceLogger().debug(TAG, "onException: " + exception.getStatusCode() + ", "
                + exception.getMessage());
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final int statusCode = exception.getStatusCode();
                // 1001停止分享,即分享时点击Cancel
                if (1001 == statusCode) {
                    AUToast.makeToast(App.getWitApplication(), PublicResources.Toast_Warn,
                            "取消分享", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // The error toast puts the status code and message on a second line. For
                    // example, status 5 with message "x" shows "分享异常" and then "5, x".
                    AUToast.makeToast(App.getWitApplication(), PublicResources.Toast_False,
                            "分享异常\n" + statusCode + ", " + exception.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
