package com.dortatra.nc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yuxiaor.flutter.g_faraday.Faraday;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** The Dart side, for tests and the start: calls on hybrid_invoke, hears flutter_invoke and notifications. */
public class Dart {
    // background threads of the app may send too
    public final List<Object> events = Collections.synchronizedList(new ArrayList<>());
    public final List<String> notifications = Collections.synchronizedList(new ArrayList<>());

    /** Listens on flutter_invoke and for g_faraday notifications. */
    public Dart() {
        messenger().listen("flutter_invoke", null, events::add);
        Faraday.setNotificationListener((name, arguments) -> notifications.add(name + " " + arguments));
    }

    public static BinaryMessenger messenger() {
        return Faraday.INSTANCE.getEngine().getDartExecutor();
    }

    /** Calls hybrid_invoke with url, type and parameters (JSON text), then lets the app settle. */
    public Reply call(String url, String type, String parameters) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("url", url);
        arguments.put("type", type);
        arguments.put("parameters", parameters);
        return call(arguments);
    }

    public Reply call(Map<String, Object> arguments) {
        Reply reply = new Reply();
        messenger().send("hybrid_invoke", new MethodCall("hybrid_invoke", arguments), reply);
        settle();
        return reply;
    }

    /** Runs the main looper and waits a little for background threads to post back. */
    public static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One call's answer: value after success, error after error, both null while unanswered. */
    public static class Reply implements MethodChannel.Result {
        public Object value;
        public String error;
        public boolean answered;

        @Override
        public void success(Object result) {
            value = result;
            answered = true;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            error = errorCode + ": " + errorMessage;
            answered = true;
        }
    }
}
