/*
 * Receives the Samsung Pay SDK's registered cards; failure callbacks come from CoreListener.
 */
package com.sybetra.mpp;

import com.samsung.android.sdk.samsungpay.v2.card.Card;

import java.util.List;

public interface SamsungPayRegisteredTokensListener extends CoreListener
{
    void onSuccess(List<Card> cards);
}
