// Stand-in for the Flutter embedding's FlutterEngine (a renderer, outside code): no Dart VM, only the messenger.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * Holds the messenger that the Dart side (tests, the start's runner) talks through; see
 * {@link io.flutter.plugin.common.BinaryMessenger}.
 */
public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
