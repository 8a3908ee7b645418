/*
 * Writes error-level Logcat entries under tags prefixed "MPP-SDK:". The four convenience methods
 * all funnel into logFull, which joins an optional error code, a formatted message and exception
 * details, and logs only when that text is non-empty. Format failures are caught, logged under the
 * class's own tag, and their description replaces the message.
 */
package com.sybetra.mpp;

import android.text.TextUtils;
import android.util.Log;

import java.util.IllegalFormatConversionException;
import java.util.MissingFormatArgumentException;
import java.util.UnknownFormatConversionException;

final class MppLogger
{
    private static final String TAG = "MppLogger";

    static void logException(final String logTag, final Throwable t)
    {
        // A null format leaves only the exception text in the entry.
        logExceptionWithMessage(logTag, t, null, new Object[] {});
    }

    static void logMessage(final String logTag, final String message, final Object... arguments)
    {
        logFull(logTag, null, null, message, arguments);
    }

    static void logMessageWithCode(final String logTag, final int errorCode, final String messageFormat, final Object... arguments)
    {
        logFull(logTag, errorCode, null, messageFormat, arguments);
    }

    static void logExceptionWithMessage(
        final String logTag,
        final Throwable exception,
        final String messageFormat,
        final Object... arguments)
    {
        logFull(logTag, null, exception, messageFormat, arguments);
    }

    static void logFull(
        final String logTag,
        final Integer errorCode,
        final Throwable exception,
        final String messageFormat,
        final Object... arguments)
    {
        String preMsg = "";

        // The code is added only when MppErrorCode recognises it; a recognised code c puts
        // "\nCode: c " in front of the message.
        if (null != errorCode && MppErrorCode.isErrorCode(errorCode))
        {
            preMsg += ("\nCode: " + errorCode + " ");
        }

        String logMsg = preMsg;

        if (!TextUtils.isEmpty(messageFormat))
        {
            logMsg += formatMessage(messageFormat, arguments);
        }

        if (exception != null)
        {
            // For MppErrorException the wrapped MppError's code and message are logged in place of
            // the exception's own message.
            if (exception instanceof MppErrorException)
            {
                MppErrorException ex = (MppErrorException) exception;

                logMsg += ("\nException code: " + ex.getMppError().getCode()
                        + " message: " + ex.getMppError().getMessage());
            }
            else
            {
                logMsg += ("\nException: " + exception.getMessage());
            }
        }

        // The text is empty only with no recognised code, no format and no exception, and then
        // nothing is written.
        if (!TextUtils.isEmpty(logMsg))
        {
            Log.e(formatTag(logTag), logMsg);
        }
    }

    private static String formatTag(final String logTag)
    {
        return "MPP-SDK:" + logTag;
    }

    private static String formatMessage(final String format, final Object... arguments)
    {
        try
        {
            if (format == null)
            {
                return "";
            }

            // With no arguments the format is not passed through String.format, so a literal '%'
            // in a plain message is logged as written.
            if (arguments == null || arguments.length == 0)
            {
                return format;
            }

            return String.format(format, arguments);
        }
        catch (UnknownFormatConversionException ex)
        {
            String errorMessage = String.format("Failed to format log message exception: %s.", ex.getMessage());

            Log.e(TAG, errorMessage, ex);

            return errorMessage;
        }
        catch (IllegalFormatConversionException ex)
        {
            String errorMessage = String.format("Failed to format log message exception: %s.", ex.getMessage());

            Log.e(TAG, errorMessage, ex);

            return errorMessage;
        }
        catch (MissingFormatArgumentException ex)
        {
            String errorMessage = String.format("Failed to format log message exception: %s.", ex.getMessage());

            Log.e(TAG, errorMessage, ex);

            return errorMessage;
        }
    }
}
