package com.sybetra.mpp;

public interface MppError
{
    int getCode();

    String getName();

    String getMessage();

    /**
     * Google's status code when a Google Pay call failed, otherwise null.
     */
    Integer getGoogleApiErrorCode();
}
