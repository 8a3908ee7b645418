package com.sybetra.mpp;

/**
 * The wallet a card's tokenization data is asked for.
 */
public enum MppTokenizationType
{
    GOOGLE_PAY,
    SAMSUNG_PAY
}
