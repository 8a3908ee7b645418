// Stand-in for the Iterable SDK (marketing messages): SDK settings; in-app messages are not part of this stand-in. Not the real SDK.
package com.iterable.iterableapi;

public class IterableConfig {
    boolean useInMemoryStorageForInApps;
    IterableAuthHandler authHandler;

    private IterableConfig() {
    }

    public static class Builder {
        private final IterableConfig config = new IterableConfig();

        public Builder setUseInMemoryStorageForInApps(boolean useInMemoryStorageForInApps) {
            config.useInMemoryStorageForInApps = useInMemoryStorageForInApps;
            return this;
        }

        public Builder setAuthHandler(IterableAuthHandler authHandler) {
            config.authHandler = authHandler;
            return this;
        }

        public IterableConfig build() {
            return config;
        }
    }
}
