/*
 * Robolectric tests for the chat screens' broadcasts, sent to the application after MainActivity's
 * start. send() clears earlier started activities, sends the intent, and polls for the activity
 * the broadcast caused. The tests cover the room and friend settings routes, the list event after
 * a message, and the friend-info route. They also cover map intents chosen by the installed map
 * packages, mini-app launches and the audio-call message.
 */
package com.dortatra.nc.flutter;

import static com.dortatra.nc.flutter.ImChannelTest.event;
import static com.dortatra.nc.flutter.ImChannelTest.signIn;
import static com.dortatra.nc.flutter.ImChannelTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.alipay.mobile.nebula.activity.MiniAppActivity;
import com.dortatra.nc.Dart;
import com.dortatra.nc.MainActivity;
import com.dortatra.nc.Toasts;
import com.dortatra.nc.activity.TempRoomActivity;
import com.vallalia.im.server.ImServer;
import com.yuxiaor.flutter.g_faraday.FaradayActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat screens' broadcasts, as CallMethodChannel registers their receivers. */
@RunWith(RobolectricTestRunner.class)
public class ChatBroadcastsTest {
    /**
     * In these tests MSG carries the types room, msg, leftImage and map, and ITEM carries notice,
     * work, file and singleTalk.
     */
    private static final String MSG = "com.broadcasereceiver.PdChatIMsgSendReceiver";
    private static final String ITEM = "com.broadcasereceiver.PdChatItemClickReceiver";

    /** Sends the broadcast with extras given as name, value pairs; returns the last activity it started, or null. */
    private static Intent send(String action, Object... extras) {
        Intent intent = new Intent(action);
        // Extras come as name, value pairs. A Boolean value is put as a boolean extra so
        // getBooleanExtra can read it, and any other value is cast to String; an odd count runs
        // past the array end.
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Boolean) intent.putExtra((String) extras[i], (boolean) (Boolean) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        // Drains activities started earlier, so the poll below sees only what this broadcast
        // starts.
        started();
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Runs at most ten rounds of Dart.settle() and stops at the first started activity; a
        // broadcast that starts nothing returns null after all ten.
        Intent last = null;
        for (int i = 0; i < 10 && last == null; i++) {  // room clicks start from a thread
            Dart.settle();
            last = started();
        }
        return last;
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void chatScreenClicksOpenTheirPages() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Dart dart = new Dart();
        signIn();
        // A group message makes the conversation exist and pinning it sets it on top, so the room
        // json below expects top 1.
        ImServer.deliver("team@conference.qtalk", "all", true);
        dart.call("hrd://im", "toggleConversationTop", "{\"realUser\":\"team@conference.qtalk\"}");

        // isRoom true gives TempRoomActivity with the group-settings route. Its json holds the id,
        // a name equal to the jid's part before "@", top and conversationType.
        Intent room = send(MSG, "type", "room", "userId", "team@conference.qtalk", "isRoom", true);
        assertEquals(TempRoomActivity.class.getName() + " /flutter/imGroupSettingPage",
                room.getComponent().getClassName() + " " + room.getStringExtra("routerName"));
        JSONObject json = new JSONObject(room.getStringExtra("json"));
        assertEquals("team@conference.qtalk team 1 1", json.getString("id") + " " + json.getString("name") + " "
                + json.getString("top") + " " + json.getString("conversationType"));
        // isRoom false gives the friend-settings route, with the jid in the json's realUser.
        Intent friend = send(MSG, "type", "room", "userId", "alice@qtalk", "isRoom", false);
        assertEquals("/flutter/imFriendSettingPage alice@qtalk", friend.getStringExtra("routerName") + " "
                + new JSONObject(friend.getStringExtra("json")).getString("realUser"));

        // Earlier events are cleared, so event() finds the list pushed by this message broadcast.
        dart.events.clear();
        send(MSG, "type", "msg", "userId", "team@conference.qtalk", "msg", "stop");
        assertEquals(1, event(dart, "imConversationList").getJSONArray("data").length());

        // leftImage opens the friend-info route with the jid as phone and type "1".
        Intent info = send(MSG, "type", "leftImage", "jid", "alice@qtalk");
        assertEquals("/flutter/lookFriendInfoPage {\"phone\":\"alice@qtalk\",\"type\":\"1\"}",
                info.getStringExtra(FaradayActivity.ROUTE) + " " + info.getSerializableExtra(FaradayActivity.ARGS));

        // With no map package installed, the map type opens a web map address.
        assertEquals("https://mobile.amap.com", send(MSG, "type", "map", "lat", "39.9", "lng", "116.4").getDataString());
        install("com.tencent.map");
        install("com.baidu.BaiduMap");
        // With two map packages installed, the intent goes to the package asserted, and the text
        // before the first "|" of its destination carries the coordinates as given.
        Intent map = send(MSG, "type", "map", "lat", "39.9", "lng", "116.4");
        assertEquals("com.baidu.BaiduMap", map.getPackage());
        assertEquals("latlng:39.9,116.4", map.getData().getQueryParameter("destination").split("\\|")[0]);
        install("com.autonavi.minimap");
        // Once the third package is installed, its dlat and dlon are shifted from the input: 39.9,
        // 116.4 comes back as about 39.893669, 116.393607, checked to 1e-6.
        Uri gcj = send(MSG, "type", "map", "lat", "39.9", "lng", "116.4").getData();
        assertEquals(39.893669, Double.parseDouble(gcj.getQueryParameter("dlat")), 1e-6);
        assertEquals(116.393607, Double.parseDouble(gcj.getQueryParameter("dlon")), 1e-6);

        // Each type opens MiniAppActivity with appId taken from route.href and page taken from
        // route.param. That param is JSON text inside a string, hence the doubly escaped quotes.
        for (String type : new String[]{"notice", "work", "file"}) {
            Intent app = send(ITEM, "type", type, "body", "{\"route\":{\"href\":\"2021" + type + "\",\"param\":\"{\\\"page\\\":\\\"pages/a\\\"}\"}}");
            assertEquals(MiniAppActivity.class.getName() + " 2021" + type + " pages/a", app.getComponent().getClassName()
                    + " " + app.getStringExtra("appId") + " " + app.getStringExtra("page"));
        }
    }

    @Test
    public void singleTalkSendsTheAudioCallMessage() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Dart dart = new Dart();
        // singleTalk with a jid sends a message into that chat, and the newest entry on history
        // page 0 is that message with the body and ext asserted.
        send(ITEM, "type", "singleTalk", "jid", "alice@qtalk", "name", "Alice");
        JSONObject call = new JSONArray((String) dart.call("hrd://im", "selectHistoryChatMessage",
                "{\"realJid\":\"alice@qtalk\",\"chatType\":0,\"page\":0}").value).getJSONObject(0);
        assertEquals("语音通话", call.getString("body"));
        assertEquals("{\"show\": false, \"status\": 1}", call.getString("ext"));

        // Without a jid nothing starts and an error toast is shown.
        assertNull(send(ITEM, "type", "singleTalk", "name", "Alice"));
        assertEquals("错误,请退出登录重新操作", Toasts.latest());
    }
}
