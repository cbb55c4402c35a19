// Stand-in for the IM SDK's XMPPJID (outside code that can't be had): splits a jid into its user part.
package com.vallalia.im.protobuf.entity;

public class XMPPJID {
    private final String user;

    private XMPPJID(String user) {
        this.user = user;
    }

    /** Null for an empty jid; the user is the part before '@', null when there is none. */
    public static XMPPJID parseJID(String jid) {
        if (jid == null || jid.isEmpty()) return null;
        int at = jid.indexOf('@');
        return new XMPPJID(at > 0 ? jid.substring(0, at) : null);
    }

    public String getUser() {
        return user;
    }
}
