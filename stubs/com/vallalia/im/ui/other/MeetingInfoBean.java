// Stand-in for the IM SDK's MeetingInfoBean (outside code that can't be had): a call's meeting info, read from a message's ext.
package com.vallalia.im.ui.other;

public class MeetingInfoBean {
    private String username;
    private String meetingName;
    private String startTime;
    private String joinPassword;
    private String headSrc;
    private String toName;

    public void setHeadSrc(String headSrc) {
        this.headSrc = headSrc;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getUsername() {
        return username;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getJoinPassword() {
        return joinPassword;
    }
}
