package com.sybetra.mpp;

/**
 * A Samsung Pay card's state, named as Samsung Pay names its card statuses.
 */
public enum SamsungPayTokenState
{
    ACTIVE,
    PENDING_ENROLLED,
    PENDING_PROVISION,
    SUSPENDED,
    DISPOSED,
    EXPIRED,
    UNKNOWN;

    static SamsungPayTokenState fromCardStatus(String cardStatus)
    {
        for (SamsungPayTokenState state : values())
        {
            if (state.name().equals(cardStatus))
            {
                return state;
            }
        }

        return UNKNOWN;
    }
}
