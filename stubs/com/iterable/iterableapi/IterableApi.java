// Stand-in for the Iterable SDK (marketing messages): keeps the key, config and user email; registering the device for
// the user asks the auth handler for a JWT and is logged (Log.d tag "Iterable"), nothing is sent. Not the real SDK.
package com.iterable.iterableapi;

import android.content.Context;
import android.util.Log;

public class IterableApi {
    private static IterableApi instance;

    private final String apiKey;
    private final IterableConfig config;
    private String email;

    private IterableApi(String apiKey, IterableConfig config) {
        this.apiKey = apiKey;
        this.config = config;
    }

    /** The context is where the real SDK keeps its storage; this stand-in keeps everything in memory. */
    public static void initialize(Context context, String apiKey, IterableConfig config) {
        instance = new IterableApi(apiKey, config);
    }

    /** The instance made by initialize, or null before it. */
    public static IterableApi getInstance() {
        return instance;
    }

    public void setEmail(String email) {
        this.email = email;
        registerDevice();
    }

    String getEmail() {
        return email;
    }

    /** Registers this device for the current user, with the JWT the auth handler gives. */
    void registerDevice() {
        IterableAuthHandler handler = config.authHandler;
        if (handler == null) {
            Log.d("Iterable", "registered device for " + email);
            return;
        }
        String token = handler.onAuthTokenRequested();
        if (token == null || token.isEmpty()) {
            Log.d("Iterable", "no auth token, device not registered for " + email);
            handler.onTokenRegistrationFailed(new Throwable("No auth token for " + email));
            return;
        }
        Log.d("Iterable", "registered device for " + email);
        handler.onTokenRegistrationSuccessful(token);
    }
}
