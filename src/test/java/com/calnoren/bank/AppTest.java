/*
 * Shared Robolectric helpers plus app-level tests. call plays a Dart method-channel call on a
 * launched MainActivity and polls the main looper until the reply arrives, answering any activity
 * started for result along the way; waitFor, last, logs and prefs read what the app leaves behind.
 * The tests check that App starts its SDKs once, that the anonymous analytics id survives a
 * restart, that Iterable registration needs a stored JWT, and which pushes post a notification.
 */
package com.calnoren.bank;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;
import com.appsflyer.AppsFlyerProperties;
import com.iterable.iterableapi.IterableApi;
import com.sybetra.mpp.MeaPushProvisioning;
import io.flutter.plugin.common.MethodChannel;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  static final String APP = "bank.calnoren.com/app";
  /**
   * Static list owned by the Firebase messaging plugin; tests compare its size before and after a
   * push, since it may already hold entries.
   */
  static final List<?> DART = io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingService.messagesForDart;

  static String call(MainActivity a, String ch, String m, Object args) throws Exception {
    return call(a, ch, m, args, Activity.RESULT_OK);
  }

  /** Plays a Dart call; Google Pay's activity is answered with resultCode and the intent it started. */
  static String call(MainActivity a, String ch, String m, Object args, int resultCode) throws Exception {
    // A one-slot array lets the callback store the reply: success gives "ok:" plus the value,
    // error gives "err:code:message", and notImplemented gives "ni".
    String[] r = {null};
    new MethodChannel(a.getFlutterEngine().getDartExecutor().getBinaryMessenger(), ch).invokeMethod(m, args, new MethodChannel.Result() {
      public void success(Object o) { r[0] = "ok:" + o; }
      public void error(String c, String msg, Object d) { r[0] = "err:" + c + ":" + msg; }
      public void notImplemented() { r[0] = "ni"; }
    });
    ShadowActivity sa = shadowOf(a);
    waitFor(() -> {
      // Each poll answers at most one pending activity-for-result, using resultCode and the
      // launching intent as the result data, so flows that open Google Pay can finish.
      ShadowActivity.IntentForResult started = sa.getNextStartedActivityForResult();
      if (started != null) sa.receiveResult(started.intent, resultCode, started.intent);
      return r[0] != null;
    });
    return r[0];
  }

  /**
   * Polls for up to 15 seconds, idling the main looper so posted callbacks run, and fails with
   * "timed out" after the deadline.
   */
  static void waitFor(BooleanSupplier c) throws Exception {
    long end = System.currentTimeMillis() + 15000;
    while (!c.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(getMainLooper()).idle();
      Thread.sleep(10);
    }
  }

  static String last() {
    List<ShadowLog.LogItem> l = ShadowLog.getLogsForTag("RudderStack");
    // Returns the newest entry; throws if nothing has been logged under the tag.
    return l.get(l.size() - 1).msg;
  }

  static long logs(int level, String tag, String text) {
    // Counts entries of that exact level whose message contains the text.
    return ShadowLog.getLogsForTag(tag).stream().filter(i -> i.type == level && i.msg.contains(text)).count();
  }

  static MainActivity launch(Intent i) {
    return Robolectric.buildActivity(MainActivity.class, i).setup().get();
  }

  static SharedPreferences prefs() {
    // The file used by Flutter's shared_preferences plugin; keys written from Dart carry the
    // "flutter." prefix.
    return RuntimeEnvironment.getApplication().getSharedPreferences("FlutterSharedPreferences", 0);
  }

  @Test
  public void appStartsSdksAndChannelsAnswer() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    assertTrue(app instanceof App);
    assertEquals("ONELINK_TEMPLATE_ID", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.ONELINK_ID));
    // Exactly one integration-ready log shows that RudderStack was set up once.
    assertEquals(1, logs(Log.DEBUG, "FlutterApplication", "RudderClient -> onIntegrationReady"));
    assertNotNull(IterableApi.getInstance());
    assertTrue(MeaPushProvisioning.isInitialized());
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-7");
    MainActivity a = launch(null);
    assertEquals("ok:dev-7", call(a, APP, "fndr_device_id", null));
    assertEquals("ni", call(a, "bank.calnoren.com/googlePay", "nope", null));
  }

  @Test
  public void anonymousIdIsStoredOnceAndReused() throws Exception {
    String id = prefs().getString("flutter.analyticsAnonymousId", "");
    assertFalse(id.isEmpty());
    MainActivity a = launch(null);
    call(a, APP, "analytics_event", Map.of("name", "e1"));
    assertTrue(last().contains("\"anonymousId\":\"" + id + "\""));
    prefs().edit().putString("flutter.analyticsAnonymousId", "kept-id").commit();
    // Re-running onCreate must keep the stored id rather than make a new one.
    RuntimeEnvironment.getApplication().onCreate();
    call(a, APP, "analytics_event", Map.of("name", "e2"));
    assertTrue(last().contains("\"anonymousId\":\"kept-id\""));
  }

  @Test
  public void iterableAuthUsesStoredJwtAndNewTokenReregisters() throws Exception {
    MainActivity a = launch(null);
    assertEquals("ok:true", call(a, APP, "iterable_register_email", Map.of("email", "a@b.c")));
    // Without a stored JWT the call still answers true but logs a registration failure.
    assertEquals(1, logs(Log.ERROR, "App", "IterableTokenRegistrationFailed"));
    assertEquals(0, logs(Log.DEBUG, "App", "IterableTokenRegistrationSuccessful"));
    prefs().edit().putString("flutter.iterableJwtToken", "jwt-1").commit();
    assertEquals("ok:true", call(a, APP, "iterable_register_email", Map.of("email", "a@b.c")));
    assertEquals(1, logs(Log.DEBUG, "App", "IterableTokenRegistrationSuccessful"));
    // A new FCM token re-registers with Iterable, raising the success count to two.
    service().handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-1"));
    assertEquals(2, logs(Log.DEBUG, "App", "IterableTokenRegistrationSuccessful"));
  }

  @Test
  public void pushesReachFlutterAndOnlyIterablePushesNotify() throws Exception {
    AppMessagingService s = service();
    NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    int n = DART.size();
    // Only the push carrying the itbl key posts a notification; both pushes are forwarded to Dart.
    s.handleIntent(push("itbl", "{}", "title", "Hi", "body", "There"));
    assertEquals(1, shadowOf(nm).getAllNotifications().size());
    assertEquals(n + 1, DART.size());
    s.handleIntent(push("kind", "plain"));
    assertEquals(1, shadowOf(nm).getAllNotifications().size());
    assertEquals(n + 2, DART.size());
    assertEquals(1, logs(Log.DEBUG, "AppMessagingService", "Firebase push message"));
  }

  static AppMessagingService service() {
    return Robolectric.buildService(AppMessagingService.class).create().get();
  }

  static Intent push(String... kv) {
    Intent i = new Intent("com.google.android.c2dm.intent.RECEIVE");
    // Arguments alternate key and value; an odd count throws.
    for (int j = 0; j < kv.length; j += 2) i.putExtra(kv[j], kv[j + 1]);
    return i;
  }
}
