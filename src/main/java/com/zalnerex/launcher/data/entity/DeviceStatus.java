package com.zalnerex.launcher.data.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The device controls the policy watches, as kept on the device and reported to the server.
 */
public class DeviceStatus {
    /** One control (e.g. CONTROL_USB_DEBUG) and its state. */
    public static class Item {
        private String key;
        private boolean value;

        public Item(String key, boolean value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public boolean getValue() {
            return value;
        }
    }

    /** A report of changed controls, with the versions and the device and user it comes from. */
    public static class Report {
        private String mdmVersion;
        private String platformVersion;
        private String deviceId;
        private long userId;
        public final List<Item> monitorItems = new ArrayList<>();

        public void setMdmVersion(String mdmVersion) {
            this.mdmVersion = mdmVersion;
        }

        public void setPlatformVersion(String platformVersion) {
            this.platformVersion = platformVersion;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
