// Stand-in for the IM SDK's RTCStatusEnum (outside code that can't be had): call states and the call message types.
package com.vallalia.im.ui.util;

public enum RTCStatusEnum {
    RTCStatusCall(1), RTCStatusAnswer(2), RTCStatusCancel(3), RTCStatusReject(4), RTCStatusEngaged(5), RTCStatusOvertime(6);

    public static int msgTypeAudio = 101;
    public static int msgTypeVideo = 102;
    public static int msgTypeAudioCall = 103;
    public static int msgTypeVideoCall = 104;

    private final int value;

    RTCStatusEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
