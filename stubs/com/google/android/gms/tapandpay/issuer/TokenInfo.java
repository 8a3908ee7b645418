// Stand-in for Google Pay's TokenInfo (a wallet on the device): one token in the in-memory wallet. Not the real SDK.
package com.google.android.gms.tapandpay.issuer;

/**
 * Immutable record of one wallet token; TapAndPayClient swaps in a new TokenInfo whenever a
 * token's state or default flag changes.
 */
public final class TokenInfo {

    private final String issuerTokenId;
    private final String fpanLastFour;
    private final int network;
    private final int tokenServiceProvider;
    private final int tokenState;
    private final boolean isDefaultToken;
    private final String displayName;

    public TokenInfo(String issuerTokenId, String fpanLastFour, int network, int tokenServiceProvider,
            int tokenState, boolean isDefaultToken, String displayName) {
        this.issuerTokenId = issuerTokenId;
        this.fpanLastFour = fpanLastFour;
        this.network = network;
        this.tokenServiceProvider = tokenServiceProvider;
        this.tokenState = tokenState;
        this.isDefaultToken = isDefaultToken;
        this.displayName = displayName;
    }

    public String getIssuerTokenId() {
        return issuerTokenId;
    }

    public String getFpanLastFour() {
        return fpanLastFour;
    }

    public int getNetwork() {
        return network;
    }

    public int getTokenServiceProvider() {
        return tokenServiceProvider;
    }

    public int getTokenState() {
        return tokenState;
    }

    public boolean isDefaultToken() {
        return isDefaultToken;
    }

    public String getDisplayName() {
        return displayName;
    }
}
