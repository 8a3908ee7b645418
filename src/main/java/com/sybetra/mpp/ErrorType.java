package com.sybetra.mpp;

/**
 * Network failure kinds, each with the MPP error code it is reported as.
 */
enum ErrorType
{
    UNKNOWN_HOST(504),
    NETWORK_TIMEOUT(503),
    NO_NETWORK_CONNECTION(502),
    GENERIC_NETWORK_PROBLEM(506),
    SSL_HANDSHAKE_FAILED(508),
    SSL_KEY_MANAGEMENT_ERROR(508),
    SSL_NO_SUCH_ALGORITHM(508),
    INTERNAL_ERROR(501);

    final int errorCode;

    ErrorType(int errorCode)
    {
        this.errorCode = errorCode;
    }
}
