package com.dortatra.nc.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.alipay.mobile.nebula.activity.MiniAppActivity;
import com.dortatra.nc.Dart;
import com.dortatra.nc.MainActivity;
import com.dortatra.nc.Started;
import com.dortatra.nc.Toasts;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private Dart dart;

    @Before
    public void launch() {
        Robolectric.buildActivity(MainActivity.class).setup();
        dart = new Dart();
    }

    /** Flutter asks for a scan; the device's scanner answers the helper screen's standard scan intent. */
    private Object scan(Intent scanned) {
        return scan(Activity.RESULT_OK, scanned);
    }

    /** As scan(Intent), with the scanner's result code; Flutter's call is always answered. */
    private Object scan(int resultCode, Intent scanned) {
        Dart.Reply reply = dart.call("hrd://system", "scan", "");
        // The screen is built from the intent the call started, so the call has to come first.
        ShadowActivity screen = shadowOf(Robolectric.buildActivity(ScanActivity.class, Started.next(ScanActivity.class)).setup().get());
        // Takes the first activity the screen started for a result.
        Intent ask = screen.getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", ask.getAction());
        // Delivers the result as if the scanner had returned it to the screen.
        screen.receiveResult(ask, resultCode, scanned);
        Dart.settle();
        // answered separates a null reply from a call that got no reply at all.
        assertTrue(reply.answered);
        return reply.value;
    }

    private String type(String text) throws Exception {
        // The reply value is a JSON string, for example {"url":"hello","type":"other"}.
        JSONObject answer = new JSONObject((String) scan(new Intent().putExtra("SCAN_RESULT", text)));
        assertEquals(text, answer.getString("url"));
        return answer.getString("type");
    }

    @Test
    public void scannedTextIsTyped() throws Exception {
        assertEquals("login", type("https://portal.example/api-auth/auth/v1.2/oauth2/qr/login?c=1"));
        assertEquals("login", type("https://portal.example/api-auth/open/v1.2/oauth2/qr/login?c=2"));
        assertEquals("addFriend", type("https://nc.example/u/42"));
        assertEquals("other", type("hello"));
        // Once the stored qr_login_url is set, a scanned URL containing it is typed as login.
        RuntimeEnvironment.getApplication().getSharedPreferences("FlutterSharedPreferences", 0).edit()
                .putString("flutter.qr_login_url", "sso.example/qr").commit();
        assertEquals("login", type("https://sso.example/qr?c=3"));
    }

    @Test
    public void miniAppCodeOpensTheAppInADebuggableBuildAndNoDataToasts() throws Exception {
        String code = "mpaas://platformapi/startapp?appId=2021000";
        assertEquals("other", type(code));
        assertNull(Started.next(MiniAppActivity.class));
        // Changes the shared ApplicationInfo, so every later scan in this test runs as a
        // debuggable build.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertNull(scan(new Intent().putExtra("SCAN_RESULT", code)));
        // The appId is taken from the code's query string.
        assertEquals("2021000", Started.next(MiniAppActivity.class).getStringExtra("appId"));
        assertNull(scan(new Intent()));
        // A result intent without SCAN_RESULT answers null and shows the failure toast.
        assertEquals("扫码失败", Toasts.latest());
        assertNull(scan(Activity.RESULT_CANCELED, null));
    }
}
