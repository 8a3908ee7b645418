/*
 * Samsung Pay form of the token holder, fixing the state type to SamsungPayTokenState; its public
 * constructor lets outside code build tokens.
 */
package com.sybetra.mpp;

public class SamsungPayTokenInfo extends MppTokenInfo<SamsungPayTokenState>
{
    public SamsungPayTokenInfo(String tokenId,
                               SamsungPayTokenState tokenState,
                               MppPaymentNetwork paymentNetwork,
                               boolean selectedAsDefault)
    {
        super(tokenId, tokenState, paymentNetwork, selectedAsDefault);
    }
}
