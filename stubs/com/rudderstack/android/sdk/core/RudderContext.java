// Stand-in for the RudderStack SDK (analytics): what the client knows about the device and user. Not the real SDK.
package com.rudderstack.android.sdk.core;

import java.util.Map;

public class RudderContext {
    private final String advertisingId;
    private final Map<String, Object> traits;
    private final String deviceToken;

    RudderContext(String advertisingId, Map<String, Object> traits, String deviceToken) {
        this.advertisingId = advertisingId;
        this.traits = traits;
        this.deviceToken = deviceToken;
    }

    /** The device's advertising id, or null when it is not collected or the device holds none. */
    public String getAdvertisingId() {
        return advertisingId;
    }

    public Map<String, Object> getTraits() {
        return traits;
    }

    public String getDeviceToken() {
        return deviceToken;
    }
}
