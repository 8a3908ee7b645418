/*
 * Gson-mapped tokenization receipt reply with available push methods, last four digits and payment
 * network; validate requires a non-empty receipt and a push method list, returning an
 * INVALID_RESPONSE error otherwise.
 */
package com.sybetra.mpp;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MppGetTokenizationReceiptResponseData implements MppResponseData
{
    @SerializedName("receipt")
    private String receipt;

    @SerializedName("availablePushMethods")
    private List<MppAvailablePushMethod> availablePushMethods;

    @SerializedName("lastFourDigits")
    private String lastFourDigits;

    @SerializedName("paymentNetwork")
    private MppPaymentNetwork paymentNetwork;

    public List<MppAvailablePushMethod> getAvailablePushMethods()
    {
        return this.availablePushMethods;
    }

    public String getLastFourDigits()
    {
        return this.lastFourDigits;
    }

    public MppPaymentNetwork getPaymentNetwork()
    {
        return this.paymentNetwork;
    }

    public String getPushAccountReceipt()
    {
        return this.receipt;
    }

    @Override
    public MppError validate()
    {
        if (TextUtils.isEmpty(this.receipt))
        {
            return new MppErrorImpl(MppErrorCode.INVALID_RESPONSE.code, "Receipt is empty.");
        }

        // Only null fails here; an empty list passes. lastFourDigits and paymentNetwork are not
        // checked, so their getters can return null after validation.
        if (this.availablePushMethods == null)
        {
            return new MppErrorImpl(MppErrorCode.INVALID_RESPONSE.code, "Available push methods array is empty.");
        }

        return null;
    }
}
