/*
 * Robolectric tests for the app start and RouterUtil. MainActivity's launch opens the Flutter home
 * route and sets App's exit flag. Each RouterUtil start method fires a FaradayActivity intent
 * whose route and argument text are checked, and sendMsg2Flutter is checked through the Dart
 * helper's notifications.
 */
package com.dortatra.nc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dortatra.nc.Dart;
import com.dortatra.nc.MainActivity;
import com.dortatra.nc.launcher.App;
import com.yuxiaor.flutter.g_faraday.FaradayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouterUtilTest {

    /**
     * Pops the next started activity, requires it to be FaradayActivity, and returns the route and
     * ARGS joined by a space. The home route's ARGS are empty, hence the trailing space expected
     * for it.
     */
    private static String route(Activity act) {
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(FaradayActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra(FaradayActivity.ROUTE) + " " + intent.getSerializableExtra(FaradayActivity.ARGS);
    }

    private MainActivity main;

    @Before
    public void launch() {
        App.setExit(false); // static: an earlier test's start left it set
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void appStartOpensFlutterHomeAndMarksExit() {
        assertEquals("/flutter/first ", route(main));
        assertTrue(App.isExit());
    }

    @Test
    public void routesCarryTheArgumentTextTheyBuild() {
        // Drains the home route that launch() started, so each later route() call reads the intent
        // the router has just started.
        route(main);
        RouterUtil router = new RouterUtil();
        router.start2Flutter(main);
        assertEquals("/flutter/Flutter2NativePage native-params", route(main));
        router.start2LookFriendInfoPage(main, "123");
        assertEquals("/flutter/lookFriendInfoPage {\"phone\":\"123\",\"type\":\"1\"}", route(main));
        router.imWorkInfoPage(main, "Order 7", "bob@qtalk");
        assertEquals("/flutter/imWorkInfoPage {\"title\":\"Order 7\",\"jid\":\"bob@qtalk\"}", route(main));
    }

    @Test
    public void sendMsg2FlutterPostsNotificationKeyWithPayload() {
        Dart dart = new Dart();
        // The "any" argument does not appear in what is posted: only the key NotificationKey and
        // the payload reach the helper.
        new RouterUtil().sendMsg2Flutter("any", "{\"a\":1}");
        assertEquals(List.of("NotificationKey {\"a\":1}"), dart.notifications);
    }
}
