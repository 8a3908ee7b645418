/*
 * Robolectric tests that drive the app method channel as Dart would and check the analytics calls
 * through the events logged under the RudderStack tag. Calls within a test share state: the user,
 * device token and advertising id set earlier reappear in later events until reset.
 */
package com.calnoren.bank;

import static com.calnoren.bank.AppTest.last;
import static org.junit.Assert.*;

import android.provider.Settings;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppChannelTest {
  MainActivity a;

  @Before
  public void setUp() {
    a = AppTest.launch(null);
  }

  String call(String m, Object args) throws Exception {
    return AppTest.call(a, AppTest.APP, m, args);
  }

  /**
   * Inspects only the newest RudderStack entry, so it must follow the call whose event it checks.
   */
  void has(String... parts) {
    String e = last();
    for (String p : parts) assertTrue(e, e.contains(p));
  }

  @Test
  public void analyticsMethodsReachRudderStack() throws Exception {
    // Before the secure setting exists the reply is null; the next call shows the setting is read
    // again each time.
    assertEquals("ok:null", call("analytics_advertising_id", null));
    Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "advertising_id", "ad-1");
    assertEquals("ok:ad-1", call("analytics_advertising_id", null));
    assertEquals("ok:null", call("analytics_identify", Map.of("userId", "u1", "traits", Map.of("plan", "gold", "address", Map.of("city", "Oslo")))));
    has("\"type\":\"identify\",\"userId\":\"u1\"", "\"plan\":\"gold\"", "\"address\":{\"city\":\"Oslo\"}");
    assertEquals("ok:null", call("analytics_register_push", Map.of("token", "dt-1")));
    assertEquals("ok:null", call("analytics_event", Map.of("name", "paid", "properties", Map.of("amount", 5))));
    // The track event carries the identified user and traits, the registered device token and the
    // advertising id from the earlier calls.
    has("\"type\":\"track\",\"event\":\"paid\",\"userId\":\"u1\"", "\"plan\":\"gold\"", "\"properties\":{\"amount\":5}", "\"deviceToken\":\"dt-1\"", "\"advertisingId\":\"ad-1\"");
    assertEquals("ok:null", call("analytics_alias", Map.of("newId", "u2")));
    has("\"type\":\"alias\",\"userId\":\"u2\"", "\"previousId\":\"u1\"");
    assertEquals("ok:null", call("analytics_reset", null));
    assertEquals("ok:null", call("analytics_screen", Map.of("name", "Home")));
    // After reset the user id is null and the traits are empty.
    has("\"type\":\"screen\",\"event\":\"Home\",\"userId\":null", "\"traits\":{}");
  }

  @Test
  public void appsFlyerMethodsAnswerOffline() throws Exception {
    // AppsFlyer answers without a network: an id of at least eight letters, digits or dashes.
    assertTrue(call("analytics_appsflyer_id", null).matches("ok:[-0-9a-zA-Z]{8,}"));
    assertTrue(call("analytics_appsflyer_link", null).startsWith("ok:http"));
    assertEquals("ok:", call("analytics_appsflyer_log_invite", null));
  }

  @Test
  public void errorReplies() throws Exception {
    // An empty id or email gets the same "is null" message as a missing one.
    assertEquals("err:Analytics error:User id is null", call("analytics_identify", Map.of("userId", "")));
    assertTrue(call("analytics_event", Map.of()).startsWith("err:Analytics error:"));
    assertEquals("err:Analytics error:New user id is null", call("analytics_alias", Map.of("newId", "")));
    assertEquals("err:Analytics error:Email is null", call("iterable_register_email", Map.of("email", "")));
    assertEquals("ni", call("nope", null));
    assertTrue(ShadowLog.getLogsForTag("RudderStack").isEmpty());
  }
}
