package com.sybetra.mpp;

/**
 * Identifies the issuer's card to the MPP backend by its card id and card secret.
 */
public final class MppCardDataParameters
{
    private final String cardId;

    private final String cardSecret;

    private MppCardDataParameters(String cardId, String cardSecret)
    {
        this.cardId = cardId;
        this.cardSecret = cardSecret;
    }

    /**
     * Empty values are not rejected here: the request that carries them fails with 505 before any
     * call is made.
     */
    public static MppCardDataParameters withCardSecret(String cardId, String cardSecret)
    {
        return new MppCardDataParameters(cardId, cardSecret);
    }

    String getCardId()
    {
        return this.cardId;
    }

    String getCardSecret()
    {
        return this.cardSecret;
    }
}
