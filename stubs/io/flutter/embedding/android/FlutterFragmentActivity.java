// Stand-in for the Flutter embedding: an activity that creates an engine and lets the app configure it. No Dart code runs. Not the real embedding.
package io.flutter.embedding.android;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterFragmentActivity extends FragmentActivity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    /** Subclasses register plugins and method channels here. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }
}
