// Stand-in for the Flutter tool's generated plugin registrant. Not generated code.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    /** The app's Dart plugins have no platform code in this project, so there is nothing to register. */
    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
