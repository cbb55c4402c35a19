package com.dortatra.nc.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.nebula.activity.MiniAppActivity;
import com.dortatra.nc.Dart;
import com.dortatra.nc.H5.WebViewActivity;
import com.dortatra.nc.MainActivity;
import com.mpaas.nebula.adapter.api.MPNebula;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Mini-apps opened from Flutter and from an H5 page, with the stored settings as query. */
@RunWith(RobolectricTestRunner.class)
public class MiniAppStartTest {
    private Application app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        // Keys with the "flutter." prefix in "FlutterSharedPreferences", as the Flutter
        // shared_preferences plugin stores them, so the app reads them as Flutter-set values.
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putString("flutter.token", "t1").putString("flutter.user_info", "{}")
                .putBoolean("flutter.is_login", true).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Cleared so that starts made by the main screen's setup are not read as mini-app starts.
        shadowOf(app).clearNextStartedActivities();
    }

    private Intent nextMiniApp() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MiniAppActivity.class.getName(), intent.getComponent().getClassName());
        String query = intent.getStringExtra("query");
        // The query is passed as the failure message so a failed check prints it. The token
        // follows an "&", so it comes after the caller's parameters.
        assertTrue(query, query.contains("&flutter.token=t1"));
        assertFalse(query, query.contains("user_info") || query.contains("is_login"));
        return intent;
    }

    @Test
    public void flutterOpensTheContainer() {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("url", "hrd://tinyapp");
        arguments.put("parameters", "{\"query\":\"a=1\",\"page\":\"pages/home\"}");
        arguments.put("version", "2021001");
        arguments.put("forceLatestVersion", true);
        new Dart().call(arguments);
        Intent intent = nextMiniApp();
        // Traced: the query starts with flutter.version=1.68.12, then the caller's a=1, then the
        // stored settings. Page and version pass through as extras, and forceLatestVersion true
        // becomes nbupdate "synctry".
        assertTrue(intent.getStringExtra("query").startsWith("flutter.version=1.68.12&a=1&"));
        assertEquals("pages/home", intent.getStringExtra("page"));
        assertEquals("2021001", intent.getStringExtra("version"));
        assertEquals("synctry", intent.getStringExtra("nbupdate"));
    }

    @Test
    public void h5StartAppOpensMiniAppWebOrBrowser() {
        // A mini-app page is the caller of the JS APIs; the starts from its setup are cleared.
        Activity page = Robolectric.buildActivity(MiniAppActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        // params.json is JSON text inside the JSON, escaped twice. Its query and page go to the
        // Intent, and params.version becomes the appId extra.
        MPNebula.callJsApi(page, "startApp", "{\"type\":\"tinyapp\",\"params\":{\"version\":\"2021003\","
                + "\"json\":\"{\\\"query\\\":\\\"b=2\\\",\\\"page\\\":\\\"pages/x\\\"}\"}}");
        Intent intent = nextMiniApp();
        assertEquals("2021003", intent.getStringExtra("appId"));
        // Unlike the Flutter start, this query begins directly with the page's b=2.
        assertTrue(intent.getStringExtra("query").startsWith("b=2&"));
        assertEquals("pages/x", intent.getStringExtra("page"));

        // A cipher stored now is appended as info=c9 to a webview url on portal.example, and
        // url_title becomes the title extra.
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit().putString("flutter.cipher", "c9").commit();
        MPNebula.callJsApi(page, "startApp", "{\"type\":\"webview\",\"params\":{\"url\":\"https://portal.example/p\",\"url_title\":\"P\"}}");
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://portal.example/p?info=c9", intent.getStringExtra("url"));
        assertEquals("P", intent.getStringExtra("title"));
        // The cipher goes to the app's own servers alone.
        MPNebula.callJsApi(page, "startApp", "{\"type\":\"webview\",\"params\":{\"url\":\"https://h5.example/p\"}}");
        // A url on another host keeps no info parameter.
        assertEquals("https://h5.example/p", shadowOf(app).getNextStartedActivity().getStringExtra("url"));

        MPNebula.callJsApi(page, "startApp", "{\"type\":\"browser\",\"params\":{\"url\":\"https://b.example/\"}}");
        intent = shadowOf(app).getNextStartedActivity();
        // The browser type starts an ACTION_VIEW Intent with the url as its data and
        // FLAG_ACTIVITY_NEW_TASK set.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://b.example/", intent.getDataString());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
