/*
 * Immutable holder of one wallet token, generic over the wallet's state enum so each wallet keeps
 * its own states; the package-private constructor means code outside the package gets instances
 * only through public subclasses such as the Samsung Pay one.
 */
package com.sybetra.mpp;

/**
 * A token a wallet holds for a card, with the wallet's own token state type.
 */
public class MppTokenInfo<S extends Enum<S>>
{
    private final String tokenId;

    private final S tokenState;

    private final MppPaymentNetwork paymentNetwork;

    private final boolean selectedAsDefault;

    MppTokenInfo(String tokenId,
                 S tokenState,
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

    public S getTokenState()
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
