/*
 * Receives the Google Pay token id, the card's last digits and its network after a push.
 */
package com.sybetra.mpp;

public interface MppPushCardToGooglePayListener extends CoreListener
{
    void onSuccess(String tokenReferenceId, String cardLastFourDigits, MppPaymentNetwork cardNetwork);
}
