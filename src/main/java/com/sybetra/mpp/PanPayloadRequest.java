/*
 * Payload that wraps card number, expiry and CVV in an EncryptedPanPayload serialised as
 * "encryptedPayload"; validatePayload returns an INVALID_INPUT error when that payload is absent,
 * otherwise the payload's own validation result.
 */
package com.sybetra.mpp;

import com.google.gson.annotations.SerializedName;

class PanPayloadRequest extends BasePayloadRequest<MppError>
{
    @SerializedName("encryptedPayload")
    private EncryptedPanPayload encryptedPayload;

    PanPayloadRequest(String cardNumber, String expiryMonth, String expiryYear, String cvv)
    {
        super();

        this.encryptedPayload = new EncryptedPanPayload(cardNumber, expiryMonth, expiryYear, cvv);
    }

    @Override
    MppError validatePayload()
    {
        if (null == this.encryptedPayload)
        {
            return new MppErrorImpl(MppErrorCode.INVALID_INPUT.code, "PAN payload is empty.");
        }

        return this.encryptedPayload.validate();
    }
}
