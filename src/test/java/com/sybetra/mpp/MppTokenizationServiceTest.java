/*
 * Runs both tokenization calls against a local stub backend loaded from the cards file. It checks
 * the success payloads and how each kind of failure reaches the listener: invalid input, backend
 * errors, an unsupported network and an unreachable backend.
 */
package com.sybetra.mpp;

import static com.sybetra.mpp.Listen.assertFailure;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import com.google.gson.Gson;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import mppbackend.MppBackendServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MppTokenizationServiceTest
{
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception
    {
        MppBackendServer.start(app.getString(R.string.mpp_backend_url), new File("stubs/mppbackend/cards.json"));
    }

    @After
    public void stopBackend()
    {
        MppBackendServer.stop();
    }

    /**
     * Always asks for Google Pay, with fixed wallet and device ids.
     */
    private Listen oem(String cardId, String secret)
    {
        Listen l = new Listen();
        MppTokenizationService.getOemTokenizationData(MppTokenizationType.GOOGLE_PAY,
                MppCardDataParameters.withCardSecret(cardId, secret), "wallet", "device", app,
                l.as(MppGetOemTokenizationDataListener.class));
        return l;
    }

    @Test
    public void bothCallsAnswerFromTheBackend() throws Exception
    {
        Object[] data = oem("gp-active", "secret-4444").await();
        assertEquals("onSuccess", data[0]);
        assertFalse(((String) data[1]).isEmpty());
        // Recorded arguments follow the listener order: opaque card, last four, network, billing
        // address, token ids; the billing address goes unchecked.
        assertEquals(Arrays.asList("4444", MppPaymentNetwork.MASTERCARD), Arrays.asList(data[2], data[3]));
        assertEquals(Collections.singletonList("tok-4444"), data[5]);
        Listen l = new Listen();
        MppTokenizationService.getTokens(MppTokenizationType.GOOGLE_PAY, MppCardDataParameters.withCardSecret(
                "gp-active", "secret-4444"), "wallet", "device", app, l.as(MppGetTokensListener.class));
        // getTokens reports the network before the last four digits.
        assertEquals(Arrays.asList("onSuccess", MppPaymentNetwork.MASTERCARD, "4444", Collections.singletonList("tok-4444")),
                     Arrays.asList(l.await()));
    }

    @Test
    public void errorsReachTheListener() throws Exception
    {
        Object[] wrongSecret = oem("gp-active", "secret-0000").await();
        assertFailure(wrongSecret, 602);
        assertEquals("Invalid card secret.", ((MppError) wrongSecret[1]).getMessage());
        // An empty card id fails at once, before any call.
        Listen empty = oem("", "secret-4444");
        // The failure is already recorded when oem returns, before the looper runs; await then
        // confirms that no second callback came.
        assertFailure(empty.calls.get(0), 505);
        assertFailure(empty.await(), 505);
        // The backend names a network the SDK does not support.
        assertFailure(oem("jcb-card", "secret-0000").await(), 507);
        MppBackendServer.stop();
        // With the backend stopped, the request itself fails, giving 506.
        assertFailure(oem("gp-active", "secret-4444").await(), 506);
    }

    @Test
    public void mediaContentParsedByGsonDecodesItsData()
    {
        // Gson maps the type string to PLAIN_TEXT, and getData returns the decoded form of the
        // data field.
        MppMediaContent content = new Gson().fromJson("{\"type\":\"text/plain\",\"data\":\"SGVsbG8=\"}", MppMediaContent.class);
        assertEquals(MppMediaContent.Type.PLAIN_TEXT, content.getType());
        assertEquals("Hello", content.getData());
    }
}
