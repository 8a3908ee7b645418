/*
 * Runs strictly in order: a local backend is started from the app's configured URL and card file,
 * device ids go into Settings.Secure, the activity is built, and then each call is sent only after
 * the previous one has replied or timed out. While it waits, the loop drains the main looper and
 * answers any activity the app started for a result. The backend is stopped once the calls end or
 * one of them throws.
 */
package com.calnoren.bank;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;

import mppbackend.MppBackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app as Android does (the manifest's App, then MainActivity) and plays the Dart side:
 * each call in the JSON file named by -Dcalls goes to its channel, and its reply is printed. A
 * Google Pay activity started for a result is answered with RESULT_OK and the intent it started.
 * Run: mvn -q test -Dtest=Start -Dcalls=start/sample-calls.json
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
    /**
     * This is 30 s per call; after that the call prints "no reply" and the next call is sent.
     */
    private static final long REPLY_TIMEOUT_MILLIS = 30000;

    @Test
    public void run() throws Exception
    {
        MppBackendServer.start(RuntimeEnvironment.getApplication().getString(com.sybetra.mpp.R.string.mpp_backend_url),
                               new File("stubs/mppbackend/cards.json"));
        // The device's ids, as a phone holds them.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // TapAndPayClient.getStableHardwareId falls back to a random UUID only when ANDROID_ID is
        // null, so setting it here keeps the hardware id the same on every run.
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "5f3a9c1e7b2d4068");
        Settings.Secure.putString(resolver, "advertising_id", "38400000-8cf0-11bd-b23e-10b96e40000d");
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());

        // setup() takes the activity through create, start and resume before any call is sent.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BinaryMessenger messenger = activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
        ShadowActivity shadowActivity = shadowOf(activity);
        Gson gson = new Gson();

        // The file must hold a JSON array of objects. A call without a channel or method key makes
        // getAsString fail on null, which ends the run, but the finally still stops the backend.
        try (Reader reader = new FileReader(System.getProperty("calls", "start/sample-calls.json")))
        {
            for (JsonElement element : JsonParser.parseReader(reader).getAsJsonArray())
            {
                JsonObject call = element.getAsJsonObject();
                String channel = call.get("channel").getAsString();
                String method = call.get("method").getAsString();
                // With Object as the target, Gson turns JSON numbers into Double, so an argument
                // written as 5 arrives as 5.0; objects become maps and arrays become lists.
                Object arguments = gson.fromJson(call.get("arguments"), Object.class);
                StringBuilder reply = new StringBuilder();

                System.out.println("> " + channel + " " + method + " " + gson.toJson(call.get("arguments")));
                new MethodChannel(messenger, channel).invokeMethod(method, arguments, new MethodChannel.Result()
                {
                    @Override
                    public void success(Object result)
                    {
                        reply.append("value: ").append(gson.toJson(result));
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails)
                    {
                        reply.append("error: ").append(errorCode).append(" | ").append(errorMessage)
                             .append(" | ").append(errorDetails);
                    }

                    @Override
                    public void notImplemented()
                    {
                        reply.append("not implemented");
                    }
                });

                long deadline = System.currentTimeMillis() + REPLY_TIMEOUT_MILLIS;

                while (reply.length() == 0 && System.currentTimeMillis() < deadline)
                {
                    shadowOf(getMainLooper()).idle();
                    // Each intent started for a result is taken off the queue once, so it is
                    // answered once. The answer passes that same intent back as data, so the app
                    // can read its action and EXTRA_ISSUER_TOKEN_ID.
                    ShadowActivity.IntentForResult started = shadowActivity.getNextStartedActivityForResult();

                    if (started != null)
                    {
                        shadowActivity.receiveResult(started.intent, Activity.RESULT_OK, started.intent);
                    }

                    // Lets work on other threads move between looper drains; at 20 ms per pass,
                    // the 30 s deadline allows about 1500 passes.
                    Thread.sleep(20);
                }

                System.out.println("< " + (reply.length() > 0 ? reply : "no reply"));
            }
        }
        finally
        {
            MppBackendServer.stop();
        }
    }
}
