/*
 * Runs H5 actions through MPNebula.callJsApi on a MiniAppActivity. It checks the answer sent back
 * through H5BridgeContext, the activity started, or the files and preferences touched. openPage
 * starts MainActivity first, so the app's start-up work has run, then collects every answer in
 * results. call clears results, settles Dart and returns the last answer. Tests that feed a result
 * to a started activity read results directly afterwards.
 */
package com.dortatra.nc.miniApp.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.nebula.activity.MiniAppActivity;
import com.dortatra.nc.Dart;
import com.dortatra.nc.MainActivity;
import com.dortatra.nc.Toasts;
import com.dortatra.nc.activity.VideoActivity;
import com.dortatra.nc.permission.PermissionActivity;
import com.dortatra.nc.reader.FileDisplayActivity;
import com.leon.lfilepickerlibrary.utils.Constant;
import com.mpaas.mpaasadapter.api.MPUtdid;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.wlf.mediapick.entity.MediaEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** H5 actions as a mini-app page calls them through the Nebula container. */
@RunWith(RobolectricTestRunner.class)
public class H5JSApiPluginTest {
    private final List<JSONObject> results = new ArrayList<>();
    private Application app;
    private Dart dart;
    private Activity page;

    @Before
    public void openPage() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        dart = new Dart();
        // Every answer to the page lands in results, in order.
        H5BridgeContext.setResultListener((action, result) -> results.add(result));
        page = Robolectric.buildActivity(MiniAppActivity.class).setup().get();
        // Forgets activities started during setup, so each test sees only the ones its actions
        // start.
        shadowOf(app).clearNextStartedActivities();
    }

    private JSONObject call(String action, String param) {
        results.clear();
        // The assertion fails the test, with the action name as its message, when callJsApi
        // returns false.
        assertTrue(action, MPNebula.callJsApi(page, action, param));
        Dart.settle();
        // Null when the action sent no answer, as witShare does without params.
        return results.isEmpty() ? null : results.get(results.size() - 1);
    }

    @Test
    public void appStartRegistersPluginAndStoresNativeInfo() {
        String utdid = MPUtdid.getUtdid(app);
        // getUtdid answers with the same id MPUtdid gives.
        assertEquals(utdid, call("getUtdid", null).getString("utdid"));
        // App start also stores version and utdid as JSON under flutter.native_info.
        JSONObject info = JSONObject.parseObject(app.getSharedPreferences("flutter.native_info", Context.MODE_PRIVATE)
                .getString("flutter.native_info", null));
        assertEquals("1.68.12", info.getString("version"));
        assertEquals(utdid, info.getString("utdid"));
    }

    @Test
    public void preferencesCacheAndFlutterMessage() throws Exception {
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putString("flutter.a", "1").putString("flutter.b", "2").commit();
        // Empty params answer with every stored key.
        JSONObject all = call("getPreferences", "{}");
        assertEquals("1", all.getString("flutter.a"));
        assertEquals("2", all.getString("flutter.b"));
        // With a key, only that key comes back, in a single answer.
        JSONObject one = call("getPreferences", "{\"key\":\"flutter.b\"}");
        assertEquals(1, results.size());
        assertEquals("{\"flutter.b\":\"2\"}", one.toJSONString());

        File cached = new File(app.getCacheDir(), "x.tmp");
        Files.write(cached.toPath(), new byte[8]);
        // cleanCache deletes files in the cache directory before it answers.
        assertNotNull(call("cleanCache", "{}"));
        assertFalse(cached.exists());

        assertNotNull(call("postFlutterMessage", "{\"k\":\"v\"}"));
        // postFlutterMessage sends Dart an event whose data is the params text as given.
        org.json.JSONObject event = new org.json.JSONObject((String) dart.events.get(dart.events.size() - 1));
        assertEquals("postMessage", event.optString("type"));
        assertEquals("{\"k\":\"v\"}", event.optString("data"));
    }

    @Test
    public void flutterPagesAnswerWithTheirArgs() {
        // witNativeApi opens a Flutter page for a result, passing api as _route and params as
        // _args.
        call("witNativeApi", "{\"api\":\"/flutter/pick\",\"params\":{\"a\":1}}");
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("/flutter/pick", started.intent.getStringExtra("_route"));
        assertEquals("{\"a\":1}", started.intent.getStringExtra("_args"));
        // The page's returned _args JSON becomes the answer.
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("_args", "{\"picked\":7}"));
        assertEquals(7, (int) results.get(results.size() - 1).getInteger("picked"));

        // witChooseOrgPerson puts the position and title into _args.
        call("witChooseOrgPerson", "{\"api\":\"/flutter/org\",\"lat\":\"39.9\",\"lng\":\"116.4\",\"title\":\"T\"}");
        started = shadowOf(page).getNextStartedActivityForResult();
        JSONObject args = JSONObject.parseObject(started.intent.getStringExtra("_args"));
        assertEquals("39.9", args.getString("lat"));
        assertEquals("T", args.getString("title"));
    }

    @Test
    public void pickersAnswerWithPaths() {
        call("witChooseVideo", "{\"count\":2}");
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        ArrayList<MediaEntity> picked = new ArrayList<>();
        picked.add(new MediaEntity("/sdcard/v.mp4"));
        // The picked MediaEntity list comes back under mediaResults.
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("mediaResults", picked));
        JSONObject video = results.get(results.size() - 1);
        assertEquals("/sdcard/v.mp4", video.getJSONArray("apFilePathsFull").getString(0));
        assertTrue(video.getJSONArray("apFilePaths").getString(0).startsWith("https://resource/"));

        results.clear();
        String dir = new File(app.getFilesDir(), "docs").getPath();
        // startPath is a directory under files, and chooseFile opens the file picker for a result.
        call("chooseFile", "{\"startPath\":\"" + dir + "\"}");
        started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Constant.REQUESTCODE_FROM_ACTIVITY, started.requestCode);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(dir + "/a.pdf");
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Constant.RESULT_INFO, paths));
        // Results were cleared before the picker, so index 0 is the answer to this pick.
        JSONObject file = results.get(0);
        assertEquals(dir + "/a.pdf", file.getJSONArray("apFilePathsFull").getString(0));
        assertEquals(1, file.getJSONArray("apFilePaths").size());
    }

    @Test
    public void videoPreviewAndEditorActions() {
        // witPalyVideo starts VideoActivity through the application context, with
        // FLAG_ACTIVITY_NEW_TASK set.
        MPNebula.callJsApi(page, "witPalyVideo", "{\"video_url\":\"https://v.example/a.mp4\"}");
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://v.example/a.mp4", video.getStringExtra("videoUrl"));
        assertTrue((video.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // preview opens FileDisplayActivity for the URL.
        call("preview", "{\"url\":\"https://f.example/a.pdf\"}");
        assertEquals(FileDisplayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareAndPayReportFailures() {
        // A share of type wechat answers with statu onException and code 8, and wechat-timeline
        // answers with code 16. Both sit inside a result string that holds JSON.
        JSONObject friend = call("witShare", "{\"type\":\"wechat\",\"params\":{\"shareTitle\":\"t\",\"shareUrl\":\"https://s.example\"}}");
        JSONObject shared = JSONObject.parseObject(friend.getString("result"));
        assertEquals("onException", shared.getString("statu"));
        assertEquals("8", shared.getString("code"));
        JSONObject timeline = call("witShare", "{\"type\":\"wechat-timeline\",\"params\":{}}");
        assertEquals("16", JSONObject.parseObject(timeline.getString("result")).getString("code"));
        // Without params there is no answer, only a toast.
        assertEquals(null, call("witShare", "{\"type\":\"wechat\"}"));
        assertEquals("分享失败,请联系管理员", Toasts.latest());

        // tradePayWechat answers with success false.
        JSONObject pay = call("tradePayWechat", "{\"app_id\":\"wx1\",\"prepay_id\":\"p1\"}");
        assertEquals(Boolean.FALSE, pay.getBoolean("success"));
    }

    @Test
    public void requestPermissionAnswersEachOutcome() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A permission already granted answers granted, with no dialog.
        assertEquals("granted", call("requestPermission", "{\"permission\":\"android.permission.CAMERA\"}").getString("permissionStatus"));

        String mic = Manifest.permission.RECORD_AUDIO;
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(mic, true);
        // A denial while Android asks to show a rationale gives rational. Without a rationale it
        // gives reject.
        assertEquals("rational", deny(mic).getString("permissionStatus"));
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(mic, false);
        assertEquals("reject", deny(mic).getString("permissionStatus"));
    }

    /** The page asks for the permission and the system's dialog refuses it. */
    private JSONObject deny(String permission) {
        // requestPermission opens PermissionActivity from the page. Building that activity with
        // its intent and feeding it a denied result with request code 1 completes the request.
        call("requestPermission", "{\"permission\":\"" + permission + "\"}");
        Intent ask = shadowOf(page).getNextStartedActivity();
        PermissionActivity dialog = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        dialog.onRequestPermissionsResult(1, new String[]{permission}, new int[]{PackageManager.PERMISSION_DENIED});
        // Settles, so the answer queued by the denial reaches results.
        Dart.settle();
        return results.get(results.size() - 1);
    }
}
