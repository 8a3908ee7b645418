package com.sybetra.mpp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.cardemulation.CardEmulation;

/**
 * NFC card emulation checks for Samsung Pay's payment service. Without an NFC adapter both answer
 * false.
 */
final class SamsungPayHelper
{
    private SamsungPayHelper()
    {
    }

    static boolean isDefaultPaymentService(Context context, ComponentName component)
    {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);

        return (null != adapter)
                && CardEmulation.getInstance(adapter).isDefaultServiceForCategory(component, CardEmulation.CATEGORY_PAYMENT);
    }

    /**
     * The user can pick the default payment service only while NFC is on and the payment category
     * uses a default service.
     */
    static boolean canChangeDefaultPaymentService(Activity activity)
    {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);

        return (null != adapter) && adapter.isEnabled()
                && (CardEmulation.getInstance(adapter).getSelectionModeForCategory(CardEmulation.CATEGORY_PAYMENT)
                    == CardEmulation.SELECTION_MODE_PREFER_DEFAULT);
    }
}
