// Stand-in for the RudderStack SDK (analytics): each event is built from the call and the client's state, logged as JSON
// (Log.d tag "RudderStack") where the real SDK would send it to the data plane, and handed to the configured integration.
// Not the real SDK.
package com.rudderstack.android.sdk.core;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

public class RudderClient {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static String anonymousId;
    private static String deviceToken;
    private static RudderClient instance;

    private final Context context;
    private final RudderConfig config;
    private final RudderIntegration integration;
    private String userId;
    private Map<String, Object> traits = new LinkedHashMap<>();

    private RudderClient(Context context, RudderConfig config) {
        this.context = context;
        this.config = config;
        integration = config.factory == null ? null : config.factory.create(context);
    }

    public static void putAnonymousId(String id) {
        anonymousId = id;
    }

    public static void putDeviceToken(String token) {
        deviceToken = token;
    }

    public static void setSingletonInstance(RudderClient client) {
        instance = client;
    }

    /** The client set with setSingletonInstance, or null. */
    public static RudderClient getInstance() {
        return instance;
    }

    /** Sets the current user and keeps the traits as the current traits. */
    public void identify(String userId, RudderTraits traits, RudderOption option) {
        this.userId = userId;
        this.traits = traits.toMap();
        send(event("identify", null, null));
    }

    public void track(String event, RudderProperty property, RudderOption option) {
        send(event("track", event, property));
    }

    public void screen(String screenName, RudderProperty property, RudderOption option) {
        send(event("screen", screenName, property));
    }

    /** Changes the current user id to newId; the event names the previous id (or the anonymous id). */
    public void alias(String newId) {
        String previousId = userId != null ? userId : anonymousId;
        userId = newId;
        Map<String, Object> event = event("alias", null, null);
        event.put("previousId", previousId);
        send(event);
    }

    /** Forgets the user id and traits; the anonymous id stays. */
    public void reset() {
        userId = null;
        traits = new LinkedHashMap<>();
    }

    public RudderContext getRudderContext() {
        String advertisingId = config.autoCollectAdvertId
                ? Settings.Secure.getString(context.getContentResolver(), "advertising_id")
                : null;
        return new RudderContext(advertisingId, new LinkedHashMap<>(traits), deviceToken);
    }

    /** Calls back with the integration the config's factory created, if its key matches. */
    public void onIntegrationReady(String key, Callback callback) {
        if (integration != null && config.factory.key().equals(key)) {
            callback.onReady(integration);
        }
    }

    private Map<String, Object> event(String type, String name, RudderProperty properties) {
        RudderContext rudderContext = getRudderContext();
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("type", type);
        if (name != null) {
            event.put("event", name);
        }
        event.put("userId", userId);
        event.put("anonymousId", anonymousId);
        event.put("traits", rudderContext.getTraits());
        if (properties != null) {
            event.put("properties", properties.toMap());
        }
        event.put("deviceToken", rudderContext.getDeviceToken());
        event.put("advertisingId", rudderContext.getAdvertisingId());
        return event;
    }

    private void send(Map<String, Object> event) {
        Log.d("RudderStack", GSON.toJson(event));
        if (integration != null) {
            integration.dump(event);
        }
    }

    public interface Callback {
        void onReady(Object instance);
    }

    public static class Builder {
        private final Context context;
        private RudderConfig config = new RudderConfig.Builder().build();

        /** The write key authenticates with the data plane, which this stand-in does not reach. */
        public Builder(Context context, String writeKey) {
            this.context = context;
        }

        public Builder withRudderConfig(RudderConfig config) {
            this.config = config;
            return this;
        }

        public RudderClient build() {
            return new RudderClient(context, config);
        }
    }
}
