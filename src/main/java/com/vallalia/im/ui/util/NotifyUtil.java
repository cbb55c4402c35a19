/*
 * Posts a system notification for a new message in a recent conversation, titled by a display name
 * when one is given and by the conversation's full name otherwise. On Android O and later it first
 * registers a high-importance channel keyed by the conversation id, then builds the notification
 * against that channel. Tapping the notification sends a broadcast that carries the conversation
 * to NotificationClickReceiver. The message text is taken from a JSON payload when it has one.
 */
package com.vallalia.im.ui.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.vallalia.im.base.module.RecentConversation;
import com.vallalia.im.ui.R;
import com.vallalia.im.ui.broadcastreceivers.NotificationClickReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyUtil {
    final static String CHANNEL_ID = "channel_id_1";
    /**
     * Channel name used when no display name is passed, on Android O and later.
     */
    final static String CHANNEL_NAME = "channel_name_1";

    public static void sendSimpleNotification(Context context, RecentConversation conversation, String name) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the conversation id, and the builder below must use the same id.
            // A channel needs a name, so a null name gives the default one.
            NotificationChannel channel = new NotificationChannel(conversation.getId(), name != null ? name : CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(context, NotificationClickReceiver.class);

        intent.putExtra("recentConversation", conversation);
        // Request code 0 with FLAG_UPDATE_CURRENT means a later call replaces the extras of the
        // pending intent already issued, so the receiver gets the most recent conversation.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, conversation.getId());
        String lastMsg = null;
        try {
            // the last message may be a JSON payload whose text sits under "content"
            JSONObject json = new JSONObject(conversation.getLastMsg());
            if (json.has("content"))
                lastMsg = json.getString("content");
            else
                lastMsg = conversation.getLastMsg();
        } catch (JSONException e) {
            // Text that is not a JSON object, such as plain "hello", lands here and is shown
            // unchanged.
            lastMsg = conversation.getLastMsg();
        }
        if (name == null) {
            builder.setSmallIcon(R.drawable.ic_logo)
                    .setContentTitle(conversation.getFullname())
                    .setContentText(lastMsg)
                    .setWhen(conversation.getLastMsgTime())
                    .setPriority(Notification.PRIORITY_MAX)
                    .setContentIntent(pendingIntent)
                    .setOngoing(false)
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                    .setAutoCancel(true);
        } else {
            // A name such as "sys_notice@host" splits to "sys_notice", which is swapped for a
            // fixed assistant title; a name without "@" is compared whole, and any other name is
            // shown unchanged.
            String[] nameParts = name.split("@");
            switch (nameParts[0]) {
                case "file-transfer":
                    name = "文件小助手";
                    break;

                case "sys_notice":
                    name = "通知小助手";
                    break;

                case "sys_work":
                    name = "工作小助手";
                    break;
            }
            builder.setSmallIcon(R.drawable.ic_logo)
                    .setContentTitle(name)
                    .setContentText(lastMsg)
                    .setContentIntent(pendingIntent)
                    .setWhen(conversation.getLastMsgTime())
                    .setPriority(Notification.PRIORITY_MAX)
                    .setOngoing(false)
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                    .setAutoCancel(true);
        }
        // The fixed id 10 means each new notification replaces the one shown before instead of
        // stacking.
        notificationManager.notify(10, builder.build());
    }

}
