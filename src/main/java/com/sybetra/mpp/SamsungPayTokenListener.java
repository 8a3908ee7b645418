/*
 * Receives a single Samsung Pay token; failure callbacks come from CoreListener.
 */
package com.sybetra.mpp;

public interface SamsungPayTokenListener extends CoreListener
{
    void onSuccess(SamsungPayTokenInfo tokenInfo);
}
