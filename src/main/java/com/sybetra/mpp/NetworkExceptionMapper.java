/*
 * Turns an exception from a network call into an error value. resolveErrorType sorts it into an
 * ErrorType, and parseException passes that type with the exception message to createError,
 * through which each subclass builds its own error object.
 */
package com.sybetra.mpp;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLHandshakeException;

abstract class NetworkExceptionMapper<T> implements ExceptionConverter<T>
{
    private ErrorType resolveErrorType(Exception exception)
    {
        if (null != exception)
        {
            // Order matters: ConnectException and NoRouteToHostException both extend
            // SocketException, so checking SocketException first would hide them. Anything
            // unmatched, null included, falls through to INTERNAL_ERROR.
            if (exception instanceof UnknownHostException)
            {
                return ErrorType.UNKNOWN_HOST;
            }

            if (exception instanceof SocketTimeoutException)
            {
                return ErrorType.NETWORK_TIMEOUT;
            }

            if (exception instanceof ConnectException)
            {
                // Lower-casing lets "Network is unreachable" match; such a ConnectException
                // becomes NO_NETWORK_CONNECTION, any other ConnectException a generic network
                // problem.
                if ((null != exception.getMessage()) && (exception.getMessage().toLowerCase().contains("network is unreachable")))
                {
                    return ErrorType.NO_NETWORK_CONNECTION;
                }

                return ErrorType.GENERIC_NETWORK_PROBLEM;
            }

            if (exception instanceof NoRouteToHostException)
            {
                return ErrorType.GENERIC_NETWORK_PROBLEM;
            }

            if (exception instanceof SocketException)
            {
                return ErrorType.GENERIC_NETWORK_PROBLEM;
            }

            if (exception instanceof SSLHandshakeException)
            {
                return ErrorType.SSL_HANDSHAKE_FAILED;
            }

            if (exception instanceof KeyManagementException)
            {
                return ErrorType.SSL_KEY_MANAGEMENT_ERROR;
            }

            if (exception instanceof NoSuchAlgorithmException)
            {
                return ErrorType.SSL_NO_SUCH_ALGORITHM;
            }
        }

        return ErrorType.INTERNAL_ERROR;
    }

    abstract T createError(ErrorType errorType, String exceptionMessage);

    @Override
    public T parseException(Exception exception)
    {
        // A null exception gives an empty message, while an exception without a message gives
        // null.
        String exceptionMessage = null != exception ? exception.getMessage() : "";

        ErrorType errorType = resolveErrorType(exception);

        return createError(errorType, exceptionMessage);
    }
}
