/*
 * Drives the Google Pay method channel end to end against a local stub of the MPP backend. The
 * stub is started before each test at the SDK's configured URL with the cards from the stub file,
 * and stopped after it.
 */
package com.calnoren.bank;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.SharedPreferences;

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
        // The wallet holds no card ending 9999 yet.
        assertEquals("ok:false", checkWallet("9999"));
        // Provisioning replies with the new token id, after which the wallet check finds the card
        // by its last four digits.
        assertEquals("ok:tok-4444", call("provisionCard", card("gp-active", "secret-4444"), Activity.RESULT_OK));
        assertEquals("ok:true", checkWallet("4444"));
    }

    @Test
    public void cardNeedingIdentityVerificationIsTokenizedOnNextProvision() throws Exception
    {
        // This card's token needs identity verification: provisioning still replies with its id,
        // but the card is not yet in the wallet.
        assertEquals("ok:tok-8210", call("provisionCard", card("gp-idv", "secret-8210"), Activity.RESULT_OK));
        assertEquals("ok:false", checkWallet("8210"));
        SharedPreferences prefs = activity.getSharedPreferences("FlutterSharedPreferences", 0);
        // The pending token id and its state are kept in Flutter's preferences for the next
        // attempt.
        assertEquals("tok-8210", prefs.getString("flutter.gpIssuerTokenId", null));
        assertEquals(3, prefs.getInt("flutter.gpTokenState", 0));
        // With no card arguments, provisionCard resumes the stored pending token, and the card
        // then shows in the wallet.
        assertEquals("ok:", call("provisionCard", Map.of(), Activity.RESULT_OK));
        assertEquals("ok:true", checkWallet("8210"));
    }

    @Test
    public void failuresReplyWithGooglePayErrors() throws Exception
    {
        // A wrong secret fails with the backend's 602, and cancelling the Google Pay activity
        // fails with 702.
        assertEquals("err:GPay Error [602] [null]:INVALID_CARD_SECRET", call("provisionCard", card("gp-active", "wrong"), Activity.RESULT_OK));
        assertEquals("err:GPay Error [702] [null]:GOOGLE_PAY_CANCELLED",
                     call("provisionCard", card("gp-active", "secret-4444"), Activity.RESULT_CANCELED));
    }

    private String checkWallet(String suffix) throws Exception
    {
        return call("checkWalletForCard", Map.of("cardSuffix", suffix), Activity.RESULT_OK);
    }

    private static Map<String, Object> card(String cardId, String cardSecret)
    {
        // A HashMap is used because the eleven entries exceed the ten pairs Map.of accepts; each
        // address field just holds its own name plus " value".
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

    private String call(String method, Map<String, Object> arguments, int resultCode) throws Exception
    {
        return AppTest.call(activity, GooglePayMethodChannel.channelName, method, arguments, resultCode);
    }
}
