/*
 * Sends the backend's two card tokenization calls and turns their JSON answers into listener
 * callbacks. Each entry method builds a TokenizationPayload from the card id and secret, wallet
 * type, wallet id and device id, then starts an anonymous TokenizationRequest that names the call,
 * the response class and a call-specific onSuccess. parseResponse reads the body into that class,
 * and deliverResult sends an error to the shared failure notifier or the data to onSuccess.
 */
package com.sybetra.mpp;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

/**
 * The MPP backend's tokenization calls. Each listener hears once, on the UI thread (a payload error
 * is reported at once, on the caller's thread).
 */
final class MppTokenizationService
{
    /**
     * One Gson is shared by every request, both for the payload and for the answers; Gson
     * instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    private MppTokenizationService()
    {
    }

    /**
     * The card's opaque payment data for the wallet, with its last four digits, network, billing
     * address and tokens.
     */
    static void getOemTokenizationData(MppTokenizationType tokenizationType,
                                       MppCardDataParameters cardDataParameters,
                                       String walletId,
                                       String deviceId,
                                       Context context,
                                       final MppGetOemTokenizationDataListener listener)
    {
        // Only onSuccess varies per call: it unpacks the response into the listener's own argument
        // order.
        new TokenizationRequest<MppGetOemTokenizationDataResponseData>(HttpMethods.GET_OEM_TOKENIZATION_DATA,
                new TokenizationPayload(tokenizationType, cardDataParameters, walletId, deviceId),
                MppGetOemTokenizationDataResponseData.class,
                listener)
        {
            @Override
            void onSuccess(MppGetOemTokenizationDataResponseData data)
            {
                listener.onSuccess(data.getOpaquePaymentCard(),
                                   data.getLastFourDigits(),
                                   data.getPaymentNetwork(),
                                   data.getBillingAddress(),
                                   data.getTokensIdList());
            }
        }.execute();
    }

    /**
     * The ids of the tokens the card already has.
     */
    static void getTokens(MppTokenizationType tokenizationType,
                          MppCardDataParameters cardDataParameters,
                          String walletId,
                          String deviceId,
                          Context context,
                          final MppGetTokensListener listener)
    {
        new TokenizationRequest<MppGetTokensResponseData>(HttpMethods.GET_TOKENS,
                new TokenizationPayload(tokenizationType, cardDataParameters, walletId, deviceId),
                MppGetTokensResponseData.class,
                listener)
        {
            @Override
            void onSuccess(MppGetTokensResponseData data)
            {
                // Here the network comes before the last four digits, the reverse of the OEM call.
                listener.onSuccess(data.getPaymentNetwork(), data.getLastFourDigits(), data.getTokensIdList());
            }
        }.execute();
    }

    /**
     * Holds the call and the response class so that one parse and delivery path serves every call;
     * subclasses add only onSuccess.
     */
    private abstract static class TokenizationRequest<T extends MppResponseData> extends BaseRequest<T>
    {
        private final RequestMethod requestMethod;

        private final Class<T> responseType;

        /**
         * Kept as the base listener type so failures go through the common notifier, whatever the
         * concrete listener is.
         */
        private final CoreListener listener;

        TokenizationRequest(RequestMethod requestMethod,
                            TokenizationPayload payload,
                            Class<T> responseType,
                            CoreListener listener)
        {
            super(payload, GSON);

            this.requestMethod = requestMethod;
            this.responseType = responseType;
            this.listener = listener;
        }

        abstract void onSuccess(T data);

        @Override
        void deliverResult(Result<T, MppError> result)
        {
            // A Result counts as failed only when its error is non-null; the data is ignored in
            // that case.
            if (result.hasError())
            {
                CoreListenerNotifier.notifyFailure(this.listener, result.getError());
            }
            else
            {
                onSuccess(result.getData());
            }
        }

        @Override
        T parseResponse(HttpResponse response) throws JsonSyntaxException
        {
            // Uses the stored class because T is erased at run time and Gson needs the concrete
            // type.
            return parseJson(response.getBody(), this.responseType, GSON);
        }

        @Override
        RequestMethod getRequestMethod()
        {
            return this.requestMethod;
        }
    }

    /**
     * Gson writes the SerializedName fields as the request body; validation reports problems as an
     * MppError, not as an exception.
     */
    private static final class TokenizationPayload extends BasePayloadRequest<MppError>
    {
        @SerializedName("cardId")
        private final String cardId;

        @SerializedName("cardSecret")
        private final String cardSecret;

        @SerializedName("tokenizationType")
        private final MppTokenizationType tokenizationType;

        @SerializedName("walletId")
        private final String walletId;

        @SerializedName("deviceId")
        private final String deviceId;

        TokenizationPayload(MppTokenizationType tokenizationType,
                            MppCardDataParameters cardDataParameters,
                            String walletId,
                            String deviceId)
        {
            // cardDataParameters must be non-null; its id and secret are read once here, so later
            // changes to it do not reach the request.
            this.cardId = cardDataParameters.getCardId();
            this.cardSecret = cardDataParameters.getCardSecret();
            this.tokenizationType = tokenizationType;
            this.walletId = walletId;
            this.deviceId = deviceId;
        }

        @Override
        MppError validatePayload()
        {
            // TextUtils.isEmpty treats null and empty alike. The card id is checked first, so when
            // both are empty only the card id error is returned.
            if (TextUtils.isEmpty(this.cardId))
            {
                return new MppErrorImpl(MppErrorCode.INVALID_INPUT.code, "Card id is empty.");
            }

            if (TextUtils.isEmpty(this.cardSecret))
            {
                return new MppErrorImpl(MppErrorCode.INVALID_INPUT.code, "Card secret is empty.");
            }

            // Null tells the caller that the payload is valid.
            return null;
        }
    }
}
