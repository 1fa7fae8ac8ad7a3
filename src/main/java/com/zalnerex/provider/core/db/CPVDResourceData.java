package com.zalnerex.provider.core.db;

/**
 * Resource values the shared content provider hands to the platform's other apps.
 */
public final class CPVDResourceData {
    private static volatile String apiDefault;

    private CPVDResourceData() {
    }

    /**
     * The API code other apps use by default.
     */
    public static void setApiDefault(String code) {
        apiDefault = code;
    }
}
