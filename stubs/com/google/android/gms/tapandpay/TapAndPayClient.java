// Stand-in for Google Pay's TapAndPayClient (a wallet on the device): tokens held in memory, process-wide. Not the real SDK.
package com.google.android.gms.tapandpay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tapandpay.issuer.IsTokenizedRequest;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.TokenInfo;
import com.google.android.gms.tapandpay.issuer.TokenStatus;
import com.google.android.gms.tapandpay.issuer.ViewTokenRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class TapAndPayClient {

    /**
     * Status code for an issuer token id the wallet does not hold. Chosen to match the published
     * TapAndPayStatusCodes.TAP_AND_PAY_TOKEN_NOT_FOUND value (15003).
     */
    private static final int STATUS_TOKEN_NOT_FOUND = 15003;

    private static final String ACTION_PUSH_TOKENIZE = "com.google.android.gms.tapandpay.PUSH_TOKENIZE";
    private static final String ACTION_TOKENIZE = "com.google.android.gms.tapandpay.TOKENIZE";
    private static final String ACTION_CREATE_WALLET = "com.google.android.gms.tapandpay.CREATE_WALLET";
    private static final String ACTION_SELECT_TOKEN = "com.google.android.gms.tapandpay.SELECT_TOKEN";
    private static final String ACTION_DELETE_TOKEN = "com.google.android.gms.tapandpay.DELETE_TOKEN";
    private static final String ACTION_VIEW_TOKEN = "com.google.android.gms.tapandpay.VIEW_TOKEN";

    // The wallet: tokens by issuer token id, in the order they were added.
    private static final Map<String, TokenInfo> TOKENS = new LinkedHashMap<>();
    private static final List<TapAndPay.DataChangedListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static final String WALLET_ID = UUID.randomUUID().toString();
    private static final String FALLBACK_HARDWARE_ID = UUID.randomUUID().toString();

    private final Context context;

    TapAndPayClient(Context context) {
        this.context = context;
    }

    public Task<String> getStableHardwareId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return Tasks.forResult(id != null ? id : FALLBACK_HARDWARE_ID);
    }

    public Task<String> getActiveWalletId() {
        return Tasks.forResult(WALLET_ID);
    }

    public Task<List<TokenInfo>> listTokens() {
        synchronized (TOKENS) {
            return Tasks.forResult(new ArrayList<>(TOKENS.values()));
        }
    }

    public Task<TokenStatus> getTokenStatus(int tsp, String issuerTokenId) {
        TokenInfo token = find(issuerTokenId);
        if (token == null) {
            return notFound();
        }
        return Tasks.forResult(new TokenStatus(token.getTokenState(), token.isDefaultToken()));
    }

    /** True when the wallet holds a token for this card: same last four digits, network and TSP. */
    public Task<Boolean> isTokenized(IsTokenizedRequest request) {
        synchronized (TOKENS) {
            for (TokenInfo token : TOKENS.values()) {
                if (token.getFpanLastFour().equals(request.getIdentifier())
                        && token.getNetwork() == request.getNetwork()
                        && token.getTokenServiceProvider() == request.getTokenServiceProvider()) {
                    return Tasks.forResult(true);
                }
            }
        }
        return Tasks.forResult(false);
    }

    public Task<PendingIntent> viewToken(ViewTokenRequest request) {
        if (find(request.getIssuerTokenId()) == null) {
            return notFound();
        }
        Intent intent = new Intent(ACTION_VIEW_TOKEN)
                .putExtra(TapAndPay.EXTRA_ISSUER_TOKEN_ID, request.getIssuerTokenId());
        return Tasks.forResult(PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /** The wallet of this process always exists; this only shows the wallet's set-up screen. */
    public void createWallet(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(ACTION_CREATE_WALLET), requestCode);
    }

    /** Makes the token the default one (unknown id: nothing changes), then shows the wallet's screen. */
    public void requestSelectToken(Activity activity, String issuerTokenId, int tsp, int requestCode) {
        boolean changed = false;
        synchronized (TOKENS) {
            TokenInfo selected = find(issuerTokenId);
            if (selected != null && !selected.isDefaultToken()) {
                for (TokenInfo token : new ArrayList<>(TOKENS.values())) {
                    TOKENS.put(token.getIssuerTokenId(), copy(token, token.getTokenState(), token == selected));
                }
                changed = true;
            }
        }
        finish(activity, ACTION_SELECT_TOKEN, issuerTokenId, requestCode, changed);
    }

    /**
     * Adds (or replaces) the token described by the request and its opaque card, then shows the
     * wallet's screen with the token id. Card data that is not Base64 of a JSON object adds nothing
     * and the intent then carries no token id.
     */
    public void pushTokenize(Activity activity, PushTokenizeRequest request, int requestCode) {
        JsonObject card;
        try {
            byte[] json = Base64.decode(request.getOpaquePaymentCard(), Base64.DEFAULT);
            card = JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            finish(activity, ACTION_PUSH_TOKENIZE, null, requestCode, false);
            return;
        }
        String tokenId = string(card, "tokenId");
        if (tokenId == null) {
            tokenId = UUID.randomUUID().toString();
        }
        String lastFour = request.getLastDigits() != null ? request.getLastDigits() : string(card, "lastFourDigits");
        JsonElement verify = card.get("needsIdentityVerification");
        int state = verify != null && !verify.isJsonNull() && verify.getAsBoolean()
                ? TapAndPay.TOKEN_STATE_NEEDS_IDENTITY_VERIFICATION
                : TapAndPay.TOKEN_STATE_ACTIVE;
        synchronized (TOKENS) {
            TokenInfo old = TOKENS.get(tokenId);
            boolean isDefault = old != null ? old.isDefaultToken() : TOKENS.isEmpty();
            TOKENS.put(tokenId, new TokenInfo(tokenId, lastFour, request.getNetwork(),
                    request.getTokenServiceProvider(), state, isDefault, request.getDisplayName()));
        }
        finish(activity, ACTION_PUSH_TOKENIZE, tokenId, requestCode, true);
    }

    /** Makes the token active (unknown id: nothing changes), then shows the wallet's screen. */
    public void tokenize(Activity activity, String displayName, int network, String issuerTokenId, int tsp,
            int requestCode) {
        boolean changed = false;
        synchronized (TOKENS) {
            TokenInfo token = find(issuerTokenId);
            if (token != null && token.getTokenState() != TapAndPay.TOKEN_STATE_ACTIVE) {
                TOKENS.put(issuerTokenId, copy(token, TapAndPay.TOKEN_STATE_ACTIVE, token.isDefaultToken()));
                changed = true;
            }
        }
        finish(activity, ACTION_TOKENIZE, issuerTokenId, requestCode, changed);
    }

    /** Removes the token (the next one becomes default if it was), then shows the wallet's screen. */
    public void requestDeleteToken(Activity activity, String issuerTokenId, int tsp, int requestCode) {
        boolean changed = false;
        synchronized (TOKENS) {
            TokenInfo token = find(issuerTokenId);
            if (token != null) {
                TOKENS.remove(issuerTokenId);
                if (token.isDefaultToken() && !TOKENS.isEmpty()) {
                    TokenInfo next = TOKENS.values().iterator().next();
                    TOKENS.put(next.getIssuerTokenId(), copy(next, next.getTokenState(), true));
                }
                changed = true;
            }
        }
        finish(activity, ACTION_DELETE_TOKEN, issuerTokenId, requestCode, changed);
    }

    public void registerDataChangedListener(TapAndPay.DataChangedListener listener) {
        LISTENERS.add(listener);
    }

    public void removeDataChangedListener(TapAndPay.DataChangedListener listener) {
        LISTENERS.remove(listener);
    }

    // The wallet holds one token per issuer token id.
    private static TokenInfo find(String issuerTokenId) {
        synchronized (TOKENS) {
            return TOKENS.get(issuerTokenId);
        }
    }

    private static TokenInfo copy(TokenInfo t, int state, boolean isDefault) {
        return new TokenInfo(t.getIssuerTokenId(), t.getFpanLastFour(), t.getNetwork(),
                t.getTokenServiceProvider(), state, isDefault, t.getDisplayName());
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && !value.isJsonNull() ? value.getAsString() : null;
    }

    private static <T> Task<T> notFound() {
        return Tasks.forException(new ApiException(new Status(STATUS_TOKEN_NOT_FOUND)));
    }

    // Tells the listeners when the wallet changed, then starts the wallet's activity for result.
    private static void finish(Activity activity, String action, String issuerTokenId, int requestCode,
            boolean changed) {
        if (changed) {
            for (TapAndPay.DataChangedListener listener : LISTENERS) {
                listener.onDataChanged();
            }
        }
        Intent intent = new Intent(action);
        if (issuerTokenId != null) {
            intent.putExtra(TapAndPay.EXTRA_ISSUER_TOKEN_ID, issuerTokenId);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
