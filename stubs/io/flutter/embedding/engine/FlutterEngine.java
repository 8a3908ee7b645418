// Stand-in for the Flutter embedding: the engine only carries the Dart executor (the channel messenger). Not the real engine.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    /** The real engine loads the Dart code from the context; nothing here needs it. */
    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
