/*
 * Exercises the Samsung Pay manager against the stub backend: pushing a card, finding its token by
 * the card's last four digits, and the error thrown when no Samsung Pay service id is configured.
 */
package com.sybetra.mpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import mppbackend.MppBackendServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SamsungPayManagerTest
{
    /**
     * JUnit makes a new instance per test, so each test gets a fresh activity and manager.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private final SamsungPayManager manager = new SamsungPayManager(activity);

    @Before
    public void startBackend() throws Exception
    {
        MppBackendServer.start(activity.getString(R.string.mpp_backend_url), new File("stubs/mppbackend/cards.json"));
    }

    @After
    public void stopBackend()
    {
        MppBackendServer.stop();
    }

    private Object[] wallet(String suffix) throws Exception
    {
        Listen l = new Listen();
        manager.checkWalletForCardSuffix(suffix, l.as(SamsungPayTokenInfoListListener.class));
        return l.await();
    }

    @Test
    public void walletHoldsTheCardThePushAdded() throws Exception
    {
        Listen push = new Listen();
        manager.requestWalletData(MppCardDataParameters.withCardSecret("sp-card", "secret-5556"), activity,
                                  push.as(MppPushCardToSamsungPayListener.class));
        Object[] pushed = push.await();
        // Index 1 is the token id and index 3 the network; index 2 is not checked.
        assertEquals(Arrays.asList("onSuccess", "tok-5556", MppPaymentNetwork.VISA), Arrays.asList(pushed[0], pushed[1], pushed[3]));
        Object[] found = wallet("5556");
        assertEquals("onSuccess", found[0]);
        List<?> tokens = (List<?>) found[1];
        assertEquals(1, tokens.size());
        SamsungPayTokenInfo token = (SamsungPayTokenInfo) tokens.get(0);
        // The token found for the pushed card is reported as ACTIVE.
        assertEquals(Arrays.asList("tok-5556", SamsungPayTokenState.ACTIVE), Arrays.asList(token.getTokenId(), token.getTokenState()));
        // An unknown suffix succeeds with an empty list rather than failing.
        assertEquals(Arrays.asList("onSuccess", Collections.emptyList()), Arrays.asList(wallet("9999")));
    }

    @Test
    public void noServiceIdThrows801()
    {
        SamsungPayConfig config = SamsungPayConfig.getInstance();
        SamsungPayConfig.Configuration saved = config.getConfiguration();
        // The configuration is a process-wide singleton, so the test swaps in an empty service id
        // and restores the saved one in finally so that other tests are unaffected.
        config.setConfiguration(new SamsungPayConfig.Configuration(""));
        try
        {
            // The manager throws synchronously instead of calling the listener, so wallet's await
            // is never reached.
            assertEquals(801, assertThrows(MppException.class, () -> wallet("5556")).getErrorCode());
        }
        finally
        {
            config.setConfiguration(saved);
        }
    }
}
