/*
 * Drives the IM store with ImServer.deliver and checks, through the Robolectric notification
 * shadow and a Dart listener, three outcomes. Messages become notifications and "imMessage"
 * events, and muted or remote-pull conversations get no notification. Setting up the main screen
 * after deliveries sends the unread count as a "badge" event. With notifications disabled, a start
 * shows a three-button prompt, and the button chosen is kept in the "im_data" preferences to
 * decide whether later starts prompt again.
 */
package com.dortatra.nc.flutter;

import static com.dortatra.nc.flutter.ImChannelTest.event;
import static com.dortatra.nc.flutter.ImChannelTest.signIn;
import static com.dortatra.nc.flutter.ImChannelTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.dortatra.nc.Dart;
import com.dortatra.nc.MainActivity;
import com.dortatra.nc.launcher.App;
import com.vallalia.im.server.ImServer;
import com.vallalia.im.ui.activity.PbChatActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

/** What the IM store posts reaches notifications and Flutter; the badge; the notification prompt. */
@RunWith(RobolectricTestRunner.class)
public class ImEventsTest {
    /**
     * The real manager, so cancelAll on it clears what the shadow reports between steps of a test.
     */
    private final NotificationManager manager = (NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager notifications = shadowOf(manager);
    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000, used to move lastCheckTime back
     * by 6 and by 8 days.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void incomingMessageNotifiesUnlessMutedOrRemotePullAndReachesFlutter() throws Exception {
        signIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        Dart dart = new Dart();
        // The JSON's title becomes the conversation's lastMsg sent to Flutter. Its content is the
        // notification text, under a title of "alice", the jid's part before "@".
        ImServer.deliver("alice@qtalk", "{\"title\":\"周报\",\"content\":\"本周\"}", false);
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("alice 本周", shown.extras.getString(Notification.EXTRA_TITLE) + " " + shown.extras.getString(Notification.EXTRA_TEXT));
        JSONObject message = event(dart, "imMessage").getJSONArray("data").getJSONObject(0);
        assertEquals("alice@qtalk 周报", message.getString("id") + " " + message.getString("lastMsg"));
        started();
        // Sending the notification's PendingIntent and settling plays the user's tap; it must open
        // PbChatActivity with the jid extra "alice@qtalk".
        shown.contentIntent.send();
        Dart.settle();
        Intent chat = started();
        assertEquals(PbChatActivity.class.getName() + " alice@qtalk", chat.getComponent().getClassName() + " " + chat.getStringExtra("jid"));

        // Toggling the remind setting for alice makes her next message reach Flutter with no
        // notification.
        dart.call("hrd://im", "toggleConversationRemind", "{\"jid\":\"alice@qtalk\"}");
        // Cleared so that the size of 0 at the end counts only the two deliveries that follow.
        manager.cancelAll();
        ImServer.deliver("alice@qtalk", "muted", false);
        assertEquals("muted", event(dart, "imMessage").getJSONArray("data").getJSONObject(0).getString("lastMsg"));
        // A jid of the remote-pull form also reaches no notification, checked together with the
        // muted one.
        ImServer.deliver("remote-pull-1@qtalk", "pulled", false);
        assertEquals(0, notifications.size());
    }

    @Test
    public void mainScreenAsDelegateNotifiesTheLatestConversationAndReachesFlutter() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dart dart = new Dart();
        ImServer.deliver("alice@qtalk", "hi", false);
        Dart.settle();
        manager.cancelAll();
        dart.events.clear();
        // Notifications and events were cleared just before, so the notification and imMessage
        // asserted below come from this call alone and carry the latest conversation, alice's
        // "hi".
        main.didReceivedNotification("Chat_Message_Text_After_DB");
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("alice hi", shown.extras.getString(Notification.EXTRA_TITLE) + " " + shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("hi", event(dart, "imMessage").getJSONArray("data").getJSONObject(0).getString("lastMsg"));
    }

    @Test
    public void resumeSendsTheUnreadCountAsBadge() throws Exception {
        signIn();
        Dart dart = new Dart();
        ImServer.deliver("alice@qtalk", "a", false);
        // One single-chat and one group message, both delivered before the main screen is set up,
        // give an unread count of 2 in the badge event.
        ImServer.deliver("team@conference.qtalk", "b", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(2, event(dart, "badge").getInt("unread"));
    }

    /** A new start of the app (a new process: the stores on disk stay); the dialog it shows, or null. */
    private AlertDialog start() {
        // The count before this start, so only a dialog that this start shows is returned.
        int shown = ShadowDialog.getShownDialogs().size();
        ((App) RuntimeEnvironment.getApplication()).onCreate();
        Robolectric.buildActivity(MainActivity.class).setup();
        Dart.settle();
        // A grown count means this start showed a dialog, and the latest one is returned as an
        // AlertDialog.
        return ShadowDialog.getShownDialogs().size() > shown ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    private void click(AlertDialog dialog, int button) {
        // Settling after the click lets the stored choice and any started screen become visible to
        // the asserts.
        dialog.getButton(button).performClick();
        Dart.settle();
    }

    @Test
    public void notificationsOffAtStartPromptUntilNotRemindedForAWeek() {
        // Stays disabled for the whole test, so whether a start prompts depends only on the stored
        // choice.
        notifications.setNotificationsEnabled(false);
        AlertDialog dialog = start();
        // Buttons read in the order positive, neutral, negative.
        assertEquals("设置 不再提醒 取消", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + " "
                + dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText() + " " + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        started();
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        // The positive button opens the app's notification settings screen.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started().getAction());

        // The neutral button stores lastCheckTime in "im_data", and the next start shows no
        // prompt.
        click(start(), AlertDialog.BUTTON_NEUTRAL);
        SharedPreferences data = RuntimeEnvironment.getApplication().getSharedPreferences("im_data", Context.MODE_PRIVATE);
        long when = (Long) data.getAll().get("lastCheckTime");
        assertNull(start());
        // With the time moved 6 days back, the next start still shows nothing.
        data.edit().putLong("lastCheckTime", when - 6 * DAY).commit();
        assertNull(start());
        // With the time 8 days back, the next start shows nothing and the one after it shows the
        // prompt again.
        data.edit().putLong("lastCheckTime", when - 8 * DAY).commit();
        assertNull(start());
        click(start(), AlertDialog.BUTTON_NEGATIVE);
        assertNotNull(start()); // cancel keeps no choice: the prompt comes again at the next start
    }
}
