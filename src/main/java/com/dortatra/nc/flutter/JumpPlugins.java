package com.dortatra.nc.flutter;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

//初始化
public class JumpPlugins {
    private static final String CHANNEL = "flutter_invoke";//注意与flutter端一致

    public static void init(BinaryMessenger binaryMessenger) {
        new EventChannel(binaryMessenger, CHANNEL).setStreamHandler(streamHandler);
    }

    static EventChannel.StreamHandler streamHandler = new EventChannel.StreamHandler() {
        @Override
        public void onListen(Object arguments, EventChannel.EventSink events) {
            // Keeps the sink from the latest onListen. It is null until Flutter listens and after
            // it cancels, which chatMsgBeanSendFlutter checks before sending.
            eventSinkChild = events;//初始化eventSink
        }

        @Override
        public void onCancel(Object arguments) {
            eventSinkChild = null;
        }
    };

    public static EventChannel.EventSink getEventSinkChild() {
        return eventSinkChild;
    }

    private static EventChannel.EventSink eventSinkChild;
}
