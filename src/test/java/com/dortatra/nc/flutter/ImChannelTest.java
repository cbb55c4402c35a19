/*
 * Robolectric tests for the IM calls Flutter makes, each run after a MainActivity start with a new
 * Dart helper. Messages reach the IM server through ImServer.deliver, and calls go through
 * dart.call. Results are read from three places: call replies, imConversationList events collected
 * by the helper, and intents started on the application. ChatBroadcastsTest imports the static
 * helpers event, signIn and started, so a change to them affects both classes.
 */
package com.dortatra.nc.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortatra.nc.Dart;
import com.dortatra.nc.MainActivity;
import com.dortatra.nc.Toasts;
import com.dortatra.nc.launcher.App;
import com.dortatra.nc.qtalk.ActivityConversationList;
import com.vallalia.im.server.ImServer;
import com.vallalia.im.ui.activity.PbChatActivity;
import com.vallalia.im.ui.sdk.QIMSdk;
import com.vallalia.im.utils.ConnectionUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** hrd://im, hrd://chat and hrd://system setDbName, as Flutter calls them. */
@RunWith(RobolectricTestRunner.class)
public class ImChannelTest {
    private Dart dart;

    @Before
    public void start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        dart = new Dart();
    }

    /** Waits (name lookups go to an unreachable host first) for the next event of the type; earlier events are dropped. */
    static JSONObject event(Dart dart, String type) throws Exception {
        // Each of up to 200 rounds drains and parses the queued events, returning the first of the
        // wanted type, then settles and looks again. Events read before the match are gone for
        // good, so two calls for the same type need two events.
        for (int i = 0; i < 200; i++) {
            while (!dart.events.isEmpty()) {
                JSONObject e = new JSONObject((String) dart.events.remove(0));
                if (type.equals(e.getString("type"))) return e;
            }
            Dart.settle();
        }
        // Fails with the wanted type named once 200 rounds pass without one.
        throw new AssertionError("no " + type + " event");
    }

    /** The IM server delivers to a signed-in user only. */
    public static void signIn() {
        // The callback does nothing, so the login result is not checked here.
        QIMSdk.getInstance().login("me", "pw", (ok, text) -> { });
    }

    /** The last activity started since the previous call. */
    static Intent started() {
        Intent last = null;
        // Pops every started intent the application's shadow holds and keeps the last, which also
        // empties the queue; null when nothing started.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) last = i;
        return last;
    }

    static String texts(View view) {
        // Collects the text of a view tree depth first. A TextView gives its text plus a newline,
        // a group gives its children's texts in order, and any other view gives nothing.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder s = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) s.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return s.toString();
    }

    static String conversation(JSONObject list, String id) throws Exception {
        // Returns the JSON text of the list entry with the given id, or null when no entry has it.
        JSONArray data = list.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            if (data.getJSONObject(i).getString("id").equals(id)) return data.getJSONObject(i).toString();
        }
        return null;
    }

    private void restart() {
        ((App) RuntimeEnvironment.getApplication()).onCreate();
    }

    @Test
    public void loginPushesTheListAndIsKeptForTheNextStartUntilLogout() throws Exception {
        // The first login signs the account in so the message can be delivered. The events are
        // cleared so that the list asserted is the one pushed by the second login.
        dart.call("hrd://im", "login", "{\"account\":\"bob\",\"im_certification\":\"pw\"}");
        ImServer.deliver("alice@qtalk", "hi", false);
        dart.events.clear();
        dart.call("hrd://im", "login", "{\"account\":\"bob\",\"im_certification\":\"pw\"}");
        assertEquals("alice@qtalk", event(dart, "imConversationList").getJSONArray("data").getJSONObject(0).getString("id"));
        // After a restart the account is still signed in, with the domain added; after logout and
        // another restart the id is null.
        restart();
        assertEquals("bob@qtalk", QIMSdk.getInstance().getUserIDWithDomain());
        new Dart().call("hrd://im", "logout", "{}");
        restart();
        assertNull(QIMSdk.getInstance().getUserIDWithDomain());
    }

    @Test
    public void readChatAndHistory() throws Exception {
        signIn();
        ImServer.deliver("file-transfer@qtalk", "doc", false);
        // readMessage with an empty object leaves this conversation with no unread messages.
        dart.call("hrd://im", "readMessage", "{}");
        assertEquals(0, ConnectionUtil.getInstance().SelectConversation4Id("file-transfer@qtalk").unreadCount);

        // chat with no jid starts the conversation list screen, and its texts hold a title and the
        // delivered conversation.
        dart.call("hrd://im", "chat", "{}");
        Activity list = Robolectric.buildActivity(ActivityConversationList.class, started()).setup().get();
        assertTrue(texts(list.getWindow().getDecorView()).matches("(?s).*消息.*file-transfer.*"));

        // Twelve messages arrive: m0 to m10, then one with double quotes. Pages hold 10, newest
        // first, so page 0 starts with the quoted message, its double quotes turned to single.
        // Page 1 holds m1 then m0, and reading history clears the unread count.
        for (int i = 0; i < 11; i++) ImServer.deliver("alice@qtalk", "m" + i, false);
        ImServer.deliver("alice@qtalk", "say \"hi\"", false);
        JSONArray page0 = new JSONArray((String) dart.call("hrd://im", "selectHistoryChatMessage",
                "{\"realJid\":\"alice@qtalk\",\"chatType\":0,\"page\":0}").value);
        assertEquals(10, page0.length());
        assertEquals("say 'hi'", page0.getJSONObject(0).getString("body"));
        JSONArray page1 = new JSONArray((String) dart.call("hrd://im", "selectHistoryChatMessage",
                "{\"realJid\":\"alice@qtalk\",\"chatType\":0,\"page\":1}").value);
        assertEquals("m1", page1.getJSONObject(0).getString("body"));
        assertEquals(2, page1.length());
        assertEquals(0, ConnectionUtil.getInstance().SelectConversation4Id("alice@qtalk").unreadCount);

        // A group uses chatType 1, and with only one message, page 1 is "[]".
        ImServer.deliver("team@conference.qtalk", "all", true);
        assertEquals("all", new JSONArray((String) dart.call("hrd://im", "selectHistoryChatMessage",
                "{\"realJid\":\"team@conference.qtalk\",\"chatType\":1,\"page\":0}").value).getJSONObject(0).getString("body"));
        assertEquals("[]", dart.call("hrd://im", "selectHistoryChatMessage",
                "{\"realJid\":\"team@conference.qtalk\",\"chatType\":1,\"page\":1}").value);
    }

    @Test
    public void topMuteDeleteAndRenameShowInTheList() throws Exception {
        signIn();
        ImServer.deliver("alice@qtalk", "a", false);
        ImServer.deliver("bob@qtalk", "b", false);
        // setDbName stores a display name for the user id without domain, and the list entry then
        // carries it under nick.name.
        dart.call("hrd://system", "setDbName", "{\"userId\":\"alice\",\"name\":\"Alice W\"}");
        // Pinning answers "success" and puts that conversation first with top 1.
        assertEquals("success", dart.call("hrd://im", "toggleConversationTop", "{\"realUser\":\"alice@qtalk\"}").value);
        JSONObject first = event(dart, "imConversationList").getJSONArray("data").getJSONObject(0);
        assertEquals("alice@qtalk", first.getString("id"));
        assertEquals(1, first.getInt("top"));
        assertEquals("Alice W", first.getJSONObject("nick").getString("name"));

        // Muting adds remind 1 to the entry, and either toggle on an unknown jid answers "error".
        assertEquals("success", dart.call("hrd://im", "toggleConversationRemind", "{\"jid\":\"bob@qtalk\"}").value);
        assertTrue(conversation(event(dart, "imConversationList"), "bob@qtalk").contains("\"remind\":1"));
        assertEquals("error", dart.call("hrd://im", "toggleConversationRemind", "{\"jid\":\"nobody@qtalk\"}").value);
        assertEquals("error", dart.call("hrd://im", "toggleConversationTop", "{\"realUser\":\"nobody@qtalk\"}").value);

        // The deleted conversation is missing from the next list event, leaving one entry.
        dart.call("hrd://im", "deleteCoversation", "{\"jid\":\"bob@qtalk\",\"realUser\":\"bob@qtalk\"}");
        JSONObject list = event(dart, "imConversationList");
        assertNull(conversation(list, "bob@qtalk"));
        assertEquals(1, list.getJSONArray("data").length());
    }

    @Test
    public void chatOpensGroupOrSingleChatAndMarksItRead() throws Exception {
        signIn();
        ImServer.deliver("team@conference.qtalk", "all", true);
        ImServer.deliver("alice@qtalk", "hi", false);
        // Drains earlier starts so the next started() returns the screen this call opens.
        started();
        // A room jid opens PbChatActivity as a group chat (chatType "1", isFromChatRoom true), and
        // a plain jid opens a single chat ("0", false). The getBooleanExtra defaults are the
        // opposite of each expected value, so a missing extra fails. Both conversations end with
        // no unread messages.
        dart.call("hrd://chat", "", "{\"jid\":\"team@conference.qtalk\"}");
        Intent group = started();
        assertEquals(PbChatActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("team@conference.qtalk 1 true", group.getStringExtra("jid") + " " + group.getStringExtra("chatType") + " " + group.getBooleanExtra("isFromChatRoom", false));
        dart.call("hrd://chat", "", "{\"jid\":\"alice@qtalk\"}");
        Intent single = started();
        assertEquals("alice@qtalk 0 false", single.getStringExtra("jid") + " " + single.getStringExtra("chatType") + " " + single.getBooleanExtra("isFromChatRoom", true));
        assertEquals(0, ConnectionUtil.getInstance().SelectConversation4Id("team@conference.qtalk").unreadCount
                + ConnectionUtil.getInstance().SelectConversation4Id("alice@qtalk").unreadCount);

        // An empty object starts nothing and shows a toast.
        dart.call("hrd://chat", "", "{}");
        assertNull(started());
        assertEquals("用户id为空", Toasts.latest());
    }
}
