/*
 * Every code is distinct, so fromCode matches at most one constant. The 5xx codes cover input,
 * network and response problems, 6xx the card, 7xx Google Pay and 8xx Samsung Pay. MppErrorImpl
 * uses the message as the default for an empty one.
 */
package com.sybetra.mpp;

/**
 * The error codes the SDK reports, each with its default message.
 */
enum MppErrorCode
{
    INTERNAL_ERROR(501, "Unknown error."),
    NO_NETWORK_CONNECTION(502, "No network connection."),
    NETWORK_TIMEOUT(503, "Network timeout."),
    UNKNOWN_HOST(504, "Unknown host."),
    INVALID_INPUT(505, "Invalid input."),
    NETWORK_ERROR(506, "Network error."),
    INVALID_RESPONSE(507, "Invalid response."),
    SSL_ERROR(508, "Secure connection failed."),
    CARD_NOT_FOUND(601, "Card not found."),
    INVALID_CARD_SECRET(602, "Invalid card secret."),
    GOOGLE_PAY_ERROR(701, "Google Pay request failed."),
    GOOGLE_PAY_CANCELLED(702, "Google Pay request was cancelled."),
    SAMSUNG_PAY_ERROR(801, "Samsung Pay error."),
    SAMSUNG_PAY_WALLET_DATA_ERROR(804, "Samsung Pay wallet data error."),
    SAMSUNG_PAY_ADD_CARD_ERROR(805, "Adding the card to Samsung Pay failed.");

    final int code;

    final String message;

    MppErrorCode(int code, String message)
    {
        this.code = code;
        this.message = message;
    }

    /**
     * A linear search over the constants. It returns null for a number not listed, for example 0
     * or 803.
     */
    static MppErrorCode fromCode(int code)
    {
        for (MppErrorCode errorCode : values())
        {
            if (errorCode.code == code)
            {
                return errorCode;
            }
        }

        return null;
    }

    /**
     * True only for the numbers listed above, for example 505 but not 509.
     */
    static boolean isErrorCode(int code)
    {
        return null != fromCode(code);
    }
}
