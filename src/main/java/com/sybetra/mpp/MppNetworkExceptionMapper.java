package com.sybetra.mpp;

/**
 * Turns a failed backend call's exception into the MppError its listener hears.
 */
class MppNetworkExceptionMapper extends NetworkExceptionMapper<MppError>
{
    @Override
    MppError createError(ErrorType errorType, String exceptionMessage)
    {
        return new MppErrorImpl(errorType.errorCode, exceptionMessage);
    }
}
