/*
 * Gson-mapped reply carrying OEM tokenization data: an opaque payment card, last four digits,
 * payment network, billing address and token ids. validate checks three of these fields in a fixed
 * order and returns the first failure as an INVALID_RESPONSE error, or null when the reply can be
 * used.
 */
package com.sybetra.mpp;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MppGetOemTokenizationDataResponseData implements MppResponseData
{
    @SerializedName("tokens")
    private List<String> tokens;

    @SerializedName("lastFourDigits")
    private String lastFourDigits;

    @SerializedName("paymentNetwork")
    private MppPaymentNetwork paymentNetwork;

    @SerializedName("billingAddress")
    private MppBillingAddress billingAddress;

    @SerializedName("opaquePaymentCard")
    private String opaquePaymentCard;

    public MppBillingAddress getBillingAddress()
    {
        return this.billingAddress;
    }

    public String getLastFourDigits()
    {
        return this.lastFourDigits;
    }

    public String getOpaquePaymentCard()
    {
        return this.opaquePaymentCard;
    }

    public MppPaymentNetwork getPaymentNetwork()
    {
        return this.paymentNetwork;
    }

    /**
     * Not checked by validate, so this can be null even after validation passes; the same holds
     * for the billing address.
     */
    public List<String> getTokensIdList()
    {
        return this.tokens;
    }

    @Override
    public MppError validate()
    {
        // TextUtils.isEmpty treats null and "" alike. The order decides the reported message: a
        // reply missing both the opaque card and the last four digits reports only the opaque
        // card.
        if (TextUtils.isEmpty(this.opaquePaymentCard))
        {
            return new MppErrorImpl(MppErrorCode.INVALID_RESPONSE.code, "Opaque Payment Card field is empty.");
        }

        if (TextUtils.isEmpty(this.lastFourDigits))
        {
            return new MppErrorImpl(MppErrorCode.INVALID_RESPONSE.code, "Last four digits field is empty.");
        }

        if (this.paymentNetwork == null)
        {
            return new MppErrorImpl(MppErrorCode.INVALID_RESPONSE.code, "Payment network field is empty.");
        }

        return null;
    }
}
