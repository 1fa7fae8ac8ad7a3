/*
 * One shared instance, built when the class loads, hands out two fixed service descriptors, each
 * holding only its service-type code. Neither descriptor can change, because its field is final
 * and its constructor is package-private.
 */
package com.zalnerex.service;

/**
 * The service types of the servers that this build talks to beside the main one.
 */
public final class ServerConfig {
    public static final class ServiceConfig {
        private final String serviceType;

        ServiceConfig(String serviceType) {
            this.serviceType = serviceType;
        }

        public String getServiceType() {
            return serviceType;
        }
    }

    /**
     * Built once at class load, so getConfig returns this same object on every call.
     */
    private static final ServerConfig CONFIG = new ServerConfig();
    private final ServiceConfig boxFile = new ServiceConfig("SB105001");
    private final ServiceConfig control = new ServiceConfig("SA106004");

    public static ServerConfig getConfig() {
        return CONFIG;
    }

    public ServiceConfig boxFileServiceConfig() {
        return boxFile;
    }

    public ServiceConfig controlServiceConfig() {
        return control;
    }
}
