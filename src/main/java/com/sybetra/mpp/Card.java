package com.sybetra.mpp;

import com.google.gson.annotations.SerializedName;

/**
 * A token card as pushed to an Issuer Pay wallet.
 */
class Card
{
    @SerializedName("tokenPan")
    private final String tokenPan;

    @SerializedName("tokenExpiry")
    private final String tokenExpiry;

    Card(String tokenPan, String tokenExpiry)
    {
        this.tokenPan = tokenPan;
        this.tokenExpiry = tokenExpiry;
    }
}
