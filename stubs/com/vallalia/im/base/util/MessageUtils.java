// Stand-in for the IM SDK's MessageUtils (outside code that can't be had): builds an outgoing single-chat message.
package com.vallalia.im.base.util;

import com.vallalia.im.base.module.IMMessage;

import java.util.UUID;

public class MessageUtils {
    public static IMMessage generateSingleIMMessage(String from, String to, String msgType, String realTo, String body) {
        IMMessage message = new IMMessage();
        message.messageId = UUID.randomUUID().toString();
        message.fromID = from;
        message.toID = to;
        message.msgType = Integer.parseInt(msgType);
        message.body = body;
        message.time = System.currentTimeMillis();
        return message;
    }
}
