package com.sybetra.mpp;

/**
 * Carries an MppError through code that can only throw.
 */
class MppErrorException extends Exception
{
    private final MppError mppError;

    MppErrorException(MppError mppError)
    {
        super(mppError.getMessage());

        this.mppError = mppError;
    }

    MppError getMppError()
    {
        return this.mppError;
    }
}
