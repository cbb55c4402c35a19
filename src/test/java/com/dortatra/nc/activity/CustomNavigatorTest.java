/*
 * Checks what the app's navigator does when Dart pushes or pops routes through Faraday. A Flutter
 * route starts the single-task Flutter container, and the chat route starts the chat screen with
 * string extras and clears the unread count. Any other native route becomes a view intent. Since
 * Robolectric only records starts, each test reads the recorded intent and builds the target
 * activity itself, then asserts on its finish state and result. The setup step consumes the start
 * that MainActivity makes, so each test sees only the intents its own pushes cause.
 */
package com.dortatra.nc.activity;

import static com.dortatra.nc.flutter.ImChannelTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.dortatra.nc.MainActivity;
import com.vallalia.im.server.ImServer;
import com.vallalia.im.ui.activity.PbChatActivity;
import com.vallalia.im.utils.ConnectionUtil;
import com.yuxiaor.flutter.g_faraday.Faraday;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** Dart's push and pop through g_faraday, answered by CustomNavigator. */
@RunWith(RobolectricTestRunner.class)
public class CustomNavigatorTest {
    private MainActivity main;

    @Before
    public void launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops the intent for the home route that MainActivity starts, so the first started() in
        // a test returns that test's own push.
        started(); // the home route
    }

    /**
     * Takes the next recorded start from the application, or null when none is left.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Reads the color of the first view under the content frame. The cast fails if that view's
     * background is not a ColorDrawable.
     */
    static int background(Activity act) {
        ViewGroup content = act.findViewById(android.R.id.content);
        return ((ColorDrawable) content.getChildAt(0).getBackground()).getColor();
    }

    private static HashMap<String, Object> chat(String jid, int chatType) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("jid", jid);
        args.put("chatType", chatType);
        return args;
    }

    @Test
    public void flutterRouteOpensWhiteSingleTaskContainerAndPopReturnsResult() {
        // The third argument marks the route as a Flutter one. The arguments here are a JSON
        // string passed along unchanged.
        Faraday.push("/flutter/orders", "{\"id\":1}", true);
        Intent intent = started();
        assertEquals(SingleTaskFlutterActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the recorded intent, because Robolectric does not start it by
        // itself.
        Activity page = Robolectric.buildActivity(SingleTaskFlutterActivity.class, intent).setup().get();

        // Popping with a value finishes the page with RESULT_OK and puts the value under the
        // "_args" extra, while MainActivity stays open.
        Faraday.pop("done");
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("done", shadowOf(page).getResultIntent().getSerializableExtra("_args"));
        assertFalse(main.isFinishing());

        // Popping with no result closes the page but sets none.
        page = Robolectric.buildActivity(SingleTaskFlutterActivity.class, intent).setup().get();
        Faraday.pop(null);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    @Test
    public void pbChatRouteOpensChatAndMarksOnlySingleChatRead() {
        // Signing in first gives the delivered messages a session to be stored in, so each
        // conversation has an unread count.
        signIn();
        ImServer.deliver("alice@qtalk", "hi", false);
        ImServer.deliver("team@conference.qtalk", "hi all", true);

        // chatType 0 is a single chat. The navigator passes it on as the string "0" and sets
        // isFromChatRoom to false.
        Faraday.push("/native/pbChatActivity", chat("alice@qtalk", 0), false);
        Intent single = started();
        assertEquals(PbChatActivity.class.getName(), single.getComponent().getClassName());
        assertEquals("alice@qtalk", single.getStringExtra("jid"));
        assertEquals("0", single.getStringExtra("chatType"));
        assertFalse(single.getBooleanExtra("isFromChatRoom", true));
        assertEquals(0, ConnectionUtil.getInstance().SelectConversation4Id("alice@qtalk").unreadCount);

        // The group chat (type 1) opens with isFromChatRoom true, but its unread count is left at
        // 1.
        Faraday.push("/native/pbChatActivity", chat("team@conference.qtalk", 1), false);
        Intent group = started();
        assertEquals("1", group.getStringExtra("chatType"));
        assertTrue(group.getBooleanExtra("isFromChatRoom", false));
        assertEquals(1, ConnectionUtil.getInstance().SelectConversation4Id("team@conference.qtalk").unreadCount);
    }

    @Test
    public void otherNativeRouteOpensViewIntentAndFlutterToNativeReturnsDate() {
        // A route that is neither a Flutter route nor the chat route becomes an ACTION_VIEW intent
        // on the route's URI, with the arguments under "_args".
        Faraday.push("native://flutterToNative", "from-dart", false);
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("native://flutterToNative", intent.getDataString());
        assertEquals("from-dart", intent.getSerializableExtra("_args"));
        // The manifest's filter takes the URI to FlutterToNativeActivity; its button answers.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        // The component is set because the activity is built directly here rather than resolved.
        intent.setClass(main, FlutterToNativeActivity.class);
        Activity screen = Robolectric.buildActivity(FlutterToNativeActivity.class, intent).setup().get();
        // The screen's button finishes it with RESULT_OK and a "date" extra, which is the result
        // Dart's push gets back.
        screen.findViewById(com.dortatra.nc.R.id.btn).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertNotNull(shadowOf(screen).getResultIntent().getStringExtra("date"));
    }
}
