package com.sybetra.mpp;

import com.google.gson.annotations.SerializedName;

/**
 * One way the tokenization receipt can be pushed.
 */
public class MppAvailablePushMethod
{
    @SerializedName("type")
    private String type;
}
