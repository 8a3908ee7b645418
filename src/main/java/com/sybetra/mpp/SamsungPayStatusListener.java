/*
 * Receives the Samsung Pay status; failure callbacks come from CoreListener.
 */
package com.sybetra.mpp;

public interface SamsungPayStatusListener extends CoreListener
{
    void onSuccess(SamsungPayStatus status);
}
