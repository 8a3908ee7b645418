// Stand-in for the Samsung Pay SDK (a wallet on the device): cards held in memory. Not the real SDK.
package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;
import android.text.TextUtils;

public class SpaySdk
{
    public static final int SPAY_NOT_SUPPORTED = 0;

    public static final int SPAY_NOT_READY = 1;

    public static final int SPAY_READY = 2;

    /** Error code of every onFail in this stand-in (missing service id, unreadable provision payload). */
    public static final int ERROR_STAND_IN = -1;

    public enum ServiceType
    {
        INAPP_PAYMENT, APP2APP
    }

    public enum Brand
    {
        VISA, MASTERCARD, AMERICANEXPRESS, DISCOVER
    }

    protected final Context context;

    protected final PartnerInfo partnerInfo;

    protected SpaySdk(Context context, PartnerInfo partnerInfo)
    {
        this.context = context;
        this.partnerInfo = partnerInfo;
    }

    /** The real SDK rejects calls without a partner service id. */
    protected boolean hasServiceId()
    {
        return (null != partnerInfo) && !TextUtils.isEmpty(partnerInfo.getServiceId());
    }
}
