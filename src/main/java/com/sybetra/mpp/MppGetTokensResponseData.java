/*
 * Gson-mapped reply with token ids, last four digits and payment network. validate fails first on
 * a missing network, then on empty last four digits; the token list is not checked and can be
 * null.
 */
package com.sybetra.mpp;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MppGetTokensResponseData implements MppResponseData
{
    @SerializedName("tokens")
    private List<String> tokens;

    @SerializedName("lastFourDigits")
    private String lastFourDigits;

    @SerializedName("paymentNetwork")
    private MppPaymentNetwork paymentNetwork;

    public String getLastFourDigits()
    {
        return lastFourDigits;
    }

    public MppPaymentNetwork getPaymentNetwork()
    {
        return paymentNetwork;
    }

    public List<String> getTokensIdList()
    {
        return tokens;
    }

    @Override
    public MppError validate()
    {
        if (this.paymentNetwork == null)
        {
            return new MppErrorImpl(MppErrorCode.INVALID_RESPONSE.code, "Payment network field is empty.");
        }

        if (TextUtils.isEmpty(this.lastFourDigits))
        {
            return new MppErrorImpl(MppErrorCode.INVALID_RESPONSE.code, "Last four digits field is empty.");
        }

        return null;
    }
}
