/*
 * Told success when Google Pay's tokenize activity returns RESULT_OK.
 */
package com.sybetra.mpp;

public interface GooglePayTokenizeListener extends CoreListener
{
    void onSuccess();
}
