package com.sybetra.mpp;

public class SamsungPayTokenInfo
{
    private final String tokenId;

    private final SamsungPayTokenState tokenState;

    private final MppPaymentNetwork paymentNetwork;

    private final boolean selectedAsDefault;

    public SamsungPayTokenInfo(String tokenId,
                              SamsungPayTokenState tokenState,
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

    public SamsungPayTokenState getTokenState()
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
