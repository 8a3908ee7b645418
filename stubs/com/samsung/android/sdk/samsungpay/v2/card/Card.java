// Stand-in for the Samsung Pay SDK (a wallet on the device): cards held in memory. Not the real SDK.
package com.samsung.android.sdk.samsungpay.v2.card;

import android.os.Bundle;

import com.samsung.android.sdk.samsungpay.v2.SpaySdk;

public class Card
{
    public static final String ACTIVE = "ACTIVE";

    public static final String PENDING_ENROLLED = "PENDING_ENROLLED";

    public static final String PENDING_PROVISION = "PENDING_PROVISION";

    public static final String SUSPENDED = "SUSPENDED";

    public static final String DISPOSED = "DISPOSED";

    public static final String EXPIRED = "EXPIRED";

    private final String cardId;

    private final String cardStatus;

    private final SpaySdk.Brand cardBrand;

    private final Bundle cardInfo;

    Card(String cardId, String cardStatus, SpaySdk.Brand cardBrand, Bundle cardInfo)
    {
        this.cardId = cardId;
        this.cardStatus = cardStatus;
        this.cardBrand = cardBrand;
        this.cardInfo = cardInfo;
    }

    public String getCardId()
    {
        return cardId;
    }

    public String getCardStatus()
    {
        return cardStatus;
    }

    public SpaySdk.Brand getCardBrand()
    {
        return cardBrand;
    }

    public Bundle getCardInfo()
    {
        return cardInfo;
    }
}
