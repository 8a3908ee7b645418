package com.sybetra.mpp;

/**
 * Base of every SDK listener: failures arrive here, successes through each listener's own onSuccess.
 */
public interface CoreListener
{
    void onFailure(MppError error);
}
