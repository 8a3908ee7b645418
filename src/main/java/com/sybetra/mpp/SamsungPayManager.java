/*
 * Connects the SDK's tokenization calls with the Samsung Pay SDK. Each operation builds
 * PartnerInfo from the configured service ID and the app-to-app service type, creates a SamsungPay
 * or CardManager, and adapts its callbacks to this SDK's listeners. Pushing a card is a chain:
 * requestWalletData fetches wallet ids, requestTokenizationData asks MppTokenizationService for an
 * opaque payment card, and addCardToSamsungPay gives it to CardManager. Token lookups load all
 * wallet cards and match them by card id or by last four digits. Two static helpers deal with the
 * default NFC payment service.
 */
package com.sybetra.mpp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SamsungPay;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.samsung.android.sdk.samsungpay.v2.StatusListener;
import com.samsung.android.sdk.samsungpay.v2.card.AddCardInfo;
import com.samsung.android.sdk.samsungpay.v2.card.AddCardListener;
import com.samsung.android.sdk.samsungpay.v2.card.Card;
import com.samsung.android.sdk.samsungpay.v2.card.CardManager;
import com.samsung.android.sdk.samsungpay.v2.card.GetCardListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SamsungPayManager
{
    /**
     * Keys asked for in getWalletInfo; requestTokenizationData reads deviceId and walletUserId
     * from the returned bundle.
     */
    private static final ArrayList<String> WALLET_INFO_KEYS = new ArrayList<String>()
    {{
        add("walletDMId");
        add("deviceId");
        add("walletUserId");
    }};

    private final Context context;

    /**
     * Shared by every PartnerInfo this instance builds; set once in the constructor to mark the
     * partner service type as app-to-app.
     */
    private final Bundle partnerServiceArgs;

    public SamsungPayManager(Context context)
    {
        this.context = context;

        this.partnerServiceArgs = new Bundle();
        this.partnerServiceArgs.putString("PartnerServiceType", SpaySdk.ServiceType.APP2APP.toString());
    }

    /**
     * Reads the service ID from the SamsungPayConfig singleton on each call and throws
     * SAMSUNG_PAY_ERROR when it is null or empty, before any Samsung Pay object is created.
     */
    private PartnerInfo createPartnerInfo() throws MppException
    {
        String serviceId = SamsungPayConfig.getInstance().getConfiguration().getServiceId();

        if (TextUtils.isEmpty(serviceId))
        {
            throw new MppException("Missing Samsung Service ID (SID)", MppErrorCode.SAMSUNG_PAY_ERROR.code);
        }

        return new PartnerInfo(serviceId, this.partnerServiceArgs);
    }

    /**
     * A new SamsungPay client is created per call; the exception comes from createPartnerInfo.
     */
    void activateSamsungPay() throws MppException
    {
        SamsungPay samsungPay = new SamsungPay(this.context, createPartnerInfo());

        samsungPay.activateSamsungPay();
    }

    /**
     * Reports every wallet card whose "last4Fpan" equals cardSuffix exactly, with its id, state,
     * network and default flag. Cards without card info are skipped, a null suffix matches
     * nothing, and no match still counts as success with an empty list. Wallet loading failures
     * pass straight to the listener.
     */
    public void checkWalletForCardSuffix(final String cardSuffix, final SamsungPayTokenInfoListListener listener) throws MppException
    {
        getRegisteredCards(new SamsungPayRegisteredTokensListener()
        {
            @Override
            public void onSuccess(List<Card> cards)
            {
                List<SamsungPayTokenInfo> result = new ArrayList<>();

                for (Card card : cards)
                {
                    Bundle cardInfo = card.getCardInfo();

                    if (null != cardInfo)
                    {
                        String cardLastFour = cardInfo.getString("last4Fpan");

                        if ((null != cardLastFour) && cardLastFour.equals(cardSuffix))
                        {
                            result.add(new SamsungPayTokenInfo(card.getCardId(),
                                                                SamsungPayTokenState.fromCardStatus(card.getCardStatus()),
                                                                MppPaymentNetwork.getPaymentNetwork(card.getCardBrand()),
                                                                isDefaultCard(card)));
                        }
                    }
                }

                // One callback with the whole filtered list, not one per card.
                listener.onSuccess(result);
            }

            @Override
            public void onFailure(MppError error)
            {
                listener.onFailure(error);
            }
        });
    }

    /**
     * Opens Samsung Pay's update page through a fresh SamsungPay client.
     */
    void goToUpdatePage() throws MppException
    {
        SamsungPay samsungPay = new SamsungPay(context, createPartnerInfo());

        samsungPay.goToUpdatePage();
    }

    /**
     * Maps the SDK status onto SamsungPayStatus. An SDK failure becomes SAMSUNG_PAY_ERROR with the
     * raw code in the message, while every reported status, unknown ones included, arrives through
     * onSuccess.
     */
    void checkSamsungPayStatus(final SamsungPayStatusListener listener) throws MppException
    {
        final SamsungPay samsungPay = new SamsungPay(context, createPartnerInfo());

        samsungPay.getSamsungPayStatus(new StatusListener()
        {
            @Override
            public void onFail(int errorCode, Bundle errorData)
            {
                // The errorData bundle is not used; only the numeric code reaches the message.
                listener.onFailure(new MppErrorImpl(MppErrorCode.SAMSUNG_PAY_ERROR.code,
                                                    "errorCode=" + errorCode));
            }

            @Override
            public void onSuccess(int status, Bundle bundle)
            {
                switch (status)
                {
                    case SpaySdk.SPAY_NOT_SUPPORTED:
                    {
                        listener.onSuccess(SamsungPayStatus.SAMSUNG_PAY_NOT_SUPPORTED);

                        break;
                    }

                    case SpaySdk.SPAY_NOT_READY:
                    {
                        // Only SPAY_NOT_READY consults errorReason. Reasons other than the two mapped
                        // here fall back to NOT_READY.
                        int reason = bundle.getInt("errorReason");

                        // A missing errorReason reads as 0 from Bundle.getInt and so ends in
                        // SAMSUNG_PAY_NOT_READY.
                        if (reason == -356)
                        {
                            listener.onSuccess(SamsungPayStatus.SAMSUNG_PAY_SETUP_NOT_COMPLETED);
                        }
                        else if (reason == -357)
                        {
                            listener.onSuccess(SamsungPayStatus.SAMSUNG_PAY_APP_NEED_TO_UPDATE);
                        }
                        else
                        {
                            listener.onSuccess(SamsungPayStatus.SAMSUNG_PAY_NOT_READY);
                        }

                        break;
                    }

                    case SpaySdk.SPAY_READY:
                    {
                        listener.onSuccess(SamsungPayStatus.SAMSUNG_PAY_READY);

                        break;
                    }

                    default:
                    {
                        listener.onSuccess(SamsungPayStatus.SAMSUNG_PAY_UNEXPECTED_STATUS);

                        break;
                    }
                }
            }
        });
    }

    /**
     * First step of pushing a card: fetches wallet info for WALLET_INFO_KEYS and on success
     * continues in requestTokenizationData with the same PartnerInfo. A null bundle or an SDK
     * failure ends the flow with SAMSUNG_PAY_WALLET_DATA_ERROR; the status passed to onSuccess is
     * ignored.
     */
    void requestWalletData(final MppCardDataParameters cardDataParameters,
                            final Activity activity,
                            final MppPushCardToSamsungPayListener listener) throws MppException
    {
        // Built once and captured, so the later addCard step uses the same partner info without
        // reading the configuration again.
        final PartnerInfo partnerInfo = this.createPartnerInfo();

        SamsungPay samsungPay = new SamsungPay(this.context, partnerInfo);

        samsungPay.getWalletInfo(WALLET_INFO_KEYS, new StatusListener()
        {
            @Override
            public void onSuccess(int status, Bundle walletInfo)
            {
                if (null != walletInfo)
                {
                    requestTokenizationData(walletInfo, cardDataParameters, activity, partnerInfo, listener);
                }
                else
                {
                    listener.onFailure(new MppErrorImpl(MppErrorCode.SAMSUNG_PAY_WALLET_DATA_ERROR.code,
                                                        "Missing wallet data"));
                }
            }

            @Override
            public void onFail(int errorCode, Bundle errorData)
            {
                listener.onFailure(new MppErrorImpl(MppErrorCode.SAMSUNG_PAY_WALLET_DATA_ERROR.code,
                                                    "errorCode=" + errorCode));
            }
        });
    }

    /**
     * Asks MppTokenizationService.getTokens for the card's token ids, then resolves each id
     * against the wallet cards through fetchTokenInfos. The CardManager is created first, so a
     * missing service ID throws before the tokenization call is made.
     */
    void fetchTokensForCard(MppCardDataParameters params, final SamsungPayTokenListener listener) throws MppException
    {
        final CardManager manager = new CardManager(context, createPartnerInfo());

        MppGetTokensListener getTokensListener = new MppGetTokensListener()
        {
            @Override
            public void onSuccess(MppPaymentNetwork paymentNetwork,
                                    String lastFourDigits,
                                    List<String> tokensList)
            {
                // Network and last four digits from the reply are not used; only the id list is
                // resolved.
                fetchTokenInfos(tokensList, manager, listener);
            }

            @Override
            public void onFailure(MppError error)
            {
                listener.onFailure(error);
            }
        };

        MppTokenizationService.getTokens(MppTokenizationType.SAMSUNG_PAY,
                                    params,
                                    null,
                                    null,
                                    this.context,
                                    getTokensListener);
    }

    /**
     * Single-id form of the lookup: the listener gets one success when a wallet card has this id,
     * or a "Token not found" failure.
     */
    void getTokenInfoById(String tokenId, final SamsungPayTokenListener listener) throws MppException
    {
        List<String> tokens = Collections.singletonList(tokenId);

        CardManager manager = new CardManager(context, createPartnerInfo());

        fetchTokenInfos(tokens, manager, listener);
    }

    void getRegisteredCards(final SamsungPayRegisteredTokensListener listener) throws MppException
    {
        CardManager manager = new CardManager(context, createPartnerInfo());

        // Loads every wallet card and hands the raw Card list to the listener.
        loadAllCards(manager, listener);
    }

    private void loadAllCards(CardManager cardManager, final SamsungPayRegisteredTokensListener listener)
    {
        // The null filter asks for cards without any filter. On failure the SDK error code is
        // dropped and a fixed SAMSUNG_PAY_ERROR message is sent instead.
        cardManager.getAllCards(null, new GetCardListener()
        {
            @Override
            public void onSuccess(List<com.samsung.android.sdk.samsungpay.v2.card.Card> list)
            {
                listener.onSuccess(list);
            }

            @Override
            public void onFail(int errorCode, Bundle bundle)
            {
                listener.onFailure(new MppErrorImpl(MppErrorCode.SAMSUNG_PAY_ERROR.code,
                                                    "Getting card list failed"));
            }
        });
    }

    /**
     * Loads the wallet cards once, then reports each requested id on its own, so the listener can
     * get several callbacks, one per id in list order. For ids [a, b] where only a is in the
     * wallet, onSuccess for a is followed by onFailure for b. An empty id list gives no callback;
     * a loading failure gives a single onFailure.
     */
    private void fetchTokenInfos(final List<String> tokenIds,
                                    final CardManager cardManager,
                                    final SamsungPayTokenListener tokenListener)
    {
        SamsungPayRegisteredTokensListener getAllCardsListener = new SamsungPayRegisteredTokensListener()
        {
            @Override
            public void onSuccess(List<Card> cards)
            {
                for (String tokenId : tokenIds)
                {
                    notifyTokenInfo(tokenId, cards, tokenListener);
                }
            }

            @Override
            public void onFailure(MppError error)
            {
                tokenListener.onFailure(error);
            }
        };

        loadAllCards(cardManager, getAllCardsListener);
    }

    private void notifyTokenInfo(String tokenId,
                                    List<Card> allCardsList,
                                    SamsungPayTokenListener listener)
    {
        // Linear search by card id; the first match returns at once, so duplicate card ids yield
        // one success.
        for (Card card : allCardsList)
        {
            if (tokenId.equals(card.getCardId()))
            {
                listener.onSuccess(new SamsungPayTokenInfo(tokenId,
                                                            SamsungPayTokenState.fromCardStatus(card.getCardStatus()),
                                                            MppPaymentNetwork.getPaymentNetwork(card.getCardBrand()),
                                                            isDefaultCard(card)));

                return;
            }
        }

        listener.onFailure(new MppErrorImpl(MppErrorCode.SAMSUNG_PAY_ERROR.code,
                                            "Token not found"));
    }

    /**
     * Missing card info and a missing "defaultCard" entry both count as not default.
     */
    private boolean isDefaultCard(Card card)
    {
        Bundle cardInfo = card.getCardInfo();

        if (null != cardInfo)
        {
            return cardInfo.getBoolean("defaultCard", false);
        }

        return false;
    }

    /**
     * Second step of the push: reads deviceId and walletUserId from the wallet bundle (null when
     * absent), requests OEM tokenization data with them, and on success passes the opaque payment
     * card, consumer id and network to addCardToSamsungPay. Billing address and token ids from the
     * reply are not used.
     */
    private void requestTokenizationData(Bundle walletInfoBundle,
                                            MppCardDataParameters cardDataParameters,
                                            Activity activity,
                                            final PartnerInfo partnerInfo,
                                            final MppPushCardToSamsungPayListener listener)
    {
        String deviceId = walletInfoBundle.getString("deviceId");

        String userId = walletInfoBundle.getString("walletUserId");

        final MppGetOemTokenizationDataListener tokenizationDataListener = new MppGetOemTokenizationDataListener()
        {
            @Override
            public void onSuccess(String opc,
                                    String consumerId,
                                    MppPaymentNetwork mppPaymentNetwork,
                                    MppBillingAddress billingAddress,
                                    List<String> tokens)
            {
                // partnerInfo is the instance captured in requestWalletData, carried through the
                // chain.
                addCardToSamsungPay(opc, consumerId, mppPaymentNetwork, partnerInfo, listener);
            }

            @Override
            public void onFailure(MppError error)
            {
                listener.onFailure(error);
            }
        };

        MppTokenizationService.getOemTokenizationData(MppTokenizationType.SAMSUNG_PAY,
                                    cardDataParameters,
                                    userId,
                                    deviceId,
                                    activity,
                                    tokenizationDataListener);
    }

    /**
     * Final step: puts the opaque payment card under "provisionPayload" in a PAYMENT AddCardInfo
     * for the network's token provider and asks CardManager to add it. Success reports the new
     * card id with the consumer id and network; failure becomes SAMSUNG_PAY_ADD_CARD_ERROR with
     * the SDK code in the message.
     */
    private void addCardToSamsungPay(String opc,
                                        String consumerId,
                                        MppPaymentNetwork mppPaymentNetwork,
                                        PartnerInfo partnerInfo,
                                        final MppPushCardToSamsungPayListener listener)
    {
        Bundle cardDetailsBundle = new Bundle();

        cardDetailsBundle.putString("provisionPayload", opc);

        // getSamsungPayTokenProvider is called on the network from the tokenization reply, so a
        // null network here would throw NullPointerException.
        AddCardInfo addCardInfo = new AddCardInfo("PAYMENT",
                                                    mppPaymentNetwork.getSamsungPayTokenProvider(),
                                                    cardDetailsBundle);

        CardManager cardManager = new CardManager(this.context, partnerInfo);

        cardManager.addCard(addCardInfo, new AddCardListener()
        {
            @Override
            public void onSuccess(int status, Card card)
            {
                listener.onSuccess(card.getCardId(),  consumerId, mppPaymentNetwork);
            }

            @Override
            public void onFail(int errorCode, Bundle errorData)
            {
                listener.onFailure(new MppErrorImpl(MppErrorCode.SAMSUNG_PAY_ADD_CARD_ERROR.code,
                                                    "errorCode=" + errorCode));
            }

            @Override
            public void onProgress(int current, int total, Bundle data)
            {
                // Progress updates are not reported
            }
        });
    }

    /**
     * True when the Samsung Pay HCE service component is the default NFC payment service, as
     * decided by SamsungPayHelper.
     */
    static boolean isHceServiceEnabled(Context context)
    {
        ComponentName component = new ComponentName("com.samsung.android.spayfw",
                                                    "com.samsung.android.spayfw.core.hce.SPayHCEService");

        return SamsungPayHelper.isDefaultPaymentService(context, component);
    }

    /**
     * Returns without effect when SamsungPayHelper reports the default cannot be changed;
     * otherwise opens the system screen that makes the Samsung Pay HCE service the default payment
     * service, and the user's choice comes back to the activity's onActivityResult with
     * requestCode.
     */
    static void requestDefaultPaymentApp(Activity activity, int requestCode)
    {
        if (!SamsungPayHelper.canChangeDefaultPaymentService(activity))
        {
            return;
        }

        // The action, the "category" and "component" extras and the "payment" value match the
        // platform CardEmulation constants ACTION_CHANGE_DEFAULT, EXTRA_CATEGORY,
        // EXTRA_SERVICE_COMPONENT and CATEGORY_PAYMENT.
        Intent intent = new Intent("android.nfc.cardemulation.action.ACTION_CHANGE_DEFAULT");

        intent.putExtra("category", "payment");

        intent.putExtra("component",
                        new ComponentName("com.samsung.android.spayfw",
                                            "com.samsung.android.spayfw.core.hce.SPayHCEService"));

        activity.startActivityForResult(intent, requestCode);
    }
}
