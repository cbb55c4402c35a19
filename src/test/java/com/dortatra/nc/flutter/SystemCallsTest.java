package com.dortatra.nc.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.dortatra.nc.Dart;
import com.dortatra.nc.MainActivity;
import com.dortatra.nc.permission.PermissionActivity;
import com.mpaas.mpaasadapter.api.MPUtdid;

import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.transport.NoOpTransport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** hrd://system shares and location, hrd://sentry reports, hrd://setUserId with hrd://deviceInfo. */
@RunWith(RobolectricTestRunner.class)
public class SystemCallsTest {
    /**
     * Both location permissions, in the order given to onRequestPermissionsResult with two
     * matching results.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private final List<String> captured = new ArrayList<>();
    private Application app;
    private MainActivity main;
    private Dart dart;

    @Before
    public void start() {
        startSentry(event -> captured.add(event.getMessage().getFormatted()));
        app = RuntimeEnvironment.getApplication();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = new Dart();
    }

    /** Sentry as the Flutter side starts it, with a DSN on this machine: each event goes to {@code events}, nothing is sent. */
    public static void startSentry(Consumer<SentryEvent> events) {
        Sentry.init(options -> {
            // A DSN on localhost with a no-op transport, so init succeeds and nothing leaves the
            // machine.
            options.setDsn("https://key@localhost/1");
            options.setTransportFactory((o, details) -> NoOpTransport.getInstance());
            // No uncaught exception handler or shutdown hook is installed, so init leaves the test
            // process's own handlers in place.
            options.setEnableUncaughtExceptionHandler(false);
            options.setEnableShutdownHook(false);
            options.setBeforeSend((event, hint) -> {
                events.accept(event);
                // Returning null from beforeSend drops each event after it has been handed to
                // events.
                return null;
            });
        });
    }

    @After
    public void stop() {
        // Closed after each test, so the next test's init starts from no Sentry state.
        Sentry.close();
    }

    private JSONObject reply(String url, String type, String parameters) {
        // The value is cast to String, since these urls answer with JSON text.
        return JSONObject.parseObject((String) dart.call(url, type, parameters).value);
    }

    @Test
    public void wechatSharesAnswerTheirResult() {
        JSONObject friend = reply("hrd://system", "shareToWechat", "{\"shareTitle\":\"t\",\"shareUrl\":\"https://s.example\"}");
        // A friend share answers statu "onException" with code "8"; a timeline share answers code
        // "16".
        assertEquals("onException", friend.getString("statu"));
        assertEquals("8", friend.getString("code"));
        assertEquals("16", reply("hrd://system", "shareToWechatTimeline", "{}").getString("code"));
    }

    @Test
    public void locationFromTheDevice() {
        // Location granted, GPS enabled and a last known fix at 39.9, 116.4, so the request can be
        // answered from the device.
        shadowOf(app).grantPermissions(LOCATION);
        ShadowLocationManager device = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        device.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Dart.Reply first = dart.call("hrd://system", "loaction", "{}");
        JSONObject located = JSONObject.parseObject((String) first.value);
        // Answered with code "200" and the fix's latitude and longitude under "data".
        assertEquals("200", located.getString("code"));
        assertEquals(39.9, located.getJSONObject("data").getDoubleValue("latitude"), 1e-9);
        assertEquals(116.4, located.getJSONObject("data").getDoubleValue("longitude"), 1e-9);

        dart.call("hrd://sentry", "location", "{}");
        assertEquals("200", JSONObject.parseObject(captured.get(0)).getString("code"));
        // a later fix: both requests were answered, and neither hears it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Location later = new Location(LocationManager.GPS_PROVIDER);
        later.setLatitude(40.0);
        later.setLongitude(116.0);
        device.simulateLocation(later);
        Dart.settle();
        // After 31 seconds of main-looper time and a new fix, the first reply still holds 39.9,
        // and captured still has one event.
        assertEquals(39.9, JSONObject.parseObject((String) first.value).getJSONObject("data").getDoubleValue("latitude"), 1e-9);
        assertEquals(1, captured.size());

        device.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        device.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // With both providers off, the reply is code "500" with the message asserted below, and no
        // permission screen is involved.
        JSONObject off = reply("hrd://system", "loaction", "{}");
        assertEquals("500", off.getString("code"));
        assertEquals("获取定位失败，手机没有开启定位", off.getString("msg"));
    }

    @Test
    public void refusedLocationPermissionGives500() {
        Dart.Reply reply = dart.call("hrd://system", "loaction", "{}");
        // No permission is granted, so the call starts PermissionActivity from the main screen.
        // The test builds that activity from the Intent and reports both permissions denied under
        // request code 1.
        Intent ask = shadowOf(main).getNextStartedActivity();
        PermissionActivity dialog = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        dialog.onRequestPermissionsResult(1, LOCATION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Dart.settle();
        JSONObject refused = JSONObject.parseObject((String) reply.value);
        assertEquals("500", refused.getString("code"));
        assertEquals("未获取权限", refused.getString("msg"));

        // denied once, so it may be asked again: answered the same
        for (String permission : LOCATION) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        // The second request starts a new PermissionActivity, read again from the main screen's
        // starts.
        reply = dart.call("hrd://system", "loaction", "{}");
        ask = shadowOf(main).getNextStartedActivity();
        dialog = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        dialog.onRequestPermissionsResult(1, LOCATION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Dart.settle();
        assertEquals("500", JSONObject.parseObject((String) reply.value).getString("code"));
    }

    @Test
    public void userIdReachesDeviceInfoAndSentryReports() {
        dart.call("hrd://setUserId", "", "{}");
        // After setUserId, deviceInfo's userId is "utdid0" followed by the utdid that MPUtdid
        // gives for the app.
        assertEquals("utdid0" + MPUtdid.getUtdid(app), reply("hrd://deviceInfo", "", "{}").getString("userId"));

        // Only the camera is granted, so the status JSON maps it to "agree" and at least one other
        // permission to "deny".
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        dart.call("hrd://sentry", "permission", "{}");
        JSONObject status = JSONObject.parseObject(captured.get(0));
        assertEquals("agree", status.getString(Manifest.permission.CAMERA));
        assertTrue(status.containsValue("deny"));
        dart.call("hrd://sentry", "userInfo", "{\"name\":\"u\"}");
        // userInfo forwards its parameters text unchanged as the second event.
        assertEquals("{\"name\":\"u\"}", captured.get(1));
    }
}
