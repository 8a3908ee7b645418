// Stand-in for Google Pay's IsTokenizedRequest (a wallet on the device): asks if a card is in the wallet. Not the real SDK.
package com.google.android.gms.tapandpay.issuer;

public final class IsTokenizedRequest {

    private final String identifier;
    private final int network;
    private final int tokenServiceProvider;

    private IsTokenizedRequest(Builder b) {
        identifier = b.identifier;
        network = b.network;
        tokenServiceProvider = b.tokenServiceProvider;
    }

    /** The card's last four digits. */
    public String getIdentifier() {
        return identifier;
    }

    public int getNetwork() {
        return network;
    }

    public int getTokenServiceProvider() {
        return tokenServiceProvider;
    }

    public static final class Builder {
        private String identifier;
        private int network;
        private int tokenServiceProvider;

        public Builder setIdentifier(String fpanLastFour) {
            this.identifier = fpanLastFour;
            return this;
        }

        public Builder setNetwork(int network) {
            this.network = network;
            return this;
        }

        public Builder setTokenServiceProvider(int tokenServiceProvider) {
            this.tokenServiceProvider = tokenServiceProvider;
            return this;
        }

        public IsTokenizedRequest build() {
            return new IsTokenizedRequest(this);
        }
    }
}
