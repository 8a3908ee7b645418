/*
 * Holds the SDK's process-wide state and runs Google Pay push provisioning. initialize must run
 * first: it stores the application context used by checkWalletForCardSuffix and the base URL
 * BaseRequest prefixes to each endpoint. pushCard chains asynchronous steps: wallet id, stable
 * hardware id, the backend's tokenization data, then Google Pay's activity. Google Pay's answer
 * comes back through the host activity's onActivityResult. So the waiting listeners and card
 * details sit in static fields until handleOnActivityResult takes them, and only one pushCard and
 * one tokenize can await a result at a time.
 */
package com.sybetra.mpp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tapandpay.TapAndPay;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.TokenInfo;
import com.google.android.gms.tapandpay.issuer.UserAddress;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's entry point. initialize keeps the application context and reads the SDK's
 * configuration from the app's resources: the MPP backend's base URL and the Samsung Pay service id.
 */
public final class MeaPushProvisioning
{
    /**
     * Null until initialize runs, and isInitialized tests only this field.
     */
    private static Context applicationContext;

    /**
     * Read from the app's resources. getBackendUrl returns null until initialize has run.
     */
    private static String backendUrl;

    private MeaPushProvisioning()
    {
    }

    /**
     * Synchronized like the getters, so another thread never sees the context set without the URL.
     * Calling it again replaces both fields and the Samsung Pay configuration.
     */
    public static synchronized void initialize(Context context)
    {
        // Keeping the application context rather than the given one avoids holding an Activity
        // after it ends.
        applicationContext = context.getApplicationContext();
        backendUrl = applicationContext.getString(R.string.mpp_backend_url);

        SamsungPayConfig.getInstance().setConfiguration(
                new SamsungPayConfig.Configuration(applicationContext.getString(R.string.mpp_samsung_pay_service_id)));
    }

    public static synchronized boolean isInitialized()
    {
        return null != applicationContext;
    }

    static synchronized String getBackendUrl()
    {
        return backendUrl;
    }

    /**
     * Google Pay push provisioning. pushCard and tokenize start Google Pay's activity; their
     * listeners hear the outcome once the activity's result is handed to handleOnActivityResult.
     */
    public static final class GooglePay
    {
        /**
         * Passed to Google Pay's activities and matched in handleOnActivityResult. The two values
         * differ, and they must not clash with the host app's own request codes.
         */
        static final int PUSH_TOKENIZE_REQUEST_CODE = 0x4D01;

        static final int TOKENIZE_REQUEST_CODE = 0x4D02;

        /**
         * Set only after the backend has answered, just before pushTokenize. Cleared when the
         * result is handled. A second pushCard before then replaces it.
         */
        private static MppPushCardToGooglePayListener pushCardListener;

        /**
         * Kept with the listener because Google Pay's result intent is read only for a token id.
         * onSuccess reports these digits and this network from the pushCard that started the
         * activity.
         */
        private static String pushCardLastFourDigits;

        private static MppPaymentNetwork pushCardNetwork;

        /**
         * Set before Google Pay's activity starts, so the listener is in place whenever the result
         * arrives.
         */
        private static GooglePayTokenizeListener tokenizeListener;

        private GooglePay()
        {
        }

        /**
         * Google Pay's tokens whose card ends with cardSuffix.
         */
        public static void checkWalletForCardSuffix(final String cardSuffix, final GooglePayRegisteredTokensListener listener)
        {
            // Uses the stored application context, so initialize must have run. Tokens are matched
            // on the funding card's last four digits. No match is still a success, with an empty
            // list.
            new TapAndPayClient(applicationContext).listTokens(new GooglePayCallback<List<TokenInfo>>(listener)
            {
                @Override
                public void onSuccess(List<TokenInfo> tokens)
                {
                    List<TokenInfo> matching = new ArrayList<>();

                    for (TokenInfo token : tokens)
                    {
                        if (cardSuffix.equals(token.getFpanLastFour()))
                        {
                            matching.add(token);
                        }
                    }

                    listener.onSuccess(matching);
                }
            });
        }

        /**
         * Asks the backend for the card's opaque payment data for this wallet and device, then has
         * Google Pay push-tokenize it.
         */
        public static void pushCard(final MppCardDataParameters cardDataParameters,
                                    final String displayName,
                                    final UserAddress userAddress,
                                    final Activity activity,
                                    final MppPushCardToGooglePayListener listener)
        {
            // Built on the activity because the last step, pushTokenize, launches Google Pay's
            // activity from it. The same client serves all three Google Pay calls.
            final TapAndPayClient client = new TapAndPayClient(activity);

            // A failure in either Google Pay lookup ends the flow through
            // GooglePayCallback.onError, and the backend is never called.
            client.fetchActiveWalletId(new GooglePayCallback<String>(listener)
            {
                @Override
                public void onSuccess(final String walletId)
                {
                    client.fetchStableHardwareId(new GooglePayCallback<String>(listener)
                    {
                        @Override
                        public void onSuccess(String hardwareId)
                        {
                            // The wallet and hardware ids let the backend produce opaque payment
                            // data that this wallet on this device can use.
                            MppTokenizationService.getOemTokenizationData(MppTokenizationType.GOOGLE_PAY,
                                    cardDataParameters, walletId, hardwareId, activity,
                                    new MppGetOemTokenizationDataListener()
                                    {
                                        @Override
                                        public void onSuccess(String opaquePaymentCard,
                                                              String lastFourDigits,
                                                              MppPaymentNetwork paymentNetwork,
                                                              MppBillingAddress billingAddress,
                                                              List<String> tokens)
                                        {
                                            // The backend's opaque card string is sent as UTF-8
                                            // bytes. Google Pay's network and token service
                                            // provider numbers come from the network the backend
                                            // named.
                                            PushTokenizeRequest request = new PushTokenizeRequest.Builder()
                                                    .setOpaquePaymentCard(opaquePaymentCard.getBytes(StandardCharsets.UTF_8))
                                                    .setNetwork(paymentNetwork.getGooglePayNetwork())
                                                    .setTokenServiceProvider(paymentNetwork.getGooglePayTokenServiceProvider())
                                                    .setDisplayName(displayName)
                                                    .setLastDigits(lastFourDigits)
                                                    .setUserAddress(userAddress)
                                                    .build();

                                            // Stored just before the activity starts, because
                                            // handleOnActivityResult needs these values to build
                                            // onSuccess.
                                            pushCardListener = listener;
                                            pushCardLastFourDigits = lastFourDigits;
                                            pushCardNetwork = paymentNetwork;

                                            client.pushTokenize(activity, request, PUSH_TOKENIZE_REQUEST_CODE);
                                        }

                                        @Override
                                        public void onFailure(MppError error)
                                        {
                                            // Backend failures reach the listener directly,
                                            // keeping the backend's code, such as 602 for a wrong
                                            // card secret, rather than 701.
                                            listener.onFailure(error);
                                        }
                                    });
                        }
                    });
                }
            });
        }

        /**
         * Has Google Pay finish tokenizing a token it already holds, such as one waiting on
         * identity verification.
         */
        public static void tokenize(GooglePayTokenInfo tokenInfo,
                                    String displayName,
                                    Activity activity,
                                    GooglePayTokenizeListener listener)
        {
            MppPaymentNetwork network = tokenInfo.getPaymentNetwork();

            tokenizeListener = listener;

            new TapAndPayClient(activity).tokenize(activity, displayName, network.getGooglePayNetwork(),
                    tokenInfo.getTokenId(), network.getGooglePayTokenServiceProvider(), TOKENIZE_REQUEST_CODE);
        }

        /**
         * Completes the waiting pushCard or tokenize listener. Other request codes are left alone.
         */
        public static void handleOnActivityResult(int requestCode, int resultCode, Intent data, Activity activity)
        {
            // Activity.RESULT_OK is -1. Any other value, including 0 for a cancelled activity,
            // counts as failure.
            boolean ok = resultCode == Activity.RESULT_OK;

            if (requestCode == PUSH_TOKENIZE_REQUEST_CODE)
            {
                MppPushCardToGooglePayListener listener = pushCardListener;
                // A null intent leaves the token id null, which is treated as failure below.
                String tokenId = (null != data) ? data.getStringExtra(TapAndPay.EXTRA_ISSUER_TOKEN_ID) : null;

                // Cleared before the null check and the callback, so a repeated or unexpected
                // result for this code reaches no listener twice.
                pushCardListener = null;

                if (null == listener)
                {
                    return;
                }

                // Both are needed: RESULT_OK without a token id still fails, for example with code
                // 702 and "Google Pay activity result -1.".
                if (ok && (null != tokenId))
                {
                    listener.onSuccess(tokenId, pushCardLastFourDigits, pushCardNetwork);
                }
                else
                {
                    listener.onFailure(cancelledError(resultCode));
                }
            }
            else if (requestCode == TOKENIZE_REQUEST_CODE)
            {
                GooglePayTokenizeListener listener = tokenizeListener;

                tokenizeListener = null;

                if (null == listener)
                {
                    return;
                }

                // Tokenize reports no token id, so only the result code decides.
                if (ok)
                {
                    listener.onSuccess();
                }
                else
                {
                    listener.onFailure(cancelledError(resultCode));
                }
            }
        }

        private static MppError googlePayError(Integer googleApiErrorCode)
        {
            // The null message becomes 701's default, "Google Pay request failed.", in
            // MppErrorImpl. Google's own status stays in getGoogleApiErrorCode.
            return new MppErrorImpl(MppErrorCode.GOOGLE_PAY_ERROR.code, null, googleApiErrorCode);
        }

        private static MppError cancelledError(int resultCode)
        {
            // For example, a cancelled activity with resultCode 0 gives 702 and "Google Pay
            // activity result 0.".
            return new MppErrorImpl(MppErrorCode.GOOGLE_PAY_CANCELLED.code, "Google Pay activity result " + resultCode + ".");
        }

        /**
         * A Google Pay step whose failure ends the flow with the listener's onFailure.
         */
        private abstract static class GooglePayCallback<T> implements ResultCallback<T>
        {
            /**
             * The listener of the flow that started this step. A failed Google Pay call reaches
             * its onFailure through CoreListenerNotifier.
             */
            private final CoreListener listener;

            GooglePayCallback(CoreListener listener)
            {
                this.listener = listener;
            }

            @Override
            public void onError(Integer errorCode)
            {
                CoreListenerNotifier.notifyFailure(this.listener, googlePayError(errorCode));
            }
        }
    }
}
