// Stand-in for the IM server (outside code that can't be had): the one entry through which incoming messages arrive.
package com.vallalia.im.server;

import com.vallalia.im.base.module.IMMessage;
import com.vallalia.im.core.manager.IMDatabaseManager;
import com.vallalia.im.core.manager.IMNotificaitonCenter;
import com.vallalia.im.ui.sdk.QIMSdk;

import java.util.UUID;

/**
 * Tests and the start's runner play the server with
 * {@code ImServer.deliver(String from, String body, boolean group)}:
 * {@code from} is the sender's jid ("alice@qtalk"), or for a group message the group's jid
 * ("team@conference.qtalk"), which is also the conversation's id. The message is stored
 * (conversation created or updated, one more unread), then "Chat_Message_Text_After_DB"
 * (or "Group_Chat_Message_Text_After_DB") is posted on the calling thread with the stored
 * IMMessage as args[0]. Returns that message. With nobody signed in, nothing is delivered: null.
 */
public class ImServer {
    public static IMMessage deliver(String from, String body, boolean group) {
        if (QIMSdk.getInstance().getUserIDWithDomain() == null) return null;
        IMMessage message = new IMMessage();
        message.messageId = UUID.randomUUID().toString();
        message.conversationId = from;
        message.fromID = from;
        message.toID = QIMSdk.getInstance().getUserIDWithDomain();
        message.body = body;
        message.time = System.currentTimeMillis();
        IMDatabaseManager.getInstance().save(message, group);
        IMNotificaitonCenter.post(group ? "Group_Chat_Message_Text_After_DB" : "Chat_Message_Text_After_DB", message);
        return message;
    }
}
