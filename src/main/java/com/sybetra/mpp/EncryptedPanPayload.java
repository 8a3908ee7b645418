/*
 * Holds the card number, expiry month and year, and CVV under the JSON names Gson writes. validate
 * checks the payload before it is used.
 */
package com.sybetra.mpp;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Card details sent to the backend or pushed to a wallet.
 */
class EncryptedPanPayload
{
    @SerializedName("cardNumber")
    private final String cardNumber;

    @SerializedName("expiryMonth")
    private final String expiryMonth;

    @SerializedName("expiryYear")
    private final String expiryYear;

    @SerializedName("cvv")
    private final String cvv;

    EncryptedPanPayload(String cardNumber, String expiryMonth, String expiryYear, String cvv)
    {
        this.cardNumber = cardNumber;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.cvv = cvv;
    }

    /**
     * Only the card number is checked: null or empty gives 505, "Card number is empty.". The
     * expiry and CVV pass unchecked, and null means valid.
     */
    MppError validate()
    {
        if (TextUtils.isEmpty(this.cardNumber))
        {
            return new MppErrorImpl(MppErrorCode.INVALID_INPUT.code, "Card number is empty.");
        }

        return null;
    }
}
