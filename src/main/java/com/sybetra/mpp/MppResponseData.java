package com.sybetra.mpp;

/**
 * A parsed backend answer. validate() returns the error that makes it unusable, or null.
 */
public interface MppResponseData
{
    MppError validate();
}
