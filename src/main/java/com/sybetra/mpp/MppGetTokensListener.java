/*
 * Receives the card network, the last four digits and the token list on success.
 */
package com.sybetra.mpp;

import java.util.List;

public interface MppGetTokensListener extends CoreListener
{
    void onSuccess(MppPaymentNetwork paymentNetwork, String lastFourDigits, List<String> tokensList);
}
