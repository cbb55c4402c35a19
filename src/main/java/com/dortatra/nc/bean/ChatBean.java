package com.dortatra.nc.bean;

import com.vallalia.im.base.module.RecentConversation;

import java.util.List;

/**
 * Sent to Flutter with Gson: the field names are the JSON keys, and callers rename
 * "chatMessages" to "data" in the text. Add no other instance field, or Flutter receives it too.
 */
public class ChatBean {

    private String type;

    private List<RecentConversation> chatMessages;

    public void setType(String type) {
        this.type = type;
    }

    public void setChatMessages(List<RecentConversation> chatMessages) {
        this.chatMessages = chatMessages;
    }
}
