// Stand-in for the RudderStack SDK (analytics): a destination that gets each event on the device. Not the real SDK.
package com.rudderstack.android.sdk.core;

import android.content.Context;

import java.util.Map;

public interface RudderIntegration {
    /** Receives each event, the same map that is logged as JSON. */
    void dump(Map<String, Object> event);

    interface Factory {
        RudderIntegration create(Context context);

        /** The name the integration is known by, as passed to RudderClient.onIntegrationReady. */
        String key();
    }
}
