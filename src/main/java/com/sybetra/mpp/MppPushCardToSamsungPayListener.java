/*
 * Receives the token id, the token requestor id and the network after a Samsung Pay push.
 */
package com.sybetra.mpp;

public interface MppPushCardToSamsungPayListener extends CoreListener
{
    void onSuccess(String tokenId, String tokenRequestorId, MppPaymentNetwork paymentNetwork);
}
