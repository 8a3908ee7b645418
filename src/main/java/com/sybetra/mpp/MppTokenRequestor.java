/*
 * Read-only model of a token requestor as the backend's JSON names it; Gson fills the fields by
 * reflection, so there are no setters, and any field missing from the JSON stays null.
 */
package com.sybetra.mpp;

import com.google.gson.annotations.SerializedName;

class MppTokenRequestor
{
    @SerializedName("tokenRequestorId")
    private String tokenRequestorId;

    @SerializedName("name")
    private String name;

    @SerializedName("tokenRequestorType")
    private String tokenRequestorType;

    @SerializedName("consumerFacingEntityName")
    private String consumerFacingEntityName;

    String getTokenRequestorId()
    {
        return this.tokenRequestorId;
    }

    String getName()
    {
        return this.name;
    }

    String getTokenRequestorType()
    {
        return this.tokenRequestorType;
    }

    String getConsumerFacingEntityName()
    {
        return this.consumerFacingEntityName;
    }
}
