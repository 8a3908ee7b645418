/*
 * The SDK's MppError. It stores a code, a message and an optional Google status. Both the default
 * message and the name are looked up in MppErrorCode, so codes from the backend outside that list
 * still work.
 */
package com.sybetra.mpp;

import android.text.TextUtils;

class MppErrorImpl implements MppError
{
    private final int code;

    private final String message;

    private final Integer googleApiErrorCode;

    MppErrorImpl(int code)
    {
        this(code, null);
    }

    MppErrorImpl(int code, String message)
    {
        this(code, message, null);
    }

    /**
     * An empty message is replaced with the code's default message.
     */
    MppErrorImpl(int code, String message, Integer googleApiErrorCode)
    {
        MppErrorCode errorCode = MppErrorCode.fromCode(code);

        this.code = code;
        // For example, (505, "") gives "Invalid input.". An unknown code such as 999 keeps its
        // message, even null.
        this.message = (TextUtils.isEmpty(message) && null != errorCode) ? errorCode.message : message;
        this.googleApiErrorCode = googleApiErrorCode;
    }

    @Override
    public int getCode()
    {
        return this.code;
    }

    @Override
    public String getName()
    {
        MppErrorCode errorCode = MppErrorCode.fromCode(this.code);

        // A code missing from MppErrorCode, such as one the backend sent, is named
        // "UNKNOWN_ERROR".
        return null != errorCode ? errorCode.name() : "UNKNOWN_ERROR";
    }

    @Override
    public String getMessage()
    {
        return this.message;
    }

    @Override
    public Integer getGoogleApiErrorCode()
    {
        return this.googleApiErrorCode;
    }
}
