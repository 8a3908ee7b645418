/*
 * Billing address fields that Gson fills by their serialized names from the backend's JSON. A
 * field missing from the JSON stays null.
 */
package com.sybetra.mpp;

import com.google.gson.annotations.SerializedName;

/**
 * The card's billing address as the backend gives it.
 */
public class MppBillingAddress
{
    @SerializedName("line1")
    private String line1;

    @SerializedName("line2")
    private String line2;

    @SerializedName("city")
    private String city;

    @SerializedName("state")
    private String state;

    @SerializedName("countryCode")
    private String countryCode;

    @SerializedName("postalCode")
    private String postalCode;
}
