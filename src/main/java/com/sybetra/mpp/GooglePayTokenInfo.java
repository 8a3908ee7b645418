/*
 * Google Pay token details passed to MppTokenInfo: token id, Google Pay state, card network and
 * whether it is the default.
 */
package com.sybetra.mpp;

public class GooglePayTokenInfo extends MppTokenInfo<GooglePayTokenState>
{
    public GooglePayTokenInfo(String tokenId,
                              GooglePayTokenState tokenState,
                              MppPaymentNetwork paymentNetwork,
                              boolean selectedAsDefault)
    {
        super(tokenId, tokenState, paymentNetwork, selectedAsDefault);
    }
}
