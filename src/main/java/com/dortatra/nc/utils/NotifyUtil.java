/*
 * Builds and posts one system notification for an incoming conversation message, and offers a
 * one-shot notification sound and vibration. sendSimpleNotification first asks parseLastMsg for
 * the text, which reads the stored last message as JSON and picks a content field, a hang-up
 * notice or a friend-request line. A hang-up also broadcasts a break-off intent and may close the
 * incoming-call screen. The text is then swapped for a title if it parses as a notice bean. The
 * static lastMsgTime, set only by the hang-up path, is shared across calls so that a repeated
 * hang-up can be dropped.
 */
package com.dortatra.nc.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.vallalia.im.base.common.QunarIMApp;
import com.vallalia.im.base.module.Nick;
import com.vallalia.im.base.module.RecentConversation;
import com.vallalia.im.ui.activity.ReceiveTalkActivity;
import com.vallalia.im.ui.other.ImMessageExtendRtc;
import com.vallalia.im.ui.other.MeetingInfoBean;
import com.vallalia.im.ui.util.AppManager;
import com.vallalia.im.ui.util.RTCStatusEnum;
import com.vallalia.im.ui.view.bigimageview.tool.utility.ui.ToastUtil;
import com.dortatra.nc.R;
import com.dortatra.nc.flutter.bean.ImNoticeBean;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyUtil {
    static final String CHANNEL_ID = "channel_id_1";
    static final String CHANNEL_NAME = "channel_name_1";
    /**
     * Last-message time of the most recent handled hang-up; it stays 0 until the first one, and
     * while it is 0 the 1000 ms check is skipped.
     */
    private static long lastMsgTime;

    public static void sendSimpleNotification(Context context,
                                              RecentConversation recentConversation,
                                              Nick nick,
                                              String lastMsg) {
        String name = "";
        if (nick != null) {
            name = nick.getName();
        }
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification needs a channel; each conversation gets its own channel keyed
        // by its id and named after the sender, and the builder below posts to that same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(
                    recentConversation.getId(),
                    name,
                    NotificationManager.IMPORTANCE_HIGH
            ));
        }
        Intent intent = new Intent(context, NotificationClickReceiver.class);
        // The conversation travels as an extra to NotificationClickReceiver, so RecentConversation
        // has to be a type putExtra accepts, such as Serializable or Parcelable.
        intent.putExtra("recentConversation", recentConversation);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context, recentConversation.getId());
        String content = parseLastMsg(recentConversation, name, nick, lastMsg, context);
        // If the text is itself a JSON notice with a non-empty title, the title is shown instead;
        // text that is not such JSON throws inside the try and is kept unchanged.
        try {
            Gson gson = new Gson();
            ImNoticeBean imNoticeBean = gson.fromJson(content, ImNoticeBean.class);
            if(imNoticeBean.getTitle()!=null && !TextUtils.isEmpty(imNoticeBean.getTitle())){
                content = imNoticeBean.getTitle();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // An empty text posts nothing. This includes a hang-up repeated within 1000 ms, which
        // parseLastMsg turns into "".
        if(TextUtils.isEmpty(content)){
            return;
        }
        if (recentConversation.getMsgType() == RTCStatusEnum.msgTypeAudioCall
                || recentConversation.getMsgType() == RTCStatusEnum.msgTypeAudio
                || recentConversation.getMsgType() == RTCStatusEnum.msgTypeVideo
                || recentConversation.getMsgType() == RTCStatusEnum.msgTypeVideoCall) {
            Gson gson = new Gson();
            ImMessageExtendRtc im = gson.fromJson(recentConversation.getExt(), ImMessageExtendRtc.class);
            MeetingInfoBean meetingInfoBean = im.getMeetingInfo();
            if (nick != null) {
                meetingInfoBean.setHeadSrc(nick.getHeaderSrc());
            }
            meetingInfoBean.setToName(name);

        }


        // Request code 0 with FLAG_UPDATE_CURRENT means these notifications share one
        // PendingIntent, whose extras are replaced by the latest conversation.
        PendingIntent pendingIntent=
        PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);



        Log.i("IM_LOG","NotifyUtil: recentConversation.getLastMsg()----"+recentConversation.getLastMsg());
        // name is null only when a nick was given but its name is null; then the title falls back
        // to the conversation's own nick. With no nick at all, name stays "" and the else branch
        // is taken.
        if (name == null) {
            builder.setSmallIcon(R.drawable.logo)
                    .setContentTitle(recentConversation.getNick().getName())
                    .setContentText(content)
                    .setWhen(recentConversation.getLastMsgTime())
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(
                             pendingIntent)
                    .setOngoing(false)
                    .setAutoCancel(true);
        } else {
            builder.setSmallIcon(R.drawable.logo)
                    .setContentTitle(name)
                    .setContentText(content)
                    .setContentIntent(
                            pendingIntent)
                    .setWhen(recentConversation.getLastMsgTime())
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setOngoing(false)
                    .setAutoCancel(true);
        }

        // Sound, vibration and lights defaults are added only when remind is 0; any other value
        // leaves them off.
        if (recentConversation.getRemind() == 0) {
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        }
        // Every call posts under the fixed id 10, so each new message replaces the previous
        // notification rather than stacking.
        notificationManager.notify(10, builder.build());
    }

    /**
     * Returns the text to show, or "" to suppress a repeated hang-up. Keys are checked in order:
     * content, then talkType, then nickname together with cellphone. JSON with none of them, or
     * text that fails to parse, yields the raw last message.
     */
    private static String parseLastMsg(RecentConversation recentConversation, String name, Nick nick, String lastMsg,Context context) {
        String content="";
        try {
            JSONObject json = new JSONObject(recentConversation.getLastMsg());
            Log.e("AliRtcChatActivity","sendSimpleNotification: recentConversation.getLastMsg()---"+recentConversation.getLastMsg());
            if(json.has("content"))
                content=json.getString("content");
            else if(json.has("talkType")){
                // Example: a hang-up stamped 5600 after one stamped 5000 differs by 600, under
                // 1000, so it returns "" and skips the broadcast, leaving lastMsgTime at 5000.
                if(lastMsgTime>0&&(recentConversation.getLastMsgTime()-lastMsgTime)<1000)
                    return "";
                // Tells whatever listens on this action that the call was broken off; the
                // broadcast is sent through the application context.
                Intent hangUpIntent =new Intent("com.broadcasereceiver.PdChatItemClickReceiver");
                hangUpIntent.putExtra("talkType","breakOffMine");
                QunarIMApp.getContext().sendBroadcast(hangUpIntent);
                lastMsgTime=recentConversation.getLastMsgTime();
                // Only when the incoming-call screen is in front does the user get a toast and
                // that screen get finished.
                if(AppManager.isActivityTop(ReceiveTalkActivity.class,context)){
                    ToastUtil.getInstance()._long(context,"对方已挂断");
                    AppManager.finishActivity(ReceiveTalkActivity.class);
                }
                content="已挂断";
            } else if(json.has("nickname")&&json.has("cellphone"))
                content="新的朋友："+json.getString("nickname")+"请求添加你为好友";
            else
                content = recentConversation.getLastMsg();
        } catch (JSONException e) {
            content = recentConversation.getLastMsg();
        }
        return content;
    }


    /**
     * Each call fetches the default notification sound and plays it once; the Ringtone is not
     * kept, so it cannot be stopped from here.
     */
    public static void playRingTone(Context context) {

        //获取默认的通知铃声
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        //播放铃声
        Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
        ringtone.play();
    }


    public static void playVibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {0, 180, 80, 120}; // 停止 开启 停止 开启
        // Repeat index -1 plays the pattern once: wait 0 ms, vibrate 180, pause 80, vibrate 120,
        // about 380 ms in all.
        vibrator.vibrate(pattern,-1);
    }

}
