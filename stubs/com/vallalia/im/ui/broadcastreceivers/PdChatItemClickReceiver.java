// Stand-in for the IM SDK's PdChatItemClickReceiver (outside code that can't be had): maps a chat item's broadcast onto its listener.
package com.vallalia.im.ui.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vallalia.im.base.module.IMMessage;

/**
 * Extras by "type": "meeting" (fromId, messageId, groupId) calls onPdChatNoticeMeetingClick;
 * "notice", "work" and "file" (body, fromId, messageId: the clicked message) call
 * onPdChatNoticeItemClick / onPdChatWorkItemClick / onPdChatFileItemClick; "singleTalk"
 * (jid, name, avatar, talkTime) calls onPdChatSingleTalk. Other broadcasts on the action
 * (such as talkType "breakOffMine") are not for the listener.
 */
public class PdChatItemClickReceiver extends BroadcastReceiver {
    private OnPdChatTextItemClick listener;

    public interface OnPdChatTextItemClick {
        void onPdChatNoticeMeetingClick(String fromId, String messageId, String groupId);

        void onPdChatNoticeItemClick(IMMessage message);

        void onPdChatWorkItemClick(IMMessage message);

        void onPdChatFileItemClick(IMMessage message);

        void onPdChatSingleTalk(String jid, String name, String avatar, String talkTime);
    }

    public void setOnPdChatTextItemClick(OnPdChatTextItemClick listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = String.valueOf(intent.getStringExtra("type"));
        if (listener == null) return;
        IMMessage message = new IMMessage();
        if (intent.hasExtra("body")) message.body = intent.getStringExtra("body");
        message.fromID = intent.getStringExtra("fromId");
        message.messageId = intent.getStringExtra("messageId");
        switch (type) {
            case "meeting":
                listener.onPdChatNoticeMeetingClick(message.fromID, message.messageId, intent.getStringExtra("groupId"));
                break;
            case "notice":
                listener.onPdChatNoticeItemClick(message);
                break;
            case "work":
                listener.onPdChatWorkItemClick(message);
                break;
            case "file":
                listener.onPdChatFileItemClick(message);
                break;
            case "singleTalk":
                listener.onPdChatSingleTalk(intent.getStringExtra("jid"), intent.getStringExtra("name"),
                        intent.getStringExtra("avatar"), intent.getStringExtra("talkTime"));
                break;
        }
    }
}
