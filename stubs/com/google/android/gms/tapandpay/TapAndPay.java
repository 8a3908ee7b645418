// Stand-in for Google Pay's TapAndPay API (a wallet on the device): entry point and constants. Not the real SDK.
package com.google.android.gms.tapandpay;

import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class TapAndPay {

    public static final int CARD_NETWORK_AMEX = 1;
    public static final int CARD_NETWORK_DISCOVER = 2;
    public static final int CARD_NETWORK_MASTERCARD = 3;
    public static final int CARD_NETWORK_VISA = 4;

    public static final int TOKEN_PROVIDER_AMEX = 2;
    public static final int TOKEN_PROVIDER_MASTERCARD = 3;
    public static final int TOKEN_PROVIDER_VISA = 4;
    public static final int TOKEN_PROVIDER_DISCOVER = 5;

    public static final int TOKEN_STATE_UNTOKENIZED = 1;
    public static final int TOKEN_STATE_PENDING = 2;
    public static final int TOKEN_STATE_NEEDS_IDENTITY_VERIFICATION = 3;
    public static final int TOKEN_STATE_SUSPENDED = 4;
    public static final int TOKEN_STATE_ACTIVE = 5;
    public static final int TOKEN_STATE_FELICA_PENDING_PROVISIONING = 6;

    /** Extra on the wallet's activity intents: the issuer token id the request is about. */
    public static final String EXTRA_ISSUER_TOKEN_ID = "extra_issuer_token_id";

    /** Marks an int as one of the TOKEN_PROVIDER_* values. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TokenServiceProvider {
    }

    /** Told whenever the wallet's tokens change. */
    public interface DataChangedListener {
        void onDataChanged();
    }

    private TapAndPay() {
    }

    /** Every client shares the one in-memory wallet of this process. */
    public static TapAndPayClient getClient(Context context) {
        return new TapAndPayClient(context);
    }
}
