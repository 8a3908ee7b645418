package com.sybetra.mpp;

/**
 * Google Pay's token states. Each ordinal equals Google Pay's state number, so a stored ordinal
 * reads back through getTokenState.
 */
public enum GooglePayTokenState
{
    TOKEN_STATE_UNDEFINED,
    TOKEN_STATE_UNTOKENIZED,
    TOKEN_STATE_PENDING,
    TOKEN_STATE_NEEDS_IDENTITY_VERIFICATION,
    TOKEN_STATE_SUSPENDED,
    TOKEN_STATE_ACTIVE,
    TOKEN_STATE_FELICA_PENDING_PROVISIONING;

    public static GooglePayTokenState getTokenState(int tokenState)
    {
        GooglePayTokenState[] states = values();

        return ((tokenState >= 0) && (tokenState < states.length)) ? states[tokenState] : TOKEN_STATE_UNDEFINED;
    }
}
