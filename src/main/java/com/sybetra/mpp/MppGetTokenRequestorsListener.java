/*
 * Receives the list of token requestors on success. Failures arrive through CoreListener.
 */
package com.sybetra.mpp;

import java.util.List;

interface MppGetTokenRequestorsListener extends CoreListener
{
    void onSuccess(List<MppTokenRequestor> tokenRequestors);
}
