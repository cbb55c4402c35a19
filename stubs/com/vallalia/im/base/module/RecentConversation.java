// Stand-in for the IM SDK's RecentConversation (outside code that can't be had): one conversation of the local store.
package com.vallalia.im.base.module;

import java.io.Serializable;

public class RecentConversation implements Serializable {
    public String id;
    public Nick nick;
    public String lastMsg = "";
    public String lastFrom = "";
    public long lastMsgTime;
    /** 0 single chat, 1 group chat. */
    public int conversationType;
    /** 0 notifies, 1 is muted. */
    public int remind;
    public int top;
    public int unreadCount;
    public int msgType;
    public String ext;

    public String getId() {
        return id;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public Nick getNick() {
        return nick;
    }

    public void setNick(Nick nick) {
        this.nick = nick;
    }

    public int getConversationType() {
        return conversationType;
    }

    public int getRemind() {
        return remind;
    }

    public int getTop() {
        return top;
    }

    public String getLastFrom() {
        return lastFrom;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getExt() {
        return ext;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }
}
