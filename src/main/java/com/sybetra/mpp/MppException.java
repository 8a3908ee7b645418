/*
 * Checked exception that pairs a message with a numeric error code, read back through
 * getErrorCode.
 */
package com.sybetra.mpp;

public class MppException extends Exception
{
    private final int errorCode;

    public MppException(String message, int errorCode)
    {
        super(message);

        this.errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return this.errorCode;
    }
}
