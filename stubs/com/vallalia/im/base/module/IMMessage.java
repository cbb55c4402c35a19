// Stand-in for the IM SDK's IMMessage (outside code that can't be had): one message of the local store.
package com.vallalia.im.base.module;

public class IMMessage {
    public String messageId;
    /** The conversation the message belongs to (the other user's or the group's jid). */
    public String conversationId;
    public String fromID;
    public String toID;
    public String body = "";
    public int msgType = 1;
    public String maType;
    public String ext;
    public long time;
    /** 0 received, 1 sent. */
    public int direction;
    /** 0 unread, 1 read. */
    public int readState;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setMaType(String maType) {
        this.maType = maType;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getFromID() {
        return fromID;
    }
}
