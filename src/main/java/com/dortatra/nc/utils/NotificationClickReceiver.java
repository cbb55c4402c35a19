package com.dortatra.nc.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vallalia.im.base.module.RecentConversation;
import com.vallalia.im.ui.sdk.QIMSdk;
import com.vallalia.im.utils.ConnectionUtil;

/**
 * Receives the tap on a chat notification (NotifyUtil) and opens that conversation the way
 * hrd://chat does: a group jid ("@conference.") opens the group chat, any other a single chat,
 * then the conversation is marked read.
 */
public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        RecentConversation recentConversation = (RecentConversation) intent.getSerializableExtra("recentConversation");
        if (recentConversation == null) {
            return;
        }
        String jid = recentConversation.getId();
        if (jid.contains("@conference.")) {
            QIMSdk.getInstance().goToGroupConv(context, jid, 1);
        } else {
            QIMSdk.getInstance().goToChatConv(context, jid, 0);
        }
        ConnectionUtil.getInstance().sendSingleAllRead(jid, jid, "4");
    }
}
