// Stand-in for the RudderStack SDK (analytics): a user's traits, kept in a map; the address is a nested map. Not the real SDK.
package com.rudderstack.android.sdk.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class RudderTraits {
    private final Map<String, Object> map = new LinkedHashMap<>();

    public RudderTraits put(String key, Object value) {
        map.put(key, value);
        return this;
    }

    public RudderTraits putAddress(Address address) {
        map.put("address", new LinkedHashMap<>(address.map));
        return this;
    }

    Map<String, Object> toMap() {
        return new LinkedHashMap<>(map);
    }

    public static class Address {
        private final Map<String, Object> map = new LinkedHashMap<>();

        public Address put(String key, Object value) {
            map.put(key, value);
            return this;
        }
    }
}
