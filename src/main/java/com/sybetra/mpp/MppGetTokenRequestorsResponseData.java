/*
 * Gson-mapped list of token requestors. validate returns null only when the list exists and every
 * entry has a non-empty id, name and consumer-facing entity name plus a non-null type; otherwise
 * it returns the first INVALID_RESPONSE error found.
 */
package com.sybetra.mpp;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class MppGetTokenRequestorsResponseData implements MppResponseData
{
    @SerializedName("tokenRequestors")
    private List<MppTokenRequestor> tokenRequestors;

    List<MppTokenRequestor> getTokenRequestors()
    {
        return this.tokenRequestors;
    }

    @Override
    public MppError validate()
    {
        if (null == this.tokenRequestors)
        {
            return new MppErrorImpl(MppErrorCode.INVALID_RESPONSE.code, "Token Requestors array is null.");
        }

        // An empty list passes. Entries are checked one at a time, so the error names the first
        // bad field of the first bad entry.
        for (MppTokenRequestor tokenRequestor : this.tokenRequestors)
        {
            if (TextUtils.isEmpty(tokenRequestor.getTokenRequestorId()))
            {
                return new MppErrorImpl(MppErrorCode.INVALID_RESPONSE.code, "Token Requestor Id value is empty.");
            }

            if (TextUtils.isEmpty(tokenRequestor.getName()))
            {
                return new MppErrorImpl(MppErrorCode.INVALID_RESPONSE.code, "Token Requestor name is empty.");
            }

            if (null == tokenRequestor.getTokenRequestorType())
            {
                return new MppErrorImpl(MppErrorCode.INVALID_RESPONSE.code, "Token Requestor type is empty.");
            }

            if (TextUtils.isEmpty(tokenRequestor.getConsumerFacingEntityName()))
            {
                return new MppErrorImpl(MppErrorCode.INVALID_RESPONSE.code, "Token Requestor Consumer Facing Entity Name is empty.");
            }
        }

        return null;
    }
}
