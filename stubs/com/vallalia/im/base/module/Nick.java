// Stand-in for the IM SDK's Nick (outside code that can't be had): a user's or group's card in the local store.
package com.vallalia.im.base.module;

import java.io.Serializable;

public class Nick implements Serializable {
    public String xmppId;
    public String userId;
    public String groupId;
    public String name;
    public String headerSrc = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getXmppId() {
        return xmppId;
    }

    public String getHeaderSrc() {
        return headerSrc;
    }

    public void setHeaderSrc(String headerSrc) {
        this.headerSrc = headerSrc;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }
}
