/*
 * Lets JavaScript in a web view close its hosting activity through finshWebView, which only prints
 * the passed text and skips the close when no activity was given.
 */
package com.dortatra.nc.launcher;

import android.webkit.JavascriptInterface;

public class AndroidtoJs {
    private CustomWebViewActivity customWebViewActivity;

    public AndroidtoJs(CustomWebViewActivity customWebViewActivity) {
        this.customWebViewActivity = customWebViewActivity;
    }
    // 定义JS需要调用的方法
    @JavascriptInterface
    public void finshWebView(String toast) {
        System.out.println("JS调用了Android的hello方法--finshWebView--" + toast);
        if(customWebViewActivity != null){
            customWebViewActivity.finish();
        }
    }
}
