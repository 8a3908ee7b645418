// Stand-in for the Samsung Pay SDK (a wallet on the device): cards held in memory. Not the real SDK.
package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import java.util.List;
import java.util.UUID;

public class SamsungPay extends SpaySdk
{
    private static final String WALLET_PACKAGE = "com.samsung.android.spay";

    // Generated once per process, so the wallet reports the same ids on every call.
    private static final String WALLET_DM_ID = UUID.randomUUID().toString();

    private static final String WALLET_USER_ID = UUID.randomUUID().toString();

    private static final String FALLBACK_DEVICE_ID = UUID.randomUUID().toString();

    public SamsungPay(Context context, PartnerInfo partnerInfo)
    {
        super(context, partnerInfo);
    }

    /** Opens the Samsung Wallet app when it is installed; otherwise nothing to do (this wallet is always active). */
    public void activateSamsungPay()
    {
        openWalletApp();
    }

    /** Same as activateSamsungPay: this wallet needs no update. */
    public void goToUpdatePage()
    {
        openWalletApp();
    }

    public void getSamsungPayStatus(StatusListener listener)
    {
        if (!hasServiceId())
        {
            listener.onFail(ERROR_STAND_IN, new Bundle());
            return;
        }
        listener.onSuccess(SPAY_READY, new Bundle());
    }

    /** Returns a string for each requested key among walletDMId, deviceId and walletUserId. */
    public void getWalletInfo(List<String> keys, StatusListener listener)
    {
        if (!hasServiceId())
        {
            listener.onFail(ERROR_STAND_IN, new Bundle());
            return;
        }
        Bundle info = new Bundle();
        for (String key : keys)
        {
            switch (key)
            {
                case "walletDMId":
                    info.putString(key, WALLET_DM_ID);
                    break;
                case "deviceId":
                    info.putString(key, deviceId());
                    break;
                case "walletUserId":
                    info.putString(key, WALLET_USER_ID);
                    break;
                default:
                    break;
            }
        }
        listener.onSuccess(SPAY_READY, info);
    }

    private String deviceId()
    {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return (null != id && !id.isEmpty()) ? id : FALLBACK_DEVICE_ID;
    }

    private void openWalletApp()
    {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WALLET_PACKAGE);
        if (null != intent)
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
