package com.sybetra.mpp;

/**
 * Network failure kinds, each with the MPP error code it is reported as.
 */
enum ErrorType
{
    UNKNOWN_HOST(MppErrorCode.UNKNOWN_HOST.code),
    NETWORK_TIMEOUT(MppErrorCode.NETWORK_TIMEOUT.code),
    NO_NETWORK_CONNECTION(MppErrorCode.NO_NETWORK_CONNECTION.code),
    GENERIC_NETWORK_PROBLEM(MppErrorCode.NETWORK_ERROR.code),
    SSL_HANDSHAKE_FAILED(MppErrorCode.SSL_ERROR.code),
    SSL_KEY_MANAGEMENT_ERROR(MppErrorCode.SSL_ERROR.code),
    SSL_NO_SUCH_ALGORITHM(MppErrorCode.SSL_ERROR.code),
    INTERNAL_ERROR(MppErrorCode.INTERNAL_ERROR.code);

    final int errorCode;

    ErrorType(int errorCode)
    {
        this.errorCode = errorCode;
    }
}
