// Stand-in for the RudderStack SDK (analytics): client settings. Only the advertising-id setting and the factory change what this stand-in does; events are logged, not sent to the data plane. Not the real SDK.
package com.rudderstack.android.sdk.core;

public class RudderConfig {
    String dataPlaneUrl;
    boolean autoCollectAdvertId;
    boolean recordScreenViews;
    boolean trackLifecycleEvents;
    int logLevel;
    RudderIntegration.Factory factory;

    private RudderConfig() {
    }

    public static class Builder {
        private final RudderConfig config = new RudderConfig();

        public Builder withDataPlaneUrl(String dataPlaneUrl) {
            config.dataPlaneUrl = dataPlaneUrl;
            return this;
        }

        public Builder withAutoCollectAdvertId(boolean autoCollectAdvertId) {
            config.autoCollectAdvertId = autoCollectAdvertId;
            return this;
        }

        public Builder withRecordScreenViews(boolean recordScreenViews) {
            config.recordScreenViews = recordScreenViews;
            return this;
        }

        public Builder withTrackLifecycleEvents(boolean trackLifecycleEvents) {
            config.trackLifecycleEvents = trackLifecycleEvents;
            return this;
        }

        public Builder withLogLevel(int logLevel) {
            config.logLevel = logLevel;
            return this;
        }

        public Builder withFactory(RudderIntegration.Factory factory) {
            config.factory = factory;
            return this;
        }

        public RudderConfig build() {
            return config;
        }
    }
}
