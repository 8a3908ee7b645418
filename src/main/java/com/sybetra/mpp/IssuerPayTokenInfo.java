package com.sybetra.mpp;

/**
 * A token that an Issuer Pay wallet holds for one of the issuer's cards.
 */
class IssuerPayTokenInfo
{
    private final String cardId;

    private final IssuerPayTokenState state;

    private final String tokenPanSuffix;

    private final String accountPanSuffix;

    private final String tokenExpiry;

    IssuerPayTokenInfo(String cardId,
                       IssuerPayTokenState state,
                       String tokenPanSuffix,
                       String accountPanSuffix,
                       String tokenExpiry)
    {
        this.cardId = cardId;
        this.state = state;
        this.tokenPanSuffix = tokenPanSuffix;
        this.accountPanSuffix = accountPanSuffix;
        this.tokenExpiry = tokenExpiry;
    }
}
