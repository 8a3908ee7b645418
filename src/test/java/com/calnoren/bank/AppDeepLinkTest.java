package com.calnoren.bank;

import static com.calnoren.bank.AppTest.prefs;
import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Own JVM: after other tests in the same JVM, AppsFlyer's singleton did not call back with the deep link.
@RunWith(RobolectricTestRunner.class)
public class AppDeepLinkTest {
  @Test
  public void oneLinkDeepLinkIsStored() throws Exception {
    AppTest.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.onelink.me/AbCd?pid=x&deep_link_value=transfer&af_sub1=a")));
    AppTest.waitFor(() -> prefs().contains("flutter.deepLink"));
    assertEquals("transfer", prefs().getString("flutter.deepLink", null));
    String p = prefs().getString("flutter.deepLinkParams", "");
    assertTrue(p, p.contains("\"af_sub1\":\"a\"") && p.contains("\"media_source\":\"x\""));
  }
}
