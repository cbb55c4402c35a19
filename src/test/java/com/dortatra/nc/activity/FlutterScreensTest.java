/*
 * Robolectric tests for the screens that hand off to Flutter routes. Two temporary screens start a
 * FaradayActivity route for a result after a delay and finish when it returns. The chat-info
 * screen also starts its route on a tap, and the transparent container shows its route name. Each
 * test advances the paused main looper by fixed durations and reads the started intents back from
 * the activity's shadow.
 */
package com.dortatra.nc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.dortatra.nc.R;
import com.yuxiaor.flutter.g_faraday.FaradayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FlutterScreensTest {

    /** Opens the screen; after 1.5 s it starts its Flutter route for a result, and closes when that returns. */
    private static String opensRouteThenClosesOnReturn(Class<? extends Activity> cls, Intent intent) {
        // setup() runs the screen through create, start and resume before any looper time passes,
        // so the delay is counted from here.
        Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        // Idling 1400 ms and then 100 ms more brackets the delay: nothing may be started at 1.4 s,
        // and the route must be started by 1.5 s, so moving the delay either way fails one check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadow.peekNextStartedActivityForResult());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        // Request code 1 is what receiveResult below is matched against.
        assertEquals(1, started.requestCode);
        assertFalse(screen.isFinishing());
        // Delivering RESULT_OK for that start is what makes the screen finish, and it must still
        // be open just before.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
        // Route and ARGS are joined by a space, e.g. "/flutter/imGroupSettingPage {...}", so a
        // caller checks both in one assertion.
        return started.intent.getStringExtra(FaradayActivity.ROUTE) + " "
                + started.intent.getSerializableExtra(FaradayActivity.ARGS);
    }

    @Test
    public void tempScreensOpenTheirFlutterRouteAfterDelayAndCloseOnReturn() {
        // The room screen passes its routerName and json extras through unchanged as route and
        // ARGS.
        Intent room = new Intent().putExtra("routerName", "/flutter/imGroupSettingPage")
                .putExtra("json", "{\"id\":\"team@conference.qtalk\"}");
        assertEquals("/flutter/imGroupSettingPage {\"id\":\"team@conference.qtalk\"}",
                opensRouteThenClosesOnReturn(TempRoomActivity.class, room));
        // The chat-info screen builds its ARGS from the jid extra: jid "123" becomes phone "123"
        // with type "1".
        assertEquals("/flutter/lookFriendInfoPage {\"phone\":\"123\",\"type\":\"1\"}",
                opensRouteThenClosesOnReturn(TempChatInfoActivity.class, new Intent().putExtra("jid", "123")));
    }

    @Test
    public void chatInfoOpensItsRouteOnceOnATapAndNotAfterItCloses() {
        Intent intent = new Intent().putExtra("jid", "123");
        TempChatInfoActivity screen = Robolectric.buildActivity(TempChatInfoActivity.class, intent).setup().get();
        // A tap on root_ff starts the route at once, and the delay that then elapses must not
        // start it a second time.
        screen.findViewById(R.id.root_ff).performClick();
        assertEquals(1, shadowOf(screen).getNextStartedActivityForResult().requestCode);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(screen).getNextStartedActivityForResult());

        // A second instance that is destroyed before the delay elapses must start nothing when the
        // looper later passes that time.
        ActivityController<TempChatInfoActivity> closed = Robolectric.buildActivity(TempChatInfoActivity.class, intent).setup();
        closed.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(closed.get()).getNextStartedActivityForResult());
    }

    @Test
    public void transparentContainerShowsItsRouteOnTransparent() {
        // The screen's background is transparent and the first child of its content view shows the
        // route name; the built intent has no ARGS extra.
        Intent intent = TransparentBackgroundFlutterActivity.Companion.build(RuntimeEnvironment.getApplication());
        Activity page = Robolectric.buildActivity(TransparentBackgroundFlutterActivity.class, intent).setup().get();
        assertEquals(Color.TRANSPARENT, CustomNavigatorTest.background(page));
        TextView route = (TextView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("transparent_flutter", route.getText().toString());
        assertNull(intent.getSerializableExtra(FaradayActivity.ARGS));
    }
}
