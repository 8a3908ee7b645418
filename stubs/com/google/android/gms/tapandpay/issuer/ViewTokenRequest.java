// Stand-in for Google Pay's ViewTokenRequest (a wallet on the device): names a token to show. Not the real SDK.
package com.google.android.gms.tapandpay.issuer;

/**
 * Names the token that TapAndPayClient.viewToken looks up by issuer token id.
 */
public final class ViewTokenRequest {

    private final String issuerTokenId;
    private final int tokenServiceProvider;

    private ViewTokenRequest(Builder b) {
        issuerTokenId = b.issuerTokenId;
        tokenServiceProvider = b.tokenServiceProvider;
    }

    public String getIssuerTokenId() {
        return issuerTokenId;
    }

    public int getTokenServiceProvider() {
        return tokenServiceProvider;
    }

    public static final class Builder {
        private String issuerTokenId;
        private int tokenServiceProvider;

        public Builder setIssuerTokenId(String issuerTokenId) {
            this.issuerTokenId = issuerTokenId;
            return this;
        }

        public Builder setTokenServiceProvider(int tokenServiceProvider) {
            this.tokenServiceProvider = tokenServiceProvider;
            return this;
        }

        public ViewTokenRequest build() {
            return new ViewTokenRequest(this);
        }
    }
}
