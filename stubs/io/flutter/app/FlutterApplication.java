// Stand-in for the Flutter embedding (Flutter is a host program): the app's Application base class. Not the real embedding.
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
}
