/*
 * Receives the Google Pay tokens whose funding card ends with the requested suffix.
 */
package com.sybetra.mpp;

import com.google.android.gms.tapandpay.issuer.TokenInfo;

import java.util.List;

public interface GooglePayRegisteredTokensListener extends CoreListener
{
    void onSuccess(List<TokenInfo> tokenList);
}
