// Stand-in for Flutter's BinaryMessenger (outside code): channels by name inside the process, no Dart VM.
package io.flutter.plugin.common;

/**
 * Dart side entry points (tests, the start's runner), on {@code Faraday.engine.getDartExecutor()}:
 * <ul>
 * <li>{@code send(String channel, MethodCall call, MethodChannel.Result result)}: Dart calls a method on
 * the channel (e.g. "hybrid_invoke"); the handler answers through {@code result}. A runtime exception in
 * the handler comes back as {@code result.error("error", exception.toString(), null)}; a channel with no
 * handler as {@code result.error("MissingPluginException", ..., null)}. A handler may never answer.</li>
 * <li>{@code listen(String channel, Object arguments, EventChannel.EventSink events)}: Dart starts
 * listening on the event channel (e.g. "flutter_invoke"); each event comes to {@code events}.</li>
 * </ul>
 * The set...Handler methods are what MethodChannel and EventChannel register through.
 */
public interface BinaryMessenger {
    void send(String channel, MethodCall call, MethodChannel.Result result);

    void listen(String channel, Object arguments, EventChannel.EventSink events);

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void setStreamHandler(String channel, EventChannel.StreamHandler handler);
}
