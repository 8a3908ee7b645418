package com.sybetra.mpp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Client for pushing cards to wallet applications and reading their Issuer Pay tokens
 */
class IssuerPayTokenClient {

    private static final Gson GSON = new Gson();

    private final Context context;

    IssuerPayTokenClient(Context context) {
        this.context = context;
    }

    /**
     * Creates and starts activity with the card provisioning intent
     *
     * @param sender        Activity used to start the chooser
     * @param chooserTitle  Chooser title which would appear in top of Android dialog, that would be presented
     * @param tokenPan      Token PAN
     * @param tokenExpiry   Token expiry date
     */
    void pushCard(Activity sender, String chooserTitle, String tokenPan, String tokenExpiry) {
        Intent intent = new Intent("com.sybetra.PUSH_CARD");
        Card card = new Card(tokenPan, tokenExpiry);

        intent.putExtra("opc", Base64.encodeToString(GSON.toJson(card).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));

        Intent chooser = Intent.createChooser(intent, chooserTitle);

        sender.startActivity(chooser);
    }

    /**
     * Helper-function for checking if there is a Mobile Wallet in the device that listens for the intent
     *
     * @return true, if there is some wallet application, able to handle com.sybetra.PUSH_CARD intent.
     * false if there is no wallet able.
     */
    boolean isPushCardAvailable() {
        Intent intent = new Intent("com.sybetra.PUSH_CARD");
        ComponentName componentName = intent.resolveActivity(this.context.getPackageManager());
        return componentName != null;
    }

    /**
     * Creates and starts activity with the card details provisioning intent
     *
     * @param sender            Activity used to start the chooser
     * @param chooserTitle      Chooser title which would appear in top of Android dialog, that would be presented
     * @param cardNumber        Card number
     * @param expiryDate        Expiry date
     * @param cardholderName    Cardholder name
     * @param cardType          Card type
     */
    void pushCardDetails(Activity sender, String chooserTitle,
                         String cardNumber,
                         String expiryDate,
                         String cardholderName,
                         String cardType) {
        Intent intent = new Intent("com.sybetra.PUSH_CARD");
        EncryptedPanPayload encryptedPanPayload = new EncryptedPanPayload(cardNumber, expiryDate, cardholderName, cardType);

        intent.putExtra("opc", Base64.encodeToString(GSON.toJson(encryptedPanPayload).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));

        Intent chooser = Intent.createChooser(intent, chooserTitle);

        sender.startActivity(chooser);
    }

    /**
     * @return List of activities that are able to handle push card
     */
    List<ResolveInfo> queryPushCardActivities() {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("com.sybetra.PUSH_CARD");

        return packageManager.queryIntentActivities(intent, 0);
    }

    /**
     * @param tokenProviderPackage Package of the Wallet Application
     * @return List of tokens list that are stored in the Wallet Application
     */
    List<IssuerPayTokenInfo> getIssuerPayTokens(String tokenProviderPackage) throws MppException {
        ProviderInfo providerInfo = findTokenProvider(tokenProviderPackage, this.context);
        Uri uri = Uri.parse("content://" + providerInfo.authority);
        Cursor cursor = context.getContentResolver().query(uri, TokenColumn.keys, null, null, null);
        List<IssuerPayTokenInfo> tokens = new ArrayList<>();

        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String cardId = cursor.getString(TokenColumn.CARD_ID.ordinal());
                    IssuerPayTokenState state = IssuerPayTokenState.valueOf(
                            Integer.parseInt(cursor.getString(TokenColumn.STATE.ordinal())));
                    String tokenPanSuffix = cursor.getString(TokenColumn.TOKEN_PAN_SUFFIX.ordinal());
                    String accountPanSuffix = cursor.getString(TokenColumn.ACCOUNT_PAN_SUFFIX.ordinal());
                    String tokenExpiry = cursor.getString(TokenColumn.TOKEN_PAN_EXPIRY.ordinal());

                    tokens.add(new IssuerPayTokenInfo(cardId, state, tokenPanSuffix, accountPanSuffix, tokenExpiry));
                }
            }
        } catch (IllegalStateException | NumberFormatException ex) {
            throw new MppException("Error retrieving Issuer Pay tokens: " + ex.getMessage(), MppErrorCode.INVALID_INPUT.code);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return tokens;
    }

    private enum TokenColumn {
        CARD_ID("cardId"),
        ACCOUNT_PAN_SUFFIX("accountPanSuffix"),
        TOKEN_PAN_SUFFIX("tokenPanSuffix"),
        TOKEN_PAN_EXPIRY("tokenExpiry"),
        STATE("state");

        static final String[] keys;
        final String key;

        static {
            keys = new String[values().length];
            int i = 0;
            for (TokenColumn column : values()) {
                keys[i++] = column.key;
            }
        }

        TokenColumn(String key) {
            this.key = key;
        }
    }

    private static ProviderInfo findTokenProvider(String packageName, Context context) throws MppException {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS);
            ProviderInfo providers[] = packageInfo.providers;

            // providers is null when the package declares none
            if (providers != null) {
                for (ProviderInfo provider : providers) {
                    if (provider.authority.startsWith("com.sybetra.mtp.tokenprovider")) {
                        return provider;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ex) {
            throw new MppException("Package name not found: " + packageName, MppErrorCode.INVALID_INPUT.code);
        }

        throw new MppException("Issuer Pay Token Provider not found.", MppErrorCode.INVALID_INPUT.code);
    }
}
