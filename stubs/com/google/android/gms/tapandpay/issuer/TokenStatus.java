// Stand-in for Google Pay's TokenStatus (a wallet on the device): state of one in-memory token. Not the real SDK.
package com.google.android.gms.tapandpay.issuer;

public final class TokenStatus {

    private final int tokenState;
    private final boolean isSelected;

    public TokenStatus(int tokenState, boolean isSelected) {
        this.tokenState = tokenState;
        this.isSelected = isSelected;
    }

    public int getTokenState() {
        return tokenState;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
