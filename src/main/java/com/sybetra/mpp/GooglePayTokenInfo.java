package com.sybetra.mpp;

public class GooglePayTokenInfo
{
    private final String tokenId;

    private final GooglePayTokenState tokenState;

    private final MppPaymentNetwork paymentNetwork;

    private final boolean selectedAsDefault;

    public GooglePayTokenInfo(String tokenId,
                              GooglePayTokenState tokenState,
                              MppPaymentNetwork paymentNetwork,
                              boolean selectedAsDefault)
    {
        this.tokenId = tokenId;
        this.tokenState = tokenState;
        this.paymentNetwork = paymentNetwork;
        this.selectedAsDefault = selectedAsDefault;
    }

    public String getTokenId()
    {
        return this.tokenId;
    }

    public GooglePayTokenState getTokenState()
    {
        return this.tokenState;
    }

    public MppPaymentNetwork getPaymentNetwork()
    {
        return this.paymentNetwork;
    }

    public boolean isSelectedAsDefault()
    {
        return this.selectedAsDefault;
    }
}
