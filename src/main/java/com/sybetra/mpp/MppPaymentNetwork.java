package com.sybetra.mpp;

import com.google.android.gms.tapandpay.TapAndPay;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.samsung.android.sdk.samsungpay.v2.card.AddCardInfo;

/**
 * The card networks the SDK supports, with each wallet's number or name for them. The backend
 * names them by these constants; an unknown name parses as null.
 */
public enum MppPaymentNetwork
{
    MASTERCARD(TapAndPay.CARD_NETWORK_MASTERCARD, TapAndPay.TOKEN_PROVIDER_MASTERCARD,
               AddCardInfo.PROVIDER_MASTERCARD, SpaySdk.Brand.MASTERCARD),
    VISA(TapAndPay.CARD_NETWORK_VISA, TapAndPay.TOKEN_PROVIDER_VISA,
         AddCardInfo.PROVIDER_VISA, SpaySdk.Brand.VISA),
    AMEX(TapAndPay.CARD_NETWORK_AMEX, TapAndPay.TOKEN_PROVIDER_AMEX,
         AddCardInfo.PROVIDER_AMEX, SpaySdk.Brand.AMERICANEXPRESS),
    DISCOVER(TapAndPay.CARD_NETWORK_DISCOVER, TapAndPay.TOKEN_PROVIDER_DISCOVER,
             AddCardInfo.PROVIDER_DISCOVER, SpaySdk.Brand.DISCOVER);

    private final int googlePayNetwork;

    private final int googlePayTokenServiceProvider;

    private final String samsungPayTokenProvider;

    private final SpaySdk.Brand samsungPayBrand;

    MppPaymentNetwork(int googlePayNetwork,
                      int googlePayTokenServiceProvider,
                      String samsungPayTokenProvider,
                      SpaySdk.Brand samsungPayBrand)
    {
        this.googlePayNetwork = googlePayNetwork;
        this.googlePayTokenServiceProvider = googlePayTokenServiceProvider;
        this.samsungPayTokenProvider = samsungPayTokenProvider;
        this.samsungPayBrand = samsungPayBrand;
    }

    /**
     * From a Google Pay card network number; null when the SDK does not support it.
     */
    public static MppPaymentNetwork getPaymentNetwork(int googlePayNetwork)
    {
        for (MppPaymentNetwork network : values())
        {
            if (network.googlePayNetwork == googlePayNetwork)
            {
                return network;
            }
        }

        return null;
    }

    /**
     * From a Samsung Pay card brand; null when the SDK does not support it.
     */
    public static MppPaymentNetwork getPaymentNetwork(SpaySdk.Brand samsungPayBrand)
    {
        for (MppPaymentNetwork network : values())
        {
            if (network.samsungPayBrand == samsungPayBrand)
            {
                return network;
            }
        }

        return null;
    }

    int getGooglePayNetwork()
    {
        return this.googlePayNetwork;
    }

    int getGooglePayTokenServiceProvider()
    {
        return this.googlePayTokenServiceProvider;
    }

    String getSamsungPayTokenProvider()
    {
        return this.samsungPayTokenProvider;
    }
}
