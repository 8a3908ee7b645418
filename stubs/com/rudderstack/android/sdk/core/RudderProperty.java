// Stand-in for the RudderStack SDK (analytics): an event's properties, kept in a map. Not the real SDK.
package com.rudderstack.android.sdk.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class RudderProperty {
    private final Map<String, Object> map = new LinkedHashMap<>();

    public RudderProperty putValue(String key, Object value) {
        map.put(key, value);
        return this;
    }

    Map<String, Object> toMap() {
        return new LinkedHashMap<>(map);
    }
}
