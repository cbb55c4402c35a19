// Stand-in for mPaaS's MPNebula (outside code that can't be had): a plain H5 container host that routes page events and JSAPI calls to the registered plugins.
package com.mpaas.nebula.adapter.api;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.activity.MiniAppActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Plugins are registered by class name with their actions; each page (the Activity showing it) gets
 * its own instance of each plugin, made on its first event and prepared once with onPrepare. An event
 * goes to the plugins registered for its action: first interceptEvent on each (true stops it), then
 * handleEvent on each until one returns true. Bridge results go to H5BridgeContext's result listener.
 */
public class MPNebula {
    private static final Map<String, List<String>> plugins = new LinkedHashMap<>();
    private static final Map<Activity, Map<String, H5SimplePlugin>> pages = new WeakHashMap<>();

    /** Registering a class again replaces its actions. The URL pattern and scope are not used. */
    public static void registerH5Plugin(String className, String urlPattern, String scope, String[] actions) {
        plugins.put(className, Arrays.asList(actions));
    }

    /** A plain WebView that loads params' "url" unless a plugin takes h5PageShouldLoadUrl for it. */
    public static View getH5View(final Activity activity, Bundle params) {
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return !shouldLoadUrl(activity, request.getUrl().toString());
            }
        });
        String url = params.getString("url");
        if (shouldLoadUrl(activity, url)) {
            webView.loadUrl(url);
        }
        return webView;
    }

    public static void startApp(String appId, Bundle params) {
        MiniAppActivity.start(appId, params);
    }

    /**
     * Entry for tests and the start's runner: the page shown in {@code page} (a MiniAppActivity or
     * WebViewActivity, whose activity results reach the plugins) calls JSAPI {@code action} with the
     * JSON object text {@code param} (null or "" for none). Call it on the main thread. Results come to
     * {@link H5BridgeContext#setResultListener}. Returns whether a plugin took the call.
     */
    public static boolean callJsApi(Activity page, String action, String param) {
        JSONObject json = param == null || param.isEmpty() ? new JSONObject() : JSONObject.parseObject(param);
        return dispatch(page, action, json);
    }

    private static boolean shouldLoadUrl(Activity page, String url) {
        JSONObject param = new JSONObject();
        param.put("url", url);
        return !dispatch(page, "h5PageShouldLoadUrl", param);
    }

    private static boolean dispatch(Activity page, String action, JSONObject param) {
        H5Event event = new H5Event(action, param, page);
        H5BridgeContext context = new H5BridgeContext(page, action);
        List<H5SimplePlugin> targets = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : plugins.entrySet()) {
            if (entry.getValue().contains(action)) {
                targets.add(plugin(page, entry.getKey()));
            }
        }
        for (H5SimplePlugin plugin : targets) {
            if (plugin.interceptEvent(event, context)) {
                return true;
            }
        }
        for (H5SimplePlugin plugin : targets) {
            if (plugin.handleEvent(event, context)) {
                return true;
            }
        }
        return false;
    }

    private static H5SimplePlugin plugin(Activity page, String className) {
        Map<String, H5SimplePlugin> pagePlugins = pages.get(page);
        if (pagePlugins == null) {
            pagePlugins = new HashMap<>();
            pages.put(page, pagePlugins);
        }
        H5SimplePlugin plugin = pagePlugins.get(className);
        if (plugin == null) {
            try {
                plugin = (H5SimplePlugin) Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create H5 plugin " + className, e);
            }
            plugin.onPrepare(new H5EventFilter());
            pagePlugins.put(className, plugin);
        }
        return plugin;
    }
}
