/*
 * Receives the backend's tokenization data: the wallet's opaque card, the last four digits, the
 * network, the billing address and the token list.
 */
package com.sybetra.mpp;

import java.util.List;

public interface MppGetOemTokenizationDataListener extends CoreListener
{
    void onSuccess(String opaquePaymentCard,
                   String lastFourDigits,
                   MppPaymentNetwork paymentNetwork,
                   MppBillingAddress billingAddress,
                   List<String> tokens);
}
