// Stand-in for the IM SDK's ImMessageExtendRtc (outside code that can't be had): a call message's ext, read with Gson.
package com.vallalia.im.ui.other;

public class ImMessageExtendRtc {
    private MeetingInfoBean meetingInfo;

    public MeetingInfoBean getMeetingInfo() {
        return meetingInfo;
    }
}
