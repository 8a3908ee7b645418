/*
 * Process-wide singleton whose get and set are synchronized, so a configuration set on one thread
 * is seen by readers on other threads. Until set, it holds a null service id; because
 * Configuration is immutable, replacing it whole is the only way to change the id.
 */
package com.sybetra.mpp;

/**
 * Holds the Samsung Pay part of the SDK's configuration, set by MeaPushProvisioning.initialize.
 */
final class SamsungPayConfig
{
    private static final SamsungPayConfig INSTANCE = new SamsungPayConfig();

    private Configuration configuration = new Configuration(null);

    private SamsungPayConfig()
    {
    }

    static SamsungPayConfig getInstance()
    {
        return INSTANCE;
    }

    synchronized Configuration getConfiguration()
    {
        return this.configuration;
    }

    synchronized void setConfiguration(Configuration configuration)
    {
        this.configuration = configuration;
    }

    static final class Configuration
    {
        private final String serviceId;

        Configuration(String serviceId)
        {
            this.serviceId = serviceId;
        }

        String getServiceId()
        {
            return this.serviceId;
        }
    }
}
