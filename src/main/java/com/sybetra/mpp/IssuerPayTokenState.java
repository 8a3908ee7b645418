package com.sybetra.mpp;

/**
 * An Issuer Pay token's state, numbered as the wallet's token provider reports it.
 */
enum IssuerPayTokenState
{
    INACTIVE,
    ACTIVE,
    SUSPENDED,
    DELETED;

    /**
     * Throws IllegalStateException for a number that names no state.
     */
    static IssuerPayTokenState valueOf(int state)
    {
        IssuerPayTokenState[] states = values();

        if ((state < 0) || (state >= states.length))
        {
            throw new IllegalStateException("Unknown token state " + state);
        }

        return states[state];
    }
}
