/*
 * Receives the tokens matching a card; the list may be empty.
 */
package com.sybetra.mpp;

import java.util.List;

public interface SamsungPayTokenInfoListListener extends CoreListener
{
    void onSuccess(List<SamsungPayTokenInfo> tokenInfoList);
}
