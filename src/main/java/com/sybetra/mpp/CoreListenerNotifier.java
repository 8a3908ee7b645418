/*
 * Delivers failures to a CoreListener, doing nothing when the listener is null and sending an
 * internal "Unknown error." when no error is given. The two code-based helpers only notify when
 * MppErrorCode.isErrorCode accepts the code, so an unrecognised code produces no callback.
 */
package com.sybetra.mpp;

final class CoreListenerNotifier
{
    static void notifyFailure(CoreListener listener, MppError mppError)
    {
        if (null != listener)
        {
            if (null != mppError)
            {
                listener.onFailure(mppError);
            }
            else
            {
                listener.onFailure(new MppErrorImpl(MppErrorCode.INTERNAL_ERROR.code, "Unknown error."));
            }
        }
    }

    static void notifyErrorCode(CoreListener listener, int errorCode)
    {
        if ((null != listener) && MppErrorCode.isErrorCode(errorCode))
        {
            notifyFailure(listener, new MppErrorImpl(errorCode));
        }
    }

    static void notifyErrorCodeWithMessage(CoreListener listener, int errorCode, String message)
    {
        if ((null != listener) && MppErrorCode.isErrorCode(errorCode))
        {
            notifyFailure(listener, new MppErrorImpl(errorCode, message));
        }
    }
}
