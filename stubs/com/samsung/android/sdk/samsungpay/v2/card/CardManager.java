// Stand-in for the Samsung Pay SDK (a wallet on the device): cards held in memory. Not the real SDK.
package com.samsung.android.sdk.samsungpay.v2.card;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

public class CardManager extends SpaySdk
{
    // The wallet's cards, shared by every CardManager in the process.
    private static final List<Card> CARDS = new ArrayList<>();

    public CardManager(Context context, PartnerInfo partnerInfo)
    {
        super(context, partnerInfo);
    }

    /** Lists every card in the wallet; the filter is ignored. */
    public void getAllCards(Bundle filter, GetCardListener listener)
    {
        if (!hasServiceId())
        {
            listener.onFail(ERROR_STAND_IN, new Bundle());
            return;
        }
        List<Card> cards;
        synchronized (CARDS)
        {
            cards = new ArrayList<>(CARDS);
        }
        listener.onSuccess(cards);
    }

    /**
     * Adds the card described by the provision payload (Base64 of UTF-8 JSON). A card with the same
     * id replaces the old one. Missing or unreadable payload or unknown network: onFail(ERROR_STAND_IN).
     */
    public void addCard(AddCardInfo addCardInfo, AddCardListener listener)
    {
        if (!hasServiceId())
        {
            listener.onFail(ERROR_STAND_IN, new Bundle());
            return;
        }
        Bundle detail = (null != addCardInfo) ? addCardInfo.getCardDetail() : null;
        String payload = (null != detail) ? detail.getString(AddCardInfo.EXTRA_PROVISION_PAYLOAD) : null;
        JSONObject json;
        SpaySdk.Brand brand;
        try
        {
            json = new JSONObject(new String(Base64.getDecoder().decode(payload), StandardCharsets.UTF_8));
            brand = brandOf(json.optString("network"));
        }
        catch (Exception e)
        {
            json = null;
            brand = null;
        }
        if (null == json || null == brand)
        {
            listener.onFail(ERROR_STAND_IN, new Bundle());
            return;
        }

        String id = json.optString("tokenId");
        if (id.isEmpty())
        {
            id = UUID.randomUUID().toString();
        }
        String status = json.optBoolean("needsIdentityVerification", false) ? Card.PENDING_ENROLLED : Card.ACTIVE;
        Card card;
        synchronized (CARDS)
        {
            int index = -1;
            for (int i = 0; i < CARDS.size(); i++)
            {
                if (id.equals(CARDS.get(i).getCardId()))
                {
                    index = i;
                    break;
                }
            }
            Bundle info = new Bundle();
            info.putString("last4Fpan", json.optString("lastFourDigits", null));
            // Default when the wallet was empty, or when this card replaces the default card.
            info.putBoolean("defaultCard", CARDS.isEmpty()
                    || (index >= 0 && CARDS.get(index).getCardInfo().getBoolean("defaultCard", false)));
            card = new Card(id, status, brand, info);
            if (index >= 0)
            {
                CARDS.set(index, card);
            }
            else
            {
                CARDS.add(card);
            }
        }
        listener.onSuccess(SPAY_READY, card);
    }

    private static SpaySdk.Brand brandOf(String network)
    {
        switch (network)
        {
            case "VISA":
                return SpaySdk.Brand.VISA;
            case "MASTERCARD":
                return SpaySdk.Brand.MASTERCARD;
            case "AMEX":
                return SpaySdk.Brand.AMERICANEXPRESS;
            case "DISCOVER":
                return SpaySdk.Brand.DISCOVER;
            default:
                return null;
        }
    }
}
