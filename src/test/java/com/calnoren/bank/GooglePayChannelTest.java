package com.calnoren.bank;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import mppbackend.MppBackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GooglePayChannelTest
{
    private MainActivity activity;

    @Before
    public void setUp() throws Exception
    {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MppBackendServer.start(activity.getString(com.sybetra.mpp.R.string.mpp_backend_url),
                               new File("stubs/mppbackend/cards.json"));
    }

    @After
    public void tearDown()
    {
        MppBackendServer.stop();
    }

    @Test
    public void provisionsActiveCardThenFindsIt() throws Exception
    {
        assertEquals("false", checkWallet("9999"));
        assertEquals("tok-4444", call("provisionCard", card("gp-active", "secret-4444"), Activity.RESULT_OK));
        assertEquals("true", checkWallet("4444"));
    }

    @Test
    public void cardNeedingIdentityVerificationIsTokenizedOnNextProvision() throws Exception
    {
        assertEquals("tok-8210", call("provisionCard", card("gp-idv", "secret-8210"), Activity.RESULT_OK));
        assertEquals("false", checkWallet("8210"));
        SharedPreferences prefs = activity.getSharedPreferences("FlutterSharedPreferences", 0);
        assertEquals("tok-8210", prefs.getString("flutter.gpIssuerTokenId", null));
        assertEquals(3, prefs.getInt("flutter.gpTokenState", 0));
        assertEquals("", call("provisionCard", new HashMap<>(), Activity.RESULT_OK));
        assertEquals("true", checkWallet("8210"));
    }

    @Test
    public void failuresReplyWithGooglePayErrors() throws Exception
    {
        assertEquals("GPay Error [602] [null]", call("provisionCard", card("gp-active", "wrong"), Activity.RESULT_OK));
        assertEquals("GPay Error [702] [null]",
                     call("provisionCard", card("gp-active", "secret-4444"), Activity.RESULT_CANCELED));
    }

    private String checkWallet(String suffix) throws Exception
    {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("cardSuffix", suffix);
        return call("checkWalletForCard", arguments, Activity.RESULT_OK);
    }

    private static Map<String, Object> card(String cardId, String cardSecret)
    {
        Map<String, Object> arguments = new HashMap<>();
        for (String key : new String[] {"cardName", "name", "address1", "address2", "locality",
                                        "administrativeArea", "countryCode", "postalCode", "phoneNumber"})
        {
            arguments.put(key, key + " value");
        }
        arguments.put("cardId", cardId);
        arguments.put("cardSecret", cardSecret);
        return arguments;
    }

    /** Plays a Dart call and answers Google Pay's activity with resultCode and the intent it started. */
    private String call(String method, Map<String, Object> arguments, int resultCode) throws Exception
    {
        StringBuilder reply = new StringBuilder();
        new MethodChannel(activity.getFlutterEngine().getDartExecutor().getBinaryMessenger(), GooglePayMethodChannel.channelName)
                .invokeMethod(method, arguments, new MethodChannel.Result()
                {
                    public void success(Object result)
                    {
                        reply.append(result);
                    }

                    public void error(String errorCode, String errorMessage, Object errorDetails)
                    {
                        reply.append(errorCode);
                    }

                    public void notImplemented()
                    {
                        reply.append("not implemented");
                    }
                });
        ShadowActivity shadowActivity = shadowOf(activity);
        for (long deadline = System.currentTimeMillis() + 20000; reply.length() == 0 && System.currentTimeMillis() < deadline; Thread.sleep(10))
        {
            shadowOf(getMainLooper()).idle();
            ShadowActivity.IntentForResult started = shadowActivity.getNextStartedActivityForResult();
            if (started != null)
            {
                shadowActivity.receiveResult(started.intent, resultCode, started.intent);
            }
        }
        return reply.toString();
    }
}
